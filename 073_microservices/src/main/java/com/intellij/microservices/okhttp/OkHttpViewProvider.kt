/*
 * Supplies the labels, icons, data lookups and detail panel that show OkHttp holders as groups and
 * OkHttp URLs as their endpoints in the endpoints view. Both groups and endpoints answer data
 * requests through their own PSI element. Endpoint labels and details walk up the UAST tree from
 * that element to the enclosing method or class.
 */
package com.intellij.microservices.okhttp

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.icons.AllIcons
import com.intellij.ide.projectView.PresentationData
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.microservices.presentation.HttpUrlPresentation
import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.navigation.ItemPresentation
import javax.swing.JComponent
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.toUElement

/**
 * How we display OkHttp clients in framework view
 */
class OkHttpViewProvider : EndpointsViewProvider<OkHttpHolder, OkHttpUrl> {
  override fun getFrameworkPresentation(): ItemPresentation = PresentationData("OkHttp", "", AllIcons.Javaee.WebServiceClient, null)

  override fun getFrameworkTag(): String = "OkHttp"

  override fun getGroupPresentation(group: OkHttpHolder): ItemPresentation {
    // The path part is always the fixed "/", so groups are told apart only by the holder's name.
    return HttpUrlPresentation("/", group.name, AllIcons.Nodes.PpWeb, null)
  }

  override fun getGroupData(group: OkHttpHolder, dataId: String): Any? {
    return EndpointsViewUtils.getCommonDataValue(group.psiElement, dataId)
  }

  override fun isValidGroup(group: OkHttpHolder): Boolean {
    return group.isValid
  }

  override fun getEndpointPresentation(group: OkHttpHolder, endpoint: OkHttpUrl): ItemPresentation {
    // The location text comes from getEndpointContainerName, such as "fetch() in com.example.Api",
    // or is empty when the URL is not inside a method.
    return HttpMethodPresentation(endpoint.uriPresentation, endpoint.httpMethod, getEndpointContainerName(endpoint), AllIcons.Nodes.PpWeb)
  }

  override fun getEndpointData(group: OkHttpHolder, endpoint: OkHttpUrl, dataId: String): Any? {
    return EndpointsViewUtils.getCommonDataValue(endpoint.psiElement, dataId)
  }

  /**
   * Returns null when the endpoint's element has no UAST form or no enclosing method or class.
   * Strict lookup skips the element itself, so the nearest method wins over its class.
   */
  override fun getEndpointDetails(group: OkHttpHolder, endpoint: OkHttpUrl): JComponent? {
    // documentation of the enclosing method or class
    val parentPsi = endpoint.psiElement.toUElement()
                      ?.getParentOfType<UElement>(true, UMethod::class.java, UClass::class.java)
                      ?.sourcePsi ?: return null
    return DocumentationComponent.createAndFetch(parentPsi.project, parentPsi, parentPsi.project)
  }

  override fun isValidEndpoint(group: OkHttpHolder, endpoint: OkHttpUrl): Boolean {
    return endpoint.isValid
  }

  private fun getEndpointContainerName(endpoint: OkHttpUrl): String {
    // Only an enclosing method counts here, so a URL written at class level gets an empty name
    // rather than a class name.
    val method = endpoint.psiElement.toUElement()?.getParentOfType<UMethod>(true, UMethod::class.java) ?: return ""
    val javaMethod = method.javaPsi
    val methodName = "${javaMethod.name}()"
    // Falls back to the bare "fetch()" form when there is no containing class, or when that class
    // has no qualified name, as with anonymous classes.
    val containingClass = javaMethod.containingClass ?: return methodName
    val className = containingClass.qualifiedName ?: return methodName
    return "$methodName in $className"
  }
}
