/*
 * Supplies how Micronaut HTTP clients look in the endpoints view and what data each node yields. A
 * group is shown by its full resource value, its class name and a bean icon. An endpoint is shown
 * by its resource path, HTTP method and method signature. Data requests answer the URL target key
 * where it applies, and fall back to the common keys resolved from the PSI element of the group or
 * mapping.
 */
package com.intellij.micronaut.provider.http

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.ide.projectView.PresentationData
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.jam.http.MnClient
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

class MnHttpClientViewProvider : EndpointsViewProvider<MnClient, MnHttpMappingInfo> {
  override fun getFrameworkTag(): String = "Micronaut"
  override fun getFrameworkPresentation(): ItemPresentation {
    return PresentationData(MicronautBundle.message("micronaut.http.client.framework.title"), "", MicronautIcons.MicronautLogo, null)
  }

  override fun getGroupPresentation(group: MnClient): ItemPresentation {
    return HttpUrlPresentation(group.fullResourceValue, group.psiElement.name, JavaUltimateIcons.Cdi.Bean, null)
  }

  override fun getGroupData(group: MnClient, dataId: String): Any? {
    // For a group, the group URL target key is answered with a plain true flag and no target list;
    // every other key goes to the common lookup on the client class.
    return EndpointsViewUtils.orCheckCommonDataKeys(ValueKey.match(dataId).ifEq(EndpointsViewProvider.GROUP_URL_TARGET_INFO).then(true),
                                                    group.psiElement)
  }

  override fun getEndpointPresentation(group: MnClient, endpoint: MnHttpMappingInfo): ItemPresentation {
    return HttpMethodPresentation(MnHttpUtils.getResourcePath(endpoint), endpoint.mapping.httpMethod, MnHttpUtils.getMethodSignature(endpoint.mapping),
                                  JavaUltimateIcons.Web.RequestMapping)
  }

  override fun getEndpointData(group: MnClient, endpoint: MnHttpMappingInfo, dataId: String): Any? {
    // thenGet builds the URL targets only when that key is asked for, so other data requests skip
    // building the path.
    val result = ValueKey.match(dataId).ifEq(EndpointsViewProvider.URL_TARGET_INFO).thenGet { createEndpointData(endpoint) }
    return EndpointsViewUtils.orCheckCommonDataKeys(result, endpoint.mapping.psiElement)
  }

  private fun createEndpointData(methodMapping: MnHttpMappingInfo): Iterable<UrlTargetInfo> {
    // Always yields exactly one target: HTTP schemes plus the path converted from the mapping's
    // resource path.
    return listOf(
      MnHttpUrlTargetInfo(UrlConstants.HTTP_SCHEMES, mnUrlMappingToUrlPath(MnHttpUtils.getResourcePath(methodMapping)), methodMapping))
  }

  override fun getEndpointDetails(group: MnClient, endpoint: MnHttpMappingInfo): JComponent? {
    // Details are the documentation popup content for the mapping's PSI element, fetched for the
    // group's project.
    return DocumentationComponent.createAndFetch(group.project, endpoint.mapping.psiElement, group.project) as JComponent
  }

  override fun isValidGroup(group: MnClient): Boolean = group.isValid

  override fun isValidEndpoint(group: MnClient, endpoint: MnHttpMappingInfo): Boolean = endpoint.isValid()
}
