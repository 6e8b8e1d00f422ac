package com.intellij.spring.boot.initializr;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;

/**
 * A step that runs after a Spring Initializr module has been created and its template downloaded, such as
 * importing its build.
 */
public abstract class SpringInitializrModuleBuilderPostTask {
  public static final ExtensionPointName<SpringInitializrModuleBuilderPostTask> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.spring.boot.initializr.moduleBuilderPostTask", SpringInitializrModuleBuilderPostTask.class);

  /**
   * @return false to skip the tasks after this one
   */
  public abstract boolean runAfterSetup(Module module);
}
