// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

public interface TargetEnvironmentFactory {

  default TargetPlatform getTargetPlatform() {
    return TargetPlatform.CURRENT;
  }

  default TargetEnvironmentConfiguration getTargetConfiguration() {
    return null;
  }

  /**
   * Null here unless overridden; the platform's interface leaves this for each factory to
   * implement.
   */
  default TargetEnvironmentRequest createRequest() {
    return null;
  }

  default TargetEnvironment prepareRemoteEnvironment(TargetEnvironmentRequest request,
                                                     TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator)
    throws com.intellij.execution.ExecutionException {
    return null;
  }
}
