/*
 * Supplies the navigation and value behaviour shared by structure-tree nodes that wrap a model
 * element. Each navigation call goes through the model's navigation element; when that element is
 * not a NavigatablePsiElement, navigate does nothing and both checks return false.
 */
package com.intellij.swagger.structureView

import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.psi.NavigatablePsiElement
import com.intellij.swagger.model.api.SwNavigatableElement

abstract class SwBaseSpecificationElement(open val modelElement: SwNavigatableElement) : StructureViewTreeElement {
    override fun navigate(requestFocus: Boolean) {
        getNavigatablePsiElementOrNull()?.navigate(requestFocus)
    }

    override fun canNavigate(): Boolean = getNavigatablePsiElementOrNull()?.canNavigate() ?: false

    override fun canNavigateToSource(): Boolean = getNavigatablePsiElementOrNull()?.canNavigateToSource() ?: false

    override fun getValue(): Any? = modelElement.navigationElement

    /**
     * By default a node is a leaf; nodes that group items override this.
     */
    override fun getChildren(): Array<TreeElement> = emptyArray()

    private fun getNavigatablePsiElementOrNull(): NavigatablePsiElement? = modelElement.navigationElement as? NavigatablePsiElement
}
