/*
 * Registers the semantic (JAM) element types that the Retrofit support reads. A `RetrofitClient`
 * is attached to an interface that is not an annotation type and has a method carrying any
 * annotation in `RetrofitConstants.HTTP_METHOD_ANNOTATIONS`. One endpoint element type per HTTP
 * verb annotation is attached to matching methods declared in interfaces. `RetrofitModel` relies
 * on these registrations when it converts classes and members into JAM elements.
 */
package com.intellij.microservices.retrofit

import com.intellij.microservices.retrofit.jam.RetrofitClient
import com.intellij.microservices.retrofit.jam.RetrofitDelete
import com.intellij.microservices.retrofit.jam.RetrofitGet
import com.intellij.microservices.retrofit.jam.RetrofitHead
import com.intellij.microservices.retrofit.jam.RetrofitHttp
import com.intellij.microservices.retrofit.jam.RetrofitOptions
import com.intellij.microservices.retrofit.jam.RetrofitPatch
import com.intellij.microservices.retrofit.jam.RetrofitPost
import com.intellij.microservices.retrofit.jam.RetrofitPut
import com.intellij.openapi.project.Project
import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.PsiJavaPatterns.psiMethod
import com.intellij.patterns.StandardPatterns.or
import com.intellij.semantic.SemContributor
import com.intellij.semantic.SemRegistrar

class RetrofitSemContributor : SemContributor() {
    override fun registerSemProviders(registrar: SemRegistrar, project: Project) {
        // `true` makes the method check deep, so annotated methods inherited from super-interfaces
        // also qualify. The `or` pattern is built from the same annotation list that
        // `RetrofitModel` searches.
        RetrofitClient.META.register(registrar, psiClass().nonAnnotationType().isInterface.withMethod(
          true, or(*RetrofitConstants.HTTP_METHOD_ANNOTATIONS.map { psiMethod().withAnnotation(it) }.toTypedArray())))

        // A shared base pattern, so a verb annotation on a method in a class rather than an
        // interface yields no endpoint element.
        val interfaceMethod = psiMethod().inClass(psiClass().isInterface)
        RetrofitHead.META.register(registrar, interfaceMethod.withAnnotation("retrofit2.http.HEAD"))
        RetrofitGet.META.register(registrar, interfaceMethod.withAnnotation("retrofit2.http.GET"))
        RetrofitPost.META.register(registrar, interfaceMethod.withAnnotation("retrofit2.http.POST"))
        RetrofitPut.META.register(registrar, interfaceMethod.withAnnotation("retrofit2.http.PUT"))
        RetrofitPatch.META.register(registrar, interfaceMethod.withAnnotation("retrofit2.http.PATCH"))
        RetrofitDelete.META.register(registrar, interfaceMethod.withAnnotation("retrofit2.http.DELETE"))
        RetrofitOptions.META.register(registrar, interfaceMethod.withAnnotation("retrofit2.http.OPTIONS"))
        // `HTTP` is registered like the fixed verbs, each with its own metadata, so an element's
        // type tells which annotation it came from.
        RetrofitHttp.META.register(registrar, interfaceMethod.withAnnotation("retrofit2.http.HTTP"))
    }
}
