/*
 * The sealed root of the overall outcome that the validator functions return.
 */
package com.intellij.profiler.linux

sealed class ValidationResult
