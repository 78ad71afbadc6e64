package app.details

import java.util.regex.Pattern

// mode 0 strips a trailing file extension from a string, any other mode tests for null
class ExtensionStripper(val mode: Int) : (Any?) -> Any {
  /**
   * Mode 0 needs a String, or the cast throws.
   */
  override operator fun invoke(o: Any?): Any {
    when (mode) {
      0 -> {
        val s = o as String
        // Removes only the last extension: "a/b.jpg" becomes "a/b", "a.tar.gz" becomes "a.tar".
        return Pattern.compile("\\.\\w+$").matcher(s).replaceAll("")
      }
      else -> return o == null
    }
  }
}
