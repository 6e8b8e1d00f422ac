package com.intellij.javaee.oss.admin;

import com.intellij.javaee.util.ILogger;

/** What an admin reports while it runs: its log, and that the deployments' states should be asked again. */
public interface JavaeeAdminStartCallback {
  ILogger getLogger();

  void updateDeploymentStatus();
}
