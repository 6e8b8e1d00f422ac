/*
 * Runs a real local WildFly from the unpacked distribution through the registered configuration
 * type. The server keeps its state in a private copy of its standalone folder, and all its ports
 * are shifted by a free offset. The test starts the run through the execution manager and collects
 * the console text. It then waits, polling with await, for deployment status and log lines through
 * deploy, redeploy, page fetch and undeploy. At the end it destroys the process and waits until
 * the management port is free again. Because await returns silently on timeout, an explicit
 * assertion follows each wait.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JvmPatchableProgramRunner;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.execution.J2EEProcessHandlerWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A local WildFly run, on the served distribution (unpacked in the build), started and stopped by the test on 127.0.0.1. */
class WildFlyRunTest {
  /**
   * The registered configuration type's local run of a WildFly home: the run starts the server by its script, its agent (in a
   * process of its own, with the jars the run hands it) connects over the management port, deploys the war that the test built
   * (the server logs its web context; the run shows it deployed), deploys it again (it replaces the running one, whose page
   * the server goes on serving) and undeploys it; stopping the run stops the server.
   */
  @Test
  void localRunDeploysAndUndeploysAWar(@TempDir Path dir) throws Exception {
    // A report with any failed registration fails the test before anything starts.
    for (Launcher.Report report : Launcher.load()) {
      assertTrue(report.failed.isEmpty(), report.toString());
    }
    Project project = Registry.project();
    Path home = home();
    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    // The version is read from the home, so the run knows which WildFly it drives.
    AppServerIntegration.EXTENSION_POINT.getExtensionList().stream().filter(JBossIntegration.class::isInstance).findFirst().orElseThrow()
      .getApplicationServerHelper().getApplicationServerInfo(data);
    JBossConfiguration type = (JBossConfiguration)ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(JBossConfiguration.class::isInstance).findFirst().orElseThrow();
    CommonStrategy configuration = (CommonStrategy)type.getLocalFactory().createTemplateConfiguration(project);
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    // the server's state (its configuration, the deployments' content) in a copy of its standalone folder for this run alone
    Path base = copy(home.resolve("standalone"), dir.resolve("standalone"));
    int offset = freePortOffset();
    // jboss.server.base.dir points the server at the copied folder, and the port offset shifts
    // every socket binding, HTTP and management included.
    configuration.getSettingsBean().COMMON_VM_ARGUMENTS =
      "-Xmx512m -Djboss.server.base.dir=" + base + " -Djboss.socket.binding.port-offset=" + offset;
    DeploymentModel warModel = ((DeploymentSettingsImpl)configuration.getDeploymentSettings())
      .getOrCreateModel(new ExternalFileDeploymentSource(war(dir.resolve("hello.war"))));

    ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, configuration);
    JvmPatchableProgramRunner<?> runner = new JvmPatchableProgramRunner<>() {
    };
    // The runner settings are created for the same runner that executes the state below.
    environment.setConfigurationSettings(configuration.createRunnerSettings(new ConfigurationInfoProvider() {
      @Override
      public ProgramRunner<?> getRunner() {
        return runner;
      }

      @Override
      public RunConfiguration getConfiguration() {
        return configuration;
      }
    }));
    StringBuffer console = new StringBuffer();
    // The starter executes the state and shows its content. Its ExecutionException is rethrown as
    // IllegalStateException, an unchecked exception, so it can leave the lambda.
    ProcessHandler handler = ExecutionManager.getInstance(project).startRunProfile(environment, state -> {
      try {
        return new RunContentBuilder(state.execute(environment.getExecutor(), runner), environment).showRunContent(null);
      }
      catch (ExecutionException e) {
        throw new IllegalStateException(e);
      }
    }).getProcessHandler();
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        console.append(event.getText());
      }
    });
    try {
      DeploymentManager deployments = DeploymentManager.getInstance(project);
      // await returns on timeout without failing, so the assertion that follows is what reports a
      // deployment that never finished.
      await(() -> deployments.getDeploymentStatus(warModel, configuration) == DeploymentStatus.DEPLOYED);
      assertEquals(DeploymentStatus.DEPLOYED, deployments.getDeploymentStatus(warModel, configuration), console.toString());
      await(() -> console.toString().contains("Registered web context: '/hello'"));
      assertTrue(console.toString().contains("Registered web context: '/hello'"), console.toString());

      // deployed again, the war replaces the running one, which the server goes on serving
      deployments.deployAllModules(((J2EEProcessHandlerWrapper)handler).getServerInstance(), configuration, false, null);
      await(() -> count(console, "Registered web context: '/hello'") == 2);
      await(() -> deployments.getDeploymentStatus(warModel, configuration) == DeploymentStatus.DEPLOYED);
      assertEquals(DeploymentStatus.DEPLOYED, deployments.getDeploymentStatus(warModel, configuration), console.toString());
      assertEquals(2, count(console, "Registered web context: '/hello'"), console.toString());
      // HTTP is on 8080 plus the offset, and the page must still answer after the replacement.
      try (InputStream page = URI.create("http://127.0.0.1:" + (8080 + offset) + "/hello/").toURL().openStream()) {
        assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Hello"));
      }

      configuration.getDeploymentProvider().startUndeploy(((J2EEProcessHandlerWrapper)handler).getServerInstance(), warModel);
      await(() -> deployments.getDeploymentStatus(warModel, configuration) == DeploymentStatus.NOT_DEPLOYED);
      assertEquals(DeploymentStatus.NOT_DEPLOYED, deployments.getDeploymentStatus(warModel, configuration), console.toString());
      // After the replacement and this undeploy, the log holds two undeploy lines for hello.war.
      await(() -> count(console, "Undeployed \"hello.war\"") == 2);
      assertEquals(2, count(console, "Undeployed \"hello.war\""), console.toString());
    }
    finally {
      // The process is destroyed in the finally block, so the server stops even when an assertion
      // above fails.
      handler.destroyProcess();
      await(handler::isProcessTerminated);
    }
    assertTrue(handler.isProcessTerminated(), console.toString());
    // The management port, 9990 plus the offset, counts as freed only once the server has really
    // stopped.
    await(() -> free(9990 + offset));
    assertTrue(free(9990 + offset), "the server has stopped");
  }

  /** The one WildFly home that the build unpacked. */
  private static Path home() throws IOException {
    // The folder comes from the wildfly.unpacked system property, which defaults to
    // target/wildfly, and the first directory inside it is used.
    try (Stream<Path> homes = Files.list(Path.of(System.getProperty("wildfly.unpacked", "target/wildfly")))) {
      return homes.filter(Files::isDirectory).findFirst().orElseThrow();
    }
  }

  private static Path copy(Path from, Path to) throws IOException {
    try (Stream<Path> files = Files.walk(from)) {
      // Files.walk visits parents before their children, so each directory is made before the
      // files in it. The root itself relativizes to "", which resolves to the target folder.
      for (Path file : (Iterable<Path>)files::iterator) {
        Files.copy(file, to.resolve(from.relativize(file).toString()));
      }
    }
    return to;
  }

  /** An offset of the server's ports (HTTP, HTTPS and management) at which they are free on 127.0.0.1. */
  private static int freePortOffset() {
    // Worked example: pid 12345 gives 12345 % 200 = 145, so the offset is 1000 + 14500 = 15500,
    // with HTTP on 23580 and management on 25490. The highest start, 20900, keeps 9993 + 20900 =
    // 30893 under the port limit.
    int offset = 1000 + (int)(ProcessHandle.current().pid() % 200) * 100;
    while (!(free(8080 + offset) && free(8443 + offset) && free(9990 + offset) && free(9993 + offset))) offset += 7;
    return offset;
  }

  private static boolean free(int port) {
    try (ServerSocket ignored = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  /** A small web application: a page and its descriptor. */
  private static File war(Path path) throws IOException {
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(path.toFile()))) {
      out.putNextEntry(new JarEntry("index.html"));
      out.write("<html><body>Hello</body></html>".getBytes(StandardCharsets.UTF_8));
      out.putNextEntry(new JarEntry("WEB-INF/web.xml"));
      out.write("<web-app xmlns='https://jakarta.ee/xml/ns/jakartaee' version='6.0'/>".getBytes(StandardCharsets.UTF_8));
    }
    return path.toFile();
  }

  private static int count(CharSequence text, String part) {
    // A limit of -1 keeps trailing empty strings, so the piece count minus one is the number of
    // matches: "a X b X" splits into 3 pieces, which gives 2. quote makes the quotes and dots in
    // part match literally.
    return text.toString().split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // The wait lasts at most 60 s, checking every 50 ms, and it never throws on timeout.
    long deadline = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) Thread.sleep(50);
  }
}
