/*
 * A low-priority quick fix that hides a reported clone by raising the minSize of the
 * DuplicatedCode inspection for this clone's scope to one above the main fragment's weight. The
 * change goes through the project's current inspection profile for the file. The old value is
 * registered with the undo manager, so undo restores it and redo sets the new value again.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.codeInsight.intention.LowPriorityAction
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.command.undo.BasicUndoableAction
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.intellij.psi.PsiManager
import com.intellij.util.Consumer
import com.jetbrains.clones.DuplicateInspection
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.core.DuplicateAnalyzer
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.TextClone

internal class HideDuplicatesFix(val duplicateScope: DuplicateScope, val textClone: TextClone) : LocalQuickFix, LowPriorityAction {
    override fun getFamilyName(): String {
        return DuplicatesBundle.getMessage("duplicate.inspection.fix.hide.family")
    }

    override fun startInWriteAction(): Boolean = false

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        val virtualFile = descriptor.psiElement.containingFile.virtualFile
        // The new minimum is the weight plus one: a main fragment that weighs 40 gives a minSize
        // of 41.
        val i = DuplicateAnalyzer(duplicateScope)
                .getFragmentWeight(descriptor.psiElement.containingFile, textClone.main.range) + 1
        val previousMinSize = applyMinSize(project, virtualFile, i)

        // Null means no PSI file or no configuration for the scope was found and nothing was
        // changed, so no undo step is recorded.
        if (previousMinSize != null) {
            UndoManager.getInstance(project).undoableActionPerformed(object : BasicUndoableAction(virtualFile) {
                override fun undo() {
                    applyMinSize(project, virtualFile, previousMinSize)
                }

                override fun redo() {
                    applyMinSize(project, virtualFile, i)
                }
            })
        }
    }

    /**
     * Returns the minSize held before the change, or null when the PSI file or the scope's
     * configuration is missing; the lambda sets oldMinSize, which is read only after
     * modifyToolSettings returns.
     */
    private fun applyMinSize(project: Project, file: VirtualFile, newMinSize: Int): Int? {
        val psiFile = PsiManager.getInstance(project).findFile(file) ?: return null
        var oldMinSize: Int? = null

        InspectionProjectProfileManager.getInstance(project).currentProfile.modifyToolSettings(
                Key.create<DuplicateInspection>("DuplicatedCode"), psiFile, Consumer {
            val configuration = it.state.findConfiguration(duplicateScope)
            oldMinSize = configuration?.minSize
            configuration?.minSize = newMinSize
        })

        return oldMinSize
    }
}
