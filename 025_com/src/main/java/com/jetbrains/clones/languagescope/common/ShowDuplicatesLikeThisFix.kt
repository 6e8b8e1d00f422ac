/*
 * Builds a quick fix for one reported clone. At construction it records the main file's document
 * modification stamp and precomputes its display name. When applied, it asks the project's
 * duplicate view manager to show the clone only if the stamp has not changed since then.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.util.IntentionName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.toolwindow.DuplicateViewManager

/**
 * Local quick fix which shows duplicates by requesting duplicate view.
 * Only functional if the file hasn't been changed since the creation of this quick fix.
 */
class ShowDuplicatesLikeThisFix(private val report: TextClone) : LocalQuickFix {
  /**
   * Null when no document is available for the file, so the fix then stays usable only while the
   * document also resolves to null.
   */
  private val version = FileDocumentManager.getInstance().getDocument(report.main.file)?.modificationStamp

  /**
   * The name includes the first and last line of the main fragment. It is computed once, so it
   * reflects the lines as they were at construction.
   */
  private val fixName: @IntentionName String = DuplicatesBundle.getMessage("duplicate.inspection.fix.name",
                                                                           report.main.lines.first, report.main.lines.last)

  private val isUpToDate: Boolean
    get() = FileDocumentManager.getInstance().getDocument(report.main.file)?.modificationStamp == version

  override fun getName(): @IntentionName String = fixName

  override fun getFamilyName(): String = DuplicatesBundle.getMessage("duplicate.inspection.fix.family")

  /**
   * False, so applyFix runs outside a write action; it only forwards the clone to the view
   * manager.
   */
  override fun startInWriteAction(): Boolean = false

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    // If the document was edited after construction, nothing happens, because the stored fragment
    // ranges may no longer point at the same text.
    if (isUpToDate) {
      DuplicateViewManager.getInstance(project).showClonesData(report)
    }
  }
}
