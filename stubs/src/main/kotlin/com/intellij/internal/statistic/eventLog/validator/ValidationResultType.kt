// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.validator

enum class ValidationResultType {
  ACCEPTED, REJECTED, THIRD_PARTY
}
