/*
 * A thread in the snapshot: its id, name and tid, with its stack frames as strings.
 */
package com.intellij.profiler.ultimate.hprof.api

interface MuiThread : MuiElement {

  val id: Long

  val name: String

  val tid: Long

  val frames: List<String>
}
