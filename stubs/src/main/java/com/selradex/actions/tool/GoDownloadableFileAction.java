// Stand-in for the host platform: only what the parts call.
package com.selradex.actions.tool;

import com.intellij.notification.NotificationType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

/** Offers to "go get" a missing tool. */
public class GoDownloadableFileAction {
  /** Shows that the tool is missing, with the package it is installed from. */
  public static void showDownloadToolNotification(Project project, Module module, String message, String executableName, String importPath) {
    new com.intellij.notification.Notification("Go", message, executableName + " (" + importPath + ")", NotificationType.WARNING).notify(project);
  }
}
