/*
 * Validates kernel variables and wraps the outcome. Every variable is validated, and a
 * HasInvalidVariables holding the per-variable map and a fixer is returned only when some result
 * is not OK. The public entry points return AllVariablesAreOK at once on non-Linux systems or when
 * the registry flag is off.
 */
package com.intellij.profiler.linux

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry

private val LOG = Logger.getInstance("#com.intellij.profiler.linux.KernelVariablesValidator")

private fun validateVariables(variables: Collection<KernelVariable>, fixer: KernelVariablesFixer): ValidationResult {
    val result: Map<KernelVariable, VariableValidationResult> = variables.associateWith { it.validate() }

    // An empty collection counts as all OK, because all is true when there are no values.
    return if (result.values.all { it is OK }) AllVariablesAreOK
    else HasInvalidVariables(result, fixer)
}

fun checkKernelVariablesOnLinuxOnly(variables: List<KernelVariable>): ValidationResult {
    if (!SystemInfo.isLinux) return AllVariablesAreOK
    return checkKernelVariables(variables)
}

fun checkKernelVariables(variables: List<KernelVariable>): ValidationResult {
    if (!Registry.`is`("linux.kernel.variables.validate.every.time")) return AllVariablesAreOK

    return validateVariables(variables, KernelVariablesFixer())
}

/**
 * This overload lets the caller supply a fixer, such as a subclass that overrides script creation
 * or execution.
 */
fun checkKernelVariables(variables: List<KernelVariable>, fixer: KernelVariablesFixer): ValidationResult {
    if (!Registry.`is`("linux.kernel.variables.validate.every.time")) return AllVariablesAreOK

    return validateVariables(variables, fixer)
}
