// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** The parameters of a Java run configuration's process. */
public class JavaParameters extends SimpleJavaParameters {
  private final JavaTargetDependentParameters myTargetDependentParameters = new JavaTargetDependentParameters();

  /** VM parameters made once the run's target is known; a local run gets them after the others. */
  public JavaTargetDependentParameters getTargetDependentParameters() {
    return myTargetDependentParameters;
  }

  @Override
  protected java.util.List<String> getTargetVMParameters() {
    return myTargetDependentParameters.toLocalParameters();
  }
}
