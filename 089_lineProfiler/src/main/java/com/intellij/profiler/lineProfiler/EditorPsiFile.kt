package com.intellij.profiler.lineProfiler

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile

/** The editor's file in the code model, or null where the editor has no project or no such file. */
internal fun Editor.getPsiFile(): PsiFile? {
  val project = project ?: return null
  return runReadAction { PsiDocumentManager.getInstance(project).getPsiFile(document) }
}
