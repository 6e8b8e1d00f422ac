/*
 * Acts as the root node of a specification file's structure tree and uses the file's own
 * presentation.
 */
package com.intellij.swagger.structureView

import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.ui.SwSpecificationFilePresentation

class SwRootSpecificationElement(override val modelElement: SwSpecificationFile) : SwBaseSpecificationElement(modelElement) {

    override fun getPresentation(): ItemPresentation = SwSpecificationFilePresentation(modelElement)

    /**
     * The URLs category comes first and is left out when it is null. The factory-made categories
     * follow in the order they are returned.
     */
    override fun getChildren(): Array<TreeElement> =
        listOfNotNull(createUrlsCategoryElement(modelElement), *createCategoriesForSpecification(modelElement)).toTypedArray()
}
