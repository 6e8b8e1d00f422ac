package com.intellij.javaee.util;

/**
 * Checks whether one deployment has reached the state it waits for; the server instance's poller asks it again until it
 * has.
 */
public interface IDeployStateChecker<K> {
  /** The deployment the checker watches, its key in the poller. */
  K getDeploymentModel();

  /** True once the deployment has reached the state; the poller then drops the checker. */
  boolean check();
}
