package com.intellij.docker;

import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The connector brings up the Docker agent against a small Engine API server on 127.0.0.1, or reports why it cannot. */
class DockerConnectorTest {
  private static HttpServer engine;

  @BeforeAll
  static void startEngine() throws IOException {
    Map<String, String> replies = Map.of(
      "GET /_ping", "OK",
      "GET /version", "{\"ApiVersion\":\"1.41\",\"Version\":\"20.10.0\"}",
      "GET /containers/json", "[{\"Id\":\"c1\",\"Names\":[\"/web\"],\"Image\":\"nginx\",\"State\":\"running\"}]");
    engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    engine.createContext("/", exchange -> {
      String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replaceFirst("^/v1\\.[0-9]+/", "/");
      byte[] reply = replies.getOrDefault(key, "{\"message\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      exchange.sendResponseHeaders(replies.containsKey(key) ? 200 : 404, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    engine.start();
  }

  @AfterAll
  static void stopEngine() {
    engine.stop(0);
  }

  private static List<Object> connect(String apiUrl) {
    DockerCloudConfiguration configuration = new DockerCloudConfiguration();
    configuration.setApiUrl(apiUrl);
    List<Object> results = new ArrayList<>();
    new DockerConnector(configuration, new ServerTaskExecutor() {}).connect(new ServerConnector.ConnectionCallback<>() {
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
  void connectsTheAgentToTheEngine() {
    List<Object> results = connect("tcp://127.0.0.1:" + engine.getAddress().getPort());
    DockerServerRuntimeInstance docker = (DockerServerRuntimeInstance)results.get(0);
    DockerAgentApplication[] containers = docker.getAgent().getContainers();
    assertEquals("c1", containers[0].getContainerId());
  }

  @Test
  void reportsAnEngineThatDoesNotAnswer() throws IOException {
    int port;
    try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
      port = free.getLocalPort();
    }
    List<Object> results = connect("tcp://127.0.0.1:" + port);
    assertTrue(results.get(0) instanceof String && ((String)results.get(0)).contains("127.0.0.1:" + port), results.toString());
  }
}
