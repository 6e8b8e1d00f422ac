/*
 * Drives the registered Docker server type against a stub Engine API. The stub is an HttpServer on
 * a loopback port that answers fixed JSON for each method and path, records every request, and
 * refuses registry logins without the expected password. Tests get a connected server instance
 * through connect, or register a server by name with addServer. deployWeb2 deploys a
 * busybox:latest container named web2. Assertions check the callbacks' results and the recorded
 * requests. The engine starts once for the class and the request log is shared by all tests, so
 * each test's filters must pick out its own requests.
 */
package com.intellij.docker;

import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.settings.DockerAgentContainerConfig;
import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerPortBinding;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.view.DockerPortBindingRuntimeEditor;
import com.intellij.docker.debug.DockerBeforeRunTask;
import com.intellij.docker.debug.DockerBeforeRunTaskProvider;
import com.intellij.docker.deploymentSource.DockerImageDeploymentSourceType;
import com.intellij.docker.registry.DockerRegistry;
import com.intellij.docker.registry.RegistryAuthCallback;
import com.intellij.docker.remoteDebug.RemoteServerRequest;
import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.services.ServiceViewContributor;
import com.intellij.docker.view.services.DockerNewServiceContributor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.impl.runtime.ServerTaskExecutorImpl;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.sun.net.httpserver.HttpServer;
import com.intellij.docker.scratch.DockerRootType;
import com.intellij.docker.view.DockerContainerBrowser;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.util.io.FileUtil;
import host.Launcher;
import host.Registry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.swing.JTree;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered Docker server type's connector brings up the Docker agent against a small Engine API server on 127.0.0.1, or
 * reports why it cannot; the connected server deploys a container of an image through the agent.
 */
class DockerConnectorTest {
  /**
   * Started once for the class on a port the system picks; tests build their tcp URL from its
   * actual port.
   */
  private static HttpServer engine;
  /**
   * Holds each request as "METHOD path query body", with a missing query written as null. Handler
   * threads append while test threads read, hence the copy-on-write list. It is never cleared, so
   * entries pile up across tests.
   */
  private static final List<String> requests = new CopyOnWriteArrayList<>();
  /**
   * Carries the path of the last ls exec from the exec create request to the exec start request,
   * so the create must arrive before its start.
   */
  private static volatile String lastListed;

  /** Output of a process on its standard output, as the engine multiplexes it. */
  private static byte[] frame(String output) {
    // Builds one frame of the engine's multiplexed stream: an 8-byte header whose first byte 1
    // marks standard output, bytes 1 to 3 left zero by allocate, and bytes 4 to 7 holding the
    // payload length big-endian, followed by the payload. For "hosts\n" that makes 14 bytes with
    // length 6.
    byte[] bytes = output.getBytes(StandardCharsets.UTF_8);
    // putInt with an index writes without moving the position, so position(8) is needed to put the
    // payload after the header.
    return ByteBuffer.allocate(8 + bytes.length).put((byte)1).putInt(4, bytes.length).position(8).put(bytes).array();
  }

