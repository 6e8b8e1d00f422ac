/*
 * Holds a thread's name and native id; the one-argument constructor leaves the id empty.
 */
package com.intellij.profiler.model

data class JVMThread(override val nativeId: String, override val name: String) : ThreadInfo {
  constructor(name: String) : this("", name)
}
