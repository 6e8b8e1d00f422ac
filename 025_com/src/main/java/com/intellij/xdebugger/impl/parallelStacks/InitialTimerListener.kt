package com.intellij.xdebugger.impl.parallelStacks

import java.awt.event.ActionEvent
import java.awt.event.ActionListener

/** The pause timer's first listener; each pause puts its own in place. */
internal object InitialTimerListener : ActionListener {
  override fun actionPerformed(e: ActionEvent) {}
}
