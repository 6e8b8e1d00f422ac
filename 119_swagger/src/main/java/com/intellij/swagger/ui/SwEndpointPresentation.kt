/*
 * Wraps an endpoint as project-view presentation data, showing the URL as text and the location
 * beside it, and reports its HTTP method for display and ordering.
 */
package com.intellij.swagger.ui

import com.intellij.ide.projectView.PresentationData
import com.intellij.microservices.presentation.EndpointMethodPresentation
import com.intellij.microservices.presentation.HttpMethodPresentation
import javax.swing.Icon

class SwEndpointPresentation(
    private val httpMethod: String?,
    url: String?,
    location: String = "",
    icon: Icon?
) : PresentationData(url, location, icon, null), EndpointMethodPresentation {

  override fun getEndpointMethodOrder(): Int = HttpMethodPresentation.getHttpMethodOrder(httpMethod)

  /**
   * A lowercase "get" shows as "GET"; a null method stays null.
   */
  override fun getEndpointMethod(): String? = httpMethod?.uppercase()
}
