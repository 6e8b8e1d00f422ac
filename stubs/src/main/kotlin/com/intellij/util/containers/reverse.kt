// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers

/** The map with keys and values swapped. */
fun <K, V> Map<K, V>.reverse(): Map<V, K> = entries.associate { (k, v) -> v to k }
