package com.intellij.docker.agent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Applies the log settings to the agent's logger; without settings the level stays as it is.
 */
public final class AgentLogConfigurator {
  private AgentLogConfigurator() {
  }

  public static void configure(AgentLogSettings settings) {
    if (settings == null) return;
    DockerAgentApplicationBase.LOG.setLevel(settings.isDebugEnabled() ? Level.DEBUG : Level.INFO);
  }
}
