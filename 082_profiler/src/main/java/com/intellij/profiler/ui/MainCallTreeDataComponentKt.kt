@file:JvmName("MainCallTreeDataComponentKt")

package com.intellij.profiler.ui

import com.intellij.openapi.project.Project
import com.intellij.profiler.model.AllThreadsMerged
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine scope for profiler UI work, tied to this project's service.
 */
fun Project.profilerUiScope(): CoroutineScope = ProfilerUiScopeService.getScope(this)

/**
 * The usage event of choosing a thread in a thread list: the merged view of all threads, or one thread.
 */
fun getSelectThreadActionDescriptor(thread: ThreadInfo): ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor =
  if (thread is AllThreadsMerged) ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.THREAD_LIST_ATM
  else ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.THREAD_LIST_CUSTOM_THREAD
