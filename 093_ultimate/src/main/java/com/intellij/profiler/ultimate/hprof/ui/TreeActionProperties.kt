/*
 * Holds a shared Boolean key for a memory tree's reverse-view setting.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.util.Key

import kotlin.jvm.JvmField

object TreeActionProperties {
  @JvmField
  val REVERSE_VIEW: Key<Boolean> = Key.create<Boolean>("memory reverse view set")
}
