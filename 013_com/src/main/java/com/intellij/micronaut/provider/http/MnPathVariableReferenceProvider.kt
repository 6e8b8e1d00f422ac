/*
 * Supplies path-variable usage references for Micronaut HTTP annotations by giving the base
 * provider a single searcher. The searcher names the annotations whose parameter values hold URI
 * templates and, for each annotation, which parameters to read. The base classes then look for
 * variable definitions in those values.
 */
package com.intellij.micronaut.provider.http

import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableDefinitionsSearcher
import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableUsageReferenceProvider
import com.intellij.microservices.utils.pathVariables.usageReference.searchers.MultiAnnotationParamValuesSearcher

internal class MnPathVariableReferenceProvider : PathVariableUsageReferenceProvider() {

    override fun getSearchers(): Array<PathVariableDefinitionsSearcher> {
        return arrayOf(MnAnnotationsSearcher())
    }

    private class MnAnnotationsSearcher : MultiAnnotationParamValuesSearcher() {
        override fun getAnnotations(): Collection<String> {
            // Client-side and server-side annotations are both listed, so templates in Client
            // declarations are searched as well.
            return listOf(
                "io.micronaut.http.annotation.Head",
                "io.micronaut.http.annotation.Get",
                "io.micronaut.http.annotation.Post",
                "io.micronaut.http.annotation.Put",
                "io.micronaut.http.annotation.Patch",
                "io.micronaut.http.annotation.Delete",
                "io.micronaut.http.annotation.Trace",
                "io.micronaut.http.annotation.Options",
                "io.micronaut.http.annotation.CustomHttpMethod",
                "io.micronaut.http.annotation.Controller",
                "io.micronaut.http.client.annotation.Client",
                "io.micronaut.http.annotation.UriMapping"
            )
        }

        /**
         * Controller and UriMapping are read from value only, and Client from value and path.
         * Every other listed annotation, for example Get or Post, is read from value and uri.
         */
        override fun getAnnotationParameters(annotation: String): Collection<String> {
            return when (annotation) {
                "io.micronaut.http.annotation.UriMapping", "io.micronaut.http.annotation.Controller" -> listOf("value")
                "io.micronaut.http.client.annotation.Client" -> listOf("value", "path")
                else -> listOf("value", "uri")
            }
        }
    }
}
