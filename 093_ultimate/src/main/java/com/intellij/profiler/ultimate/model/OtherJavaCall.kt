/*
 * Keeps Java frame text that no other parser recognised. read accepts any string, so it serves as
 * the last fallback.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.util.containers.Interner

data class OtherJavaCall(val call: String) : BaseJavaCall() {
  override fun fullName(): String = call

  companion object {
    fun read(string: String, interner: Interner<String>? = null) = OtherJavaCall(string.tryIntern(interner))
  }
}
