/*
 * Pairs a PSI file with its parsed specification. Each call to createStructureViewModel builds a
 * new model whose root wraps that specification.
 */
package com.intellij.swagger.structureView

import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.intellij.swagger.model.specification.SwSpecificationFile

internal class SwStructureViewBuilder(
    private val psiFile: PsiFile,
    private val openapiSpec: SwSpecificationFile,
) : TreeBasedStructureViewBuilder() {

    override fun createStructureViewModel(editor: Editor?): StructureViewModel =
        SwStructureViewModel(psiFile, editor, SwRootSpecificationElement(openapiSpec))

    /**
     * Shows the specification node itself, not just the categories beneath it.
     */
    override fun isRootNodeShown(): Boolean = true
}
