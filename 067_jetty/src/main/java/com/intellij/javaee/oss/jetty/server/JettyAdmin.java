package com.intellij.javaee.oss.jetty.server;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.admin.jmx.JavaeeJmxAdminServerBase;
import com.intellij.javaee.oss.admin.jmx.JmxAdminException;
import com.intellij.javaee.oss.jetty.version.JettyVersionHandler;

import java.io.IOException;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

/**
 * The admin of a Jetty run: it reaches the server over its JMX connector (the run's JMX port), deploys by the deployment's
 * method (a context file that the server's deployer picks up) and reads a deployment's state from its web application's JMX
 * object, as the server's line of versions names and reports it.
 */
public class JettyAdmin extends JavaeeJmxAdminServerBase {
  private final JettyServerModel myServerModel;

  public JettyAdmin(JettyServerModel serverModel) {
    myServerModel = serverModel;
  }

  @Override
  protected JmxAdminCommandBase<Boolean> createConnectCommand() {
    return new JmxAdminCommandBase<>(this) {
      @Override
      protected Boolean doExecute(MBeanServerConnection connection) throws JMException, IOException {
        return myServerModel.getVersionHandler().isStarted(connection);
      }
    };
  }

  @Override
  protected boolean doDeploy(DeploymentContext context) throws JmxAdminException {
    try {
      return getDeploymentMethod(context).deploy(context.getDeploymentModel(), context.getSource(), myServerModel);
    }
    catch (IOException | RuntimeConfigurationException e) {
      throw new JmxAdminException(e);
    }
  }

  @Override
  protected boolean doUndeploy(DeploymentContext context) {
    return getDeploymentMethod(context).undeploy(context.getDeploymentModel(), context.getSource(), myServerModel);
  }

  /** The state of the first web application object the server has under one of the deployment's names; none is NOT_DEPLOYED. */
  @Override
  protected DeploymentStatus doGetDeploymentStatus(DeploymentContext context) throws JmxAdminException {
    JettyVersionHandler handler = myServerModel.getVersionHandler();
    String[] names = handler.getWebAppObjectNames((JettyDeploymentModel)context.getDeploymentModel(), context.getSource());
    return new JmxAdminCommandBase<DeploymentStatus>(this) {
      @Override
      protected DeploymentStatus doExecute(MBeanServerConnection connection) throws JMException, IOException {
        for (String name : names) {
          for (ObjectName objectName : connection.queryNames(createObjectName(name), null)) {
            return handler.getDeploymentStatus(connection, objectName);
          }
        }
        return DeploymentStatus.NOT_DEPLOYED;
      }
    }.adminExecute();
  }

  private static JettyDeploymentMethod getDeploymentMethod(DeploymentContext context) {
    DeploymentMethod method = context.getDeploymentModel().getDeploymentMethod();
    return method instanceof JettyDeploymentMethod ? (JettyDeploymentMethod)method : JettyIntegration.DEFAULT_DEPLOYMENT_METHOD;
  }
}
