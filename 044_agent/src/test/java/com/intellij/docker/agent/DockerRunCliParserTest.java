/*
 * Parses docker run option lines into a fresh CreateContainerCmdConfig and checks the fields each
 * option sets. Further tests cover lines that must throw, flags with explicit values, env files
 * read relative to a context folder, Windows bind paths, published port ranges, bare env names and
 * quoted --gpus values.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.model.AccessMode;
import com.github.dockerjava.api.model.Bind;
import com.github.dockerjava.api.model.ExposedPort;
import com.github.dockerjava.api.model.HostConfig;
import com.github.dockerjava.api.model.Ports;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 'docker run' options parsed into container settings, as a deployment applies its custom run
 * options.
 */
class DockerRunCliParserTest {

  /**
   * Each call uses a new parser and a new command, so nothing carries over from one line to the
   * next.
   */
  private static CreateContainerCmdConfig parse(String... options) throws ApiTaskException {
    final CreateContainerCmdConfig cmd = new CreateContainerCmdConfig();
    new DockerRunCliParser().parse(cmd, options);
    return cmd;
  }

  @Test
  void optionsLineFillsTheContainerSettings() throws ApiTaskException {
    final CreateContainerCmdConfig cmd = parse(
      "-p", "127.0.0.1:8080:80", "--expose", "9000-9001/udp", "-e", "A=1", "-v", "/cache", "-v", "/srv/data:/data:ro",
      "--memory", "512m", "--cpus", "1.5", "-l", "tier=web", "--rm", "-it", "--network", "none");
    final HostConfig hostConfig = cmd.getHostConfig();

    final Ports.Binding[] bindings = hostConfig.getPortBindings().getBindings().get(ExposedPort.tcp(80));
    assertEquals("127.0.0.1", bindings[0].getHostIp());
    assertEquals("8080", bindings[0].getHostPortSpec());
    // The range 9000-9001/udp becomes one exposed port for each number in it.
    assertArrayEquals(new ExposedPort[]{ExposedPort.udp(9000), ExposedPort.udp(9001)}, cmd.getExposedPorts());
    assertArrayEquals(new String[]{"A=1"}, cmd.getEnv());
    // A single path makes an anonymous volume, while host:container:ro makes a read-only bind.
    assertEquals("/cache", cmd.getVolumes()[0].getPath());
    final Bind bind = hostConfig.getBinds()[0];
    assertEquals("/srv/data", bind.getPath());
    assertEquals(AccessMode.ro, bind.getAccessMode());
    assertEquals(512L * 1024 * 1024, hostConfig.getMemory());
    // --cpus 1.5 becomes a quota of 1.5 periods of 100000, that is 150000.
    assertEquals(100000L, hostConfig.getCpuPeriod());
    assertEquals(150000L, hostConfig.getCpuQuota());
    assertEquals(Map.of("tier", "web"), cmd.getLabels());
    assertTrue(hostConfig.getAutoRemove());
    // -it sets tty, open stdin and attach stdin; --network none shows up as networkDisabled.
    assertTrue(cmd.isTty());
    assertTrue(cmd.isStdinOpen());
    assertTrue(cmd.isAttachStdin());
    assertTrue(cmd.isNetworkDisabled());
  }

  @Test
  void malformedCommandLinesAreRejected() {
    // unknown option, option without its value, values their options reject
    for (String[] line : new String[][]{
      {"--no-such-option"},
      {"-e", "A=1", "-p"},
      {"--memory", "lots"},
      {"-p", "99999:80"},
      {"--cpus", "-1"},
      {"--rm=maybe"},
      {"--ulimit", "nofile=2048:1024"},
      {"--log-opt", "max-size"},
      {"--cap-add", "NO_SUCH_CAPABILITY"},
    }) {
      // Each line must throw on its own. For example, 99999 is above the highest port, 65535, and
      // the soft ulimit 2048 is above the hard limit 1024. The last argument puts the failing line
      // into the assertion message.
      assertThrows(ApiTaskException.class, () -> parse(line), () -> Arrays.toString(line));
    }
  }

