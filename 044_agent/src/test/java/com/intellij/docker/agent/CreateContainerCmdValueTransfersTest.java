/*
 * Tests the create-container merge, which joins run-configuration settings with options parsed
 * from a docker run line. The same UI config and CLI options go through a deploy merge and an
 * update merge into an empty command. The tests check which value wins and whether arrays are
 * joined or replaced. A last test checks that exposeAllBoundPorts adds bound ports to the exposed
 * ports.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.command.CreateContainerCmd;
import com.github.dockerjava.api.model.ExposedPort;
import com.github.dockerjava.api.model.HostConfig;
import com.github.dockerjava.api.model.Ports;
import com.intellij.docker.agent.settings.DockerEnvVar;
import com.intellij.docker.agent.settings.DockerLabel;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Settings of a run configuration merged with its custom run options into the create command.
 */
class CreateContainerCmdValueTransfersTest {

  /**
   * Sets env B=2, user ui-user and label tier=ui, each of which meets a different CLI value of the
   * same kind.
   */
  private static DockerAgentContainerConfigImpl uiConfig() {
    return new DockerAgentContainerConfigImpl(new DockerAgentDeploymentConfig() {
      @Override
      public String sourceType() {
        return DockerAgentSourceType.IMAGE.name();
      }

      @Override
      public DockerEnvVar[] getEnvVars() {
        return new DockerEnvVar[]{new DockerEnvVar() {
          @Override
          public String getName() {
            return "B";
          }

          @Override
          public String getValue() {
            return "2";
          }
        }};
      }

      @Override
      public String getUser() {
        return "ui-user";
      }

      @Override
      public DockerLabel[] getLabels() {
        return new DockerLabel[]{new DockerLabel("tier", "ui")};
      }
    });
  }

  /**
   * forUpdate picks the update merge over the deploy merge; the UI config is passed first and the
   * CLI config second.
   */
  private static CreateContainerCmd merge(boolean forUpdate) throws ApiTaskException {
    final CreateContainerCmdConfig cliConfig = new CreateContainerCmdConfig();
    new DockerRunCliParser().parse(cliConfig, new String[]{"-e", "A=1", "-u", "cli-user", "-l", "tier=cli", "-l", "owner=me"});
    final CreateContainerCmd target = new CreateContainerCmdConfig();
    (forUpdate ? CreateContainerCmdValueTransfers.createMergeForUpdate(null) : CreateContainerCmdValueTransfers.createMergeForDeploy(null))
      .mergeWithPriority(uiConfig(), cliConfig, target);
    return target;
  }

  @Test
  void deployCombinesArraysAndTheUiWins() throws ApiTaskException {
    final CreateContainerCmd cmd = merge(false);
    // The UI entry comes first in the joined env array, the UI user wins over cli-user, and labels
    // merge by key, with tier taken from the UI and owner kept from the CLI.
    assertArrayEquals(new String[]{"B=2", "A=1"}, cmd.getEnv());
    assertEquals("ui-user", cmd.getUser());
    assertEquals(Map.of("tier", "ui", "owner", "me"), cmd.getLabels());
  }

  @Test
  void updateReplacesArrays() throws ApiTaskException {
    // On update the UI env array replaces the CLI one, so A=1 is gone.
    assertArrayEquals(new String[]{"B=2"}, merge(true).getEnv());
  }

  @Test
  void boundPortsAreExposedOncePerPortAndProtocol() {
    final CreateContainerCmd cmd = new CreateContainerCmdConfig();
    cmd.withExposedPorts(ExposedPort.tcp(80));
    final Ports ports = new Ports();
    ports.bind(ExposedPort.udp(80), Ports.Binding.bindPort(5353));
    ports.bind(ExposedPort.tcp(8080), Ports.Binding.bindPort(8080));
    cmd.withHostConfig(new HostConfig().withPortBindings(ports));
    DockerAgentApplicationBase.exposeAllBoundPorts(cmd);
    // The tcp 80 that was already exposed appears only once, and udp 80 is a separate entry
    // because exposure goes by port and protocol together.
    assertEquals(Set.of(ExposedPort.tcp(80), ExposedPort.udp(80), ExposedPort.tcp(8080)), Set.of(cmd.getExposedPorts()));
  }
}
