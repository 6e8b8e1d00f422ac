/*
 * Runs a local GlassFish 5.1 configuration, made by the registered configuration type, against an
 * in-process HTTP server that answers the REST admin paths. The server keeps the deployed names in
 * a concurrent set, which the assertions compare. The first test connects a server instance
 * directly, then deploys and undeploys files. The second test starts the whole run, with a
 * bin/asadmin shell script that only sleeps. It brings the HTTP server up afterwards, so the
 * deployment succeeds only if the run keeps retrying. awaitStatus polls the deployment manager,
 * because deployments finish asynchronously.
 */
package com.intellij.javaee.oss.glassfish.server;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JvmPatchableProgramRunner;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GlassfishAdminTest {
  /**
   * A local GlassFish 5.1 domain's run, made by the registered configuration type: its server instance reaches the domain admin
   * server on the admin port of the domain's domain.xml (a stand-in of the REST admin interface on 127.0.0.1) through the
   * agent in its own process; the registered deployment manager deploys a file by its path (DEPLOYED; a missing file FAILED)
   * and undeploys it (NOT_DEPLOYED).
   */
  @Test
  void deploysThroughTheRestAdminPort(@TempDir Path home) throws Exception {
    // Called first in each test, before any registered extension is looked up.
    Launcher.load();
    Project project = Registry.project();
    // A concurrent set, because the server's handler runs on its own thread while the test thread
    // reads the set.
    Set<String> deployed = ConcurrentHashMap.newKeySet();
    // Port 0 lets the system pick a free port, and the chosen port is written into domain.xml
    // below as the admin listener's port.
    HttpServer admin = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
    // HttpServer matches contexts by path prefix, so this one context receives the domain path and
    // every applications path below it.
    admin.createContext("/management/domain", exchange -> answer(exchange, deployed));
    admin.start();
    try {
      Path domainXml = Files.createDirectories(home.resolve("domains/domain1/config")).resolve("domain.xml");
      Files.writeString(domainXml, "<domain><configs><config name='server-config'><network-config><network-listeners>" +
                                   "<network-listener name='admin-listener' port='" + admin.getAddress().getPort() + "'/>" +
                                   "</network-listeners></network-config></config></configs></domain>");
      JavaeePersistentData data = new JavaeePersistentData();
      data.setHome(home.toString());
      // 5.1 has a major version of 3 or more, so the server model builds the REST admin rather
      // than the version 2 one.
      data.setVersion("5.1");
      GlassfishConfiguration type = (GlassfishConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
        .filter(GlassfishConfiguration.class::isInstance).findFirst().orElseThrow();
      CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(project);
      // Hands the configuration the persistent data above, from which the model takes the home and
      // the version.
      configuration.setApplicationServer(new ApplicationServer() {
        @Override
        public ApplicationServerPersistentData getPersistentData() {
          return data;
        }
      });
      GlassfishLocalModel model = (GlassfishLocalModel)configuration.getServerModel();
      model.DOMAIN = "domain1";
      File war = Files.writeString(home.resolve("shop.war"), "war").toFile();
      DeploymentSettingsImpl settings = (DeploymentSettingsImpl)configuration.getDeploymentSettings();
      DeploymentModel warModel = settings.getOrCreateModel(new ExternalFileDeploymentSource(war));
      // This file is never written, so its deployment is expected to end FAILED.
      DeploymentModel missingModel = settings.getOrCreateModel(new ExternalFileDeploymentSource(home.resolve("gone.war").toFile()));

      J2EEServerInstance instance = model.createServerInstance();
      DeploymentManager deployments = DeploymentManager.getInstance(project);
      // The instance must connect before deployModules is called.
      assertTrue(instance.connect());
      deployments.deployModules(instance, configuration, false, null, List.of());
      // Deployment is asynchronous, so each status is polled. On timeout the last status read is
      // returned, and the assertion shows what was reached.
      assertEquals(DeploymentStatus.DEPLOYED, awaitStatus(deployments, warModel, configuration, DeploymentStatus.DEPLOYED));
      assertEquals(DeploymentStatus.FAILED, awaitStatus(deployments, missingModel, configuration, DeploymentStatus.FAILED));
      // Only shop.war is recorded, because the handler answers FAILURE for the missing path and
      // adds nothing.
      assertEquals(Set.of("shop.war"), deployed);

      // The handler's DELETE removes the name, so the later status check gets 404 and the empty
      // set follows.
      configuration.getDeploymentProvider().startUndeploy(instance, warModel);
      assertEquals(DeploymentStatus.NOT_DEPLOYED, awaitStatus(deployments, warModel, configuration, DeploymentStatus.NOT_DEPLOYED));
      assertEquals(Set.of(), deployed);
      instance.shutdown();
    }
    finally {
      // Stopped in finally, so a failed assertion does not leave the port bound.
      admin.stop(0);
    }
  }

  /**
   * A local run started from the start (the run state executed, asadmin a script that keeps running): the admin server comes up
   * only after the run's first connect failed; the run keeps trying, connects and deploys the file.
   */
  @Test
  void localRunConnectsOnceTheAdminPortIsUp(@TempDir Path home) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    int port;
    // The socket is bound and closed only to learn a free loopback port. The admin server is bound
    // to that port later.
    try (java.net.ServerSocket free = new java.net.ServerSocket(0, 50, loopback)) {
      port = free.getLocalPort();
    }
    // The HTTP listener goes one port above the admin port, or one below it at 65535, so both
    // ports are valid and differ: admin 50000 gives 50001, and admin 65535 gives 65534.
    Files.writeString(Files.createDirectories(home.resolve("domains/domain1/config")).resolve("domain.xml"),
                      "<domain><configs><config name='server-config'><network-config><network-listeners>" +
                      "<network-listener name='http-listener-1' port='" + (port == 65535 ? port - 1 : port + 1) + "'/>" +
                      "<network-listener name='admin-listener' port='" + port + "'/>" +
                      "</network-listeners></network-config></config></configs></domain>");
    // start-domain writes the shell's pid next to the script and then execs sleep, so the pid file
    // names the sleeping process, which stop-domain kills. The domain process thus stays alive for
    // up to 90 seconds.
    Path asadmin = Files.writeString(Files.createDirectories(home.resolve("bin")).resolve("asadmin"),
                                     "#!/bin/sh\ncase $1 in start-domain) echo $$ > \"$0.pid\"; exec sleep 90;;\n" +
                                     "stop-domain) kill $(cat \"$0.pid\");; esac\n");
    // The script has to be executable for the run to launch it.
    asadmin.toFile().setExecutable(true);
    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    data.setVersion("5.1");
    GlassfishConfiguration type = (GlassfishConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(GlassfishConfiguration.class::isInstance).findFirst().orElseThrow();
    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(project);
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    ((GlassfishLocalModel)configuration.getServerModel()).DOMAIN = "domain1";
    DeploymentModel warModel = ((DeploymentSettingsImpl)configuration.getDeploymentSettings())
      .getOrCreateModel(new ExternalFileDeploymentSource(Files.writeString(home.resolve("late.war"), "war").toFile()));
    ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, configuration);
    JvmPatchableProgramRunner<?> runner = new JvmPatchableProgramRunner<>() {
    };
    // The runner settings come from the configuration itself, through a provider that returns this
    // runner and this configuration.
    environment.setConfigurationSettings(configuration.createRunnerSettings(new ConfigurationInfoProvider() {
      @Override
      public ProgramRunner<?> getRunner() {
        return runner;
      }

      @Override
      public RunConfiguration getConfiguration() {
        return configuration;
      }
    })); // the configuration's own settings for the Java runner, as the host gives them
    // The state is executed with the same runner, and its result is shown as run content, whose
    // descriptor gives the process handler. An ExecutionException is rethrown unchecked.
    RunContentDescriptor descriptor = ExecutionManager.getInstance(project).startRunProfile(environment, state -> {
      try {
        return new RunContentBuilder(state.execute(environment.getExecutor(), runner), environment).showRunContent(null);
      }
      catch (ExecutionException e) {
        throw new IllegalStateException(e);
      }
    });
    ProcessHandler handler = descriptor.getProcessHandler();
    // Despite its name, started is a deadline 60 seconds ahead for the process to be reported as
    // started.
    long started = System.currentTimeMillis() + 60_000;
    while (!handler.isStartNotified() && System.currentTimeMillis() < started) Thread.sleep(20);
    assertTrue(handler.isStartNotified()); // the run connected once, before the admin port was up
    Set<String> deployed = ConcurrentHashMap.newKeySet();
    // Bound only now, on the admin port the run has so far failed to reach.
    HttpServer admin = HttpServer.create(new InetSocketAddress(loopback, port), 0);
    admin.createContext("/management/domain", exchange -> answer(exchange, deployed));
    admin.start();
    try {
      DeploymentManager deployments = DeploymentManager.getInstance(project);
      // Polled, because the run's retry reaches the server at a time the test cannot know.
      assertEquals(DeploymentStatus.DEPLOYED, awaitStatus(deployments, warModel, configuration, DeploymentStatus.DEPLOYED));
      assertEquals(Set.of("late.war"), deployed);
    }
    finally {
      // Waits up to 60 seconds for the process to end, and only then stops the HTTP server.
      handler.destroyProcess();
      long deadline = System.currentTimeMillis() + 60_000;
      while (!handler.isProcessTerminated() && System.currentTimeMillis() < deadline) Thread.sleep(20);
      admin.stop(0);
    }
  }

  /** The REST admin interface as the agent uses it: the domain, and the applications deployed by path, by name. */
  private static void answer(HttpExchange exchange, Set<String> deployed) throws IOException {
    // The path and the method choose the reply. application is the decoded name after the
    // application/ prefix: ".../application/shop%2Ewar" gives "shop.war", and any other path gives
    // null.
    String path = exchange.getRequestURI().getPath();
    String method = exchange.getRequestMethod();
    String application = path.startsWith("/management/domain/applications/application/")
                         ? URLDecoder.decode(path.substring("/management/domain/applications/application/".length()), StandardCharsets.UTF_8) : null;
    int code = 200;
    String exitCode = "SUCCESS";
    // Every non-GET request without an X-Requested-By header gets 400 before any other check.
    if (!"GET".equals(method) && exchange.getRequestHeaders().getFirst("X-Requested-By") == null) {
      code = 400;
    }
    else if (path.equals("/management/domain/applications/application") && "POST".equals(method)) {
      Map<String, String> form = new HashMap<>();
      // The body is read as URL-encoded form fields, and a field without "=" maps to "":
      // "id=%2Ftmp%2Fa.war&force" gives id "/tmp/a.war" and force "".
      for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
        String[] pair = field.split("=", 2);
        form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
      }
      // id carries the file path, and name defaults to the file's name, so id "/x/shop.war" with
      // no name records "shop.war". A missing file still gets 200, but with exit_code FAILURE.
      File file = new File(form.getOrDefault("id", ""));
      if (file.isFile()) deployed.add(form.getOrDefault("name", file.getName()));
      else exitCode = "FAILURE";
    }
    else if (application != null && "DELETE".equals(method)) {
      // Deleting a name that is not deployed gives 404.
      code = deployed.remove(application) ? 200 : 404;
    }
    else if (application != null) {
      // Any other method on an application path reports whether that name is deployed.
      code = deployed.contains(application) ? 200 : 404;
    }
    else if (!path.equals("/management/domain")) {
      code = 404;
    }
    // Every reply carries the exit_code body, including 400 and 404.
    byte[] body = ("{\"exit_code\":\"" + exitCode + "\"}").getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(code, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  private static DeploymentStatus awaitStatus(DeploymentManager deployments, DeploymentModel model, CommonModel configuration,
                                              DeploymentStatus expected) throws InterruptedException {
    // Polls every 20 ms for up to 60 seconds. The status returned is read again after the loop, so
    // a timeout shows up as a mismatch in the caller's assertion.
    long deadline = System.currentTimeMillis() + 60_000;
    while (deployments.getDeploymentStatus(model, configuration) != expected && System.currentTimeMillis() < deadline) Thread.sleep(20);
    return deployments.getDeploymentStatus(model, configuration);
  }
}
