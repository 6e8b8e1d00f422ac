/*
 * Turns Micronaut annotations, read through JAM models on PSI elements, into HTTP mapping facts.
 * It checks whether the server or client annotation classes are on the project's search scope and
 * decides which methods count as request handlers. It also builds URL paths: a class-level path
 * comes from the controller element, then the client element, each falling back to a class URI
 * mapping. A method path is added from the method URI mapping, or else from the HTTP method
 * mapping, and UrlMappingBuilder joins them. The object keeps no state and fetches the JamService
 * from the element's project on every call.
 */
package com.intellij.micronaut.provider.http

import com.intellij.jam.JamService
import com.intellij.micronaut.jam.beans.MnStereotypeElement
import com.intellij.micronaut.jam.http.MnClient
import com.intellij.micronaut.jam.http.MnController
import com.intellij.micronaut.jam.http.MnHttpMappingInfo
import com.intellij.micronaut.jam.http.mapping.MnClassUriMapping
import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping
import com.intellij.micronaut.jam.http.mapping.MnMethodUriMapping
import com.intellij.microservices.utils.UrlMappingBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiSubstitutor
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiFormatUtil

object MnHttpUtils {
    fun hasHttpServerLibrary(project: Project): Boolean {
        // The search uses the all-scope, so the annotation class is found in libraries as well as
        // in project sources.
        val jaxRsClass = JavaPsiFacade.getInstance(project).findClass("io.micronaut.http.annotation.Controller", GlobalSearchScope.allScope(project))
        return jaxRsClass != null
    }

    fun hasHttpClientLibrary(project: Project): Boolean {
        val jaxRsClass = JavaPsiFacade.getInstance(project).findClass("io.micronaut.http.client.annotation.Client", GlobalSearchScope.allScope(project))
        return jaxRsClass != null
    }

    fun isRequestHandler(method: PsiMethod): Boolean {
        return isRequestHandlerCandidate(method) && hasRequestMappingJam(method)
    }

    /**
     * When a class carries both a controller and a client element, the controller element is
     * returned.
     */
    fun getHttpMappingsHolder(psiClass: PsiClass): MnStereotypeElement? {
        val controller = MnController.META.getJamElement(psiClass)
        return controller ?: MnClient.META.getJamElement(psiClass)
    }

    fun getHttpMapping(psiMethod: PsiMethod): MnHttpMethodMapping? {
        // Private methods never yield a mapping, even when they are annotated.
        if (psiMethod.hasModifierProperty(PsiModifier.PRIVATE)) {
            return null
        }
        val jamService = JamService.getJamService(psiMethod.project)

        val jamElement = jamService.getJamElement(MnHttpMethodMapping.HTTP_METHOD_JAM_KEY, psiMethod) as? MnHttpMethodMapping

        if (jamElement != null) return jamElement

        // An override without its own annotation takes the first mapping found on the methods
        // returned by findSuperMethods, in the order they are returned; this loop does not recurse
        // further.
        val superMethods = psiMethod.findSuperMethods()

        for (superMethod in superMethods) {
            val mapping = jamService.getJamElement(MnHttpMethodMapping.HTTP_METHOD_JAM_KEY, superMethod) as? MnHttpMethodMapping
            if (mapping != null) return mapping
        }
        return null
    }

    @Suppress("RedundantIf")
    private fun isRequestHandlerCandidate(method: PsiMethod): Boolean {
        // This rejects private and package-private methods, which leaves only public and protected
        // ones.
        if (!method.hasModifierProperty(PsiModifier.PUBLIC) && !method.hasModifierProperty(PsiModifier.PROTECTED)) {
            return false
        }
        if (method.hasModifierProperty(PsiModifier.STATIC)) {
            return false
        }
        if (method.isConstructor) return false

        return true
    }

    private fun hasRequestMappingJam(method: PsiMethod): Boolean {
        val jamService = JamService.getJamService(method.project)

        if (jamService.getJamElement(MnHttpMethodMapping.HTTP_METHOD_JAM_KEY, method) != null) {
            return true
        }

        if (MnMethodUriMapping.META.getJamElement(method) != null) {
            return true
        }
        // This recurses through each overridden method, so an annotation anywhere up the override
        // chain makes the method a handler.
        return method.findSuperMethods().any { hasRequestMappingJam(it) }
    }

    fun getParentResourcePath(httpMethod: MnHttpMethodMapping?): String? {
        if (httpMethod == null) return null
        return getParentResourcePath(httpMethod.psiElement.containingClass)
    }

    private fun getParentResourcePath(holder: PsiClass?): String? {
        return holder?.let {
            val jamService = JamService.getJamService(it.project)

            // Both lookups fall back to the same class URI mapping, so a class with neither a
            // controller nor a client element still gets that mapping's path.
            return getControllerResourcePath(jamService, it) ?: getClientResourcePath(jamService, it)
        }
    }

    fun getResourcePath(info: MnHttpMappingInfo): String? = getResourcePath(info.mapping, info.getHolder())

    /**
     * For example, a holder path of "/api" plus a method URI mapping of "/users" are appended as
     * two segments. A null holder just adds a null parent segment. The result comes from
     * buildOrNull, so it can be null.
     */
    fun getResourcePath(httpMethod: MnHttpMethodMapping, holder: PsiClass?): String? {
        val builder = UrlMappingBuilder().apply {
            appendSegment(getParentResourcePath(holder))
        }

        val method = httpMethod.psiElement
        val methodPath = JamService.getJamService(method.project)
            .getJamElement(
                method,
                MnMethodUriMapping.META
            )?.resourceValue
        // A method-level URI mapping takes priority over the value on the HTTP method annotation.
        if (methodPath != null) {
            builder.appendSegment(methodPath)
        } else {
            builder.appendSegment(httpMethod.resourceValue)
        }

        return builder.buildOrNull()
    }

    fun getResourcePath(controller: MnController): String? {
        // The controller's own annotation value wins; the class URI mapping is used only when that
        // value is null.
        return controller.resourceValue ?: getClassUriMapping(
            JamService.getJamService(controller.project),
            controller.psiElement
        )
    }

    fun getResourcePath(client: MnClient): String? {
        return client.resourceValue ?: getClassUriMapping(
            JamService.getJamService(client.project),
            client.psiElement
        )
    }

    private fun getControllerResourcePath(jamService: JamService, psiClass: PsiClass): String? {
        return MnController.META.getJamElement(psiClass)?.resourceValue
            ?: getClassUriMapping(jamService, psiClass)
    }

    private fun getClientResourcePath(jamService: JamService, psiClass: PsiClass): String? {
        return MnClient.META.getJamElement(psiClass)?.resourceValue
            ?: getClassUriMapping(jamService, psiClass)
    }

    private fun getClassUriMapping(jamService: JamService, psiClass: PsiClass): String? {
        return jamService.getJamElement(psiClass, MnClassUriMapping.META)?.resourceValue
    }

    @Suppress("HardCodedStringLiteral")
    fun getMethodSignature(method: MnHttpMethodMapping): String {
        return PsiFormatUtil.formatMethod(
            method.psiElement, PsiSubstitutor.EMPTY,
            7 or PsiFormatUtil.SHOW_PARAMETERS,
            PsiFormatUtil.SHOW_TYPE
        )
    }
}
