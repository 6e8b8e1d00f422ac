package com.intellij.profiler.linux

import java.io.File

/**
 * A kernel variable under /proc/sys/kernel that a profiler needs set: [validator] tells whether the value read is
 * good enough, [requiredValue] is what the fixer writes.
 */
open class KernelVariable(val name: String, val requiredValue: String, private val validator: (String) -> Boolean) {
  open val path: String
    get() = "/proc/sys/kernel/$name"

  open fun isFileExist(): Boolean = File(path).exists()

  open fun readLines(): List<String> = File(path).readLines()

  fun validate(): VariableValidationResult {
    if (!isFileExist()) return NoSuchVariable
    val value = readLines().firstOrNull()?.trim() ?: return InvalidValue("")
    val valid = try {
      validator(value)
    }
    catch (e: NumberFormatException) {
      false
    }
    return if (valid) OK else InvalidValue(value)
  }

  override fun toString(): String = "$name (required $requiredValue)"
}

/** The variable holds a value its validator accepts. */
object OK : VariableValidationResult()

/** The variable holds [value], which its validator refuses. */
data class InvalidValue(val value: String) : VariableValidationResult()

/** Every variable checked is OK. */
object AllVariablesAreOK : ValidationResult()

/** Some variables are not OK: [result] holds each variable's result, [fixer] can set the required values. */
data class HasInvalidVariables(val result: Map<KernelVariable, VariableValidationResult>,
                               val fixer: KernelVariablesFixer) : ValidationResult()

fun List<KernelVariable>.checkKernelVariablesOnLinuxOnly(): ValidationResult = checkKernelVariablesOnLinuxOnly(this)
