/*
 * Writes docker-compose files into a temporary folder and parses them into the version 2 model. It
 * checks that services keep their file order, that the short port syntax splits into host IP, host
 * port, container port and protocol, and that links and named volumes come through. A port that is
 * not a number must fail the parse, and a second file must merge into the first.
 */
package com.intellij.docker;

import com.intellij.docker.compose.configuration.beans.DockerComposeConfigurationParser;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfiguration;
import com.intellij.docker.compose.configuration.beans.common.DockerComposePort;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeConfigurationV2;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeServiceV2;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A small docker-compose file read into the model: two services, their ports and links; a malformed port fails the parse. */
class DockerComposeParseTest {
  /**
   * Version 2.1 text, so the parse yields the version 2 model; it has three port forms: host and
   * container, IP with protocol, and container only.
   */
  private static final String COMPOSE = """
    version: "2.1"
    services:
      web:
        build: .
        ports:
          - "8080:80"
          - "127.0.0.1:9443:443/tcp"
        links:
          - "db:database"
      db:
        image: postgres:15
        ports:
          - "5432"
    volumes:
      data:
    """;

  @Test
  void readsServicesPortsAndLinks(@TempDir Path dir) throws IOException {
    Path file = Files.writeString(dir.resolve("docker-compose.yml"), COMPOSE);
    DockerComposeConfiguration configuration =
      DockerComposeConfigurationParser.newInstance().parseBean(List.of(file.toString()));

    DockerComposeConfigurationV2 v2 = (DockerComposeConfigurationV2)configuration;
    assertEquals("2.1", v2.getVersion());
    // Copying the key set into a list compares order as well: web is declared before db.
    assertEquals(List.of("web", "db"), List.copyOf(v2.getServices().keySet()));
    DockerComposeServiceV2 web = v2.getServices().get("web");
    // 8080:80 has no IP or protocol, so those parts are null; the form with an IP and /tcp fills
    // all four.
    assertEquals(List.of(new DockerComposePort(null, 8080, 80, null), new DockerComposePort("127.0.0.1", 9443, 443, "tcp")),
                 web.getPorts());
    assertEquals(List.of("db:database"), web.getLinks());
    DockerComposeServiceV2 db = v2.getServices().get("db");
    assertEquals("postgres:15", db.getImage());
    // A bare 5432 gives only the container port, so the host port stays null.
    assertNull(db.getPorts().get(0).getHostPort());
    assertTrue(v2.getVolumes().containsKey("data"));
  }

  @Test
  void malformedPortFailsTheParseAndNamesIt(@TempDir Path dir) throws IOException {
    // Only the db port changes, to a value that is not a number.
    Path file = Files.writeString(dir.resolve("docker-compose.yml"), COMPOSE.replace("\"5432\"", "\"54x32\""));
    IOException error = assertThrows(IOException.class,
                                     () -> DockerComposeConfigurationParser.newInstance().parseBean(List.of(file.toString())));
    // The exception message must quote the bad value, so the user can find it in the file.
    assertTrue(error.getMessage().contains("54x32"), error.getMessage());
  }

  @Test
  void laterFileAddsToTheServices(@TempDir Path dir) throws IOException {
    Path main = Files.writeString(dir.resolve("docker-compose.yml"), COMPOSE);
    Path override = Files.writeString(dir.resolve("docker-compose.override.yml"), """
      services:
        web:
          ports:
            - "5005:5005"
      """);
    // The files are parsed in list order, the override after the main file.
    DockerComposeConfigurationV2 v2 = (DockerComposeConfigurationV2)DockerComposeConfigurationParser.newInstance()
      .parseBean(List.of(main.toString(), override.toString()));
    // Ports add up, two from the main file and one from the override making three, while links
    // that the override does not mention stay as they were.
    assertEquals(3, v2.getServices().get("web").getPorts().size());
    assertEquals(List.of("db:database"), v2.getServices().get("web").getLinks());
  }
}
