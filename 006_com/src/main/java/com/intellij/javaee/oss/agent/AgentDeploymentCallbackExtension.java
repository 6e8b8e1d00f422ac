package com.intellij.javaee.oss.agent;

/** A deployment callback's own calls beyond the common ones. */
public interface AgentDeploymentCallbackExtension {
}
