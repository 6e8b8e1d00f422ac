// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.util;

import com.intellij.execution.CantRunException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;

public final class JavaParametersUtil {
  private JavaParametersUtil() {
  }

  /** The registered JDK of that name; the stand-in makes none from a path. */
  public static Sdk createProjectJdk(Project project, String jreHome) throws CantRunException {
    Sdk jdk = ProjectJdkTable.getInstance().findJdk(jreHome);
    if (jdk == null) throw new CantRunException("Cannot find a JRE at " + jreHome);
    return jdk;
  }
}
