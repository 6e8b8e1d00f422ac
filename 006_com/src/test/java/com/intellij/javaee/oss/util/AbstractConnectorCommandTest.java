/*
 * Runs a JMX command against a live connector in the same JVM. The test binds an RMI registry and
 * a connector server to a free loopback port and registers a Calculator MBean under
 * test:type=Calculator. It then executes anonymous AbstractConnectorCommand subclasses that invoke
 * the MBean's operations by name. Results are checked while the server runs, and again after it is
 * stopped and unexported.
 */
package com.intellij.javaee.oss.util;

import org.junit.jupiter.api.Test;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** A server command runs over JMX: it connects to the server's connector on this machine and invokes an operation. */
class AbstractConnectorCommandTest {
  /**
   * Standard MBean convention: the interface is named after the class plus MBean, so registering a
   * Calculator exposes add and greet as operations.
   */
  public interface CalculatorMBean {
    int add(Integer a, Integer b);

    String greet(boolean loud);
  }

  public static class Calculator implements CalculatorMBean {
    @Override public int add(Integer a, Integer b) { return a + b; }
    @Override public String greet(boolean loud) { return loud ? "HELLO" : "hello"; }
  }

  private static <T> AbstractConnectorCommand<T> command(int port, String operation, Object... args) {
    return new AbstractConnectorCommand<>() {
      @Override
      protected T doExecute(MBeanServerConnection connection) throws javax.management.JMException, java.io.IOException {
        return invokeOperation(connection, createObjectName("test:type=Calculator"), operation, args);
      }

      @Override protected String getHost() { return "127.0.0.1"; }
      @Override protected int getJmxPort() { return port; }
    };
  }

  @Test
  void invokesAnOperationOfTheServerAndGivesNullWithoutAServer() throws Exception {
    int port;
    // Port 0 lets the system pick a free port; the socket is closed at once so the registry can
    // bind the same number.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    // Set before the connector starts so the exported RMI stubs point clients at the loopback
    // address.
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    Registry registry = LocateRegistry.createRegistry(port);
    MBeanServer server = MBeanServerFactory.newMBeanServer();
    server.registerMBean(new Calculator(), new ObjectName("test:type=Calculator"));
    // The JNDI part of the URL names the registry created above on the same port, under the name
    // jmxrmi.
    JMXConnectorServer connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(
      new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi"), null, server);
    connectorServer.start();
    try {
      assertEquals(5, (int)command(port, "add", 2, 3).execute());
      // a Boolean argument is signed as the primitive
      assertEquals("HELLO", command(port, "greet", true).execute());
    }
    finally {
      connectorServer.stop();
      UnicastRemoteObject.unexportObject(registry, true);
    }
    // nothing listens any more: the failure is logged and the command gives nothing
    assertNull(command(port, "add", 2, 3).execute());
  }
}
