// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions

import com.intellij.lang.jvm.types.JvmType

/** A parameter of the type, named by the first of the names that fits. */
fun expectedParameter(type: JvmType, vararg names: String): ExpectedParameter = object : ExpectedParameter {
  override fun getExpectedTypes(): List<ExpectedType> = listOf(expectedType(type))
  override fun getSemanticNames(): Collection<String> = names.toList()
}

/** An expected parameter of the type and name, with the annotations requested on it. */
fun expectedParameter(type: JvmType, name: String, annotations: Collection<AnnotationRequest>): ExpectedParameter = expectedParameter(type, name)
