/*
 * Serves the protocol's element-range request used for ctrl-hover highlighting. The handler
 * registered at construction runs the lookup on a pooled thread under a read lock. It answers
 * through an RdTask that it returns before the lookup finishes. The lookup finds the editor by its
 * text-control id, resolves its PSI file, and asks CtrlMouseHandler for info at the given offset
 * and mode, converting the mode with the private toIntelliJ mapping.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.navigation.CtrlMouseHandler
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiManager
import com.jetbrains.ide.model.HyperlinkHighlightingArgs
import com.jetbrains.ide.model.HyperlinkHighlightingResult
import com.jetbrains.ide.model.RiderBrowseMode
import com.jetbrains.ide.model.Solution
import com.jetbrains.ide.model.psiElementRangeProvider
import com.jetbrains.rdserver.toRdTextRange
import com.jetbrains.rider.framework.impl.RdTask

class CtrlClickHost(val project: Project, solution: Solution) {
  init {
    solution.psiElementRangeProvider.getElementRange.set { _, args: HyperlinkHighlightingArgs ->
      val result = RdTask<HyperlinkHighlightingResult?>()
      ApplicationManager.getApplication().executeOnPooledThread {
        try { runReadAction {
        val editorsHost = EditorsHost.getInstance(project)
        val editor = editorsHost.findEditor(args.textControlId) as EditorEx
        val psiFile = PsiManager.getInstance(project).findFile(editor.virtualFile)
        if (psiFile == null) {
          result.set(null)
        }
        else {
          val info = CtrlMouseHandler.getInfoAt(project, editor, psiFile, args.offset, args.mode.toIntelliJ())
          val infoText = info?.info?.text
          if (infoText == null) {
            result.set(null)
          }
          else {
            // Only the first range of the info is sent, paired with the info text.
            result.set(HyperlinkHighlightingResult(info!!.ranges[0].toRdTextRange(), infoText))
          }
        }
        } }
        catch (e: Exception) {
          result.set(null)
        }
      }
      result
    }
  }
}

private fun RiderBrowseMode.toIntelliJ(): CtrlMouseHandler.BrowseMode {
  return when (this) {
    RiderBrowseMode.None -> CtrlMouseHandler.BrowseMode.None
    RiderBrowseMode.Declaration -> CtrlMouseHandler.BrowseMode.Declaration
    RiderBrowseMode.TypeDeclaration -> CtrlMouseHandler.BrowseMode.TypeDeclaration
    RiderBrowseMode.Implementation -> CtrlMouseHandler.BrowseMode.Implementation
    else -> throw NotImplementedError()
  }
}
