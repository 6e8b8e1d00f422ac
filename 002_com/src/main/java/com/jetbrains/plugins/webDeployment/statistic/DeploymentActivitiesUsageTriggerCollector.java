package com.jetbrains.plugins.webDeployment.statistic;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

/**
 * Usage of the deployment's activities: the automatic uploads finished, with how long they took.
 */
public final class DeploymentActivitiesUsageTriggerCollector {
  private static final Logger LOG = Logger.getInstance(DeploymentActivitiesUsageTriggerCollector.class);

  private DeploymentActivitiesUsageTriggerCollector() {
  }

  public static void logAutoUploadFinished(Project project, long startTimestamp) {
    LOG.debug("auto-upload finished in " + (System.currentTimeMillis() - startTimestamp) + " ms");
  }
}
