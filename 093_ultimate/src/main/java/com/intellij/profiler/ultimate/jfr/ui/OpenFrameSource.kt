/*
 * Opens the source of a stack frame in its own coroutine scope. The PSI is read under a read
 * action and the editor is opened on the EDT.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.profiler.navigateInEditor
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.psi.NavigatablePsiElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the source of a stack frame: at its line when one is known, otherwise at the element itself.
 */
internal class OpenFrameSource(
  private val frame: JFRMethodCall,
  private val psiElement: NavigatablePsiElement,
  private val list: JfrStackFramesList,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // A line number of 0 or less means no line is known, so the element is navigated to directly.
    if (frame.lineNumber > 0) {
      val vFile = readAction {
        psiElement.navigationElement
          .takeIf { it.isValid }
          ?.containingFile
          ?.virtualFile
      } ?: return

      withContext(Dispatchers.EDT) {
        val fileDescriptor = OpenFileDescriptor(list.project, vFile, frame.lineNumber - 1, -1)
        navigateInEditor(list.project, fileDescriptor)
      }
    }
    else {
      withContext(Dispatchers.EDT) {
        psiElement.navigate(false)
      }
    }
  }
}
