/*
 * Wraps one Int in its public data property and defines nothing else.
 */
package app.unsigned

public class UInt(
  public val data: Int,
)
