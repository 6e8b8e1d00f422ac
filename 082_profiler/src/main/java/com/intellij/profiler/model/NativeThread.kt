/*
 * Thread info built from a native id or from a name; each factory leaves the other field as an
 * empty string.
 */
package com.intellij.profiler.model

data class NativeThread(
  override val nativeId: String,
  override val name: String,
) : ThreadInfo {
  companion object {
    fun fromId(nativeId: String): NativeThread = NativeThread(nativeId, "")
    fun fromName(name: String): NativeThread = NativeThread("", name)
  }
}
