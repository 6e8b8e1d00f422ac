/*
 * Runs a real JMX connector over RMI on the loopback address, serving one MBean named by DEPLOYER,
 * and points a remote configuration of JmxType at it. JmxType makes JmxServerModel, whose admin is
 * TestJmxAdmin. That admin sends each connect, deploy, undeploy and state request as an attribute
 * read or an operation call on the Deployer bean, through JmxAdminCommandBase. Deployer records
 * each call in order and keeps the set of deployed file names, which the assertions read back. In
 * finally, the connector is stopped if still active and the registry is unexported.
 */
package com.intellij.javaee.oss.admin.jmx;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeConfigurationType;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.AbstractConnectorCommand;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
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
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaeeJmxAdminServerBaseTest {
  /**
   * The same ObjectName is used to register the bean and by every admin command, so the two must
   * stay equal for any lookup to succeed.
   */
  private static final String DEPLOYER = "test:type=Deployer";

  /**
   * A remote configuration of an integration whose admin is a JMX admin: the server instance connects over JMX to the server's
   * connector (on 127.0.0.1), the registered deployment manager deploys through it (a redeploy undeploys first and waits until the
   * old copy is gone), a file the server refuses is FAILED, an undeploy is NOT_DEPLOYED; a stopped server reads as not connected.
   */
  @Test
  void deploysThroughTheServersJmxConnector(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    File war = Files.createFile(dir.resolve("shop.war")).toFile();
    File missing = dir.resolve("none.war").toFile();
    // RMI stubs carry this host, so clients call back on loopback rather than on a resolved host
    // name.
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    // Every server socket that RMI opens, for the registry and for the connector, binds to
    // loopback with a backlog of 50.
    RMIServerSocketFactory sockets = port -> new ServerSocket(port, 50, loopback);
    int port;
    // A free port is found by opening a socket on port 0 and closing it; the RMI registry then
    // binds that port.
    try (ServerSocket free = new ServerSocket(0, 50, loopback)) {
      port = free.getLocalPort();
    }
    java.rmi.registry.Registry registry = LocateRegistry.createRegistry(port, null, sockets);
    MBeanServer mbeans = MBeanServerFactory.newMBeanServer();
    Deployer deployer = new Deployer();
    mbeans.registerMBean(deployer, new ObjectName(DEPLOYER));
    // The URL makes the connector register under the name jmxrmi in the registry at that port; the
    // socket factory keeps the connector's exported object on loopback as well.
    JMXConnectorServer connector = JMXConnectorServerFactory.newJMXConnectorServer(
      new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi"),
      Map.of(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, sockets), mbeans);
    connector.start();
    try {
      // The cast to CommonStrategy gives access to the settings bean and the deployment settings;
      // HOST and PORT aim the configuration at the local connector.
      CommonStrategy configuration = (CommonStrategy)new JmxType().getRemoteFactory().createTemplateConfiguration(project);
      configuration.getSettingsBean().HOST = "127.0.0.1";
      configuration.getSettingsBean().PORT = port;
      DeploymentSettingsImpl settings = (DeploymentSettingsImpl)configuration.getDeploymentSettings();
      DeploymentModel warModel = settings.getOrCreateModel(new ExternalFileDeploymentSource(war));
      // none.war is never created, so the server refuses this model.
      DeploymentModel missingModel = settings.getOrCreateModel(new ExternalFileDeploymentSource(missing));

      J2EEServerInstance instance = configuration.getServerModel().createServerInstance();
      DeploymentManager deployments = DeploymentManager.getInstance(project);
      // connect runs the connect command, which reads the bean's Name attribute and checks that it
      // equals test server.
      assertTrue(instance.connect());
      // shop.war exists and is new, so Deployer.deploy returns true (DEPLOYED); none.war does not
      // exist, so it returns false, which reads as FAILED.
      deployments.deployModules(instance, configuration, false, null, List.of());
      assertEquals(DeploymentStatus.DEPLOYED, deployments.getDeploymentStatus(warModel, configuration));
      assertEquals(DeploymentStatus.FAILED, deployments.getDeploymentStatus(missingModel, configuration));

      ((JavaeeServerInstance)instance).deploy(warModel); // a redeploy: undeployed first, then deployed again
      // After the first deploy the name set already holds shop.war, so a deploy without an
      // undeploy first would return false from the set's add. The last two calls must therefore be
      // undeploy then deploy.
      assertEquals(List.of("undeploy shop.war", "deploy shop.war"), deployer.calls.subList(deployer.calls.size() - 2, deployer.calls.size()));
      assertEquals(DeploymentStatus.DEPLOYED, deployments.getDeploymentStatus(warModel, configuration));

      // The undeploy removes shop.war from the set, so state answers NOT_DEPLOYED, which valueOf
      // maps to the status of the same name.
      configuration.getDeploymentProvider().startUndeploy(instance, warModel);
      assertEquals(DeploymentStatus.NOT_DEPLOYED, deployments.getDeploymentStatus(warModel, configuration));

      assertTrue(instance.isConnected());
      // Once the connector is stopped, the connection check fails, so isConnected turns false;
      // shutdown then follows.
      connector.stop();
      assertFalse(instance.isConnected());
      instance.shutdown();
    }
    finally {
      // The connector is stopped here only if still active, which covers a failure before the stop
      // in the try block without stopping it twice.
      if (connector.isActive()) connector.stop();
      // The forced unexport releases the registry's port even when calls are still in progress.
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }

  /**
   * Under the standard MBean rule, this interface is named after its class plus MBean, so JMX
   * exposes getName as the attribute Name and the other methods as operations.
   */
  public interface DeployerMBean {
    String getName();

    boolean deploy(String path);

    void undeploy(String name);

    String state(String name);
  }

  /** The server's deploy bean: it deploys the files that exist. */
  public static final class Deployer implements DeployerMBean {
    /**
     * The list is copy-on-write because invocations arrive on RMI threads while the test thread
     * reads it; myDeployed is used only inside the synchronized methods.
     */
    final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Set<String> myDeployed = new HashSet<>();

    @Override
    public String getName() {
      return "test server";
    }

    @Override
    public synchronized boolean deploy(String path) {
      File file = new File(path);
      calls.add("deploy " + file.getName());
      // Returns true only for a file that exists and whose name is not already deployed; a
      // duplicate name makes add return false.
      return file.exists() && myDeployed.add(file.getName());
    }

    @Override
    public synchronized void undeploy(String name) {
      calls.add("undeploy " + name);
      // Removing a name that is not deployed changes nothing.
      myDeployed.remove(name);
    }

    @Override
    public synchronized String state(String name) {
      // Both strings match DeploymentStatus constant names, which doGetDeploymentStatus passes to
      // valueOf.
      return myDeployed.contains(name) ? "DEPLOYED" : "NOT_DEPLOYED";
    }
  }

  /** A server plug-in's JMX admin over the common base. */
  static final class TestJmxAdmin extends JavaeeJmxAdminServerBase {
    @Override
    protected JmxAdminCommandBase<Boolean> createConnectCommand() {
      return new JmxAdminCommandBase<>(this) {
        @Override
        protected Boolean doExecute(MBeanServerConnection connection) throws javax.management.JMException, java.io.IOException {
          // Reads the Name attribute, which is backed by Deployer.getName.
          return "test server".equals(getAttribute(connection, createObjectName(DEPLOYER), "Name"));
        }
      };
    }

    @Override
    protected boolean doDeploy(DeploymentContext context) throws JmxAdminException {
      // deploy gets the full path, and Boolean.TRUE.equals reads a null or false result as
      // failure.
      return Boolean.TRUE.equals(call("deploy", context.getSource().getPath()));
    }

    @Override
    protected boolean doUndeploy(DeploymentContext context) throws JmxAdminException {
      // undeploy and state get only the file name, which matches the key that Deployer.deploy
      // stores from the path.
      call("undeploy", context.getSource().getName());
      return true;
    }

    @Override
    protected DeploymentStatus doGetDeploymentStatus(DeploymentContext context) throws JmxAdminException {
      Object state = call("state", context.getSource().getName());
      // A null answer gives UNKNOWN; any other answer must be a constant name for valueOf.
      return state == null ? DeploymentStatus.UNKNOWN : DeploymentStatus.valueOf((String)state);
    }

    private Object call(String operation, String argument) throws JmxAdminException {
      // Each call builds a new command bound to this admin and runs it at once through
      // adminExecute.
      return new JmxAdminCommandBase<>(this) {
        @Override
        protected Object doExecute(MBeanServerConnection connection) throws javax.management.JMException, java.io.IOException {
          // Invokes the named operation on the DEPLOYER bean with one string argument.
          return AbstractConnectorCommand.invokeOperation(connection, createObjectName(DEPLOYER), operation, argument);
        }
      }.adminExecute();
    }
  }

  public static final class JmxServerModel extends JavaeeServerModel {
    @Override
    protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) {
      // Each server instance gets a new admin of its own.
      return new TestJmxAdmin();
    }

    @Override
    public SettingsEditor<CommonModel> getEditor() {
      return null;
    }

    @Override
    public int getDefaultPort() {
      return 9999;
    }
  }

  static final class JmxType extends JavaeeConfigurationType {
    JmxType() {
      // The integration gives the same deployment provider whichever way local is set, and that
      // provider supports no artifact types.
      super("JmxTestServerConfiguration", new AppServerIntegration() {
        @Override
        public String getPresentableName() {
          return "JMX Test Server";
        }

        @Override
        public Object getDeploymentProvider(boolean local) {
          return new JavaeeDeploymentProvider() {
            @Override
            public Collection<? extends ArtifactType> getSupportedArtifactTypes() {
              return List.of();
            }
          };
        }
      });
    }

    @Override
    protected ServerModel createLocalModel() {
      return new JmxServerModel();
    }

    @Override
    protected ServerModel createRemoteModel() {
      return new JmxServerModel();
    }

    @Override
    protected ExecutableObjectStartupPolicy createStartupPolicy() {
      throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isJavaStartupPolicy() {
      // Answering true selects the Java command line policy below, which returns empty
      // JavaParameters for any strategy.
      return true;
    }

    @Override
    protected JavaCommandLineStartupPolicy createJavaStartupPolicy() {
      return strategy -> new JavaParameters();
    }
  }
}
