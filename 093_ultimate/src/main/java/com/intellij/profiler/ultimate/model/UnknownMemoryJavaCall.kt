/*
 * Holds a frame given only as a raw address. read accepts text starting with "0x" and returns null
 * otherwise. The text is kept as the full name.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.util.containers.Interner

data class UnknownMemoryJavaCall(val address: String) : BaseJavaCall() {
  override fun fullName(): String = address

  companion object {
    fun read(string: String, interner: Interner<String>? = null): UnknownMemoryJavaCall? {
      return if (string.startsWith("0x")) UnknownMemoryJavaCall(string.tryIntern(interner)) else null
    }
  }
}
