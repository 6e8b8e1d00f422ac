/*
 * Serves as the base for a tree node that groups definitions. A subclass supplies the definitions,
 * and each one becomes a child through createObjectDefinitionElement, in list order.
 */
package com.intellij.swagger.structureView

import com.intellij.icons.AllIcons
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.swagger.model.api.SwDefinition
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.ui.createItemPresentation

abstract class SwStructureViewCategory(specification: SwSpecificationFile) : SwBaseSpecificationElement(specification) {

    /**
     * This default label is replaced by the name passed in for categories built by
     * StructureElementFactory.
     */
    override fun getPresentation(): ItemPresentation = createItemPresentation("", AllIcons.Hierarchy.Subtypes, "Object Definitions")

    override fun getChildren(): Array<TreeElement> = getElements().map(::createObjectDefinitionElement).toTypedArray<TreeElement>()

    abstract fun getElements(): List<SwDefinition>
}
