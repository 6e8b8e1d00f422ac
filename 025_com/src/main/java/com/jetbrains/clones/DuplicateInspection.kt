package com.jetbrains.clones

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.psi.PsiFile
import com.jetbrains.clones.configuration.DuplicateInspectionState
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.configuration.createDuplicateOptionsPanel
import com.jetbrains.clones.core.DuplicateAnalyzer
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import org.jdom.Element
import javax.swing.JComponent

/**
 * The duplicated-code inspection: holds the per-language settings that its quick fixes change, and reports each
 * fragment of a file that the duplicate index finds elsewhere, with its language scope's quick fixes.
 */
class DuplicateInspection : LocalInspectionTool() {
  val state: DuplicateInspectionState = DuplicateInspectionState()

  /** The name its quick fixes look it up by in the inspection profile. */
  override fun getShortName(): String = "DuplicatedCode"

  override fun checkFile(file: PsiFile, manager: InspectionManager, isOnTheFly: Boolean): Array<ProblemDescriptor>? {
    val scope = DuplicateScopeExtension.findDuplicateScope(file.language) ?: return null
    val configuration = state.findConfiguration(scope) ?: return null
    if (!configuration.isEnabled || file.virtualFile == null) return null
    return DuplicateAnalyzer(scope).searchDuplicates(file, configuration.minSize).map { clone ->
      val places = clone.duplicates.map { it.file.name }.distinct().joinToString(", ")
      manager.createProblemDescriptor(file, clone.main.range, DuplicatesBundle.message("duplicate.inspection.problem", places),
                                      ProblemHighlightType.WEAK_WARNING, isOnTheFly,
                                      *scope.createQuickFixes(file.project, clone).toTypedArray())
    }.toTypedArray()
  }

  override fun createOptionsPanel(): JComponent = createDuplicateOptionsPanel(state)

  override fun readSettings(node: Element) {
    state.read(node)
  }

  override fun writeSettings(node: Element) {
    state.write(node)
  }
}
