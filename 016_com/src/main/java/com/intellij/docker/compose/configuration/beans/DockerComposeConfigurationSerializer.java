/*
 * Turns a configuration bean into a tree of maps and lists with Jackson, then dumps that tree as
 * YAML with SnakeYAML and flushes the writer. The first format has the services at the top level,
 * so only its service map is converted; later formats convert the whole bean, "services" key
 * included.
 */
package com.intellij.docker.compose.configuration.beans;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfiguration;
import com.intellij.docker.compose.configuration.beans.v1.DockerComposeConfigurationV1;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeConfigurationV2;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Writes a Compose configuration bean as a Compose file (YAML, block style), with the keys its bean names. */
public final class DockerComposeConfigurationSerializer {
  /**
   * Bean-to-map conversion; the keys come from the beans' Jackson mapping.
   */
  private final ObjectMapper myMapper = new ObjectMapper();

  private DockerComposeConfigurationSerializer() {
  }

  public static @NotNull DockerComposeConfigurationSerializer newInstance() {
    return new DockerComposeConfigurationSerializer();
  }

  public void serialize(@NotNull Writer output, @NotNull DockerComposeConfiguration configuration) throws IOException {
    // The visitor picks what to convert by format version.
    Object tree = configuration.accept(new DockerComposeConfiguration.Visitor<>() {
      @Override
      public Object visit(@NotNull DockerComposeConfigurationV1 configuration) {
        return myMapper.convertValue(configuration.getServices(), Map.class);
      }

      @Override
      public Object visit(@NotNull DockerComposeConfigurationV2 configuration) {
        return myMapper.convertValue(configuration, Map.class);
      }
    });
    DumperOptions options = new DumperOptions();
    // Block style writes nested maps and lists as indented lines rather than inline brackets.
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    new Yaml(options).dump(tree, output);
    // The writer is flushed but not closed; it stays the caller's to close.
    output.flush();
  }
}
