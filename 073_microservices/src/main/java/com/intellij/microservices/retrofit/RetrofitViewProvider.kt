/*
 * Presents Retrofit clients in the endpoints view, with each `RetrofitClient` interface as a group
 * and each `RetrofitMethod` as an endpoint. Every answer is derived from the underlying PSI
 * element: names and signatures for presentation, the shared endpoints helper for data requests,
 * generated documentation for the details pane, and the elements' own validity for pruning stale
 * entries. Groups and endpoints are supplied by the caller of this provider.
 */
package com.intellij.microservices.retrofit

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.icons.AllIcons
import com.intellij.ide.projectView.PresentationData
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.microservices.presentation.HttpUrlPresentation
import com.intellij.microservices.retrofit.jam.RetrofitClient
import com.intellij.microservices.retrofit.jam.RetrofitMethod
import com.intellij.microservices.utils.EndpointsViewUtils
import com.intellij.navigation.ItemPresentation
import com.intellij.psi.PsiSubstitutor
import com.intellij.psi.util.PsiFormatUtil
import javax.swing.JComponent

class RetrofitViewProvider : EndpointsViewProvider<RetrofitClient, RetrofitMethod> {
    override fun getFrameworkPresentation(): ItemPresentation = PresentationData("Retrofit", "", AllIcons.Javaee.WebServiceClient, null)

    override fun getFrameworkTag(): String = "Retrofit"

    override fun getGroupPresentation(group: RetrofitClient): ItemPresentation {
        // Every group is shown under the fixed path `"/"` and labeled with the interface's name.
        // No base URL is derived here.
        return HttpUrlPresentation("/", group.psiElement.name, AllIcons.Nodes.PpWeb, null)
    }

    override fun getGroupData(group: RetrofitClient, dataId: String): Any? {
        // Data requests for a group are answered from the interface's PSI element through the
        // shared helper.
        return EndpointsViewUtils.getCommonDataValue(group.psiElement, dataId)
    }

    override fun isValidGroup(group: RetrofitClient): Boolean {
        // An invalid client, for example one whose interface was deleted or changed, reports
        // `false`.
        return group.isValid
    }

    override fun getEndpointPresentation(group: RetrofitClient, endpoint: RetrofitMethod): ItemPresentation {
        // The resource value is shown as the endpoint path, next to the HTTP method and the
        // formatted Java signature.
        return HttpMethodPresentation(endpoint.resourceValue, endpoint.httpMethod, getMethodSignature(endpoint), AllIcons.Nodes.PpWeb)
    }

    override fun getEndpointData(group: RetrofitClient, endpoint: RetrofitMethod, dataId: String): Any? {
        return EndpointsViewUtils.getCommonDataValue(endpoint.psiElement, dataId)
    }

    override fun getEndpointDetails(group: RetrofitClient, endpoint: RetrofitMethod): JComponent? {
        val project = group.psiElement.project
        // Builds a documentation component for the endpoint's Java method, with the project passed
        // both as the context and as the last argument.
        return DocumentationComponent.createAndFetch(project, endpoint.psiElement, project)
    }

    override fun isValidEndpoint(group: RetrofitClient, endpoint: RetrofitMethod): Boolean {
        return endpoint.isValid
    }

    /**
     * Formats the endpoint's PSI method with an empty substitutor, so generic types are rendered
     * as declared and not substituted.
     */
    private fun getMethodSignature(method: RetrofitMethod): String {
        // The numbers 7 (plus show-parameters) and 2 are the format option flags for method and
        // parameter rendering passed to PsiFormatUtil.
        return PsiFormatUtil.formatMethod(method.psiElement, PsiSubstitutor.EMPTY, 7 or PsiFormatUtil.SHOW_PARAMETERS, 2)
    }
}
