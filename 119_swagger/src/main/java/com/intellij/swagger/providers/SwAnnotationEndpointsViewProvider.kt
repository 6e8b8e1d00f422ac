/*
 * Describes how annotation-based Swagger groups and endpoints appear in the endpoints view: their
 * labels, icons, data lookups and documentation pane. Each data request first tests the key
 * against one specific key. Other keys fall back to the common data keys of the group's or
 * endpoint's navigation element.
 */
package com.intellij.swagger.providers

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.ide.projectView.PresentationData
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.ValueKey
import com.intellij.psi.PsiNamedElement
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.getSignature
import com.intellij.swagger.isElementValid
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwModelBase
import com.intellij.swagger.providers.resolve.createEndpointData
import com.intellij.swagger.ui.SwEndpointPresentation
import icons.SwaggerIcons
import javax.swing.JComponent

open class SwAnnotationEndpointsViewProvider : EndpointsViewProvider<SwModelBase, SwEndpoint> {

  override fun getFrameworkTag(): String = "swagger"

  override fun getFrameworkPresentation(): ItemPresentation = PresentationData(
      SwaggerBundle.message("swagger.annotated.resources"),
      "",
      SwaggerIcons.Swagger,
      null
    )

  override fun getGroupPresentation(group: SwModelBase): ItemPresentation = PresentationData(
    group.presentableName,
    (group.navigationElement as? PsiNamedElement)?.name ?: SwaggerBundle.message("unknown.specification"),
    group.icon,
    null
  )

  /**
   * Answers true for GROUP_URL_TARGET_INFO; any other key is checked against the group's
   * navigation element.
   */
  override fun getGroupData(group: SwModelBase, dataId: String): Any? =
    EndpointsViewUtils.orCheckCommonDataKeys(ValueKey.match(dataId)
      .ifEq(EndpointsViewProvider.GROUP_URL_TARGET_INFO).then(true),
      group.navigationElement)

  override fun getEndpointPresentation(group: SwModelBase, endpoint: SwEndpoint): ItemPresentation =
    SwEndpointPresentation(
      endpoint.requestMethod,
      endpoint.url,
      endpoint.navigationElement.getSignature(),
      SwaggerIcons.Endpoint
    )

  override fun getEndpointData(group: SwModelBase, endpoint: SwEndpoint, dataId: String): Any? =
    EndpointsViewUtils.orCheckCommonDataKeys(ValueKey.match(dataId)
      .ifEq(EndpointsViewProvider.URL_TARGET_INFO).thenGet { createEndpointData(endpoint) },
      endpoint.navigationElement)

  override fun getEndpointDetails(group: SwModelBase, endpoint: SwEndpoint): JComponent? {
    // Assumes that every endpoint shown here has a navigation element; a null element throws.
    val psi = endpoint.navigationElement!!
    return DocumentationComponent.createAndFetch(psi.project, psi, psi.project)
  }

  /**
   * Groups and endpoints whose underlying elements are no longer valid fail these checks.
   */
  override fun isValidGroup(group: SwModelBase): Boolean = group.isElementValid()

  override fun isValidEndpoint(group: SwModelBase, endpoint: SwEndpoint): Boolean = endpoint.isElementValid()
}
