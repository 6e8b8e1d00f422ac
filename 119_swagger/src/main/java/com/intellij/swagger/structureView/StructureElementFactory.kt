/*
 * Builds the category nodes that group a specification's definitions in the structure tree.
 * Subclasses choose which categories exist, and createCategory wraps a label, a PSI anchor and a
 * fetcher into an anonymous SwStructureViewCategory.
 */
package com.intellij.swagger.structureView

import com.intellij.icons.AllIcons
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.psi.PsiElement
import com.intellij.swagger.model.api.SwDefinition
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.ui.createItemPresentation

abstract class StructureElementFactory {
    abstract fun createCategories(specification: SwSpecificationFile): Array<TreeElement>

    protected fun createCategory(
        presentableName: String,
        specification: SwSpecificationFile,
        psiAnchor: PsiElement,
        childrenFetcher: (SwSpecificationFile) -> List<SwDefinition>,
    ): TreeElement =
        object : SwStructureViewCategory(specification) {
            override fun getPresentation(): ItemPresentation = createItemPresentation("", AllIcons.Hierarchy.Subtypes, presentableName)
            // Replaces the inherited value, so the node maps to the given anchor instead of the
            // specification's navigation element.
            override fun getValue(): Any? = psiAnchor
            // The fetcher runs again on every call, so the children are read from the
            // specification each time rather than stored when the node is created.
            override fun getElements(): List<SwDefinition> = childrenFetcher(specification)
        }
}
