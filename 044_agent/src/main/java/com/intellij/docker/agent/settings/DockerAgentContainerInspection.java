package com.intellij.docker.agent.settings;

/**
 * What inspecting a container tells: the settings it was created with and its state.
 */
public interface DockerAgentContainerInspection {
}
