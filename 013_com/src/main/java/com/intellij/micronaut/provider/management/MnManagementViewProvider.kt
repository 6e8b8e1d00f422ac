/*
 * Supplies the endpoints view with Micronaut management endpoints. Each MnManagementEndpoint is
 * shown as a group, and each MnManagementMethod is shown as an HTTP method entry under it. Both
 * presentations take their paths from MnManagementUtils.getResourcePath. Data requests first try
 * the one key each method handles and otherwise fall back to the common keys of the underlying PSI
 * element. URL target data for a method is built only when its key is requested.
 */
package com.intellij.micronaut.provider.management

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.ide.projectView.PresentationData
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.jam.management.MnManagementEndpoint
import com.intellij.micronaut.jam.management.MnManagementMethod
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

class MnManagementViewProvider : EndpointsViewProvider<MnManagementEndpoint, MnManagementMethod> {
  override fun getFrameworkTag(): String = "Micronaut"

  override fun getFrameworkPresentation(): ItemPresentation =
    PresentationData(MicronautBundle.message("micronaut.management.framework.title"),
                     "",
                     MicronautIcons.MicronautLogo,
                     null)

  override fun getGroupPresentation(group: MnManagementEndpoint): ItemPresentation =
    HttpUrlPresentation(MnManagementUtils.getResourcePath(group),
                        group.psiElement.name,
                        JavaUltimateIcons.Cdi.BeanInfrastructure)

  override fun getGroupData(group: MnManagementEndpoint, dataId: String): Any? {
    // For the group URL target key the answer is just true, a flag rather than a list of targets;
    // any other key goes on to the common data keys of the endpoint's PSI element.
    val bi = ValueKey.match(dataId).ifEq(EndpointsViewProvider.GROUP_URL_TARGET_INFO).then(true)
    return EndpointsViewUtils.orCheckCommonDataKeys(bi, group.psiElement)
  }

  override fun isValidGroup(group: MnManagementEndpoint) = group.isValid

  override fun getEndpointPresentation(group: MnManagementEndpoint, endpoint: MnManagementMethod): ItemPresentation =
    HttpMethodPresentation(MnManagementUtils.getResourcePath(endpoint),
                           endpoint.httpMethod,
                           MnManagementUtils.getMethodSignature(endpoint),
                           JavaUltimateIcons.Web.RequestMapping)

  override fun getEndpointData(group: MnManagementEndpoint, endpoint: MnManagementMethod, dataId: String): Any? {
    // thenGet defers createEndpointData, so the resource path is parsed into a UrlPath only when
    // this key is actually asked for.
    val bi = ValueKey.match(dataId).ifEq(EndpointsViewProvider.URL_TARGET_INFO).thenGet {
      createEndpointData(endpoint)
    }
    return EndpointsViewUtils.orCheckCommonDataKeys(bi, endpoint.psiElement)
  }

  private fun createEndpointData(methodMapping: MnManagementMethod): Iterable<UrlTargetInfo> {
    // A null resource path becomes an empty UrlPath rather than failing.
    val urlPath = mnUrlMappingToUrlPath(MnManagementUtils.getResourcePath(methodMapping))
    // Each method yields exactly one target, valid for the HTTP schemes listed in UrlConstants.
    return listOf(MnManagementUrlTargetInfo(UrlConstants.HTTP_SCHEMES, urlPath, methodMapping))
  }

  override fun isValidEndpoint(group: MnManagementEndpoint, endpoint: MnManagementMethod) = endpoint.isValid

  override fun getEndpointDetails(group: MnManagementEndpoint, endpoint: MnManagementMethod): JComponent? {
    // The project comes from the group, not from the endpoint, and is passed again as the last
    // argument of createAndFetch.
    val project = group.psiElement.project
    return DocumentationComponent.createAndFetch(project, endpoint.psiElement, project)
  }
}
