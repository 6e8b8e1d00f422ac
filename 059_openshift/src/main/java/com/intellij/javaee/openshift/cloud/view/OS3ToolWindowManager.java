/*
 * Registers the tool window under a fixed id with a balloon icon. It also supplies the factory
 * that builds the window's content from the OpenShift view contribution.
 */
package com.intellij.javaee.openshift.cloud.view;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowFactory;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowManager;

import org.jetbrains.annotations.NotNull;

public class OS3ToolWindowManager extends ServersToolWindowManager {
  /**
   * OS3ViewContribution uses this same id to choose which remote servers to list.
   */
  public static final String WINDOW_ID = "OpenShift Origin";

  public OS3ToolWindowManager(Project project) {
    super(project, WINDOW_ID, AllIcons.General.Balloon);
  }

  @NotNull
  @Override
  protected ServersToolWindowFactory getFactory() {
    return new OS3ToolWindowFactory();
  }
}
