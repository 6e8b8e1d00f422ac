/*
 * Wraps one debugger stack frame with the execution stack it belongs to, for display as a row of a
 * parallel-stacks table. Equality and hashing use only the frame's equalityObject, so wrappers of
 * frames with equal equality objects count as the same. Presentation, icon and weight are open for
 * subclasses to change.
 */
package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.icons.AllIcons
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.JBColor
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import java.util.Objects
import javax.swing.Icon

open class FrameInfo(val frame: XStackFrame,
                     val stack: XExecutionStack,
                     var isTopFrame: Boolean) {

  open fun customizePresentation(container: ColoredTextContainer, model: FrameTableModel, row: Int) {
    frame.customizePresentation(container)
  }

  open fun getIcon(isActiveThread: Boolean): Icon? {
    // Only a stack's top frame gets a thread icon; other rows get null and no icon.
    if (!isTopFrame) return null

    return if (isActiveThread) AllIcons.Debugger.ThreadCurrent else AllIcons.Debugger.ThreadGroup
  }

  open val priorityWeight: Double
    get() {
      return 1.0
    }

  override fun hashCode(): Int {
    // A null equalityObject hashes to 0, which matches equals, where two nulls compare equal
    // through Objects.equals.
    return frame.equalityObject?.hashCode() ?: 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The runtime classes must match exactly, so a subclass instance never equals a plain
    // FrameInfo, even for the same frame.
    if (javaClass != other?.javaClass) return false
    other as FrameInfo
    return Objects.equals(frame.equalityObject, other.frame.equalityObject)
  }

  companion object {
    val COMMON_TEXT_COLOR = JBColor(0x323232, 0xC4C4C4)
    val SYSTEM_TEXT_COLOR = JBColor(0x9D7CA3, 0x83638A)
  }
}
