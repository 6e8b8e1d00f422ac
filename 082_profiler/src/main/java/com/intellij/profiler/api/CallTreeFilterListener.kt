package com.intellij.profiler.api

import com.intellij.util.messages.Topic

/**
 * Told when the call-tree filter rules change, so that the open call trees fold their filtered calls anew.
 */
interface CallTreeFilterListener {
  fun settingsChanged()

  companion object {
    @JvmField
    val TOPIC: Topic<CallTreeFilterListener> = Topic.create("profiler call tree filters", CallTreeFilterListener::class.java)
  }
}
