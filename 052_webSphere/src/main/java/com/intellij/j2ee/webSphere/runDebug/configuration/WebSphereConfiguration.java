package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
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

import java.util.Collections;
import java.util.List;

/**
 * The WebSphere run configuration type: a local server, started and stopped by its profile handler's scripts (Liberty's
 * server script). The remote model is pending with the full profile's admin (README), so only the local factory is offered.
 */
public final class WebSphereConfiguration extends JavaeeConfigurationType {
  public WebSphereConfiguration() {
    super("WebSphereConfiguration", WebSphereIntegration.getInstance());
  }

  @NotNull
  @Override
  protected List<ConfigurationFactory> computeFactories() {
    return Collections.singletonList(createLocalFactory());
  }

  @NotNull
  @Override
  protected ServerModel createLocalModel() {
    return new WebSphereLocalModel();
  }

  @NotNull
  @Override
  protected ServerModel createRemoteModel() {
    throw new IllegalStateException("no remote WebSphere factory is offered");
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
