package com.intellij.profiler.api

import com.intellij.notification.NotificationAction
import org.jetbrains.annotations.Nls

/**
 * What a profiler process is doing. It is active while it profiles its target or reads the data; [statusText]
 * is the text that tells of the state, where it has one (an error's reason).
 */
abstract class ProfilerState(val isActive: Boolean, @Nls val statusText: String?) {
  override fun toString(): String = javaClass.simpleName
}

object Inactive : ProfilerState(false, null)

object ReadingData : ProfilerState(true, null)

object ParsingData : ProfilerState(true, null)

object Terminated : ProfilerState(false, null)

object Disposed : ProfilerState(false, null)

/** The profiler failed, and what caused it was put right, so the process goes on without data. */
object RecoveredFromProfilerError : ProfilerState(false, null)

/** The snapshot was read: [data] makes the views, [writer] (where there is one) exports the snapshot. */
class DataReady(val data: ProfilerData, val writer: ProfilerDumpWriter? = null) : ProfilerState(false, null)

open class ProfilerError(@Nls val reason: String) : ProfilerState(false, reason)

/** An error with the actions that the notification of it offers. */
class ProfilerErrorWithContext(@Nls reason: String, val actions: Array<NotificationAction> = emptyArray()) : ProfilerError(reason)
