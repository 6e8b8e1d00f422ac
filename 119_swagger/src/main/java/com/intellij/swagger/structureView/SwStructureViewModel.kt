/*
 * Provides the structure view model for a specification tree rooted at the given element.
 * Alphabetical sorting is the only sorter. Leaf status comes from the model element: categories
 * wrap the specification itself, so neither the root nor a category is ever a leaf, even when it
 * has no children.
 */
package com.intellij.swagger.structureView

import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.StructureViewModelBase
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.Sorter
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.intellij.swagger.model.api.SwDefinition
import com.intellij.swagger.model.api.SwUrl

internal class SwStructureViewModel(
    psiFile: PsiFile,
    editor: Editor?,
    rootElement: SwRootSpecificationElement,
) : StructureViewModelBase(psiFile, editor, rootElement),
    StructureViewModel.ElementInfoProvider {

    override fun getSorters(): Array<Sorter> = arrayOf(Sorter.ALPHA_SORTER)

    /**
     * No node is forced to show an expand marker.
     */
    override fun isAlwaysShowsPlus(element: StructureViewTreeElement): Boolean = false

    // URLs and definitions never have children in the structure tree
    override fun isAlwaysLeaf(treeNode: StructureViewTreeElement): Boolean =
        treeNode is SwBaseSpecificationElement && treeNode.modelElement.let { it is SwUrl || it is SwDefinition }
}
