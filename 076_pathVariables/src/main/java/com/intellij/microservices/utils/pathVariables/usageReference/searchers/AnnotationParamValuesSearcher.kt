package com.intellij.microservices.utils.pathVariables.usageReference.searchers

/** Finds the path variables in one attribute of one annotation on the declarations around a usage. */
open class AnnotationParamValuesSearcher(private val annotationFqn: String, private val paramName: String) : MultiAnnotationParamValuesSearcher() {
  override fun getAnnotations(): Collection<String> = listOf(annotationFqn)

  override fun getAnnotationParameters(annotation: String): Collection<String> = listOf(paramName)
}
