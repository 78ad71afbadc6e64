/*
 * Stores an unsigned 16-bit value in a Short and masks it with 0xffff for ordering and text, e.g.
 * data -1 compares and prints as 65535.
 */
package app.unsigned

public class UShort(
  public val data: Short,
) : Comparable<UShort> {
  public override fun compareTo(other: UShort): Int = (data.toInt() and 0xffff)
    .compareTo(other.data.toInt() and 0xffff)

  public override fun equals(other: Any?): Boolean = other is UShort && data == other.data

  /**
   * Hashes the signed value, which still agrees with equals on data.
   */
  public override fun hashCode(): Int = data.toInt()

  public override fun toString(): String = (0xffff and data.toInt()).toString()
}
