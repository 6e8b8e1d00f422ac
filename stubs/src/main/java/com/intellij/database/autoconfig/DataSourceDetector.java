// Stand-in for the host platform: only what the parts call.
package com.intellij.database.autoconfig;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class DataSourceDetector {
  public static final com.intellij.openapi.extensions.ExtensionPointName<DataSourceDetector> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.database.autoconfig.DataSourceDetector", DataSourceDetector.class);

  /** Asks each of the project's modules (not on the fly). */
  public void collectDataSources(Project project, Builder builder) {
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      collectDataSources(module, builder, false);
    }
  }

  public void collectDataSources(com.intellij.openapi.module.Module module, Builder builder, boolean onTheFly) {
  }

  /** Told when a data source made from a found one is created. */
  public interface Callback {
  }

  public interface Builder {
    default Builder withName(String name) {
      return this;
    }

    default Builder withDriverClass(String driverClass) {
      return this;
    }

    default Builder withUrl(String url) {
      return this;
    }

    default Builder withUser(String user) {
      return this;
    }

    default Builder withPassword(String password) {
      return this;
    }

    default Builder withComment(String comment) {
      return this;
    }

    default Builder withOrigin(PsiElement origin) {
      return this;
    }

    default Builder withCallback(Callback callback) {
      return this;
    }

    default Builder commit() {
      return this;
    }
  }
}
