/*
 * Helpers shared by the line profiler: the key for the stored document listener, the logger, and
 * collecting the top-level class names of a file.
 */
@file:JvmName("LineProfilerServiceKt")

package com.intellij.profiler.lineProfiler

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiFile

internal val DOCUMENT_LISTENER = Key.create<DocumentListener>("LINE_PROFILER_DOCUMENT_LISTENER")
internal val LOG = logger<LineProfilerService>()

private fun safeRun(action: () -> Unit) {
  // Exceptions from the action are logged as errors instead of propagating.
  kotlin.runCatching(action)
    .onFailure(LOG::error)
}

internal fun getTopLevelClasses(psiFile: PsiFile): HashSet<String> {
  val fqns = hashSetOf<String>()
  // Only the first extension that returns a non-null list contributes; a null result moves on to
  // the next extension.
  for (extension in LineProfilerExtension.EP_NAME.extensions) {
    fqns.addAll(extension.listClasses(psiFile) ?: continue)
    break
  }
  // Qualified names from PSI are added on top of any extension result.
  if (psiFile is PsiClassOwner) {
    fqns.addAll(runReadAction { psiFile.classes.mapNotNull { it.qualifiedName } })
  }
  return fqns
}
