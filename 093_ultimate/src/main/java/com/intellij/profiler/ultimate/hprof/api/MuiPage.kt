/*
 * A sized, labelled placeholder that stands for a block of results held elsewhere in a list.
 */
package com.intellij.profiler.ultimate.hprof.api

import com.intellij.profiler.ultimate.profilerMessage
import org.jetbrains.annotations.Nls

class MuiPage(val size: Int = 0, @Nls val text: String = profilerMessage("hprof.render.utils.modificators.undefined"), private val producer: MuiPage.() -> Array<out Any> = { arrayOf() }) : MuiElement {

  companion object {
    @JvmStatic
    val EMPTY = MuiPage()
  }

  // Built once, on first read, with this page as the receiver of producer.
  val data: Array<out Any> by lazy { producer(this) }
}
