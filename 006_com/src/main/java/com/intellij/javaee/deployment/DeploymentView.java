package com.intellij.javaee.deployment;

import java.util.List;

/** The deployments shown for a running server; the selected ones are what the deployment actions act on. */
public interface DeploymentView {
  List<DeploymentModel> getSelectedModels();
}
