/*
 * Supplies the Endpoints view with OpenAPI data: each group is a specification model (SwModelBase)
 * and each item is one of its endpoints (SwEndpoint). Presentation methods build labels and icons
 * from the model's names and from each endpoint's request method, URL and signature. Data methods
 * answer data-id lookups by checking URL target info first and falling back to common keys taken
 * from the PSI navigation element. Details show the endpoint's PSI text in an editor field, and
 * the validity checks let the view drop groups or endpoints whose elements are no longer valid.
 */
package com.intellij.swagger.providers

import com.intellij.ide.projectView.PresentationData
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.util.ValueKey
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.getSignature
import com.intellij.swagger.isElementValid
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwModelBase
import com.intellij.swagger.providers.resolve.createEndpointData
import com.intellij.swagger.ui.SwEndpointPresentation
import com.intellij.ui.EditorTextField
import icons.SwaggerIcons
import javax.swing.JComponent

open class SwEndpointsViewProvider : EndpointsViewProvider<SwModelBase, SwEndpoint> {
  override fun getFrameworkTag(): String = "swagger"

  override fun getFrameworkPresentation(): ItemPresentation = PresentationData(
    SwaggerBundle.message("openapi.specification"),
    "",
    SwaggerIcons.Openapi,
    null
  )

  /**
   * The location text is the navigation element's name when that element is a PsiNamedElement with
   * a non-null name, and a localized unknown-specification label otherwise.
   */
  override fun getGroupPresentation(group: SwModelBase): ItemPresentation {
    return PresentationData(
      group.presentableName,
      (group.navigationElement as? PsiNamedElement)?.name ?: SwaggerBundle.message("unknown.specification"),
      group.icon,
      null
    )
  }

  /**
   * A GROUP_URL_TARGET_INFO request is answered with the constant true, and any other id goes on
   * to the common keys resolved from the group's navigation element.
   */
  override fun getGroupData(group: SwModelBase, dataId: String): Any? {
    val bi = ValueKey.match(dataId)
      .ifEq(EndpointsViewProvider.GROUP_URL_TARGET_INFO)
      .then(true)
    return EndpointsViewUtils.orCheckCommonDataKeys(bi, group.navigationElement)
  }

  override fun getEndpointPresentation(group: SwModelBase, endpoint: SwEndpoint): ItemPresentation {
    return SwEndpointPresentation(
      endpoint.requestMethod,
      endpoint.url,
      endpoint.navigationElement.getSignature(),
      SwaggerIcons.Endpoint
    )
  }

  /**
   * Because thenGet is used, createEndpointData runs only when URL_TARGET_INFO is requested, and
   * other ids fall back to the endpoint's navigation element.
   */
  override fun getEndpointData(group: SwModelBase, endpoint: SwEndpoint, dataId: String): Any? {
    val bi: ValueKey.BeforeIfMatcher =
      ValueKey.match(dataId)
        .ifEq(EndpointsViewProvider.URL_TARGET_INFO)
        .thenGet { createEndpointData(endpoint) }
    return EndpointsViewUtils.orCheckCommonDataKeys(bi, endpoint.navigationElement)
  }

  override fun getEndpointDetails(group: SwModelBase, endpoint: SwEndpoint): JComponent? {
    return endpoint.navigationElement?.createLightEditor()
           ?: throw NullPointerException()
  }

  /**
   * Builds the field over a new document that holds a copy of the element's text, with the file
   * type taken from the element's language, so edits in the field do not change the element's own
   * file.
   */
  private fun PsiElement.createLightEditor(): EditorTextField = SwEndpointsLightEditorField(
    this,
    EditorFactory.getInstance().createDocument(text),
    project,
    FileTypeManager.getInstance().findFileTypeByLanguage(language),
    true,
    false
  )

  override fun isValidGroup(group: SwModelBase): Boolean {
    return group.isElementValid()
  }

  override fun isValidEndpoint(group: SwModelBase, endpoint: SwEndpoint): Boolean {
    return endpoint.isElementValid()
  }
}
