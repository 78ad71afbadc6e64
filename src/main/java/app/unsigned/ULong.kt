/*
 * Holds an unsigned 64-bit value in a signed Long and supplies unsigned ordering and decimal text
 * for it.
 */
package app.unsigned

public class ULong(
  public val data: Long,
) : Comparable<ULong> {
  /**
   * Adding Long.MIN_VALUE flips the sign bit, so signed order matches unsigned order, e.g. -1 (the
   * largest unsigned value) becomes Long.MAX_VALUE.
   */
  public override fun compareTo(other: ULong): Int = (data + Long.MIN_VALUE)
    .compareTo(other.data + Long.MIN_VALUE)

  public override fun equals(other: Any?): Boolean = other is ULong && data == other.data

  public override fun hashCode(): Int {
    val data = data
    return (data xor (data ushr 32)).toInt()
  }

  public override fun toString(): String {
    val data = data
    if (data >= 0) {
      return data.toString(radix = 10)
    }
    val quotient = 10L
    // For negative data, ushr halves the value to make it positive before dividing, and rem
    // corrects the estimate, e.g. -1 gives quot 1844674407370955160 and rem 15, which becomes
    // 1844674407370955161 and 5.
    val quot = (data ushr 1) / quotient shl 1
    val rem = data - quot * quotient
    return if (rem >= quotient) {
      (quot + 1).toString(radix = 10) + (rem - quotient).toString(radix = 10)
    } else {
      quot.toString(radix = 10) + rem.toString(radix = 10)
    }
  }
}
