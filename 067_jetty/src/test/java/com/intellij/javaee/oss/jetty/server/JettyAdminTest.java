/*
 * Runs a local Jetty 9.4 server instance against a real JMX connector in the same JVM. An RMI
 * registry and connector, bound only to loopback, publish two MBeans whose only attribute is
 * state. The web application's state is computed from whether its context file exists. The test
 * connects, deploys, undeploys and disconnects through the platform's deployment manager and
 * provider, checking both the file on disk and the status read back. The connector and registry
 * are torn down in finally, so a failed assertion does not leave the port or the RMI export
 * behind.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JettyAdminTest {
  /**
   * A local Jetty 9.4 run's server instance, made by the registered configuration type, reaches the server over the run's JMX
   * port (a stand-in of Jetty's JMX connector on 127.0.0.1: the server object, and a web application object whose state follows
   * the context file in the folder the server watches); the registered deployment manager deploys through the context file
   * (DEPLOYED) and undeploys by removing it (NOT_DEPLOYED); a stopped connector reads as not connected.
   */
  @Test
  void deploysByContextFileAndReadsStatesOverJmx(@TempDir Path dir) throws Exception {
    // Loads the host's registered extensions; the configuration type lookup below needs this
    // first.
    Launcher.load();
    Project project = Registry.project();
    JettyConfiguration type = (JettyConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(JettyConfiguration.class::isInstance).findFirst().orElseThrow();
    JettyPersistentData data = new JettyPersistentData();
    data.setHome(dir.toString());
    // 9.4.20 compares at or above 9.4.0, so getVersionHandler returns JettyVersion94Handler for
    // this run.
    data.setVersion("9.4.20");
    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(project);
    // The anonymous server only hands back data, so the model's home and version come from it.
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    JettyLocalModel model = (JettyLocalModel)configuration.getServerModel();
    File war = Files.writeString(dir.resolve("shop.war"), "war").toFile();
    // The context file that deploying is expected to write; the web application bean reads its
    // existence as its state.
    File contextFile = new File(model.getSessionTemporalContextsFolder(), "shop.xml");

    // Makes exported RMI stubs carry the loopback address, matching the sockets bound below.
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    // Binds every RMI server socket to loopback only, with a backlog of 50.
    RMIServerSocketFactory sockets = port -> new ServerSocket(port, 50, loopback);
    int port;
    // Binding port 0 picks a free port; the socket is closed so the registry can bind that port.
    try (ServerSocket free = new ServerSocket(0, 50, loopback)) {
      port = free.getLocalPort();
    }
    // The registry must already be listening on that port when the connector binds its jmxrmi name
    // into it.
    java.rmi.registry.Registry registry = LocateRegistry.createRegistry(port, null, sockets);
    MBeanServer mbeans = MBeanServerFactory.newMBeanServer();
    // The server bean reports STARTED on every read.
    mbeans.registerMBean(new StateBean(() -> "STARTED"), new ObjectName("org.eclipse.jetty.server:type=server,id=0"));
    // The supplier runs on each read, so deploying and undeploying change the state seen over JMX
    // without touching the bean.
    mbeans.registerMBean(new StateBean(() -> contextFile.exists() ? "STARTED" : "STOPPED"),
                         new ObjectName("org.eclipse.jetty.webapp:type=webappcontext,context=shop,id=0"));
    // Publishes the MBean server under jmxrmi in the registry, and uses the loopback socket
    // factory for the connector's own export too.
    JMXConnectorServer connector = JMXConnectorServerFactory.newJMXConnectorServer(
      new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi"),
      Map.of(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, sockets), mbeans);
    connector.start();
    try {
      // getServerPort returns JMX_PORT, so the instance created below connects to this connector's
      // port.
      model.JMX_PORT = port;
      // Adds the war to the configuration's deployments, so deployModules deploys it and
      // getDeploymentStatus can find its model.
      DeploymentModel warModel = ((DeploymentSettingsImpl)configuration.getDeploymentSettings()).getOrCreateModel(new ExternalFileDeploymentSource(war));
      J2EEServerInstance instance = model.createServerInstance();
      DeploymentManager deployments = DeploymentManager.getInstance(project);
      assertTrue(instance.connect());
      deployments.deployModules(instance, configuration, false, null, List.of());
      // The context file exists now, which also flips the web application bean's state to STARTED.
      assertTrue(contextFile.exists());
      assertEquals(DeploymentStatus.DEPLOYED, deployments.getDeploymentStatus(warModel, configuration));

      // Undeploying goes straight through the configuration's provider rather than the manager.
      configuration.getDeploymentProvider().startUndeploy(instance, warModel);
      assertFalse(contextFile.exists());
      assertEquals(DeploymentStatus.NOT_DEPLOYED, deployments.getDeploymentStatus(warModel, configuration));

      // The instance is not told of the stop; isConnected must find out for itself.
      connector.stop();
      assertFalse(instance.isConnected());
      instance.shutdown();
    }
    finally {
      // Stops the connector only when the body ended before reaching its own stop.
      if (connector.isActive()) connector.stop();
      // Force-unexports the registry so its port is released even if calls are still in progress.
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }

  /** A Jetty object as its JMX connector shows it: its "state" attribute. */
  private static final class StateBean implements DynamicMBean {
    /**
     * Read on each attribute access, never cached.
     */
    private final Supplier<String> myState;

    StateBean(Supplier<String> state) {
      myState = state;
    }

    @Override
    public Object getAttribute(String attribute) throws AttributeNotFoundException {
      // state is the only attribute; any other name throws.
      if (!"state".equals(attribute)) throw new AttributeNotFoundException(attribute);
      return myState.get();
    }

    @Override
    public void setAttribute(Attribute attribute) {
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
      AttributeList list = new AttributeList();
      // Unknown names are left out of the result instead of throwing.
      for (String name : attributes) if ("state".equals(name)) list.add(new Attribute(name, myState.get()));
      return list;
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) {
      // Writes are ignored, so no attribute is reported as set.
      return new AttributeList();
    }

    @Override
    public Object invoke(String actionName, Object[] params, String[] signature) {
      // Operations do nothing and return null.
      return null;
    }

    @Override
    public MBeanInfo getMBeanInfo() {
      // Declares the one readable, non-writable String attribute, state, with no constructors,
      // operations or notifications.
      return new MBeanInfo(StateBean.class.getName(), "", new MBeanAttributeInfo[]{
        new MBeanAttributeInfo("state", String.class.getName(), "", true, false, false)}, null, null, null);
    }
  }
}
