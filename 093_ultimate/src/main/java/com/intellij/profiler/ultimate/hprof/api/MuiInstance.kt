/*
 * Common view of a heap object: its id, its type, its shallow size, a nullable retained size, a
 * root flag and a display name.
 */
package com.intellij.profiler.ultimate.hprof.api

import org.jetbrains.annotations.Nls

interface MuiInstance : MuiElement {

  val id: Long

  val type: MuiType

  val instanceSize: Long

  val retainedSize: Long?

  val isRoot: Boolean

  @get:Nls
  val prettyName: String?
}
