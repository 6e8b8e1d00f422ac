/*
 * A stateless singleton that is one case of the per-variable validation results.
 */
package com.intellij.profiler.linux

object NoSuchVariable : VariableValidationResult()
