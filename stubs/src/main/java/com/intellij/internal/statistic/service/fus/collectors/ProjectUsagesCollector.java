// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.concurrency.CancellablePromise;

/** Reports the state of a project as metrics, when the host's usage statistics ask; the stand-in sends no statistics. */
public abstract class ProjectUsagesCollector {
  public String getGroupId() {
    return "";
  }

  public int getVersion() {
    return 1;
  }

  /** The project's metrics, as the host asks for them in the background. */
  public Set<MetricEvent> getMetrics(Project project) {
    return Set.of();
  }

  public CancellablePromise<? extends Set<MetricEvent>> getMetrics(Project project, ProgressIndicator indicator) {
    org.jetbrains.concurrency.AsyncPromise<Set<MetricEvent>> promise = new org.jetbrains.concurrency.AsyncPromise<>();
    promise.setResult(getMetrics(project));
    return promise;
  }
}
