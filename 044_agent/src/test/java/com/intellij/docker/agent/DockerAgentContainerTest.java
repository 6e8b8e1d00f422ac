/*
 * Runs the agent against a JDK HttpServer on a free loopback port that stands in for the engine.
 * The server answers a fixed set of requests and records each request with its body. The test
 * connects, inspects the single listed container and updates it with a config that overrides
 * nothing. It then checks the create request and the start of the new container. The create
 * request must keep the null entrypoint and the nginx command from the inspect reply.
 */
package com.intellij.docker.agent;

import com.intellij.docker.agent.settings.DockerAgentContainerConfig;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A container of an engine on 127.0.0.1 whose inspect reply, like an ordinary one, leaves the entrypoint and
 * other fields null: it is inspected and re-created with its own settings.
 */
class DockerAgentContainerTest {
  /**
   * In this reply Config.Entrypoint and Volumes are null and PortBindings is empty.
   */
  private static final String INSPECT =
    "{\"Id\":\"c1\",\"Name\":\"/web\",\"Image\":\"sha256:img\",\"State\":{\"Status\":\"running\",\"Running\":true}," +
    "\"Config\":{\"Hostname\":\"c1\",\"Domainname\":\"\",\"User\":\"\",\"AttachStdin\":false,\"AttachStdout\":true,\"AttachStderr\":true,\"Tty\":false,\"OpenStdin\":false,\"StdinOnce\":false," +
    "\"Env\":[\"PATH=/usr/bin\"],\"Cmd\":[\"nginx\"],\"Image\":\"nginx\",\"Volumes\":null,\"WorkingDir\":\"\"," +
    "\"Entrypoint\":null,\"OnBuild\":null,\"Labels\":{}},\"HostConfig\":{\"NetworkMode\":\"default\",\"PortBindings\":{}}}";

  @Test
  void containerWithoutEntrypointIsInspectedAndUpdated() throws Exception {
    // Keys are the method and the path without its API version prefix; any other request gets an
    // empty reply.
    Map<String, String> replies = Map.of(
      "GET /_ping", "OK",
      "GET /version", "{\"ApiVersion\":\"1.41\",\"Version\":\"20.10.0\"}",
      "GET /containers/json", "[{\"Id\":\"c1\",\"Names\":[\"/web\"],\"Image\":\"nginx\",\"ImageID\":\"sha256:img\"," +
                              "\"State\":\"running\",\"Status\":\"Up 1 minute\",\"Labels\":{}}]",
      "GET /containers/c1/json", INSPECT,
      "POST /containers/create", "{\"Id\":\"c2\",\"Warnings\":[]}");
    List<String> requests = new ArrayList<>();
    // Port 0 lets the system pick a free port, which getAddress reads back for the API URL.
    HttpServer engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    engine.createContext("/", exchange -> {
      // Strips a leading segment such as /v1.41/, so the keys match whatever API version the
      // client puts in the path.
      String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replaceFirst("^/v[0-9.]+/", "/");
      requests.add(key + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] reply = replies.getOrDefault(key, "").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", key.endsWith("_ping") ? "text/plain" : "application/json");
      // An empty reply goes out as 204 with length -1, which tells HttpServer to send no body.
      exchange.sendResponseHeaders(reply.length == 0 ? 204 : 200, reply.length == 0 ? -1 : reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    engine.start();
    try {
      Launcher.load();
      // The agent under test is the first DockerAgent extension that Registry lists after
      // Launcher.load.
      DockerAgentImpl agent = (DockerAgentImpl)Registry.<DockerAgent>extensions(DockerAgent.class.getName()).get(0);
      List<String> errors = new ArrayList<>();
      agent.connect(new DockerAgentConfig() {
        @Override
        public String getApiUrl() {
          return "tcp://127.0.0.1:" + engine.getAddress().getPort();
        }

        @Override
        public String getCertificatesPath() {
          return null;
        }
      }, new CloudAgentLogger() {}, errors::add);
      DockerAgentApplicationBase container = (DockerAgentApplicationBase)agent.getContainers()[0];

      assertNotNull(container.inspect(), errors.toString());
      // The anonymous config overrides no getter, so every setting it reports is null.
      DockerAgentApplication.ContainerUpdateResult result = container.updateContainer(new DockerAgentContainerConfig() {});

      assertEquals(List.of(), errors);
      // The update removes c1, the container the inspect reply named, and creates c2, the id the
      // create reply gives.
      assertEquals("c1", result.getRemovedContainerId());
      String create = requests.stream().filter(r -> r.startsWith("POST /containers/create")).findFirst().orElseThrow();
      assertTrue(create.contains("\"Cmd\":[\"nginx\"]") && create.contains("\"Entrypoint\":null"), create);
      // The start request has an empty body, so its recorded entry ends with a space.
      assertTrue(requests.contains("POST /containers/c2/start "), requests.toString());
    }
    finally {
      engine.stop(0);
    }
  }
}
