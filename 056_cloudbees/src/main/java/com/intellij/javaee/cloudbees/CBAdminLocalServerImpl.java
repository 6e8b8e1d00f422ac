/*
 * Adapts the Tomcat JMX admin base to a local engine named "localEngine". It connects by reading
 * the name attribute of the host MBean. Only the first deploy request is forwarded to the base
 * class, and the deploy and undeploy hooks report success without doing any JMX work. The single
 * boolean flag is the only state, so one instance forwards at most one deploy in its lifetime.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAdminDeployCallback;
import com.intellij.javaee.oss.admin.jmx.JavaeeJmxAdminServerBase;

import java.io.File;
import java.io.IOException;

import javax.management.JMException;
import javax.management.MBeanServerConnection;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.idea.tomcat.admin.TomcatJmxAdminServerBase;

public class CBAdminLocalServerImpl
  extends TomcatJmxAdminServerBase {
  
  /**
   * Starts true and is cleared on the first startDeploy call, and nothing in this class sets it
   * back. Later deploy requests are dropped, and their callbacks are never called.
   */
  private boolean myFirstDeployCall = true;
  
  public CBAdminLocalServerImpl (final @Nullable String jmxAdminUsername, final @Nullable String jmxAdminPassword) {
    super("localEngine", jmxAdminUsername, jmxAdminPassword);
  }

  @Override
  protected TomcatConnectorCommandBase<Boolean> createConnectCommand() {
    return new TomcatConnectorCommandBase<Boolean> (this) {
      protected Boolean doExecute (final MBeanServerConnection server) throws JMException, IOException {
        // The connect check succeeds only if reading the host MBean's name attribute does not
        // throw; the value it returns is discarded.
        getAttribute(server, createObjectName(CBAdminLocalServerImpl.this.getHostObjectName()), "name");
        return true;
      }
    };
  }

  @Override
  protected boolean isStateReadByName() {
    return false;
  }

  @Override
  protected boolean isUndeploySyncNeeded() {
    return false;
  }

  // only the first deploy request is passed on
  public void startDeploy (final DeploymentModel deploymentModel, final File artifact, final JavaeeAdminDeployCallback callback) {
    if (myFirstDeployCall) {
      myFirstDeployCall = false;
      super.startDeploy(deploymentModel, artifact, callback);
    }
  }

  /**
   * Reports success without any JMX call.
   */
  protected boolean doDeploy (final JavaeeJmxAdminServerBase.DeploymentContext context) {
    return true;
  }

  /**
   * Undeploy requests are ignored, and the callback is never called.
   */
  public void startUndeploy (final DeploymentModel deploymentModel, final File artifact, final JavaeeAdminDeployCallback callback) {
  }

  protected boolean doUndeploy (final JavaeeJmxAdminServerBase.DeploymentContext context) {
    return true;
  }

}
