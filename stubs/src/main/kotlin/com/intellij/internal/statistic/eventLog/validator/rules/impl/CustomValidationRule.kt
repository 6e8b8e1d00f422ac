// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.validator.rules.impl

import com.intellij.internal.statistic.eventLog.validator.ValidationResultType
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext

abstract class CustomValidationRule {
  open fun acceptRuleId(ruleId: String?): Boolean = false

  /**
   * Rejects all data unless overridden; the platform's is abstract.
   */
  protected open fun doValidate(data: String, context: EventContext): ValidationResultType = ValidationResultType.REJECTED

  fun validate(data: String, context: EventContext): ValidationResultType = doValidate(data, context)
}
