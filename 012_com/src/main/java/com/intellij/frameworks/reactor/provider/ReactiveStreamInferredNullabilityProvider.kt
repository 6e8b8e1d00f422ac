/*
 * Infers the project's default not-null annotation for parameters that belong to the
 * org.reactivestreams package. findInferredAnnotations passes the default not-null name to
 * findInferredAnnotation. That method checks the requested name, whether the package resolves, and
 * whether the owner is a parameter in that package. It then returns an annotation object cached
 * per project.
 */
package com.intellij.frameworks.reactor.provider

import com.intellij.codeInsight.InferredAnnotationProvider
import com.intellij.codeInsight.NullableNotNullManager
import com.intellij.lang.jvm.JvmParameter
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager

class ReactiveStreamInferredNullabilityProvider : InferredAnnotationProvider {
    companion object {
        private const val REACTIVE_STREAMS_PACKAGE = "org.reactivestreams"
    }

    // Parameters declared in the Reactive Streams package are inferred as not-null
    override fun findInferredAnnotation(listOwner: PsiModifierListOwner, annotationFQN: String): PsiAnnotation? {
        val project = listOwner.project
        val nullableNotNullManager = NullableNotNullManager.getInstance(project)
        // Any other requested name yields null, so only the configured default not-null annotation
        // is ever inferred.
        if (nullableNotNullManager.defaultNotNull != annotationFQN) return null
        val psiFacade = JavaPsiFacade.getInstance(project)
        // When the package cannot be found in the project, nothing is inferred.
        val pp = psiFacade.findPackage(REACTIVE_STREAMS_PACKAGE) ?: return null
        if (listOwner !is JvmParameter || !psiFacade.isInPackage(listOwner, pp)) return null
        // One annotation is built per project and reused for every matching parameter, with the
        // nullability manager passed as its cache dependency.
        return CachedValuesManager.getManager(project).getCachedValue(project) {
            CachedValueProvider.Result.create(
                psiFacade.elementFactory.createAnnotationFromText("@$annotationFQN", null),
                nullableNotNullManager
            )
        }
    }

    override fun findInferredAnnotations(listOwner: PsiModifierListOwner): List<PsiAnnotation> {
        val am = NullableNotNullManager.getInstance(listOwner.project)
        val notNull = am.defaultNotNull
        // listOfNotNull turns a null result into an empty list.
        return listOfNotNull(findInferredAnnotation(listOwner, notNull))
    }
}
