// Stand-in for the host platform: only what the parts call.
package com.intellij.util

/** A lazy value that several threads may compute at once; the first result is kept. */
fun <T> lazyPub(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
