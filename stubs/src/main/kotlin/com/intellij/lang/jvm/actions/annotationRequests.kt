// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions

/** An annotation of the name, with no attributes. */
fun annotationRequest(fqn: String): AnnotationRequest = object : AnnotationRequest {
  override fun getQualifiedName(): String = fqn
}

/** A request for the annotation with the attributes. */
fun annotationRequest(fqn: String, vararg attributes: AnnotationAttributeRequest): AnnotationRequest = object : AnnotationRequest {
  override fun getQualifiedName(): String = fqn
}

fun stringAttribute(name: String, value: String): AnnotationAttributeRequest = AnnotationAttributeRequest(name, value)
