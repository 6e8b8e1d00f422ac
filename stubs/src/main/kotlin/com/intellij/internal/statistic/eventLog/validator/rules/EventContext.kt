// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.validator.rules

class EventContext(val eventId: String, val eventData: Map<String, Any>)
