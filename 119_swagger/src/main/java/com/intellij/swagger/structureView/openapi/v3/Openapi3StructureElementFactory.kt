/*
 * Builds the top-level categories of an OpenAPI 3 specification's structure tree. Each private
 * helper looks up one section under components and, only when it is found, wraps it through the
 * inherited createCategory with a bundle label and a getter for its children.
 */
package com.intellij.swagger.structureView.openapi.v3

import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.model.specification.SwPathsProvider
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.structureView.StructureElementFactory

object Openapi3StructureElementFactory : StructureElementFactory() {
  /**
   * listOfNotNull drops absent sections, so a file with none of them yields an empty array, and
   * the order stays schemes, parameters, responses.
   */
  override fun createCategories(specification: SwSpecificationFile): Array<TreeElement> =
    listOfNotNull(
      createSchemesCategory(specification),
      createParametersCategory(specification),
      createResponsesCategory(specification),
    ).toTypedArray()

  /**
   * The found element becomes the category's anchor; a null lookup skips the category.
   */
  private fun createSchemesCategory(specification: SwSpecificationFile): TreeElement? =
    specification
      .find(SwPathsProvider::COMPONENTS, SwPathsProvider::OBJECT_DEFINITIONS)
      ?.let {
        createCategory(
          presentableName = SwaggerBundle.message("structure.view.categories.openapi.v3.top.level.schemes"),
          specification = specification,
          psiAnchor = it,
          childrenFetcher = SwSpecificationFile::definitions
        )
      }

  /**
   * Same pattern, keyed on the parameters section under components.
   */
  private fun createParametersCategory(specification: SwSpecificationFile): TreeElement? =
    specification
      .find(SwPathsProvider::COMPONENTS, SwPathsProvider::PARAMETERS)
      ?.let {
        createCategory(
          presentableName = SwaggerBundle.message("structure.view.categories.parameters"),
          specification = specification,
          psiAnchor = it,
          childrenFetcher = SwSpecificationFile::parameters
        )
      }

  /**
   * Same pattern, keyed on the responses section under components.
   */
  private fun createResponsesCategory(specification: SwSpecificationFile): TreeElement? =
    specification
      .find(SwPathsProvider::COMPONENTS, SwPathsProvider::RESPONSES)
      ?.let {
        createCategory(
          presentableName = SwaggerBundle.message("structure.view.categories.responses"),
          specification = specification,
          psiAnchor = it,
          childrenFetcher = SwSpecificationFile::responses
        )
      }
}
