// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.process;

/**
 * A listener that an agent in a process of its own calls back over the connection (by the id it was registered under).
 * It stands here beside {@code AgentCallback}, which 066_agent (built before 006_com) uses and which is such a listener.
 */
public interface JavaeeProcessObjectListener {
}
