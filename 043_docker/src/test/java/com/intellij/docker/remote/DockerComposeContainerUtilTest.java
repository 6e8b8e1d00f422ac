/*
 * Serves a fixed container list from a small HTTP server on a free local port, and asks
 * DockerComposeContainerUtil for the web service's container. Each other entry breaks exactly one
 * rule: other has the wrong project, oneoff is one-off, oldstyle uses the old-style project name
 * while new-style ones exist, stopped has exited, web2 has a higher number and db1 is another
 * service. Only web1 is left.
 */
package com.intellij.docker.remote;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A Compose interpreter's container is found among the engine's containers by the labels docker-compose gives them: the service,
 * the project named after the Compose file's folder (new-style name before old-style), running, not one-off, the lowest number.
 */
class DockerComposeContainerUtilTest {
  /**
   * Builds one /containers/json entry; the status text is what tells running ("Up ...") from
   * exited, and the one-off label is the string True or False.
   */
  private static String container(String id, String project, String service, String number, String status, boolean oneOff) {
    return "{\"Id\":\"" + id + "\",\"Names\":[\"/" + id + "\"],\"Image\":\"app\",\"Status\":\"" + status + "\",\"Labels\":{" +
           "\"com.docker.compose.project\":\"" + project + "\",\"com.docker.compose.service\":\"" + service + "\"," +
           "\"com.docker.compose.container-number\":\"" + number + "\",\"com.docker.compose.oneoff\":\"" + (oneOff ? "True" : "False") + "\"}}";
  }

  @Test
  void findsTheRunningContainerOfTheService(@TempDir Path folder) throws Exception {
    // The folder name mixes case, an underscore and a hyphen, so its new-style project name
    // my_app-1 and its old-style name myapp1 differ.
    Path project = Files.createDirectory(folder.resolve("My_App-1"));
    Files.writeString(project.resolve("docker-compose.yml"), "services:\n  web:\n    image: app\n  db:\n    image: postgres\n");
    String containers = "[" + String.join(",",
      container("other", "other", "web", "1", "Up 1 minute", false),
      container("oneoff", "my_app-1", "web", "0", "Up 1 minute", true),
      container("oldstyle", "myapp1", "web", "1", "Up 1 minute", false),
      container("stopped", "my_app-1", "web", "0", "Exited (0) 1 minute ago", false),
      container("web2", "my_app-1", "web", "2", "Up 1 minute", false),
      container("db1", "my_app-1", "db", "1", "Up 1 minute", false),
      container("web1", "my_app-1", "web", "1", "Up 1 minute", false)) + "]";
    // Port 0 lets the OS pick a free port, which is read back when the API URL is built.
    HttpServer engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    engine.createContext("/", exchange -> {
      // Strips a versioned prefix such as /v1.41/, so requests with or without it reach the same
      // cases.
      String path = exchange.getRequestURI().getPath().replaceFirst("^/v1\\.[0-9]+/", "/");
      String reply = switch (path) {
        case "/_ping" -> "OK";
        case "/version" -> "{\"ApiVersion\":\"1.41\",\"Version\":\"20.10.0\"}";
        case "/containers/json" -> containers;
        // Any other path gets an empty JSON array.
        default -> "[]";
      };
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    engine.start();
    try {
      DockerCloudConfiguration configuration = new DockerCloudConfiguration();
      configuration.setApiUrl("tcp://127.0.0.1:" + engine.getAddress().getPort());
      DockerComposeCredentialsHolder docker = new DockerComposeCredentialsHolder();
      docker.setComposeFilePaths(List.of(project.toString()));
      docker.setComposeServiceName("web");

      // The runtime is made with no project.
      DockerAgentApplication found = DockerComposeContainerUtil.findContainerByServiceName(RemoteDockerRuntime.create(configuration, null), docker);

      assertEquals("web1", found.getContainerId());
    }
    finally {
      engine.stop(0);
    }
  }
}
