// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

abstract class PrimitiveEventField<T> : EventField<T>()
