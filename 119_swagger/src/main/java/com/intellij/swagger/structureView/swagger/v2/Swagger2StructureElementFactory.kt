/*
 * Builds the Swagger 2 structure-view categories for definitions, parameters and responses. Each
 * private helper looks up its section's anchor with specification.find and only then calls the
 * inherited createCategory with a localized title and the property that supplies the entries.
 * createCategories then removes absent sections with listOfNotNull, so a file with only a
 * responses section yields a one-element array.
 */
package com.intellij.swagger.structureView.swagger.v2

import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.model.specification.SwPathsProvider
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.structureView.StructureElementFactory

object Swagger2StructureElementFactory : StructureElementFactory() {
  /**
   * The list order fixes the display order: definitions, then parameters, then responses.
   */
  override fun createCategories(specification: SwSpecificationFile): Array<TreeElement> =
    listOfNotNull(
      createSchemesCategory(specification),
      createParametersCategory(specification),
      createResponsesCategory(specification)
    ).toTypedArray()

  /**
   * Builds the definitions category from the OBJECT_DEFINITIONS anchor and returns null when that
   * section is absent.
   */
  private fun createSchemesCategory(specification: SwSpecificationFile) =
    specification.find(SwPathsProvider::OBJECT_DEFINITIONS)
      ?.let { psiAnchor ->
        createCategory(
          SwaggerBundle.message("structure.view.categories.swagger.v2.definitions"),
          specification,
          psiAnchor,
          SwSpecificationFile::definitions
        )
      }

  private fun createParametersCategory(specification: SwSpecificationFile) =
    specification.find(SwPathsProvider::PARAMETERS)
      ?.let { psiAnchor -> createCategory(SwaggerBundle.message("structure.view.categories.parameters"), specification, psiAnchor, SwSpecificationFile::parameters) }

  private fun createResponsesCategory(specification: SwSpecificationFile) =
    specification.find(SwPathsProvider::RESPONSES)
      ?.let { psiAnchor -> createCategory(SwaggerBundle.message("structure.view.categories.responses"), specification, psiAnchor, SwSpecificationFile::responses) }
}
