package com.intellij.javaee.oss.jboss.admin;

import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.jboss.server.JBossServerModel;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.remoteServer.agent.RemoteAgentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The admin of WildFly 11 and later: the agent `WildFly11Agent` (065_agent, with the Elytron credentials), deploying exploded
 * enterprise applications under "ear" as WildFly 9 does.
 */
public class WildFly11AdminServerImpl extends JBoss71AdminServerImpl {
  public static final String AGENT_CLASS_NAME = "com.intellij.javaee.oss.jboss.agent.WildFly11Agent";
  /** The agent's class path in its process: its own jar and its base agents' (065_agent, 066_agent). */
  private static final java.util.List<Class<?>> AGENT_JARS =
    java.util.List.of(com.intellij.javaee.oss.jboss.agent.WildFly11Agent.class, com.intellij.javaee.oss.jboss.agent.JBoss7Agent.class);

  public WildFly11AdminServerImpl(JBossServerModel serverModel, RemoteAgentManager.Builder<VendorSpecificAgent> agentFactoryBuilder) throws Exception {
    super(serverModel, agentFactoryBuilder.withRtDependencies(AGENT_JARS).buildAgent(AGENT_CLASS_NAME));
  }

  @Override
  @Nullable
  protected String computeExtensionExtra(@NotNull ArtifactType type) {
    return computeExtensionEar(type);
  }
}
