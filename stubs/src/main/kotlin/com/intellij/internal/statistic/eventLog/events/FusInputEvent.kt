// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.openapi.actionSystem.AnActionEvent

class FusInputEvent(val place: String?) {
  companion object {
    @JvmStatic
    fun from(e: AnActionEvent?): FusInputEvent? = e?.let { FusInputEvent(it.place) }
  }
}
