// Stand-in for the host platform: only what the parts call. It sits in 056_cloudbees, not in stubs/, as it builds on
// 006_com's JavaeeJmxAdminServerBase, which stubs/ cannot see.
package org.jetbrains.idea.tomcat.admin;

import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.admin.jmx.JavaeeJmxAdminServerBase;

/** The Tomcat plug-in's JMX admin of a server whose MBeans are in the engine's domain, with its own JMX credentials. */
public abstract class TomcatJmxAdminServerBase extends JavaeeJmxAdminServerBase {
  private final String myEngineName;
  private final String myJmxUsername;
  private final String myJmxPassword;

  protected TomcatJmxAdminServerBase(String engineName, String jmxUsername, String jmxPassword) {
    myEngineName = engineName;
    myJmxUsername = jmxUsername;
    myJmxPassword = jmxPassword;
  }

  @Override
  protected String getJmxUsername() {
    return myJmxUsername;
  }

  @Override
  protected String getJmxPassword() {
    return myJmxPassword;
  }

  /** The MBean of the admin's host in the engine. */
  protected String getHostObjectName() {
    return myEngineName + ":type=Host,host=" + getHost();
  }

  protected boolean isStateReadByName() {
    return false;
  }

  @Override
  protected DeploymentStatus doGetDeploymentStatus(DeploymentContext context) {
    return DeploymentStatus.UNKNOWN;
  }

  protected abstract static class TomcatConnectorCommandBase<T> extends JmxAdminCommandBase<T> {
    protected TomcatConnectorCommandBase(TomcatJmxAdminServerBase admin) {
      super(admin);
    }
  }
}
