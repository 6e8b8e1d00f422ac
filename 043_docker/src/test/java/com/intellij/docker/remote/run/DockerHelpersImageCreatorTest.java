/*
 * Runs DockerHelpersImageCreator against a small Engine API server on a free local port that
 * records every request and answers from a fixed map. The helper roots are overridden to one temp
 * folder holding tool/run.sh, and the image list gains helpers:0.SNAPSHOT only after a build
 * request has arrived. The test checks the names the shared volume reports, that exactly one build
 * was sent, what its archived context holds and in which order, and the name the container is
 * created under.
 */
package com.intellij.docker.remote.run;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.compose.service.commands.SharedVolume;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The helpers image is built once through the Docker agent from an archive of the helper folders and a generated Dockerfile,
 * and its shell container is created; the shared volume names them (a small Engine API server on 127.0.0.1).
 */
class DockerHelpersImageCreatorTest {
  @Test
  void buildsTheHelpersImageAndCreatesItsContainer(@TempDir Path folder) throws Exception {
    Path helpers = Files.createDirectories(folder.resolve("helpers/tool"));
    Files.writeString(helpers.resolve("run.sh"), "echo hi\n");
    // Thread-safe collections, since the server's handler threads write them while the test thread
    // reads them.
    List<String> requests = new CopyOnWriteArrayList<>();
    List<byte[]> buildContexts = new CopyOnWriteArrayList<>();
    // Flips on the first build, which changes every later image list.
    AtomicBoolean built = new AtomicBoolean();
    HttpServer engine = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    engine.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath().replaceFirst("^/v1\\.[0-9]+/", "/");
      String key = exchange.getRequestMethod() + " " + path;
      // The body is read for every request, because the build context arrives as the build
      // request's body.
      byte[] body = exchange.getRequestBody().readAllBytes();
      // The query is recorded too, so the create request's name parameter can be checked.
      requests.add(key + " " + exchange.getRequestURI().getQuery());
      if (key.equals("POST /build")) {
        buildContexts.add(body);
        built.set(true);
      }
      // Before any build only busybox:latest is listed; after one, helpers:0.SNAPSHOT with ID
      // def456 is listed as well.
      String images = "{\"Id\":\"sha256:abc123\",\"RepoTags\":[\"busybox:latest\"]}" +
                      (built.get() ? ",{\"Id\":\"sha256:def456\",\"RepoTags\":[\"helpers:0.SNAPSHOT\"]}" : "");
      Map<String, String> replies = Map.of(
        "GET /_ping", "OK",
        "GET /version", "{\"ApiVersion\":\"1.41\",\"Version\":\"20.10.0\"}",
        "GET /images/json", "[" + images + "]",
        "GET /containers/json", "[]",
        "POST /build", "{\"stream\":\"Successfully built def456\\n\"}\n{\"aux\":{\"ID\":\"sha256:def456\"}}\n",
        "POST /containers/create", "{\"Id\":\"c7\",\"Warnings\":[]}",
        "POST /containers/c7/start", "",
        "GET /containers/c7/json", "{\"Id\":\"c7\",\"Name\":\"/helpers_0.SNAPSHOT\"}");
      String reply = replies.getOrDefault(key, "{\"message\":\"not found: " + path + "\"}");
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      // Status by key: 404 when unknown, 204 for start, 201 for create, and 200 otherwise.
      int status = !replies.containsKey(key) ? 404 : key.endsWith("start") ? 204 : key.endsWith("create") ? 201 : 200;
      exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
      if (bytes.length > 0) exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    engine.start();
    try {
      DockerCloudConfiguration configuration = new DockerCloudConfiguration();
      configuration.setApiUrl("tcp://127.0.0.1:" + engine.getAddress().getPort());
      RemoteDockerRuntime runtime = RemoteDockerRuntime.create(configuration, null);
      DockerHelpersImageCreator creator = new DockerHelpersImageCreator("helpers", "com.example.helpers.version", "/opt/helpers",
                                                                        "HELPERS_DIR", "helpers_service") {
        @Override
        protected List<File> getHelpersRoots() {
          return List.of(folder.resolve("helpers").toFile());
        }
      };

      SharedVolume volume = creator.getHelpersContainerSharedVolume(runtime);

      assertEquals("helpers:0.SNAPSHOT", volume.getImage());
      assertEquals("c7", volume.getContainer());
      // The volume name joins the service name and the version with an underscore: helpers_service
      // and 0.SNAPSHOT give helpers_service_0.SNAPSHOT.
      assertEquals("helpers_service_0.SNAPSHOT", volume.getVolumeName());
      assertEquals(1, buildContexts.size(), requests.toString());
      List<String> entries = new ArrayList<>();
      String dockerfile = null;
      try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(new ByteArrayInputStream(buildContexts.get(0))))) {
        for (TarArchiveEntry entry = tar.getNextTarEntry(); entry != null; entry = tar.getNextTarEntry()) {
          entries.add(entry.getName());
          // readAllBytes on the tar stream stops at the end of the current entry, so this is the
          // Dockerfile's text alone.
          if (entry.getName().equals("Dockerfile")) dockerfile = new String(tar.readAllBytes(), StandardCharsets.UTF_8);
        }
      }
      // Entry names are relative to the helpers root, with the helper files first and the
      // generated Dockerfile last.
      assertEquals(List.of("tool/run.sh", "Dockerfile"), entries);
      // The VOLUME line refers to the variable by name rather than to the path /opt/helpers.
      assertTrue(dockerfile.contains("LABEL com.example.helpers.version=0.SNAPSHOT") && dockerfile.contains("VOLUME ${HELPERS_DIR}"), dockerfile);
      String create = requests.stream().filter(r -> r.startsWith("POST /containers/create")).findFirst().orElseThrow();
      // The container name joins the image name and the version: helpers and 0.SNAPSHOT give
      // helpers_0.SNAPSHOT.
      assertTrue(create.contains("name=helpers_0.SNAPSHOT"), create);
    }
    finally {
      engine.stop(0);
    }
  }
}
