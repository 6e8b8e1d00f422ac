package com.intellij.docker.compose.configuration.beans;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfiguration;
import com.intellij.docker.compose.configuration.beans.parse.DockerComposeConfigurationParserUtil;
import com.intellij.docker.compose.configuration.beans.v1.DockerComposeConfigurationV1;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeConfigurationV2;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeServiceV2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Reads Docker Compose files into a configuration bean. Several files make one configuration, as Compose reads them:
 * each later file's maps merge into the earlier ones' key by key, its lists add to theirs and its other values replace
 * theirs. A file with a "services" key is of the second format or later; one without is of the first, where the top
 * level is the map of services. A value that does not fit its key (such as a port that is no port) fails the parse.
 */
public final class DockerComposeConfigurationParser {
  private final ObjectMapper myMapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

  private DockerComposeConfigurationParser() {
  }

  @NotNull
  public static DockerComposeConfigurationParser newInstance() {
    return new DockerComposeConfigurationParser();
  }

  @NotNull
  public DockerComposeConfiguration parseBean(@NotNull List<String> paths) throws IOException {
    if (paths.isEmpty()) {
      throw new IOException("No Docker Compose file given");
    }
    Map<String, Object> merged = new LinkedHashMap<>();
    for (String path : paths) {
      merge(merged, DockerComposeConfigurationParserUtil.loadYaml(path));
    }
    try {
      if (merged.containsKey("services")) {
        return myMapper.convertValue(merged, DockerComposeConfigurationV2.class);
      }
      MapType servicesType = myMapper.getTypeFactory().constructMapType(LinkedHashMap.class, String.class, DockerComposeServiceV2.class);
      Map<String, DockerComposeServiceV2> services = myMapper.convertValue(merged, servicesType);
      return new DockerComposeConfigurationV1(services);
    }
    catch (IllegalArgumentException e) {
      throw new IOException("Invalid Docker Compose configuration " + paths + ": " + e.getMessage(), e);
    }
  }

  @SuppressWarnings("unchecked")
  private static void merge(@NotNull Map<String, Object> into, @NotNull Map<String, Object> from) {
    for (Map.Entry<String, Object> entry : from.entrySet()) {
      Object old = into.get(entry.getKey());
      Object value = entry.getValue();
      if (old instanceof Map && value instanceof Map) {
        Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>)old);
        merge(copy, (Map<String, Object>)value);
        into.put(entry.getKey(), copy);
      }
      else if (old instanceof List && value instanceof List) {
        List<Object> both = new ArrayList<>((List<Object>)old);
        both.addAll((List<Object>)value);
        into.put(entry.getKey(), both);
      }
      else {
        into.put(entry.getKey(), value);
      }
    }
  }
}
