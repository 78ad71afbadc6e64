/*
 * Wraps an IntArray as a read-only collection of UInt. Each element is boxed only when the
 * iterator reaches it. Membership tests compare the raw int values.
 */
package app.unsigned

import java.util.NoSuchElementException

public class UIntArray(
  public val storage: IntArray,
) : Collection<UInt> {
  public override val size: Int
    get() = storage.size

  public override fun contains(element: UInt): Boolean =
    storage.contains(element.data)

  public override fun containsAll(elements: Collection<UInt>): Boolean =
    (elements as Collection<*>).all { it is UInt && storage.contains(it.data) }

  /**
   * Two arrays are equal only when they wrap the same IntArray instance, not merely equal
   * contents.
   */
  public override fun equals(other: Any?): Boolean = other is UIntArray && storage == other.storage

  public override fun hashCode(): Int = storage.contentHashCode()

  public override fun isEmpty(): Boolean = storage.isEmpty()

  public override fun iterator(): Iterator<UInt> = UIntArrayIterator(storage)

  public override fun toString(): String = "UIntArray(storage=${storage.contentToString()})"

  public class UIntArrayIterator(private val storage: IntArray) : Iterator<UInt> {
    /**
     * Points at the next element. A call to next() past the end throws NoSuchElementException
     * carrying this index.
     */
    var index: Int = 0

    public override fun hasNext(): Boolean = index < storage.size

    public override fun next(): UInt = if (index < storage.size) {
      UInt(storage[index++])
    } else {
      throw NoSuchElementException(index.toString())
    }
  }
}
