/*
 * Gives WildFly 8 the JBoss 7.1 admin unchanged.
 */
package com.intellij.javaee.oss.jboss.admin;

import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.jboss.server.JBossServerModel;
import com.intellij.remoteServer.agent.RemoteAgentManager;

/** The admin of WildFly 8: the 7.1 agent. */
public class WildFly8AdminServerImpl extends JBoss71AdminServerImpl {
  public WildFly8AdminServerImpl(JBossServerModel serverModel, RemoteAgentManager.Builder<VendorSpecificAgent> agentFactoryBuilder) throws Exception {
    // The builder goes on untouched, so the 7.1 constructor builds the agent `JBoss71Agent` with
    // that admin's class path.
    super(serverModel, agentFactoryBuilder);
  }
}
