/*
 * Defines the run configuration type for this integration. It offers only a local factory, whose
 * server model is CBLocalModel and which starts through the Java command-line policy
 * CBStartupPolicy. The remote model and the executable startup policy are unsupported and throw
 * UnsupportedOperationException if requested.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.javaee.oss.server.JavaeeConfigurationType;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CBConfiguration extends JavaeeConfigurationType {

  public CBConfiguration() {
    super("CBConfiguration", CBIntegration.getInstance());
  }

  @NotNull
  public String getTag() {
    return "cloudBees";
  }

  public String getHelpTopic() {
    return "reference.dialogs.rundebug.CBConfiguration";
  }

  @NotNull
  protected List<ConfigurationFactory> computeFactories() {
    // Only a local factory is offered; no remote factory is created here.
    return Collections.<ConfigurationFactory>singletonList(createLocalFactory());
  }

  @NotNull
  protected ServerModel createRemoteModel() {
    throw new UnsupportedOperationException();
  }

  @NotNull
  protected ServerModel createLocalModel() {
    return new CBLocalModel();
  }

  @Override
  protected boolean isJavaStartupPolicy() {
    // createStartupPolicy below throws, so the startup path here rests on this flag being true
    // together with createJavaStartupPolicy.
    return true;
  }
  @NotNull
  protected JavaCommandLineStartupPolicy createJavaStartupPolicy() {
    return new CBStartupPolicy();
  }

  @NotNull
  protected ExecutableObjectStartupPolicy createStartupPolicy() {
    throw new UnsupportedOperationException();
  }
}
