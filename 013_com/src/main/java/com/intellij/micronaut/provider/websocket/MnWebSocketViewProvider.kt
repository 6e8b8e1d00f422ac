/*
 * Supplies the endpoints tree with Micronaut web socket rows, where a group and an endpoint are
 * both of type T, so both rows show a resource value and element name and differ only in icon.
 * Data lookups and the details panel both work on the PSI element behind the row.
 */
package com.intellij.micronaut.provider.websocket

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.ide.projectView.PresentationData
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.jam.websocket.MnWebSocket
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.presentation.HttpUrlPresentation
import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.navigation.ItemPresentation
import icons.JavaUltimateIcons
import icons.MicronautIcons
import javax.swing.JComponent

/**
 * Endpoints Tree view for [MnWebSocket]
 */
class MnWebSocketViewProvider<T : MnWebSocket>(private val frameworkTitle: String) :
  EndpointsViewProvider<T, T> {

  override fun getFrameworkTag(): String = MicronautBundle.message("micronaut.framework.tag")

  override fun getFrameworkPresentation(): ItemPresentation {
    // The framework node shows only the title given to the constructor, with no location text.
    return PresentationData(frameworkTitle, "", MicronautIcons.MicronautLogo, null)
  }

  override fun getGroupPresentation(group: T): ItemPresentation {
    return HttpUrlPresentation(group.resourceValue, group.psiElement.name, JavaUltimateIcons.Cdi.Bean);
  }

  override fun getGroupData(group: T, dataId: String): Any? {
    return EndpointsViewUtils.getCommonDataValue(group.psiElement, dataId)
  }

  override fun getEndpointPresentation(group: T, endpoint: T): ItemPresentation {
    return HttpUrlPresentation(endpoint.resourceValue, endpoint.psiElement.name, JavaUltimateIcons.Web.RequestMapping)
  }

  override fun getEndpointData(group: T, endpoint: T, dataId: String): Any? {
    return EndpointsViewUtils.getCommonDataValue(endpoint.psiElement, dataId)
  }

  override fun getEndpointDetails(group: T, endpoint: T): JComponent? {
    // The project comes from the group's element, but the documentation shown is fetched for the
    // endpoint's element.
    val project = group.psiElement.project
    return DocumentationComponent.createAndFetch(project, endpoint.psiElement, project)
  }

  override fun isValidGroup(group: T) = group.isValid

  /**
   * Only the endpoint itself is checked; the group's validity is tested separately by
   * isValidGroup.
   */
  override fun isValidEndpoint(group: T, endpoint: T) = endpoint.isValid

}
