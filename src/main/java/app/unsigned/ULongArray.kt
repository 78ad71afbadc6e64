/*
 * Exposes a LongArray as a read-only collection of ULong. The iterator boxes each stored long as
 * it is reached, and contains checks the raw bits against storage.
 */
package app.unsigned

import java.util.NoSuchElementException

public class ULongArray(
  public val storage: LongArray,
) : Collection<ULong> {
  public override val size: Int
    get() = storage.size

  public override fun contains(element: ULong): Boolean =
    storage.contains(element.data)

  public override fun containsAll(elements: Collection<ULong>): Boolean =
    (elements as Collection<*>).all { it is ULong && storage.contains(it.data) }

  /**
   * Equality is by array identity, so two wrappers of separate LongArrays with the same contents
   * are not equal.
   */
  public override fun equals(other: Any?): Boolean = other is ULongArray && storage == other.storage

  public override fun hashCode(): Int = storage.contentHashCode()

  public override fun isEmpty(): Boolean = storage.isEmpty()

  public override fun iterator(): Iterator<ULong> = ULongArrayIterator(storage)

  public override fun toString(): String = "ULongArray(storage=${storage.contentToString()})"

  public class ULongArrayIterator(private val storage: LongArray) : Iterator<ULong> {
    /**
     * The index of the next element to return. Once it reaches storage.size, next() throws
     * NoSuchElementException with the index as its message.
     */
    var index: Int = 0

    public override fun hasNext(): Boolean = index < storage.size

    public override fun next(): ULong = if (index < storage.size) {
      ULong(storage[index++])
    } else {
      throw NoSuchElementException(index.toString())
    }
  }
}
