/*
 * Builds what the endpoints view shows for Feign clients: a framework node, one node per bean
 * pointer group, and one node per mapping item. Group text comes from the class-level request
 * mapping, and endpoint text comes from the item's path, methods and location. Data and detail
 * requests go to the PSI element behind a node. The two validity checks report when a group or
 * item has gone stale.
 */
package com.intellij.spring.boot.mvc.providers

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.ide.projectView.PresentationData
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.microservices.presentation.HttpUrlPresentation
import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiSubstitutor
import com.intellij.psi.util.PsiFormatUtil
import com.intellij.spring.SpringPresentationProvider
import com.intellij.spring.boot.mvc.SpringBootMvcBundle
import com.intellij.spring.model.SpringBeanPointer
import com.intellij.spring.web.mvc.jam.RequestMethod
import com.intellij.spring.web.mvc.model.RequestMappingService
import com.intellij.util.Function
import icons.SpringApiIcons
import javax.swing.JComponent

class SpringFeignViewProvider : EndpointsViewProvider<SpringBeanPointer<*>, SpringFeignMappingItem> {

  override fun getFrameworkPresentation(): ItemPresentation {
    return PresentationData(SpringBootMvcBundle.message("spring.feign.framework.title"), "",
                            SpringApiIcons.SpringWeb, null)
  }

  override fun getFrameworkTag(): String = "Spring"

  /**
   * The URL defaults to "/" and is replaced by the first class-level URL, falling back to "/" if
   * that URL is empty. For example, urls ["", "/api"] give "/". definedIn uses the class name when
   * the bean class resolves, and the file name otherwise.
   */
  override fun getGroupPresentation(group: SpringBeanPointer<*>): ItemPresentation {
    var definedIn: String?
    var urlPresentation = "/"

    val beanClass = group.beanClass
    if (beanClass != null) {
      RequestMappingService.getInstance(beanClass.project).getClassLevelMapping(beanClass)?.let {
        it.urls.takeIf { uris -> uris.isNotEmpty() }?.let { uris -> urlPresentation = StringUtil.defaultIfEmpty(uris[0], "/") }
      }
      definedIn = beanClass.name
    }
    else {
      definedIn = group.containingFile.name
    }
    return HttpUrlPresentation(urlPresentation, definedIn, SpringPresentationProvider.getSpringIcon(group), null)
  }

  /**
   * For a method, this formats its name, parameters and return type, with parameters shown by type
   * only. Any other element falls back to its file name, which may be null.
   */
  private fun getLocationString(mappingItem: SpringFeignMappingItem): String? {
    return when (val psi = mappingItem.psiElement) {
      is PsiMethod -> PsiFormatUtil.formatMethod(psi,
                                                 PsiSubstitutor.EMPTY,
                                                 PsiFormatUtil.SHOW_NAME or PsiFormatUtil.SHOW_PARAMETERS or PsiFormatUtil.SHOW_TYPE,
                                                 PsiFormatUtil.SHOW_TYPE)
      else -> SpringFeignMappingItem.getContainingFileName(mappingItem)
    }
  }

  /**
   * Answers a data request for the group from the bean's PSI element through the shared helper.
   */
  override fun getGroupData(group: SpringBeanPointer<*>, dataId: String): Any? {
    return EndpointsViewUtils.getCommonDataValue(group.psiElement, dataId)
  }

  override fun getEndpointPresentation(group: SpringBeanPointer<*>,
                                       endpoint: SpringFeignMappingItem): ItemPresentation {
    val pathPresentation = SpringFeignMappingItem.getPathPresentation(endpoint)
    // Joins method names with "|": [GET, POST] gives "GET|POST", and an empty array gives an empty
    // string.
    val httpMethod = StringUtil.join(endpoint.methods, Function<RequestMethod, String> { it.name }, "|")
    return HttpMethodPresentation(pathPresentation, httpMethod, getLocationString(endpoint),
                                  SpringApiIcons.RequestMapping)
  }

  override fun getEndpointData(group: SpringBeanPointer<*>, endpoint: SpringFeignMappingItem, dataId: String): Any? {
    return EndpointsViewUtils.getCommonDataValue(endpoint.psiElement, dataId)
  }

  override fun getEndpointDetails(group: SpringBeanPointer<*>, endpoint: SpringFeignMappingItem): JComponent {
    val project = group.containingFile.project
    // The endpoint must carry a PSI element, because the !! throws otherwise. The project serves
    // as the Disposable parent of the component.
    return DocumentationComponent.createAndFetch(project, (endpoint.psiElement)!!, project as Disposable)
  }

  override fun isValidGroup(group: SpringBeanPointer<*>): Boolean {
    return group.isValid
  }

  override fun isValidEndpoint(group: SpringBeanPointer<*>, endpoint: SpringFeignMappingItem): Boolean {
    // An item with no PSI element counts as invalid.
    return endpoint.psiElement?.isValid ?: false
  }
}
