/*
 * Throwable helpers: one skips adding a throwable as suppressed to itself, the other prints a
 * stack trace into a string.
 */
package app.unsigned

import java.io.PrintWriter
import java.io.StringWriter

internal fun Throwable.addSuppressed(exception: Throwable) {
  if (this !== exception) {
    addSuppressed(exception)
  }
}

@Suppress("NewApi")
internal fun Throwable.stackTraceToString(): String {
  val result = StringWriter()
  val printWriter = PrintWriter(result)
  printStackTrace(printWriter)
  // Flushing moves any buffered text into the StringWriter before it is read.
  printWriter.flush()
  return result.toString()
}
