/*
 * Offers a quick fix that extracts a Java method from a clone's main fragment and replaces its
 * duplicates. createFix maps each fragment to PSI elements. It offers the fix only for Java files
 * whose main fragment passes the extract-method prepare step without dialogs, and only when
 * JavaDuplicatesMatcher reports that the fragments match. applyFix runs the same lookup and
 * comparison again at apply time, because the PSI may have changed. It then extracts through the
 * matcher.
 */
package com.jetbrains.clones.extractMethod

import com.intellij.codeInsight.CodeInsightUtil
import com.intellij.codeInsight.FileModificationService
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.dupLocator.JavaDuplicatesMatcher
import com.intellij.ide.highlighter.JavaFileType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.extractMethod.ExtractMethodHandler
import com.intellij.refactoring.extractMethod.PrepareFailedException
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment

class ExtractDuplicatedJavaMethodFix private constructor(
    val project: Project,
    val clone: TextClone) : LocalQuickFix {
  override fun getFamilyName(): String {
    return REFACTORING_NAME
  }

  /**
   * The fix is not started inside a write action, so applyFix first asks for write access to the
   * files itself.
   */
  override fun startInWriteAction(): Boolean {
    return false
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val mainElements = getFragmentElements(project, clone.main)
    val dupsElements = clone.duplicates.map { getFragmentElements(project, it) }
    // The duplicates are listed before the main fragment. Any fragment that no longer maps to PSI
    // elements cancels the fix.
    val allFragments = dupsElements + listOf(mainElements)
    if (allFragments.any { it.isEmpty() }) return
    val elements = allFragments.map { it.first() }
    // One element per fragment is enough to name each file that must be writable.
    val prepared = FileModificationService.getInstance().preparePsiElementsForWrite(elements)
    if (!prepared) return
    val matcher = JavaDuplicatesMatcher(mainElements, dupsElements)
    if (matcher.compare()) {
      matcher.extract()
    }
  }

  companion object {
    val REFACTORING_NAME: String = RefactoringBundle.message("refactoring.extract.method.from.duplicate.code")

    fun createFix(project: Project, clone: TextClone): LocalQuickFix? {
      // Only Java files are handled, so every other clone gets no fix.
      if (clone.main.file.fileType != JavaFileType.INSTANCE) return null
      val file = PsiManager.getInstance(project).findFile(clone.main.file) ?: return null
      val mainElements = getFragmentElements(project, clone.main)
      if (mainElements.isEmpty() || !isExtractable(file, mainElements)) {
        return null
      }
      val duplicatesElements = clone.duplicates.map { getFragmentElements(project, it) }
      val matcher = JavaDuplicatesMatcher(mainElements, duplicatesElements)
      if (!matcher.compare()) return null

      return ExtractDuplicatedJavaMethodFix(project, clone)
    }

    private fun isExtractable(file: PsiFile, elements: Array<PsiElement>): Boolean {
      // Error dialogs are switched off, so a failed check just returns false and shows nothing to
      // the user.
      val intitialMethod = ExtractMethodHandler.getProcessor(file.project, elements, file, false)?.also {
        it.setShowErrorDialogs(false)
      } ?: return false
      return try {
        intitialMethod.prepare()
      } catch (e: PrepareFailedException) {
        false
      }
    }

    /**
     * Returns an empty array when the file has no PSI. Otherwise it returns one expression that
     * covers the whole range, or else the statements inside it.
     */
    private fun getFragmentElements(project: Project, textFragment: TextFragment): Array<PsiElement> {
      val file = PsiManager.getInstance(project).findFile(textFragment.file) ?: return emptyArray()
      val range = textFragment.range
      val expression = CodeInsightUtil.findExpressionInRange(file, range.startOffset, range.endOffset)
      return if (expression != null) {
        arrayOf(expression)
      } else {
        // some code snippets can contain only statements, e.g. `for(;;) println(1); a=2;`
        CodeInsightUtil.findStatementsInRange(file, range.startOffset, range.endOffset)
      }
    }
  }
}
