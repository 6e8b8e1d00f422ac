// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions

/** An annotation of the name, with no attributes. */
fun annotationRequest(fqn: String): AnnotationRequest = object : AnnotationRequest {
  override fun getQualifiedName(): String = fqn
}
