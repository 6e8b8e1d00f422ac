/*
 * A placeholder element holding a count, a label and contents built on demand.
 */
package com.intellij.profiler.ultimate.hprof.api

import com.intellij.profiler.ultimate.profilerMessage
import org.jetbrains.annotations.Nls

class MuiPage(val size: Int = 0, @Nls val text: String = profilerMessage("hprof.render.utils.modificators.undefined"), private val producer: MuiPage.() -> Array<out Any> = { emptyArray() }) : MuiElement {
  // The producer runs once, with this page as receiver, the first time data is read.
  val data: Array<out Any> by lazy { producer(this) }

  companion object {
    @JvmStatic
    val EMPTY = MuiPage()
  }
}
