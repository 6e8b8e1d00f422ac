/*
 * Builds a shared copy action for profiler frames that keeps the standard copy behaviour and
 * shortcut but shows profiler-specific text.
 */
package com.intellij.profiler.actions

import com.intellij.ide.actions.CopyAction
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.profiler.profilerMessage

val dataContextBasedCopyFrameAction: CopyAction = CopyAction().apply {
  // Borrows the IDE copy shortcut so the frame action answers to the same key binding.
  copyShortcutFrom(ActionManager.getInstance().getAction(IdeActions.ACTION_COPY))
  templatePresentation.text = profilerMessage("action.copy.frame.text")
  templatePresentation.description = profilerMessage("action.copy.frame.description")
}
