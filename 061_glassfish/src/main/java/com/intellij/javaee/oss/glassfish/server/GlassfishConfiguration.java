/*
 * Declares the GlassFish run configuration type under the id "GlassfishConfiguration", giving it a
 * local and a remote server model. For a local model, the startup policy starts the domain with
 * asadmin start-domain --verbose and stops it with asadmin stop-domain, both built by asadmin for
 * the model's home and domain.
 */
package com.intellij.javaee.oss.glassfish.server;

import com.intellij.javaee.oss.server.JavaeeConfigurationType;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;

import com.intellij.javaee.run.localRun.CommandLineExecutableObject;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ScriptsHelper;
import com.intellij.openapi.util.SystemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The GlassFish run configuration type: a local domain or a remote server. */
public final class GlassfishConfiguration extends JavaeeConfigurationType {
  public GlassfishConfiguration() {
    super("GlassfishConfiguration", GlassfishIntegration.getInstance());
  }

  @NotNull
  @Override
  protected ServerModel createLocalModel() {
    return new GlassfishLocalModel();
  }

  @NotNull
  @Override
  protected ServerModel createRemoteModel() {
    return new GlassfishRemoteModel();
  }

  /** A local domain is started and stopped by the home's asadmin. */
  @NotNull
  @Override
  protected ExecutableObjectStartupPolicy createStartupPolicy() {
    return new ExecutableObjectStartupPolicy() {
      @Override
      public ScriptsHelper getStartupHelper() {
        // The cast requires that start and stop helpers are used only with a local model; any
        // other model type throws ClassCastException here.
        return commonModel -> asadmin((GlassfishLocalModel)commonModel.getServerModel(), "start-domain", "--verbose");
      }

      @Override
      public ScriptsHelper getShutdownHelper() {
        return commonModel -> asadmin((GlassfishLocalModel)commonModel.getServerModel(), "stop-domain");
      }

      @Nullable
      @Override
      public EnvironmentHelper getEnvironmentHelper() {
        return null;
      }
    };
  }

  /** The home's asadmin with the command, its options and the model's domain. */
  private static CommandLineExecutableObject asadmin(GlassfishLocalModel model, String... command) {
    List<String> line = new ArrayList<>();
    // The executable is asadmin.bat on Windows and asadmin elsewhere, inside the home's bin folder
    // as the model resolves it.
    line.add(new File(model.getPathUnderHome("bin"), SystemInfo.isWindows ? "asadmin.bat" : "asadmin").getPath());
    line.addAll(Arrays.asList(command));
    // The domain name comes last, after the command and its options, e.g. asadmin stop-domain
    // domain1.
    line.add(model.DOMAIN);
    return new CommandLineExecutableObject(line.toArray(new String[0]), "");
  }
}
