/*
 * Adapts the IDE event dispatch thread to the reactive IScheduler interface. Queued actions run
 * later through the application's invokeLater, and isActive reports whether the caller is already
 * on that thread.
 */
package com.jetbrains.rdserver.startup

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rider.util.reactive.IScheduler

import javax.swing.SwingUtilities

object EdtScheduler : IScheduler {
  override fun flush() {
    IdeEventQueue.getInstance().flushQueue()
  }

  override val isActive: Boolean
    get() = SwingUtilities.isEventDispatchThread()

  override fun queue(action: () -> Unit) {
    val app = ApplicationManager.getApplication()

      app.invokeLater(action)
  }
}
