/*
 * A quick fix that opens the editor at another fragment of a clone, chosen by ordering fragments
 * by file path and then start offset.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.openapi.project.Project
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment

internal class NavigateToDuplicateFix(private val textClone: TextClone) : LocalQuickFix {
    override fun getFamilyName(): String {
        return DuplicatesBundle.getMessage("duplicate.inspection.fix.navigate.family")
    }

    override fun startInWriteAction(): Boolean = false

    /**
     * The key joins the path and the start offset as text and compares as a string. The offset is
     * zero-padded, so "a.kt20" sorts before "a.kt100".
     */
    private fun fragmentKey(textFragment: TextFragment): String {
        return textFragment.file.path + textFragment.range.startOffset.toString().padStart(10, '0')
    }

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        // Takes the first duplicate, in list order, whose key is greater than the main fragment's
        // key; if none is greater, it wraps round to the duplicate with the smallest key. With
        // main at offset 20 of a.kt and duplicates at offsets 5 and 100 of that file, it picks
        // 100; with only 5 it picks 5. An empty list of duplicates ends in an exception.
        val duplicate = textClone.duplicates.firstOrNull { fragmentKey(it) > fragmentKey(textClone.main) }
                ?: textClone.duplicates.minBy { fragmentKey(it) }!!
        val navigatable = PsiNavigationSupport.getInstance().createNavigatable(project, duplicate.file, duplicate.range.startOffset)
        navigatable.navigate(true)
    }
}
