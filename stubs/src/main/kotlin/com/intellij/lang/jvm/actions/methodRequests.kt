// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions

import com.intellij.lang.jvm.JvmMethod
import com.intellij.openapi.project.Project
import java.util.function.Function
import java.util.function.Supplier

/** Sets the method's parameters to the named types, in order. */
fun setMethodParametersRequest(parameters: Collection<Map.Entry<String, com.intellij.psi.PsiType>>): ChangeParametersRequest =
  object : ChangeParametersRequest {}

/** A constructor with the parameters. */
fun constructorRequest(project: Project, parameters: List<*>): CreateConstructorRequest = object : CreateConstructorRequest {}

/** Changes the method's parameters as the function turns the present ones into the expected ones. */
fun updateMethodParametersRequest(methodSupplier: Supplier<out JvmMethod?>,
                                  updateFunction: Function<MutableList<ExpectedParameter>, List<ExpectedParameter>>): ChangeParametersRequest =
  object : ChangeParametersRequest {
    override fun isValid(): Boolean = methodSupplier.get() != null
    override fun getExpectedParameters(): List<ExpectedParameter> = updateFunction.apply(mutableListOf())
  }
