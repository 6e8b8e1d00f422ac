/*
 * The sealed root of per-variable outcomes; the fixer handles every case that is not OK.
 */
package com.intellij.profiler.linux

sealed class VariableValidationResult
