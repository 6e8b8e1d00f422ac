// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.util;

import com.intellij.execution.CantRunException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;

public final class JavaParametersUtil {
  private JavaParametersUtil() {
  }

  /** The registered JDK of that name, else a JDK at that home folder where it holds bin/java; with none given, the project's. */
  public static Sdk createProjectJdk(Project project, String jreHome) throws CantRunException {
    Sdk jdk = jreHome == null ? com.intellij.openapi.roots.ProjectRootManager.getInstance(project).getProjectSdk()
                              : ProjectJdkTable.getInstance().findJdk(jreHome);
    if (jdk == null && jreHome != null && new java.io.File(new java.io.File(jreHome, "bin"), "java").isFile()) {
      jdk = new com.intellij.openapi.projectRoots.SimpleJavaSdkType().createJdk(jreHome, jreHome);
    }
    if (jdk == null) throw new CantRunException("Cannot find a JRE at " + jreHome);
    return jdk;
  }

  /** Where the configuration's own JRE is on, its path must hold a JRE. */
  public static void checkAlternativeJRE(com.intellij.execution.CommonJavaRunConfigurationParameters configuration)
    throws com.intellij.execution.configurations.RuntimeConfigurationWarning {
    if (!configuration.isAlternativeJrePathEnabled()) return;
    String path = configuration.getAlternativeJrePath();
    if (path == null || path.isEmpty() || !new java.io.File(new java.io.File(path, "bin"), "java").isFile()) {
      throw new com.intellij.execution.configurations.RuntimeConfigurationWarning("No JRE found at " + path);
    }
  }
}
