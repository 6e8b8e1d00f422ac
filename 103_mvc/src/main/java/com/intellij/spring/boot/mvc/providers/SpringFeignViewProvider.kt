/*
 * Supplies the endpoints view with Feign client data, grouping endpoints under Spring bean
 * pointers and listing SpringFeignMappingItem entries inside each group. Group rows show the first
 * class-level mapping URL and the bean class name. Endpoint rows show the mapped path, the joined
 * HTTP methods and a source location. Data lookups answer the view's specific key first and
 * otherwise defer to the common data keys of the backing PSI element. Validity checks let the view
 * drop groups and endpoints whose beans or declarations have gone stale.
 */
package com.intellij.spring.boot.mvc.providers

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.ide.projectView.PresentationData
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.microservices.presentation.HttpUrlPresentation
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.url.references.UrlExtractors
import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.util.ValueKey
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiSubstitutor
import com.intellij.psi.util.PsiFormatUtil
import com.intellij.psi.util.PsiFormatUtilBase
import com.intellij.spring.SpringPresentationProvider
import com.intellij.spring.boot.mvc.SpringBootMvcBundle
import com.intellij.spring.model.SpringBeanPointer
import com.intellij.spring.web.mvc.model.RequestMappingService
import icons.SpringApiIcons
import javax.swing.JComponent

class SpringFeignViewProvider :
    EndpointsViewProvider<SpringBeanPointer<*>, SpringFeignMappingItem> {

    override fun getFrameworkTag(): String = "Spring"

    override fun getFrameworkPresentation(): ItemPresentation {
        return PresentationData(
            SpringBootMvcBundle.message("spring.feign.framework.title"), "",
            SpringApiIcons.SpringWeb, null,
        )
    }

    override fun getGroupPresentation(group: SpringBeanPointer<*>): ItemPresentation {
        val beanClass = group.beanClass
        val path: String
        val beanClassName: String?
        if (beanClass != null) {
            val mappingService = RequestMappingService.getInstance(beanClass.project)
            val mapping = mappingService.getClassLevelMapping(beanClass)
            // Only the first class-level URL is used, and a missing mapping, an empty URL list or
            // an empty first URL all become "/", so urls ["", "/api"] shows "/".
            path = mapping?.urls?.takeIf { it.isNotEmpty() }
                ?.get(0)
                ?.let { StringUtil.defaultIfEmpty(it, "/") } ?: "/"
            beanClassName = beanClass.name
        }
        else {
            // Without a resolved bean class there is no class-level mapping to read, so the root
            // path and the containing file name stand in.
            path = "/"
            beanClassName = group.containingFile.name
        }
        return HttpUrlPresentation(
            path,
            beanClassName,
            SpringPresentationProvider.getSpringIcon(group),
            null,
        )
    }

    override fun getGroupData(group: SpringBeanPointer<*>, dataId: String): Any? {
        // A group answers true for GROUP_URL_TARGET_INFO; any other key falls through to the
        // common keys checked against the group's PSI element.
        val byKey = ValueKey.match(dataId).ifEq(EndpointsViewProvider.GROUP_URL_TARGET_INFO).then(true)
        return EndpointsViewUtils.orCheckCommonDataKeys(byKey, group.psiElement)
    }

    private fun getLocationString(mappingItem: SpringFeignMappingItem): String? {
        val psi = mappingItem.declaration.psiElement
        // A method declaration is shown as its formatted signature including the return type; any
        // other declaration falls back to its containing file name.
        return if (psi is PsiMethod) {
            PsiFormatUtil.formatMethod(psi, PsiSubstitutor.EMPTY, 259, PsiFormatUtilBase.SHOW_TYPE)
        }
        else {
            SpringFeignMappingItem.getContainingFileName(mappingItem)
        }
    }

    override fun getEndpointPresentation(
        group: SpringBeanPointer<*>,
        endpoint: SpringFeignMappingItem,
    ): ItemPresentation {
        val path = SpringFeignMappingItem.getPathPresentation(endpoint)
        // Each HTTP method passes through HttpMethodNamePresentation and the results are joined
        // with "|", so GET and POST read as "GET|POST".
        val methodsPresentation = StringUtil.join(endpoint.methods, HttpMethodNamePresentation, "|")
        val location = getLocationString(endpoint)
        return HttpMethodPresentation(path, methodsPresentation, location, SpringApiIcons.RequestMapping)
    }

    override fun getEndpointData(
        group: SpringBeanPointer<*>,
        endpoint: SpringFeignMappingItem,
        dataId: String,
    ): Any? {
        // The target info list is built lazily, only when the requested key is URL_TARGET_INFO.
        val byKey = ValueKey.match(dataId).ifEq(EndpointsViewProvider.URL_TARGET_INFO).thenGet { createEndpointData(endpoint) }
        return EndpointsViewUtils.orCheckCommonDataKeys(byKey, endpoint.declaration.psiElement)
    }

    private fun createEndpointData(endpoint: SpringFeignMappingItem): Iterable<UrlTargetInfo> {
        val url = UrlExtractors.fromSpringLikeUrlMapping(SpringFeignMappingItem.getPathPresentation(endpoint))
        // The path presentation is parsed as a Spring-style URL mapping and wrapped in a single
        // target info that accepts the HTTP schemes.
        return listOf(SpringFeignHttpUrlTargetInfo(UrlConstants.HTTP_SCHEMES, url, endpoint))
    }

    override fun getEndpointDetails(
        group: SpringBeanPointer<*>,
        endpoint: SpringFeignMappingItem,
    ): JComponent {
        val project = group.containingFile.project
        // Assumes the declaration still has a PSI element; a null one throws here.
        val psiElement = endpoint.declaration.psiElement!!
        return DocumentationComponent.createAndFetch(project, psiElement, project)
    }

    override fun isValidGroup(group: SpringBeanPointer<*>) = group.isValid

    override fun isValidEndpoint(group: SpringBeanPointer<*>, endpoint: SpringFeignMappingItem): Boolean {
        // A declaration with no PSI element counts as invalid.
        return endpoint.declaration.psiElement?.isValid ?: false
    }
}
