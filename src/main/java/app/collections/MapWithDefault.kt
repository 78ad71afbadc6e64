package app.collections

/** A map that computes a value for a key it does not hold. */
interface MapWithDefault<K, V> : Map<K, V> {
    /**
     * Gives the held value, or one computed for the absent key.
     */
    fun e(key: K): V

    /**
     * The backing map, without any computed defaults.
     */
    fun j(): Map<K, V>
}
