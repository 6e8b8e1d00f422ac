/*
 * Defines how Micronaut controllers and their HTTP mappings appear and answer data requests in the
 * endpoints view. A group is labelled by its resource value and class name. An endpoint is
 * labelled by its resource path, HTTP method and signature, all computed through MnHttpUtils. Each
 * data request first matches the id against one view key, then falls back to the common keys
 * resolved from the relevant PSI element.
 */
package com.intellij.micronaut.provider.http

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.ide.projectView.PresentationData
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.jam.http.MnController
import com.intellij.micronaut.jam.http.MnHttpMappingInfo
import com.intellij.micronaut.provider.url.mnUrlMappingToUrlPath
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.microservices.presentation.HttpUrlPresentation
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.util.ValueKey
import icons.JavaUltimateIcons
import icons.MicronautIcons
import javax.swing.JComponent

internal class MnHttpServerViewProvider : EndpointsViewProvider<MnController, MnHttpMappingInfo> {
  override fun getFrameworkTag(): String = "Micronaut"

  override fun getFrameworkPresentation(): ItemPresentation =
    PresentationData(MicronautBundle.message("micronaut.http.server.framework.title"), "", MicronautIcons.MicronautLogo, null)

  override fun getGroupPresentation(group: MnController): ItemPresentation =
    HttpUrlPresentation(group.resourceValue, group.psiElement.name, JavaUltimateIcons.Cdi.Bean, null)

  /**
   * For GROUP_URL_TARGET_INFO the answer is the constant true. Every other id falls through to
   * common-key handling on the controller's PSI element.
   */
  override fun getGroupData(group: MnController, dataId: String): Any? {
    return EndpointsViewUtils.orCheckCommonDataKeys(
      ValueKey.match(dataId).ifEq(EndpointsViewProvider.GROUP_URL_TARGET_INFO).then(true),
      group.psiElement)
  }

  override fun getEndpointPresentation(group: MnController, endpoint: MnHttpMappingInfo): ItemPresentation {
    return HttpMethodPresentation(MnHttpUtils.getResourcePath(endpoint), endpoint.mapping.httpMethod,
                                  MnHttpUtils.getMethodSignature(endpoint.mapping), JavaUltimateIcons.Web.RequestMapping)
  }

  /**
   * thenGet defers building the target info until URL_TARGET_INFO is actually asked for, so other
   * data ids never compute it.
   */
  override fun getEndpointData(group: MnController, endpoint: MnHttpMappingInfo, dataId: String): Any? {
    return EndpointsViewUtils.orCheckCommonDataKeys(
      ValueKey.match(dataId)
        .ifEq(EndpointsViewProvider.URL_TARGET_INFO)
        .thenGet { createEndpointData(endpoint) },
      endpoint.mapping.psiElement)
  }

  /**
   * Converts the mapping's resource path string into a UrlPath with mnUrlMappingToUrlPath. The
   * result is a single-element list whose target accepts the HTTP schemes.
   */
  private fun createEndpointData(methodMapping: MnHttpMappingInfo): Iterable<UrlTargetInfo> {
    val urlMapping = MnHttpUtils.getResourcePath(methodMapping)
    val method = mnUrlMappingToUrlPath(urlMapping)
    return listOf(MnHttpUrlTargetInfo(UrlConstants.HTTP_SCHEMES, method, methodMapping))
  }

  /**
   * The details pane is a documentation component for the mapping's PSI element, with the project
   * passed again as the last argument.
   */
  override fun getEndpointDetails(group: MnController, endpoint: MnHttpMappingInfo): JComponent? {
    val project = group.psiElement.project
    return DocumentationComponent.createAndFetch(project, endpoint.mapping.psiElement, project)
  }

  override fun isValidGroup(group: MnController): Boolean = group.isValid

  /**
   * Validity depends only on the endpoint; the group is ignored here.
   */
  override fun isValidEndpoint(group: MnController, endpoint: MnHttpMappingInfo): Boolean {
    return endpoint.isValid()
  }
}
