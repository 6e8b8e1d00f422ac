// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.java.JavaTargetParameter;
import com.intellij.execution.target.local.LocalTargetEnvironmentRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** VM parameters that are made once the target of the run is known. */
public class JavaTargetDependentParameters {
  private final List<Function<TargetEnvironmentRequest, JavaTargetParameter>> myParameters = new ArrayList<>();

  public void addParameter(Function<TargetEnvironmentRequest, JavaTargetParameter> parameter) {
    myParameters.add(parameter);
  }

  /** The parameters, each made when the target is known. */
  public List<Function<TargetEnvironmentRequest, JavaTargetParameter>> asTargetParameters() {
    return myParameters;
  }

  /** The environment the parameters were made for; the stand-in runs locally and has none. */
  public com.intellij.execution.target.TargetEnvironment getTargetEnvironment() {
    return null;
  }

  /** The parameters made for this machine, with their paths as they are here. */
  public List<String> toLocalParameters() {
    LocalTargetEnvironmentRequest request = new LocalTargetEnvironmentRequest();
    List<String> result = new ArrayList<>();
    for (Function<TargetEnvironmentRequest, JavaTargetParameter> parameter : myParameters) {
      result.add(parameter.apply(request).getLocalParameter());
    }
    return result;
  }
}
