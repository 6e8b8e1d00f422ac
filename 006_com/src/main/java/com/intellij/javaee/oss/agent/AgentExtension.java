package com.intellij.javaee.oss.agent;

/** A vendor agent's own calls beyond the common ones; each agent's admin casts it to its own type. */
public interface AgentExtension {
}
