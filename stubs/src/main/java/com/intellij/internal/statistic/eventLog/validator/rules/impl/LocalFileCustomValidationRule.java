// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.validator.rules.impl;

/** A rule whose allowed values are the lines of a resource of the given class. */
public abstract class LocalFileCustomValidationRule extends CustomValidationRule {
  private final String myRuleId;
  private final Class<?> myResourceHolder;
  private final String myPath;

  protected LocalFileCustomValidationRule(String ruleId, Class<?> resourceHolder, String path) {
    myRuleId = ruleId;
    myResourceHolder = resourceHolder;
    myPath = path;
  }

  public String getRuleId() {
    return myRuleId;
  }
}
