/*
 * Singleton ThreadInfo with an empty id and name; toString prints the object's name rather than
 * blanks.
 */
package com.intellij.profiler.model

object NoThreadInfoInProfilerData : ThreadInfo {
  override val nativeId: String = ""
  override val name: String = ""

  override fun toString(): String {
    return "NoThreadInfoInProfilerData"
  }
}
