/*
 * Presents a specification file in navigation lists, choosing its icon and text by whether it is
 * OpenAPI 3 or Swagger 2.
 */
package com.intellij.swagger.ui

import com.intellij.navigation.ItemPresentation
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.model.specification.SwSpecificationFile
import icons.SwaggerIcons
import javax.swing.Icon

class SwSpecificationFilePresentation(private val specificationFile: SwSpecificationFile) : ItemPresentation {
  /**
   * Uses the navigation element's name, or an empty string when there is none.
   */
  override fun getLocationString(): String? = specificationFile.navigationElement?.name ?: ""

  /**
   * Other specification types get no icon.
   */
  override fun getIcon(unused: Boolean): Icon? =
    when (specificationFile.specificationType) {
      SpecificationType.OPENAPI_3 -> SwaggerIcons.Openapi
      SpecificationType.SWAGGER_2 -> SwaggerIcons.Swagger
      else -> null
    }

  /**
   * Other types get no text, so only the two supported versions show a label.
   */
  override fun getPresentableText(): String? =
    when (specificationFile.specificationType) {
      SpecificationType.OPENAPI_3 -> SwaggerBundle.message("openapi.3.0.specification.file.presentation")
      SpecificationType.SWAGGER_2 -> SwaggerBundle.message("swagger.2.0.specification.file.presentation")
      else -> null
    }
}
