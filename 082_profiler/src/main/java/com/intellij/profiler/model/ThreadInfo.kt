/*
 * Identifies a thread by its native id and display name.
 */
package com.intellij.profiler.model

interface ThreadInfo {
  val nativeId: String
  val name: String
}
