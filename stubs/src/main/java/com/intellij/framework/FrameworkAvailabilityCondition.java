// Stand-in for the host platform: only what the parts call.
package com.intellij.framework;

/** Whether a framework version is offered in the add-framework page's context. */
public abstract class FrameworkAvailabilityCondition {
  public static final FrameworkAvailabilityCondition ALWAYS_TRUE = new FrameworkAvailabilityCondition() {
    @Override
    public boolean isAvailableFor(com.intellij.ide.util.frameworkSupport.FrameworkSupportModel model) {
      return true;
    }
  };

  public abstract boolean isAvailableFor(com.intellij.ide.util.frameworkSupport.FrameworkSupportModel model);
}
