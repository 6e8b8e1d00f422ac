/*
 * Defines the Jetty run configuration type with the id "JettyConfiguration". It builds local or
 * remote server models and starts the server through a Java command-line startup policy.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.oss.server.JavaeeConfigurationType;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;

import org.jetbrains.annotations.NotNull;

public final class JettyConfiguration extends JavaeeConfigurationType {
  public JettyConfiguration() {
    super("JettyConfiguration", JettyIntegration.getInstance());
  }

  @NotNull
  @Override
  protected ServerModel createLocalModel() {
    return new JettyLocalModel();
  }

  @NotNull
  @Override
  protected ServerModel createRemoteModel() {
    return new JettyRemoteModel();
  }

  /**
   * Only the Java command-line policy is supported, so a request for an executable-object policy
   * throws.
   */
  @Override
  @NotNull
  protected ExecutableObjectStartupPolicy createStartupPolicy() {
    throw new UnsupportedOperationException();
  }

  /**
   * Returning true routes startup to createJavaStartupPolicy below.
   */
  @Override
  protected boolean isJavaStartupPolicy() {
    return true;
  }

  @Override
  @NotNull
  protected JavaCommandLineStartupPolicy createJavaStartupPolicy() {
    return new JettyStartupPolicy();
  }

  @Override
  public String getHelpTopic() {
    return "reference.dialogs.rundebug.JettyConfiguration";
  }
}