  @Test
  void flagsTakeExplicitValuesAndDetachTurnsAttachOff() throws ApiTaskException {
    // -a picks stdout and stderr in either letter case, yet the later --detach clears both;
    // --rm=false sets auto-remove to false.
    final CreateContainerCmdConfig cmd = parse("-a", "stdout", "-a", "STDERR", "--rm=false", "--detach");
    assertFalse(cmd.getHostConfig().getAutoRemove());
    assertFalse(cmd.isAttachStdout());
    assertFalse(cmd.isAttachStderr());
  }

  @Test
  void envFileIsReadAgainstTheContextFolderAndAddsToEnv(@TempDir Path context) throws IOException, ApiTaskException {
    // The file holds a comment line, a line with leading spaces and a blank line; only B=2 and C=3
    // should become variables.
    Files.writeString(context.resolve("app.env"), "# settings\n  B=2\n\nC=3\n");
    final CreateContainerCmdConfig cmd = new CreateContainerCmdConfig();
    final DockerRunCliParser parser = new DockerRunCliParser();
    parser.setContextFolder(context.toFile());
    parser.parse(cmd, new String[]{"--env-file", "app.env", "-e", "A=1"});
    // Exactly three entries shows that the comment and blank lines added nothing; the order is not
    // checked.
    assertEquals(3, cmd.getEnv().length);
    assertTrue(Arrays.asList(cmd.getEnv()).containsAll(Arrays.asList("A=1", "B=2", "C=3")));

    // With a context folder that does not exist, the relative env file cannot be read and parse
    // must throw.
    assertThrows(ApiTaskException.class, () -> {
      final DockerRunCliParser other = new DockerRunCliParser();
      other.setContextFolder(new File(context.toFile(), "missing"));
      other.parse(new CreateContainerCmdConfig(), new String[]{"--env-file", "app.env"});
    });
  }

  @Test
  void windowsHostPathsBind() throws ApiTaskException {
    // The colon after the drive letter must not be taken as the separator between host and
    // container.
    final Bind bind = parse("-v", "C:\\work\\data:/data:rw").getHostConfig().getBinds()[0];
    assertEquals("C:\\work\\data", bind.getPath());
    assertEquals("/data", bind.getVolume().getPath());
    assertEquals(AccessMode.rw, bind.getAccessMode());
  }

  @Test
  void publishRangesPairHostAndContainerPorts() throws ApiTaskException {
    final Map<ExposedPort, Ports.Binding[]> bindings = parse("-p", "9000-9001:80-81/udp").getHostConfig().getPortBindings().getBindings();
    assertEquals("9000", bindings.get(ExposedPort.udp(80))[0].getHostPortSpec());
    assertEquals("9001", bindings.get(ExposedPort.udp(81))[0].getHostPortSpec());
    // A host range of three ports cannot pair with a container range of two, and two is not the
    // single port that would share the range.
    assertThrows(ApiTaskException.class, () -> parse("-p", "9000-9002:80-81"));
  }

  @Test
  void envNameTakesTheProcessEnvironmentValueAndInitTakesFalse() throws ApiTaskException {
    final CreateContainerCmdConfig cmd = parse("-e", "PATH", "--init=false");
    // A bare name takes its value from this process's environment.
    assertArrayEquals(new String[]{"PATH=" + System.getenv("PATH")}, cmd.getEnv());
    assertFalse(cmd.getHostConfig().getInit());
  }

  @Test
  void gpusTakesSeveralQuotedCapabilities() throws ApiTaskException {
    final HostConfig hostConfig = parse("--gpus", "\"capabilities=compute,utility\"").getHostConfig();
    // Quotes are removed before splitting, so both capabilities join the default gpu in one list.
    assertEquals(List.of(List.of("gpu", "compute", "utility")), hostConfig.getDeviceRequests().get(0).getCapabilities());
  }
}
