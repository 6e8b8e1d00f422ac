/*
 * Defines the JBoss / WildFly run configuration type under the id "JBossConfiguration". It makes a
 * local or remote server model on demand, and it sets a startup policy for local runs. That policy
 * starts the server with one script from the home's "bin" folder and gives no shutdown script and
 * no environment helper.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.oss.server.JavaeeConfigurationType;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.CommandLineExecutableObject;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.run.localRun.ScriptsHelper;
import com.intellij.openapi.util.SystemInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/**
 * The JBoss / WildFly run configuration type: a local server started by its home's standalone (or, in domain mode, domain)
 * script, stopped with its process, and a remote one; both reach the server through the management agent.
 */
public final class JBossConfiguration extends JavaeeConfigurationType {
  public JBossConfiguration() {
    super("JBossConfiguration", JBossIntegration.getInstance());
  }

  @NotNull
  @Override
  protected ServerModel createLocalModel() {
    // A new local model for each call; its ports are read from the home's configuration files.
    return new JBossLocalModel();
  }

  @NotNull
  @Override
  protected ServerModel createRemoteModel() {
    return new JBossRemoteModel();
  }

  @NotNull
  @Override
  protected ExecutableObjectStartupPolicy createStartupPolicy() {
    // Only the startup helper does any work; the other two return null, so nothing is set for
    // stopping the server or for its environment.
    return new ExecutableObjectStartupPolicy() {
      @Override
      public ScriptsHelper getStartupHelper() {
        return commonModel -> {
          // The cast holds for the models made here, since the local model is a JBossServerModel.
          JBossServerModel model = (JBossServerModel)commonModel.getServerModel();
          // The mode and the platform pick the name: domain mode on Windows gives "domain.bat",
          // standalone mode elsewhere gives "standalone.sh".
          String script = (model.isDomain() ? "domain" : "standalone") + (SystemInfo.isWindows ? ".bat" : ".sh");
          // The command is only the script's full path under "bin", with no arguments after it.
          return new CommandLineExecutableObject(new String[]{new File(model.getPathUnderHome("bin"), script).getPath()}, "");
        };
      }

      @Nullable
      @Override
      public ScriptsHelper getShutdownHelper() {
        return null;
      }

      @Nullable
      @Override
      public EnvironmentHelper getEnvironmentHelper() {
        return null;
      }
    };
  }
}
