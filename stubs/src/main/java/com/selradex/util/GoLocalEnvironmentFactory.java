// Stand-in for the host platform: only what the parts call.
package com.selradex.util;

import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.local.LocalTargetEnvironmentFactory;

/** This machine as the Go tool's run target; processes run without a terminal. */
public class GoLocalEnvironmentFactory extends LocalTargetEnvironmentFactory {
  private final boolean myWithPty;

  public GoLocalEnvironmentFactory() {
    this(false);
  }

  public GoLocalEnvironmentFactory(boolean withPty) {
    myWithPty = withPty;
  }

  @Override
  public TargetEnvironment prepareRemoteEnvironment(TargetEnvironmentRequest request,
                                                    TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator) {
    return new GoLocalRemoteEnvironment(request, myWithPty);
  }

  public static class GoLocalRemoteEnvironment extends LocalTargetEnvironment {
    private final boolean myWithPty;

    public GoLocalRemoteEnvironment(TargetEnvironmentRequest request, boolean withPty) {
      super(request);
      myWithPty = withPty;
    }

    public boolean isWithPty() {
      return myWithPty;
    }

    public boolean isConsoleMode() {
      return false;
    }
  }
}
