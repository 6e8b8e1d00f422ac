package com.intellij.javaee.oss.jboss.admin;

import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.jboss.server.JBossServerModel;
import com.intellij.remoteServer.agent.RemoteAgentManager;

/** The admin that talks to the server through the agent `JBoss7Agent` (065_agent/066_agent), built with the model's client libraries. */
public class JBoss7AdminServerImpl extends JBossModernAdminServerBase {
  public static final String AGENT_CLASS_NAME = "com.intellij.javaee.oss.jboss.agent.JBoss7Agent";
  /** The agent's class path in its process: its own jar and its base agents' (065_agent, 066_agent). */
  private static final java.util.List<Class<?>> AGENT_JARS =
    java.util.List.of(com.intellij.javaee.oss.jboss.agent.JBoss7Agent.class, com.intellij.javaee.oss.jboss.agent.JBoss7Agent.class);

  public JBoss7AdminServerImpl(JBossServerModel serverModel, RemoteAgentManager.Builder<VendorSpecificAgent> agentFactoryBuilder) throws Exception {
    this(serverModel, agentFactoryBuilder.withRtDependencies(AGENT_JARS).buildAgent(AGENT_CLASS_NAME));
  }

  protected JBoss7AdminServerImpl(JBossServerModel serverModel, VendorSpecificAgent agent) {
    super(serverModel, agent);
  }
}
