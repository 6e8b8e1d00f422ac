/*
 * Registers the WebSphere run configuration type with the integration's instance, and builds its
 * local and remote server models and the policy that starts and stops a local server. Both helpers
 * of that policy cast the common model's server model to WebSphereModel and ask its profile
 * handler. That model picks the handler from the version of the server's home on each call, so
 * start and stop follow the home's profile kind at every run.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.j2ee.webSphere.applicationServer.WebSphereIntegration;
import com.intellij.javaee.oss.server.JavaeeConfigurationType;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.CommandLineExecutableObject;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.run.localRun.ScriptsHelper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * The WebSphere run configuration type: a local server, started and stopped by its profile handler's scripts (Liberty's
 * server script), and a remote one, reached through the full profile's admin or Liberty's JMX connector.
 */
public final class WebSphereConfiguration extends JavaeeConfigurationType {
  public WebSphereConfiguration() {
    super("WebSphereConfiguration", WebSphereIntegration.getInstance());
  }

  @NotNull
  @Override
  protected ServerModel createLocalModel() {
    return new WebSphereLocalModel();
  }

  @NotNull
  @Override
  protected ServerModel createRemoteModel() {
    return new WebSphereRemoteModel();
  }

  @NotNull
  @Override
  protected ExecutableObjectStartupPolicy createStartupPolicy() {
    return new ExecutableObjectStartupPolicy() {
      @Override
      public ScriptsHelper getStartupHelper() {
        return commonModel -> ((WebSphereModel)commonModel.getServerModel()).getProfileHandler().createStartupExecutable();
      }

      @Nullable
      @Override
      public ScriptsHelper getShutdownHelper() {
        return commonModel -> {
          JavaeeParameters parameters = new JavaeeParameters();
          ((WebSphereModel)commonModel.getServerModel()).getProfileHandler().getShutdownParameters(parameters, false);
          // Where the profile handler adds no shutdown parameters, null is returned instead of a
          // command line with nothing to run. Otherwise the collected parameters become the stop
          // command, with the same empty second argument the start executable passes.
          return parameters.get().length == 0 ? null : new CommandLineExecutableObject(parameters.get(), "");
        };
      }

      @Nullable
      @Override
      public EnvironmentHelper getEnvironmentHelper() {
        return null;
      }
    };
  }
}
