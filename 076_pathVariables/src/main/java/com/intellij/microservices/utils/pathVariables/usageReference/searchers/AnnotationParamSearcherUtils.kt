package com.intellij.microservices.utils.pathVariables.usageReference.searchers

import com.intellij.microservices.utils.pathVariables.PathVariablePsiElement
import com.intellij.microservices.utils.pathVariables.PathVariableReferenceProvider
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.openapi.util.TextRange
import com.intellij.util.Processor

/**
 * Hands the path variables of an annotation parameter's URL string(s) to the processor; false when
 * the processor asked to stop.
 */
fun processAnnotationParams(annotation: PsiAnnotation, paramName: String, processor: Processor<in PathVariablePsiElement>): Boolean {
  val value = annotation.findAttributeValue(paramName) ?: return true
  val values: List<PsiElement> = if (value is PsiArrayInitializerMemberValue) value.initializers.toList() else listOf(value)
  for (item in values) {
    if (item is PsiLanguageInjectionHost && !AnnotationParamSearcherUtils.processPathVariables(item, processor)) return false
  }
  return true
}

object AnnotationParamSearcherUtils {
  /** As the file's function of that name, for callers that name the object. */
  @JvmStatic
  fun processAnnotationParams(annotation: PsiAnnotation, paramName: String, processor: Processor<in PathVariablePsiElement>): Boolean =
    com.intellij.microservices.utils.pathVariables.usageReference.searchers.processAnnotationParams(annotation, paramName, processor)

  /**
   * Each "{name}" or "{name:regex}" in the host's text is one variable, named by the text before the
   * colon, without a leading path operator of a URI template ("{/name}", "{+name}", "{.name}").
   */
  @JvmStatic
  fun processPathVariables(host: PsiLanguageInjectionHost, processor: Processor<in PathVariablePsiElement>): Boolean {
    for (range in PathVariableReferenceProvider.findVariableRanges(host.text)) {
      val inner = range.substring(host.text)
      val nameLength = inner.indexOf(':').let { if (it < 0) inner.length else it }
      val name = inner.substring(0, nameLength).trim().trimStart('/', '+', '.')
      if (name.isEmpty()) continue
      val start = range.startOffset + inner.indexOf(name)
      if (!processor.process(PathVariablePsiElement(name, host, TextRange(start, start + name.length)))) return false
    }
    return true
  }
}
