/*
 * Points the docker-compose path setting at two shell scripts in turn. The first answers 1.29.2
 * only to the arguments version --short, so the service must call it with exactly those; the
 * second always fails.
 */
package com.intellij.docker.compose;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerSettings;
import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered Compose project service asks the configured docker-compose for its version, and falls back to 1.11.2. */
class DockerComposeProjectServiceTest {
  /**
   * The shebang lets the OS start the file through sh, and the execute bit is needed to launch it
   * at all, so this runs only where POSIX shells and file permissions exist.
   */
  private static Path script(Path folder, String name, String body) throws Exception {
    Path script = Files.writeString(folder.resolve(name), "#!/bin/sh\n" + body + "\n");
    script.toFile().setExecutable(true);
    return script;
  }

  @Test
  void asksTheConfiguredDockerComposeForItsVersion(@TempDir Path folder) throws Exception {
    Launcher.load();
    DockerComposeProjectService service = DockerComposeProjectService.getInstance();

    DockerSettings.getInstance().setDockerComposePath(
      script(folder, "docker-compose", "[ \"$1 $2\" = \"version --short\" ] && echo 1.29.2 && exit 0; exit 1").toString());
    assertEquals("1.29.2", service.getDockerComposeVersion(new DockerCloudConfiguration()));

    DockerSettings.getInstance().setDockerComposePath(script(folder, "broken-compose", "echo no such command >&2; exit 1").toString());
    assertEquals("1.11.2", service.getDockerComposeVersion(new DockerCloudConfiguration()));
  }
}
