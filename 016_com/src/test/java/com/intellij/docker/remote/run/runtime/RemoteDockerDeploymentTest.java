package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.compose.service.commands.ComposeServiceRunCmd;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A remote run deploys a container through the Docker agent to a small Engine API server on 127.0.0.1, or runs a Compose service
 * against that server's engine.
 */
class RemoteDockerDeploymentTest {
  private static HttpServer engine;
  /**
   * Each entry reads "METHOD path query body". The list is concurrent because the server's handler
   * thread appends to it while tests read it.
   */
  private static final List<String> requests = new CopyOnWriteArrayList<>();
  /**
   * Once set, GET /images/json also lists helpers:1; setting it is how the image-building callback
   * makes the missing image appear.
   */
  private static final AtomicBoolean helperImageBuilt = new AtomicBoolean();
  /**
   * Body of GET /containers/json. It is volatile because the server thread reads what a test
   * writes.
   */
  private static volatile String containers = "[]";

  @BeforeAll
  static void startEngine() throws IOException {
    // Port 0 lets the system pick a free port, which runtime() reads back through getAddress.
    engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    engine.createContext("/", exchange -> {
      // Strips a version prefix such as /v1.41/ so one table serves both versioned and unversioned
      // paths.
      String path = exchange.getRequestURI().getPath().replaceFirst("^/v1\\.[0-9]+/", "/");
      String key = exchange.getRequestMethod() + " " + path;
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      requests.add(key + " " + exchange.getRequestURI().getQuery() + " " + body);
      String images = "{\"Id\":\"sha256:abc123\",\"RepoTags\":[\"busybox:latest\"]}" +
                      (helperImageBuilt.get() ? ",{\"Id\":\"sha256:def456\",\"RepoTags\":[\"helpers:1\"]}" : "");
      Map<String, String> replies = Map.of(
        "GET /_ping", "OK",
        "GET /version", "{\"ApiVersion\":\"1.41\",\"Version\":\"20.10.0\"}",
        "GET /images/json", "[" + images + "]",
        "GET /containers/json", containers,
        "POST /containers/create", "{\"Id\":\"c2\",\"Warnings\":[]}",
        "POST /containers/c2/start", "",
        "GET /containers/c2/json", "{\"Id\":\"c2\",\"Name\":\"/c2\"}",
        "GET /containers/c2/logs", "");
      // Routes missing from the table get a JSON message body, and below they get status 404.
      String reply = replies.getOrDefault(key, "{\"message\":\"not found: " + path + "\"}");
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // 404 if not in the table, 204 for start, 201 for create, else 200; for example, POST
      // /containers/c2/start gives 204.
      int status = !replies.containsKey(key) ? 404 : key.endsWith("start") ? 204 : key.endsWith("create") ? 201 : 200;
      // A length of -1 tells HttpServer there is no body; both 204 replies and empty replies, such
      // as the logs route, use it.
      exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length == 0 ? -1 : bytes.length);
      if (status != 204 && bytes.length > 0) exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    engine.start();
  }

  @AfterAll
  static void stopEngine() {
    engine.stop(0);
  }

  private static RemoteDockerRuntime runtime() throws Exception {
    DockerCloudConfiguration configuration = new DockerCloudConfiguration();
    // The port is read from the running server, so runtime() only works after startEngine.
    configuration.setApiUrl("tcp://127.0.0.1:" + engine.getAddress().getPort());
    return RemoteDockerRuntime.create(configuration, null);
  }

  @Test
  void createsAndStartsTheContainerFromTheLocalImage() throws Exception {
    DockerAgentDeploymentConfigImpl config = new DockerAgentDeploymentConfigImpl("busybox:latest", null).withEnvs(Map.of("A", "1"));
    config.withContainerName("helper").withCommand(new String[]{"/bin/sh"});

    RemoteDockerApplicationRuntime container = RemoteDockerApplicationRuntime.create(runtime(), config);

    assertEquals("c2", container.getContainerId());
    String create = requests.stream().filter(r -> r.startsWith("POST /containers/create")).findFirst().orElseThrow();
    // The create request must carry the name as a query parameter, and in its JSON body the image
    // by the Id the image list gave for busybox:latest rather than by tag, plus the env and the
    // command.
    assertTrue(create.contains("name=helper") && create.contains("\"Image\":\"sha256:abc123\"") &&
               create.contains("\"Env\":[\"A=1\"]") && create.contains("\"Cmd\":[\"/bin/sh\"]"), create);
    assertTrue(requests.stream().anyMatch(r -> r.startsWith("POST /containers/c2/start")), requests.toString());
  }

  @Test
  void findsTheContainerOfThatWholeName() throws Exception {
    // Both names start with helper, but only c3 has the whole name /helper; a prefix match would
    // give c1.
    containers = "[{\"Id\":\"c1\",\"Names\":[\"/helper-2\"]},{\"Id\":\"c3\",\"Names\":[\"/helper\"]}]";
    try {
      assertEquals("c3", runtime().findContainerByName("helper").getContainerId());
    }
    finally {
      // Restored so that later tests see an empty container list again.
      containers = "[]";
    }
  }

  @Test
  void buildsAMissingImageOnceAndCreatesTheContainerAgain() throws Exception {
    AtomicInteger initializations = new AtomicInteger();
    DockerAgentDeploymentConfigImpl config = new DockerAgentDeploymentConfigImpl("helpers:1", null);

    // helpers:1 is missing from the image list until the callback sets the flag, so the callback
    // must run, and the count of one shows it does not run again once the image appears.
    RemoteDockerApplicationRuntime container = RemoteDockerApplicationRuntime.createWithImageInitialization(runtime(), config, () -> {
      initializations.incrementAndGet();
      helperImageBuilt.set(true);
    });

    assertEquals(1, initializations.get());
    assertEquals("c2", container.getContainerId());
  }

  @Test
  void runsAComposeServiceWithItsSettingsLaidOverTheComposeFile(@TempDir Path folder) throws Exception {
    Path compose = Files.writeString(folder.resolve("docker-compose.yml"), "version: '3'\nservices:\n  web:\n    image: busybox\n");

    GeneralCommandLine commandLine = new ComposeServiceRunCmd(runtime())
      .withConfigurationPath(List.of(compose.toString()))
      .withServiceName("web")
      .withCommand("node", "app.js")
      .withEnvironment(Map.of("PRICE", "$5"))
      .withVolumes(new DockerVolumeBinding[]{new DockerVolumeBindingImpl("/app", "data", false)})
      .withRemove(true)
      .buildCommandLine();

    List<String> parameters = commandLine.getParametersList().getList();
    // The override file's path is generated, so it is read from the fourth parameter before the
    // whole list is compared.
    Path override = Path.of(parameters.get(3));
    assertEquals(List.of("-f", compose.toString(), "-f", override.toString(), "run", "--rm", "--no-deps", "web"), parameters);
    // The compose command reaches the fake engine through DOCKER_HOST, set to the runtime's API
    // URL.
    assertEquals("tcp://127.0.0.1:" + engine.getAddress().getPort(), commandLine.getEnvironment().get("DOCKER_HOST"));
    // The override clears the entrypoint and sets the command, env and volume. The $ in $5 is
    // doubled so Compose does not read it as a variable, and the named volume data is declared at
    // the top level.
    assertEquals("""
                   version: '3'
                   services:
                     web:
                       entrypoint: ''
                       command:
                       - node
                       - app.js
                       environment:
                         PRICE: $$5
                       volumes:
                       - data:/app
                   volumes:
                     data: {}
                   """, Files.readString(override));
  }
}
