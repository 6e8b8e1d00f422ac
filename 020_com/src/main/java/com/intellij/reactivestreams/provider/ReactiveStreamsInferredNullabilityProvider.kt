/*
 * Gives the project's default not-null annotation to parameters that belong to the
 * org.reactivestreams package. No other annotation is ever inferred.
 */
package com.intellij.reactivestreams.provider

import com.intellij.codeInsight.InferredAnnotationProvider
import com.intellij.codeInsight.NullableNotNullManager
import com.intellij.lang.jvm.JvmParameter
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager

internal class ReactiveStreamsInferredNullabilityProvider : InferredAnnotationProvider {
    companion object {
        private const val REACTIVE_STREAMS_PACKAGE = "org.reactivestreams"
    }

    override fun findInferredAnnotation(listOwner: PsiModifierListOwner, annotationFQN: String): PsiAnnotation? {
        val project = listOwner.project
        // The default project gets no inference.
        if (project.isDefault) {
            return null
        }

        val nullableNotNullManager = NullableNotNullManager.getInstance(project)
        // Any query for an annotation other than the configured default not-null, such as a
        // nullable one, returns null.
        if (nullableNotNullManager.defaultNotNull != annotationFQN) {
            return null
        }

        val javaPsiFacade = JavaPsiFacade.getInstance(project)
        // If the org.reactivestreams package cannot be found in the project, nothing is inferred.
        val reactivestreamsPackage = javaPsiFacade.findPackage(REACTIVE_STREAMS_PACKAGE) ?: return null

        if (listOwner is JvmParameter &&
            javaPsiFacade.isInPackage(listOwner, reactivestreamsPackage)
        ) {
            // One annotation instance is cached per project and shared by all matching parameters,
            // and it is rebuilt when the NullableNotNullManager changes.
            return CachedValuesManager.getManager(project).getCachedValue(project) {
                CachedValueProvider.Result.create(
                    javaPsiFacade.elementFactory.createAnnotationFromText("@$annotationFQN", null),
                    nullableNotNullManager
                )
            }
        }
        return null
    }

    override fun findInferredAnnotations(listOwner: PsiModifierListOwner): List<PsiAnnotation> {
        val instance = NullableNotNullManager.getInstance(listOwner.project)
        // The result is either empty or holds the single not-null annotation.
        return listOfNotNull(findInferredAnnotation(listOwner, instance.defaultNotNull))
    }

}
