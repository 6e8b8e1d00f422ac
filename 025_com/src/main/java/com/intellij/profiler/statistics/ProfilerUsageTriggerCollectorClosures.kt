package com.intellij.profiler.statistics

import java.util.function.Predicate

/**
 * The allowed list that names the tab id, if any.
 */
internal class AllowedListWithTabId(private val tabId: String) :
  (Sequence<ProfilerStatisticsAllowedList>) -> ProfilerStatisticsAllowedList? {
  override fun invoke(lists: Sequence<ProfilerStatisticsAllowedList>) = lists.find { tabId in it.getTabIds() }
}

/**
 * The allowed list that names the event id, if any.
 */
internal class AllowedListWithEventId(private val eventId: String) :
  (Sequence<ProfilerStatisticsAllowedList>) -> ProfilerStatisticsAllowedList? {
  override fun invoke(lists: Sequence<ProfilerStatisticsAllowedList>) = lists.find { eventId in it.getEventIds() }
}

/**
 * Whether a process has the given pid.
 */
internal class ProcessWithPid(private val pid: Long) : Predicate<ProcessHandle> {
  override fun test(process: ProcessHandle) = process.pid() == pid
}

/**
 * The value logged for an enum field: the constant's name.
 */
internal object ProcessToAttachTypeName : (Enum<*>) -> String {
  override fun invoke(value: Enum<*>) = value.toString()
}

internal object SnapshotImportOriginName : (Enum<*>) -> String {
  override fun invoke(value: Enum<*>) = value.toString()
}

internal object EditConfigurationsKindName : (Enum<*>) -> String {
  override fun invoke(value: Enum<*>) = value.toString()
}
