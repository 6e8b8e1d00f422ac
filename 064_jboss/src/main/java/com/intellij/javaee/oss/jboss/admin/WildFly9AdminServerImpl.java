/*
 * Admin server for WildFly 9 that keeps the JBoss 7.1 behaviour but also gives exploded EAR
 * artifacts an "ear" runtime-name extension.
 */
package com.intellij.javaee.oss.jboss.admin;

import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.jboss.server.JBossServerModel;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.remoteServer.agent.RemoteAgentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WildFly9AdminServerImpl extends JBoss71AdminServerImpl {
  public WildFly9AdminServerImpl(JBossServerModel serverModel, RemoteAgentManager.Builder<VendorSpecificAgent> agentFactoryBuilder) throws Exception {
    super(serverModel, agentFactoryBuilder);
  }

  /**
   * Types other than exploded EAR return null, so beyond the base's exploded WAR case they get no
   * extension.
   */
  @Override
  @Nullable
  protected String computeExtensionExtra(@NotNull ArtifactType type) {
    return computeExtensionEar(type);
  }
}
