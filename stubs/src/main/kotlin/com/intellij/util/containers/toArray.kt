// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers

/** The collection's elements in an array of the given array's type. */
fun <T> toArray(collection: Collection<T>, array: Array<T>): Array<T> = java.util.ArrayList(collection).toArray(array)

/** The collection's elements in an array of the given array's type. */
@JvmName("collectionToArray")
fun <T> Collection<T>.toArray(array: Array<T>): Array<T> = toArray(this, array)
