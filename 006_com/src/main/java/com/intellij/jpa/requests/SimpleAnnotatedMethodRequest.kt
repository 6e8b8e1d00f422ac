/*
 * A fixed CreateMethodRequest that describes one method to create: its name, modifiers, return
 * type, a single annotation and a single expected parameter. Each getter wraps its stored value in
 * a one-element list where the interface wants a list, and the request always reports itself as
 * valid.
 */
package com.intellij.jpa.requests

import com.intellij.lang.jvm.JvmModifier
import com.intellij.lang.jvm.actions.AnnotationRequest
import com.intellij.lang.jvm.actions.CreateMethodRequest
import com.intellij.lang.jvm.actions.ExpectedParameter
import com.intellij.lang.jvm.actions.expectedType
import com.intellij.lang.jvm.types.JvmSubstitutor
import com.intellij.lang.jvm.types.JvmType

class SimpleAnnotatedMethodRequest(
  private val methodName: String,
  private val modifiers: Collection<JvmModifier>,
  private val returnType: JvmType,
  private val annotationRequest: AnnotationRequest,
  private val expectedParameter: ExpectedParameter,
  private val targetSubstitutor: JvmSubstitutor
) : CreateMethodRequest {
  /**
   * Always valid, because the request holds only fixed values and refers to no element that could
   * go stale.
   */
  override fun isValid() = true

  override fun getMethodName() = methodName

  override fun getModifiers() = modifiers

  override fun getReturnType() = listOf(expectedType(returnType))

  override fun getAnnotations() = listOf(annotationRequest)

  override fun getExpectedParameters() = listOf(expectedParameter)

  override fun getTargetSubstitutor() = targetSubstitutor
}
