/*
 * Starts one Engine API server on a free local port for the whole class, loads the host, and
 * registers a Docker server named Target engine that points at it. Each test takes the registered
 * DockerTargetType and a target that pulls busybox:latest from that server. Two tests run ls
 * through the target-environment API and check the recorded requests, the resolved values and the
 * exit code. The third drives the new-target wizard's pull step until it completes.
 */
package com.intellij.docker.remote.run.target;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.remote.run.target.configuration.DockerTargetEnvironmentConfiguration;
import com.intellij.docker.remote.run.target.configuration.DockerTargetType;
import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetEnvironmentType;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered Docker run target type runs a command in a new container of the target's image on its Docker server (a small
 * Engine API server on 127.0.0.1): uploaded folders are bind-mounted, a bound target port gets the host port the engine chose.
 */
class DockerTargetTypeTest {
  /**
   * Shared by every test in the class: one server, one request log and one build flag, none of
   * them reset between tests. A build in one test therefore leaves shop:1 in the image lists of
   * tests that run after it.
   */
  private static HttpServer engine;
  private static final List<String> requests = new CopyOnWriteArrayList<>();
  private static volatile boolean built;

  @BeforeAll
  static void startEngine() throws Exception {
    engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    engine.createContext("/", exchange -> {
      String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replaceFirst("^/v1\\.[0-9]+/", "/");
      // Method, path, query and body go into one string, so tests can match both the query of a
      // build and the JSON of a create.
      requests.add(key + " " + exchange.getRequestURI().getQuery() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      if (key.equals("POST /build")) built = true;
      Map<String, String> replies = Map.of(
        "GET /_ping", "OK",
        "GET /version", "{\"ApiVersion\":\"1.41\",\"Version\":\"20.10.0\"}",
        "GET /images/json", "[{\"Id\":\"sha256:abc123\",\"RepoTags\":[\"busybox:latest\"" + (built ? ",\"shop:1\"" : "") + "]}]",
        "GET /containers/json", "[]",
        "POST /images/create", "{\"status\":\"Pulling from library/busybox\",\"id\":\"latest\"}\n{\"status\":\"Download complete\",\"id\":\"a1b2\"}\n",
        "POST /build", "{\"stream\":\"Step 1/1 : FROM busybox\\n\"}\n{\"aux\":{\"ID\":\"sha256:abc123\"}}\n",
        "POST /containers/create", "{\"Id\":\"c3\",\"Warnings\":[]}",
        "POST /containers/c3/start", "",
        "GET /containers/c3/json", "{\"Id\":\"c3\",\"Name\":\"/c3\",\"NetworkSettings\":{\"Ports\":{\"8080/tcp\":[{\"HostIp\":\"0.0.0.0\",\"HostPort\":\"17004\"}]}}}",
        "POST /containers/c3/wait", "{\"StatusCode\":3}");
      byte[] reply = replies.getOrDefault(key, "{\"message\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
      // 404 for unknown keys, 204 for start, and 200 otherwise; a 204 or empty reply is sent with
      // length -1, which means no body.
      int status = !replies.containsKey(key) ? 404 : key.endsWith("start") ? 204 : 200;
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      exchange.sendResponseHeaders(status, status == 204 || reply.length == 0 ? -1 : reply.length);
      if (status != 204 && reply.length > 0) exchange.getResponseBody().write(reply);
      exchange.close();
    });
    engine.start();
    Launcher.load();
    // A Docker server named Target engine that points at this server with no certificates path;
    // newTarget selects it by that name.
    RemoteServer<DockerCloudConfiguration> server = RemoteServersManager.getInstance().createServer(DockerCloudType.getInstance(), "Target engine");
    server.getConfiguration().setApiUrl("tcp://127.0.0.1:" + engine.getAddress().getPort());
    server.getConfiguration().setCertificatesPath(null);
    RemoteServersManager.getInstance().addServer(server);
  }

  @AfterAll
  static void stopEngine() {
    engine.stop(0);
  }

  /** A target on the engine's server, as the registered type makes it. */
  private static DockerTargetEnvironmentConfiguration newTarget(DockerTargetType docker) {
    DockerTargetEnvironmentConfiguration target = docker.createDefaultConfig();
    target.getValues().setDockerServerName("Target engine");
    target.getValues().getPullImageConfig().setTagToPull("busybox:latest");
    return target;
  }

  @Test
  void runsACommandInAContainerOfTheTargetsImage(@TempDir Path folder) throws Exception {
    Path sources = Files.createDirectories(folder.resolve("app"));
    Project project = Registry.project();
    DockerTargetType docker = TargetEnvironmentType.EXTENSION_NAME.findExtension(DockerTargetType.class);
    DockerTargetEnvironmentConfiguration target = newTarget(docker);
    // The run options text is expected to reach the create request as "Hostname":"builder".
    target.getValues().getContainerConfig().setRunCliOptions("--hostname builder");

    TargetEnvironmentFactory factory = docker.createEnvironmentFactory(project, target);
    TargetEnvironmentRequest request = factory.createRequest();
    // Read back below as the host port the engine reported, not the requested range.
    TargetValue<Integer> port = request.bindTargetPort(8080);
    // An upload of the sources folder to the default volume; its target path is read after the
    // process is created.
    TargetValue<String> upload = request.getDefaultVolume().createUpload(sources.toString());
    TargetEnvironment environment = factory.prepareRemoteEnvironment(request, new TargetEnvironmentAwareRunProfileState.TargetProgressIndicator() {});
    TargetedCommandLineBuilder command = new TargetedCommandLineBuilder(request);
    command.setExePath("ls");
    command.addParameter(upload);
    Process process = environment.createProcess(command.build(), new ProgressIndicator() {});

    // A zero wait, so the path must already be resolved once createProcess has returned.
    String mounted = upload.getTargetValue().blockingGet(0, TimeUnit.MILLISECONDS);
    String create = requests.stream().filter(r -> r.startsWith("POST /containers/create")).findFirst().orElseThrow();
    // The create request must run ls on the mounted path and use the image by ID rather than by
    // tag. It must also bind the sources folder to that path minus its trailing slash, carry the
    // hostname, and ask for any host port from 17000 to 17100 for 8080/tcp. For example, a mount
    // at /tmp/x/ gives the bind .../app:/tmp/x.
    assertTrue(mounted.startsWith("/tmp/") && create.contains("\"Cmd\":[\"ls\",\"" + mounted + "\"]") &&
               create.contains("\"Image\":\"sha256:abc123\"") && create.contains(sources + ":" + mounted.replaceFirst("/$", "")) &&
               create.contains("\"Hostname\":\"builder\"") && create.contains("\"8080/tcp\":[{\"HostIp\":\"\",\"HostPort\":\"17000-17100\"}]"), create);
    assertEquals(17004, port.getLocalValue().blockingGet(0, TimeUnit.MILLISECONDS));
    assertEquals(3, process.waitFor());
  }

  @Test
  void runsACommandInAContainerOfTheImageItBuilds(@TempDir Path folder) throws Exception {
    // The Dockerfile path below is absolute, so it is used as given rather than resolved against
    // the project.
    Files.writeString(folder.resolve("Dockerfile"), "FROM busybox\n");
    Project project = Registry.project();
    DockerTargetType docker = TargetEnvironmentType.EXTENSION_NAME.findExtension(DockerTargetType.class);
    DockerTargetEnvironmentConfiguration target = newTarget(docker);
    // Build mode is switched on over the pull settings that newTarget left in place.
    target.getValues().setBuildNotPull(true);
    target.getValues().getBuildImageConfig().setDockerfilePath(folder.resolve("Dockerfile").toString());
    target.getValues().getBuildImageConfig().setBuiltImageTag("shop:1");

    TargetEnvironmentFactory factory = docker.createEnvironmentFactory(project, target);
    TargetEnvironmentRequest request = factory.createRequest();
    TargetEnvironment environment = factory.prepareRemoteEnvironment(request, new TargetEnvironmentAwareRunProfileState.TargetProgressIndicator() {});
    TargetedCommandLineBuilder command = new TargetedCommandLineBuilder(request);
    command.setExePath("ls");
    Process process = environment.createProcess(command.build(), new ProgressIndicator() {});

    assertEquals(3, process.waitFor());
    assertTrue(requests.stream().anyMatch(r -> r.startsWith("POST /build t=shop:1")), requests.toString());
  }

  @Test
  void theNewTargetWizardPullsTheImageInItsTerminalStep() throws Exception {
    Project project = Registry.project();
    DockerTargetType docker = TargetEnvironmentType.EXTENSION_NAME.findExtension(DockerTargetType.class);
    DockerTargetEnvironmentConfiguration target = newTarget(docker);
    AbstractWizardStepEx pull = docker.createStepsForNewWizard(project, target, null).get(2);

    pull.getComponent();
    pull._init();
    // Polls every 50 ms up to 1200 times, 60 seconds in all, and stops as soon as the step reports
    // complete; the assert below fails if it never did.
    for (int i = 0; i < 1200 && !pull.isComplete(); i++) Thread.sleep(50);

    assertTrue(pull.isComplete());
    // The pull request must carry the repository busybox as fromImage and latest as tag, split
    // from busybox:latest.
    assertTrue(requests.stream().anyMatch(r -> r.startsWith("POST /images/create fromImage=busybox") && r.contains("tag=latest")), requests.toString());
  }
}
