package com.intellij.ws.actions.generation

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.UIUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits, 100 ms a step and 10 s at most, until the file editor shows no notification panel. */
internal class DefaultHttpRequestGenerationStrategyWaitForNotificationPanelClosure2(private val fileEditor: FileEditor) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    var waited = 0L
    while (waited < 10 * 1000 && UIUtil.findComponentOfType(fileEditor.component, EditorNotificationPanel::class.java) != null) {
      delay(100)
      waited += 100
    }
  }
}