  @BeforeAll
  static void startEngine() throws IOException {
    // Replies are keyed by "METHOD path" after the API version prefix is stripped. The HashMap
    // copy is needed because Map.of is immutable, takes at most ten pairs, and more entries are
    // added below.
    Map<String, String> replies = new HashMap<>(Map.of(
      "GET /_ping", "OK",
      "GET /version", "{\"ApiVersion\":\"1.41\",\"Version\":\"20.10.0\"}",
      "GET /containers/json", "[{\"Id\":\"c1\",\"Names\":[\"/web\"],\"Image\":\"nginx\",\"State\":\"running\"}]",
      "GET /images/json", "[{\"Id\":\"sha256:abc123\",\"RepoTags\":[\"busybox:latest\"]}]",
      "POST /containers/create", "{\"Id\":\"c2\",\"Warnings\":[]}",
      "POST /containers/c2/start", "",
      "GET /containers/c2/json", "{\"Id\":\"c2\",\"Name\":\"/web2\",\"Config\":{\"Image\":\"busybox:latest\"},\"HostConfig\":{}}",
      "DELETE /containers/c2", "",
      "GET /containers/c2/logs", "",
      "POST /auth", "{\"Status\":\"Login Succeeded\"}"));
    // the container's files: listed by an exec of ls, copied out as a tar archive
    replies.put("POST /containers/c2/exec", "{\"Id\":\"e1\"}");
    replies.put("POST /exec/e1/start", "");
    replies.put("GET /containers/c2/archive", "");
    // What ls prints for each path: / holds a folder etc and a file README, /etc holds hosts; any
    // other path lists nothing.
    Map<String, String> listings = Map.of("/", "etc/\nREADME\n", "/etc", "hosts\n");
    ByteArrayOutputStream archive = new ByteArrayOutputStream();
    // The archive is sent for every archive request: a folder entry etc/ and the file etc/hosts
    // with one line of text.
    try (TarArchiveOutputStream tar = new TarArchiveOutputStream(archive)) {
      tar.putArchiveEntry(new TarArchiveEntry("etc/"));
      tar.closeArchiveEntry();
      TarArchiveEntry hosts = new TarArchiveEntry("etc/hosts");
      // A tar entry's size must be set before its data; 19 is the byte length of the line written
      // next.
      hosts.setSize(19);
      tar.putArchiveEntry(hosts);
      tar.write("127.0.0.1 localhost".getBytes(StandardCharsets.UTF_8));
      tar.closeArchiveEntry();
    }
    // Port 0 lets the system choose a free port, and a backlog of 0 takes the default.
    engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    engine.createContext("/", exchange -> {
      // Strips a leading /v1.NN/, so GET /v1.41/version and GET /version both become the key "GET
      // /version".
      String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replaceFirst("^/v1\\.[0-9]+/", "/");
      // The body is read before replying and recorded, so tests can inspect create options and
      // login payloads.
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      requests.add(key + " " + exchange.getRequestURI().getQuery() + " " + body);
      // Only registry logins are ever refused: a login body lacking the expected password gets 401
      // and the engine's error message.
      boolean refused = key.equals("POST /auth") && !body.contains("\"password\":\"secret\"");
      // Keeps the argument after ls -1Ap from the exec create body. For example, a body with
      // "ls","-1Ap","/etc" yields /etc, and the exec start that follows then answers with hosts.
      if (key.equals("POST /containers/c2/exec")) lastListed = body.replaceFirst(".*\"ls\",\"-1Ap\",\"([^\"]*)\".*", "$1");
      // Archive requests get the tar and exec starts get the framed listing; everything else gets
      // its fixed reply, the refusal message, or a not found message.
      byte[] reply = key.equals("GET /containers/c2/archive") ? archive.toByteArray()
                     : key.equals("POST /exec/e1/start") ? frame(listings.getOrDefault(lastListed, ""))
                     : (refused ? "{\"message\":\"incorrect username or password\"}" : replies.getOrDefault(key, "{\"message\":\"not found\"}"))
        .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // Unknown keys answer 404. A length of -1 tells HttpServer there is no body, so empty
      // replies such as container start send none.
      exchange.sendResponseHeaders(refused ? 401 : replies.containsKey(key) ? 200 : 404, reply.length == 0 ? -1 : reply.length);
      if (reply.length > 0) exchange.getResponseBody().write(reply);
      exchange.close();
    });
    engine.start();
  }

  @AfterAll
  static void stopEngine() {
    engine.stop(0);
  }

  /** As the host does: the Docker server type that the descriptor registers makes the connector of a server's settings. */
  @SuppressWarnings("unchecked")
  private static List<Object> connect(String apiUrl) throws Exception {
    // Loads the registrations so that the extension lookup below finds the Docker server type.
    Launcher.load();
    DockerCloudType docker = ServerType.EP_NAME.findExtension(DockerCloudType.class);
    // Starts from the type's default settings, then points them at the given URL with no
    // certificates folder.
    DockerCloudConfiguration configuration = docker.createDefaultConfiguration();
    configuration.setApiUrl(apiUrl);
    configuration.setCertificatesPath(null);
    // Collects whichever callback fires: the server instance on success, or a message on failure.
    // Callers read the first entry as soon as connect returns, so they rely on a callback having
    // run by then.
    List<Object> results = new ArrayList<>();
    ServerConnector<DockerDeploymentConfiguration> connector =
      (ServerConnector<DockerDeploymentConfiguration>)docker.createConnector(configuration, new ServerTaskExecutorImpl());
    connector.connect(new ServerConnector.ConnectionCallback<>() {
      @Override
      public void connected(ServerRuntimeInstance<DockerDeploymentConfiguration> instance) {
        results.add(instance);
      }

      @Override
      public void errorOccurred(String errorMessage) {
        results.add(errorMessage);
      }
    });
    return results;
  }

