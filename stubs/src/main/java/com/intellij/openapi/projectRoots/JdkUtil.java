// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

import java.io.File;

public final class JdkUtil {
  private JdkUtil() {
  }

  /**
   * An attribute of the SDK's runtime: its implementation version is the JAVA_VERSION of the home's {@code release} file (a
   * modular runtime has no manifest of its own); null where it is not found.
   */
  public static String getJdkMainAttribute(Sdk sdk, java.util.jar.Attributes.Name name) {
    if (!java.util.jar.Attributes.Name.IMPLEMENTATION_VERSION.equals(name) || sdk == null || sdk.getHomePath() == null) return null;
    File release = new File(sdk.getHomePath(), "release");
    try {
      for (String line : java.nio.file.Files.readAllLines(release.toPath())) {
        if (line.startsWith("JAVA_VERSION=")) return line.substring("JAVA_VERSION=".length()).replace("\"", "").trim();
      }
    }
    catch (java.io.IOException e) {
      return null;
    }
    return null;
  }

  /** Whether the folder holds a Java runtime (its bin/java). */
  public static boolean checkForJre(String homePath) {
    File bin = new File(homePath, "bin");
    return new File(bin, "java").isFile() || new File(bin, "java.exe").isFile();
  }

  /** The command line that starts the parameters' Java process. */
  public static com.intellij.execution.configurations.GeneralCommandLine setupJVMCommandLine(com.intellij.execution.configurations.SimpleJavaParameters parameters) {
    return parameters.toCommandLine();
  }

  /** Whether the project's runs pass a long class path through a file (not here). */
  public static boolean useDynamicClasspath(com.intellij.openapi.project.Project project) {
    return false;
  }
}
