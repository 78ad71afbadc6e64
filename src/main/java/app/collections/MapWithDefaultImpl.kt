package app.collections

/**
 * Map wrapper that delegates reads to c and computes a value with d for keys that are not present.
 */
class MapWithDefaultImpl<K, V>(
    @JvmField val c: Map<K, V>,
    @JvmField val d: (K) -> V
) : MapWithDefault<K, V>, Map<K, V> by c {
    // The default is used only for keys that are really absent, not for keys mapped to null
    override fun e(key: K): V {
        // A null here may mean either an absent key or a key stored with null.
        val value = c[key]
        // containsKey tells a missing key apart from a key stored with a null value.
        return if (value == null && !c.containsKey(key)) d(key) else value as V
    }

    /**
     * Hands back c itself, so reads through it never apply d.
     */
    override fun j(): Map<K, V> = c

    /**
     * Only c is compared and hashed, so d never affects equality.
     */
    override fun equals(other: Any?): Boolean = c.equals(other)

    /**
     * Hashed like c, so it stays consistent with equals.
     */
    override fun hashCode(): Int = c.hashCode()

    override fun toString(): String = c.toString()
}
