package com.intellij.profiler.lineProfiler

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiFile

/** Names the top-level classes of a file whose language keeps them outside the PSI's class list. */
interface LineProfilerExtension {
  /** The classes' qualified names, or null where this extension does not know the file. */
  fun listClasses(psiFile: PsiFile): List<String>?

  companion object {
    val EP_NAME: ExtensionPointName<LineProfilerExtension> = ExtensionPointName.create("com.intellij.profiler.lineProfilerExtension")
  }
}