  @Test
  void connectsTheAgentToTheEngine() throws Exception {
    // The agent's containers come from the stub's container list, whose only entry has id c1.
    List<Object> results = connect("tcp://127.0.0.1:" + engine.getAddress().getPort());
    DockerServerRuntimeInstance docker = (DockerServerRuntimeInstance)results.get(0);
    DockerAgentApplication[] containers = docker.getAgent().getContainers();
    assertEquals("c1", containers[0].getContainerId());
  }

  @Test
  void reportsAnEngineThatDoesNotAnswer() throws Exception {
    int port;
    // Binding to port 0 finds a free port; the socket closes at the end of the try block, so
    // nothing listens there and the connection must fail.
    try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
      port = free.getLocalPort();
    }
    List<Object> results = connect("tcp://127.0.0.1:" + port);
    // The failure arrives as a message naming host and port, not as an instance.
    assertTrue(results.get(0) instanceof String && ((String)results.get(0)).contains("127.0.0.1:" + port), results.toString());
  }

  @Test
  void logsInToARegistryThroughTheServer() throws Exception {
    DockerServerRuntimeInstance docker = (DockerServerRuntimeInstance)connect("tcp://127.0.0.1:" + engine.getAddress().getPort()).get(0);
    DockerRegistry registry = new DockerRegistry();
    registry.setAddress("registry.example.com");
    registry.setUsername("me");
    registry.setEmail("me@example.com");
    // One callback serves both logins, so results fill in call order.
    List<String> results = new ArrayList<>();
    RegistryAuthCallback callback = new RegistryAuthCallback() {
      @Override
      public void errorOccurred(String errorMessage) {
        results.add("error: " + errorMessage);
      }

      @Override
      public void succeeded() {
        results.add("ok");
      }
    };

    // The stub accepts this password, so the first login succeeds; the second, with another
    // password, gets 401, and its message reaches errorOccurred.
    registry.setPasswordSafe("secret");
    docker.imageRegistryAuth(registry, callback);
    registry.setPasswordSafe("wrong");
    docker.imageRegistryAuth(registry, callback);

    assertEquals("ok", results.get(0));
    assertTrue(results.get(1).contains("incorrect username or password"), results.toString());
    // The login body sent to the engine must carry the registry's address.
    assertTrue(requests.stream().anyMatch(r -> r.startsWith("POST /auth") && r.contains("registry.example.com")), requests.toString());
  }

  @Test
  void deploysAContainerOfAnImageThroughTheServer() throws Exception {
    DockerApplicationRuntime container = deployWeb2();
    assertEquals("c2", container.getContainerId());
    // The create request carries the container name as its query. Its body names the image by the
    // id the stub lists for busybox:latest, not by tag, along with the environment set in
    // deployWeb2.
    String create = requests.stream().filter(r -> r.startsWith("POST /containers/create name=web2")).findFirst().orElseThrow();
    assertTrue(create.contains("\"Image\":\"sha256:abc123\"") && create.contains("\"Env\":[\"MODE=dev\"]"),
               create);
    assertTrue(requests.stream().anyMatch(r -> r.startsWith("POST /containers/c2/start")), requests.toString());
  }

  @Test
  void savesTheRuntimePortBindingsByRecreatingTheContainer() throws Exception {
    DockerApplicationRuntime container = deployWeb2();
    DockerPortBindingImpl binding = new DockerPortBindingImpl();
    binding.setContainerPort(80);
    binding.setProtocol("tcp");
    binding.setHostPort(8080);
    // The editor's save passes the binding to updateContainer, which removes c2 and creates it
    // again with the new port bindings.
    DockerPortBindingRuntimeEditor editor = new DockerPortBindingRuntimeEditor(new DockerAgentContainerConfig.Adapter() {
      @Override
      public DockerPortBinding[] getPortBindings() {
        return new DockerPortBinding[]{binding};
      }
    }, container::updateContainer);
    editor.save();

    String create = null;
    // The recreate is awaited by polling the recorded requests every 50 ms, at most 1200 times,
    // which is about a minute.
    for (int i = 0; i < 1200 && create == null; i++) {
      create = requests.stream().filter(r -> r.startsWith("POST /containers/create") && r.contains("\"PortBindings\":{")).findFirst().orElse(null);
      if (create == null) Thread.sleep(50);
    }
    assertTrue(requests.stream().anyMatch(r -> r.startsWith("DELETE /containers/c2")), requests.toString());
    // Container port 80 over tcp maps to host port 8080, sent as a string, with an empty host IP
    // since none was set.
    assertTrue(create != null && create.contains("\"PortBindings\":{\"80/tcp\":[{\"HostIp\":\"\",\"HostPort\":\"8080\"}]}"), String.valueOf(create));
  }

  /**
   * Connects, deploys busybox:latest as web2 with MODE=dev, and returns the runtime passed to
   * succeeded. A failed deploy puts a message first instead, and the cast throws.
   */
  private static DockerApplicationRuntime deployWeb2() throws Exception {
    DockerServerRuntimeInstance docker = (DockerServerRuntimeInstance)connect("tcp://127.0.0.1:" + engine.getAddress().getPort()).get(0);
    DockerDeploymentConfiguration settings = new DockerDeploymentConfiguration();
    settings.setTheOnlyImageTag("busybox:latest");
    settings.setContainerName("web2");
    settings.setEnvVars(List.of(new DockerEnvVarImpl("MODE", "dev")));
    // The image source deploys the tag set above and needs no file.
    DeploymentSource image = DockerImageDeploymentSourceType.getInstance().getSingletonSource();
    List<Object> results = new ArrayList<>();

    docker.deploy(new DeploymentTask<>() {
      @Override
      public DeploymentSource getSource() {
        return image;
      }

      @Override
      public DockerDeploymentConfiguration getConfiguration() {
        return settings;
      }
    }, () -> null, new ServerRuntimeInstance.DeploymentOperationCallback() {
      @Override
      public Deployment succeeded(DeploymentRuntime deployment) {
        results.add(deployment);
        return null;
      }

      @Override
      public void errorOccurred(String errorMessage) {
        results.add(errorMessage);
      }
    });

    return (DockerApplicationRuntime)results.get(0);
  }

  /** A Docker server on the engine, as the user sets one up. */
  private static void addServer(String name) {
    // Adding the server to the manager lets run configurations and the services view find it by
    // name.
    RemoteServer<DockerCloudConfiguration> server = RemoteServersManager.getInstance().createServer(DockerCloudType.getInstance(), name);
    server.getConfiguration().setApiUrl("tcp://127.0.0.1:" + engine.getAddress().getPort());
    server.getConfiguration().setCertificatesPath(null);
    RemoteServersManager.getInstance().addServer(server);
  }

  @Test
  void runsTheDockerRunConfigurationOfABeforeRunTask() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    DockerCloudType docker = DockerCloudType.getInstance();
    addServer("Local Docker");
    DeploymentSource image = DockerImageDeploymentSourceType.getInstance().getSingletonSource();
    // Takes the configurator's defaults for the image source, then sets tag and container name;
    // the name later shows up in the create request's query.
    DockerDeploymentConfiguration settings = docker.createDeploymentConfigurator(project).createDefaultConfiguration(image);
    settings.setTheOnlyImageTag("busybox:latest");
    settings.setContainerName("before-run");
    DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> runConfig =
      new DeployToServerRunConfiguration<>(project, "Web container", docker);
    runConfig.setServerName("Local Docker");
    runConfig.setDeploymentSource(image);
    runConfig.setDeploymentConfiguration(settings);
    // The run configuration must be known to the RunManager, because the before-run task finds it
    // only by name.
    RunManager.getInstance(project).addConfiguration(RunManager.getInstance(project).createConfiguration(runConfig, null));
    DockerBeforeRunTaskProvider provider = DockerBeforeRunTaskProvider.getInstance(project);
    // The request and the main configuration are bare; the task only needs the name of the Docker
    // run configuration.
    DockerBeforeRunTask task = new DockerBeforeRunTask(project, new RemoteServerRequest() {});
    RunConfiguration main = new RunConfiguration() {};
    ExecutionEnvironment environment = new ExecutionEnvironment(null, project, main);

    task.setDockerRunConfigName("Web container");
    // An existing name makes the task run that configuration and return true; an unknown name
    // returns false.
    assertTrue(provider.executeTask(new DataContext() {}, main, environment, task));
    assertEquals("Run Docker configuration 'Web container'", provider.getDescription(task));
    task.setDockerRunConfigName("Missing");
    assertFalse(provider.executeTask(new DataContext() {}, main, environment, task));

    // The run reached the engine as a create request named before-run.
    assertTrue(requests.stream().anyMatch(r -> r.startsWith("POST /containers/create") && r.contains("name=before-run")), requests.toString());
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  void listsTheServersContainersAndImagesInTheServicesView() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    addServer("Docker for services");
    // Looks up the contributor among the registered service view contributors, then picks the
    // server whose descriptor shows the name given to addServer.
    DockerNewServiceContributor docker = ExtensionPointName.<ServiceViewContributor<?>>create("com.intellij.serviceViewContributor")
      .findExtension(DockerNewServiceContributor.class);
    ServiceViewContributor server = docker.getServices(project).stream()
      .filter(s -> docker.getServiceDescriptor(project, s).getPresentation().getPresentableText().equals("Docker for services"))
      .findFirst().orElseThrow();

    // The first answer may be empty while the server connects, so it is asked again every 50 ms
    // for up to about a minute.
    List<?> items = server.getServices(project);
    for (int i = 0; i < 1200 && items.isEmpty(); i++) {
      Thread.sleep(50);
      items = server.getServices(project);
    }

    List<String> names = new ArrayList<>();
    for (Object item : items) names.add(server.getServiceDescriptor(project, item).getPresentation().getPresentableText());
    // Containers come before images, and the container's name shows without the leading slash the
    // engine gives it.
    assertEquals(List.of("web", "busybox:latest"), names);
  }

  @Test
  void downloadsTheSelectedFilesOfAContainerIntoItsScratchFolder() throws Exception {
    DockerApplicationRuntime container = deployWeb2();
    // The browser hands its actions, place and tree to the callback; the futures carry them over
    // to this thread.
    CompletableFuture<ActionGroup> hostActions = new CompletableFuture<>();
    CompletableFuture<JTree> hostTree = new CompletableFuture<>();
    new DockerContainerBrowser(Registry.project(), container, (actions, place, target) -> {
      hostTree.complete((JTree)target);
      hostActions.complete(actions);
    });
    // Waits up to a minute for the browser to show its tree.
    JTree tree = hostTree.get(60, TimeUnit.SECONDS);
    // Before expanding, the rows are /, etc and README; expanding row 1 opens etc and puts hosts
    // between etc and README.
    tree.expandRow(1);
    assertEquals("[/, etc, hosts, README]", IntStream.range(0, tree.getRowCount()).mapToObj(i -> tree.getPathForRow(i).getLastPathComponent().toString()).toList().toString());
    // Selects etc and hosts, a folder and a file inside it.
    tree.setSelectionRows(new int[]{1, 2});
    File scratch = new File(ScratchFileService.getInstance().getRootPath(DockerRootType.getInstance()), "c2");
    // Deleting the folder first ensures the file read at the end was written by this download.
    FileUtil.delete(scratch);

    // The download action is the group's fourth child.
    AnAction download = hostActions.get().getChildren(null)[3];
    download.actionPerformed(AnActionEvent.createFromDataContext("test", null, new DataContext() {}));

    // There is exactly one archive request, for /etc, so the selected file inside the selected
    // folder is not fetched again. The trailing space is the empty body.
    assertEquals(List.of("GET /containers/c2/archive path=/etc "), requests.stream().filter(r -> r.contains("/archive")).toList());
    // The tar's etc/hosts is unpacked under the scratch folder named by the container id c2.
    assertEquals("127.0.0.1 localhost", Files.readString(new File(scratch, "etc/hosts").toPath()));
  }
}
