/*
 * Abstract base whose subclasses find an Int key's index in a sorted list of nullable items.
 */
package search

abstract class BinarySearcher<T> {

    fun search(key: Int): Int {
        throw NullPointerException()
    }

    /**
     * @return 被查找的对象的索引
     */
    abstract fun findIndex(sortedArray: List<T?>, key: Int): Int

}
