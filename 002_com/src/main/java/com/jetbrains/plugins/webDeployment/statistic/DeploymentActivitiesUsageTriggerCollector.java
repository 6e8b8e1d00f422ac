/*
 * Static helpers record the deployment's activities: an upload or download begins as a started
 * IdeActivity, which the caller keeps and passes back to the matching finished method, while an
 * automatic upload's duration only goes to the debug log.
 */
package com.jetbrains.plugins.webDeployment.statistic;

import com.intellij.internal.statistic.IdeActivity;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/**
 * Usage of the deployment's activities: uploads and downloads begun and finished, the automatic uploads with how long
 * they took.
 */
public final class DeploymentActivitiesUsageTriggerCollector {
  private static final Logger LOG = Logger.getInstance(DeploymentActivitiesUsageTriggerCollector.class);

  private DeploymentActivitiesUsageTriggerCollector() {
  }

  /**
   * The elapsed time is the current wall-clock milliseconds minus the caller's start, so the start
   * must come from System.currentTimeMillis; a start of 1000 read at 1250 logs 250 ms.
   */
  public static void logAutoUploadFinished(Project project, long startTimestamp) {
    LOG.debug("auto-upload finished in " + (System.currentTimeMillis() - startTimestamp) + " ms");
  }

  public static IdeActivity logUploadBegan(Project project) {
    return new IdeActivity(project, "deployment.upload").started();
  }

  /**
   * A null activity is ignored, so a caller may pass whatever the begin method gave it.
   */
  public static void logUploadFinished(@Nullable IdeActivity activity) {
    if (activity != null) activity.finished();
  }

  public static IdeActivity logDownloadBegan(Project project) {
    return new IdeActivity(project, "deployment.download").started();
  }

  public static void logDownloadFinished(@Nullable IdeActivity activity) {
    if (activity != null) activity.finished();
  }
}
