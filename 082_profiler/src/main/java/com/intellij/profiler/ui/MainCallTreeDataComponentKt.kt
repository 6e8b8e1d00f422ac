@file:JvmName("MainCallTreeDataComponentKt")

package com.intellij.profiler.ui

import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine scope for profiler UI work, tied to this project's service.
 */
fun Project.profilerUiScope(): CoroutineScope = ProfilerUiScopeService.getScope(this)
