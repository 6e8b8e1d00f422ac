package com.intellij.docker.agent;

/**
 * How much the agent logs: debug output on or off.
 */
public interface AgentLogSettings {
  boolean isDebugEnabled();
}
