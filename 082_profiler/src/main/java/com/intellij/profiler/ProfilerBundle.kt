package com.intellij.profiler

import com.intellij.DynamicBundle
import java.util.function.Supplier
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.ProfilerBundle"

@NonNls
private const val COMMON_BUNDLE = "messages.CommonProfilerBundle"

private object ProfilerBundle : DynamicBundle(BUNDLE)

private object CommonProfilerBundle : DynamicBundle(COMMON_BUNDLE)

/**
 * Texts of the profiler's views and parsers.
 */
@Nls
fun profilerMessage(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
  ProfilerBundle.getMessage(key, *params)

/**
 * A text of [profilerMessage] read when it is shown.
 */
fun profilerMessagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): Supplier<String> =
  ProfilerBundle.getLazyMessage(key, *params)

/**
 * Texts shared by the profilers' run actions, attach tasks and grouping labels.
 */
@Nls
fun commonProfilerMessage(@PropertyKey(resourceBundle = COMMON_BUNDLE) key: String, vararg params: Any): String =
  CommonProfilerBundle.getMessage(key, *params)
