/*
 * Renders REST endpoint groups and endpoints for both the client and the server providers. The
 * framework node shows the title passed in, and each group shows its resource path with the class
 * name. Each endpoint shows its resource path, its upper-cased HTTP method and its method
 * signature. Data requests are matched by id: URL target info is built for endpoints, and other
 * ids fall back to the common data keys of the group's or the mapping's PSI element. Validity
 * checks rely on the PSI state of groups and mappings.
 */
package com.intellij.ws.rest.view.communications

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.icons.AllIcons
import com.intellij.ide.projectView.PresentationData
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.microservices.presentation.HttpUrlPresentation
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.util.ValueKey
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ws.rest.model.jam.RSHttpMappingInfo
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath
import com.intellij.ws.rest.model.jam.rsUrlMappingToUrlPath
import com.intellij.ws.rest.providers.RSUrlTargetInfo
import com.intellij.ws.rest.utils.RSUtils
import com.intellij.ws.rest.view.RSHttpMethodFinderRecursivePanel

import javax.swing.JComponent

class RSViewProvider(private val myFrameworkTitle: String) : EndpointsViewProvider<RSJamPsiClassPath, RSHttpMappingInfo> {
  override fun getFrameworkPresentation(): ItemPresentation {
    return PresentationData(myFrameworkTitle, "", AllIcons.Nodes.PpWeb, null)
  }

  override fun getFrameworkTag(): String {
    return "Java EE"
  }

  override fun getGroupPresentation(group: RSJamPsiClassPath): ItemPresentation {
    var resourceValue = group.resourceValue
    // An empty or whitespace-only value, such as "  ", is shown as "/" so the group label is never
    // blank.
    resourceValue = if (StringUtil.isEmptyOrSpaces(resourceValue)) "/" else resourceValue
    val psiElement = group.psiElement
    val className = psiElement.name
    return HttpUrlPresentation(resourceValue, className, AllIcons.Nodes.PpWeb)
  }

  override fun getGroupData(group: RSJamPsiClassPath, dataId: String): Any? {
    // The GROUP_URL_TARGET_INFO id answers true. Any other id falls through to the common data
    // keys of the group's class element.
    val bi = ValueKey.match(dataId)
      .ifEq(EndpointsViewProvider.GROUP_URL_TARGET_INFO).then(true)
    return EndpointsViewUtils.orCheckCommonDataKeys(bi, group.psiElement)
  }

  override fun getEndpointPresentation(group: RSJamPsiClassPath, endpoint: RSHttpMappingInfo): ItemPresentation {
    val resourceValue = RSUtils.getResourcePath(endpoint)
    val signature = RSHttpMethodFinderRecursivePanel.getMethodSignature(endpoint.mapping)
    // Upper-casing makes the method label upper case whatever the case of the annotation's short
    // name.
    val httpMethod = StringUtil.toUpperCase(endpoint.mapping.shortAnnoName)
    return HttpMethodPresentation(resourceValue, httpMethod, signature, AllIcons.Nodes.PpWeb)
  }

  override fun getEndpointData(group: RSJamPsiClassPath, endpoint: RSHttpMappingInfo, dataId: String): Any? {
    // thenGet defers building the target info until URL_TARGET_INFO is actually requested. Other
    // ids are resolved from the mapping's PSI element.
    val bi = ValueKey.match(dataId)
      .ifEq(EndpointsViewProvider.URL_TARGET_INFO)
      .thenGet { createEndpointData(endpoint) }
    return EndpointsViewUtils.orCheckCommonDataKeys(bi, endpoint.mapping.psiElement)
  }

  /**
   * Produces a single target that covers the HTTP schemes. Its path is the endpoint's resource
   * path converted to a URL path.
   */
  private fun createEndpointData(rsHttpMethod: RSHttpMappingInfo): Iterable<UrlTargetInfo> =
    listOf(RSUrlTargetInfo(
      UrlConstants.HTTP_SCHEMES,
      rsUrlMappingToUrlPath(RSUtils.getResourcePath(rsHttpMethod)),
      rsHttpMethod
    ))

  /**
   * The project comes from the group's element, and the documentation is fetched for the mapping's
   * own PSI element.
   */
  override fun getEndpointDetails(group: RSJamPsiClassPath, endpoint: RSHttpMappingInfo): JComponent? {
    val psiElement = group.psiElement
    val project = psiElement.project
    return DocumentationComponent.createAndFetch(project, endpoint.mapping.psiElement, project)
  }

  override fun isValidGroup(group: RSJamPsiClassPath): Boolean {
    return group.isPsiValid
  }

  /**
   * Only the endpoint's validity is checked here, and the group argument is not used.
   */
  override fun isValidEndpoint(group: RSJamPsiClassPath, endpoint: RSHttpMappingInfo): Boolean {
    return endpoint.isValid()
  }
}
