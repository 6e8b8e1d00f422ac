/*
 * Parses docker build option lines into a BuildImageCmdImpl and checks its fields, or checks that
 * a bad line throws ApiTaskException.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.command.BuildImageCmd;
import com.github.dockerjava.core.command.BuildImageCmdImpl;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 'docker build' options parsed into a build command.
 */
class DockerBuildCliParserTest {

  private static BuildImageCmdImpl newBuildCmd() {
    // The executor lambda returns null; the tests only fill the command and never execute it.
    return new BuildImageCmdImpl((command, callback) -> null);
  }

  @Test
  void optionsLineFillsTheBuildCommand() throws ApiTaskException {
    final BuildImageCmdImpl cmd = newBuildCmd();
    new DockerBuildCliParser().parse(cmd, new String[]{
      "--build-arg", "VERSION=1.2", "--cache-from", "base:1,base:2", "--cache-from", "base:1", "-m", "1g",
      "--no-cache", "--label", "team=core", "--target", "runtime"});
    assertEquals(Map.of("VERSION", "1.2"), cmd.getBuildArgs());
    // Two --cache-from values, one of them comma-separated, collapse into a set that holds base:1
    // once.
    assertEquals(Set.of("base:1", "base:2"), cmd.getCacheFrom());
    // 1g is read in 1024-based units: 1024 × 1024 × 1024 = 1073741824 bytes.
    assertEquals(1024L * 1024 * 1024, cmd.getMemory());
    assertTrue(cmd.hasNoCacheEnabled());
    assertEquals(Map.of("team", "core"), cmd.getLabels());
    assertEquals("runtime", cmd.getTarget());
  }

  @Test
  void malformedCommandLinesAreRejected() {
    final DockerBuildCliParser parser = new DockerBuildCliParser();
    final BuildImageCmd cmd = newBuildCmd();
    // The three lines fail in different ways: a memory value that is not a size, an option the
    // parser rejects, and --target without its value.
    assertThrows(ApiTaskException.class, () -> parser.parse(cmd, new String[]{"--memory=abc"}));
    assertThrows(ApiTaskException.class, () -> parser.parse(cmd, new String[]{"--squash"}));
    assertThrows(ApiTaskException.class, () -> parser.parse(cmd, new String[]{"--target"}));
  }
}
