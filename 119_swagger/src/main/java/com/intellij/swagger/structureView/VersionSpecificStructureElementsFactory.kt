/*
 * Builds the top-level structure view categories through a factory chosen by specification type.
 * Also creates tree nodes for object definitions that show the definition's type beside its name,
 * with an entity icon.
 */
package com.intellij.swagger.structureView

import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.model.api.SwDefinition
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.structureView.openapi.v3.Openapi3StructureElementFactory
import com.intellij.swagger.structureView.swagger.v2.Swagger2StructureElementFactory
import com.intellij.swagger.ui.createItemPresentation
import icons.SwaggerIcons

fun createCategoriesForSpecification(specification: SwSpecificationFile): Array<TreeElement> {
  val elementFactory: StructureElementFactory? =
    when (specification.specificationType) {
      SpecificationType.OPENAPI_3 -> Openapi3StructureElementFactory
      SpecificationType.SWAGGER_2 -> Swagger2StructureElementFactory
      else -> null
    }

  // Any type other than OpenAPI 3 or Swagger 2 has no factory, so an empty array is returned
  // instead of null.
  return elementFactory?.createCategories(specification) ?: emptyArray()
}

fun createObjectDefinitionElement(modelElement: SwDefinition): SwBaseSpecificationElement {
  return object : SwBaseSpecificationElement(modelElement) {
    override fun getPresentation(): ItemPresentation {
      val objectType = modelElement.type
      val objectName: String = modelElement.name

      // The type takes the same first slot as the HTTP-method hint of URL nodes, and the name
      // takes the slot of the URL string.
      return createItemPresentation(objectType, SwaggerIcons.Entity, objectName)
    }
  }
}
