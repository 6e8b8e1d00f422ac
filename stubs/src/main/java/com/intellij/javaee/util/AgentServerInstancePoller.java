// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Polls the deploy state checkers of a running server instance until each reports that it is settled.
 */
public class AgentServerInstancePoller {
  private static final long PERIOD_MS = 200;
  private final ILogger logger;
  private final Map<String, AgentDeployStateChecker> checkers = new LinkedHashMap<>();
  private ScheduledExecutorService executor;

  public AgentServerInstancePoller(ILogger logger) {
    this.logger = logger;
  }

  public synchronized void onInstanceStart() {
    if (executor != null) return;
    executor = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread thread = new Thread(r, "deploy state poller");
      thread.setDaemon(true);
      return thread;
    });
    executor.scheduleWithFixedDelay(this::poll, PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
  }

  public synchronized void onInstanceShutdown() {
    if (executor != null) executor.shutdownNow();
    executor = null;
  }

  public synchronized void putDeployStateChecker(AgentDeployStateChecker checker) {
    checkers.put(checker.getDeploymentModel(), checker);
  }

  public synchronized void removeDeployStateChecker(String deploymentModel) {
    checkers.remove(deploymentModel);
  }

  private synchronized void poll() {
    for (AgentDeployStateChecker checker : checkers.values().toArray(new AgentDeployStateChecker[0])) {
      try {
        if (checker.check()) checkers.remove(checker.getDeploymentModel(), checker);
      }
      catch (RuntimeException e) {
        logger.debugEx(e);
      }
    }
  }
}
