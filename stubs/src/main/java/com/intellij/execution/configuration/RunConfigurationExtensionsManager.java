// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configuration;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.function.Function;

/** Runs the registered extensions that apply to, and are enabled for, a configuration. */
public class RunConfigurationExtensionsManager<U, T extends RunConfigurationExtensionBase<U>> {
  private final ExtensionPointName<T> myExtensionPoint;

  public RunConfigurationExtensionsManager(ExtensionPointName<T> extensionPoint) {
    myExtensionPoint = extensionPoint;
  }

  protected void processEnabledExtensions(U configuration, RunnerSettings runnerSettings, Function<T, ?> processor) {
    for (T extension : myExtensionPoint.getExtensionList()) {
      if (extension.isApplicableFor(configuration) && extension.isEnabledFor(configuration, runnerSettings)) {
        processor.apply(extension);
      }
    }
  }

  /** Lets each applicable extension adjust a configuration just created from a location. */
  public void extendCreatedConfiguration(U configuration, com.intellij.execution.Location location) {
    for (T extension : myExtensionPoint.getExtensionList()) {
      if (extension.isApplicableFor(configuration)) extension.extendCreatedConfiguration(configuration, location);
    }
  }

  public void attachExtensionsToProcess(U configuration, ProcessHandler handler, RunnerSettings runnerSettings) {
    processEnabledExtensions(configuration, runnerSettings, extension -> {
      extension.attachToProcess(configuration, handler, runnerSettings);
      return null;
    });
  }
}
