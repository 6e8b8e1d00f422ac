package com.intellij.ws.http.request.environment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The variables of the environment files beside a request file: http-client.env.json and
 * http-client.private.env.json, each an object of environments that map variable names to values.
 */
public final class HttpRequestIndex {
  public static final List<String> ENV_FILE_NAMES = List.of("http-client.env.json", "http-client.private.env.json");

  private HttpRequestIndex() {
  }

  /**
   * The names of the variables that any environment of those files defines, sorted.
   */
  @NotNull
  public static Set<String> getAllVariables(@NotNull Project project, @Nullable PsiFile file) {
    Set<String> result = new TreeSet<>();
    VirtualFile virtualFile = file == null ? null : file.getOriginalFile().getVirtualFile();
    VirtualFile dir = virtualFile == null ? null : virtualFile.getParent();
    if (dir == null) return result;
    for (String name : ENV_FILE_NAMES) {
      VirtualFile envFile = dir.findChild(name);
      if (envFile == null) continue;
      try (InputStream stream = envFile.getInputStream()) {
        collectVariables(new ObjectMapper().readTree(stream), result);
      }
      catch (IOException ignored) {
        // a broken environment file gives no variables
      }
    }
    return result;
  }

  static void collectVariables(@Nullable JsonNode environments, @NotNull Set<String> result) {
    if (environments == null || !environments.isObject()) return;
    for (JsonNode environment : environments) {
      if (!environment.isObject()) continue;
      for (Iterator<String> names = environment.fieldNames(); names.hasNext(); ) {
        result.add(names.next());
      }
    }
  }

  /**
   * The names of the environments that those files define, sorted.
   */
  @NotNull
  public static Set<String> getAllEnvironments(@NotNull Project project, @Nullable PsiFile file) {
    Set<String> result = new TreeSet<>();
    for (JsonNode environments : readEnvironmentFiles(file)) {
      for (Iterator<String> names = environments.fieldNames(); names.hasNext(); ) {
        String name = names.next();
        if (environments.get(name).isObject()) result.add(name);
      }
    }
    return result;
  }

  /**
   * The variables of one environment, the private file's values over the public ones; null when neither file defines it.
   */
  @Nullable
  public static Map<String, String> getEnvironmentVariables(@Nullable PsiFile file, @NotNull String environment) {
    Map<String, String> result = null;
    for (JsonNode environments : readEnvironmentFiles(file)) {
      JsonNode variables = environments.get(environment);
      if (variables == null || !variables.isObject()) continue;
      if (result == null) result = new LinkedHashMap<>();
      for (Iterator<Map.Entry<String, JsonNode>> fields = variables.fields(); fields.hasNext(); ) {
        Map.Entry<String, JsonNode> field = fields.next();
        result.put(field.getKey(), field.getValue().isValueNode() ? field.getValue().asText() : field.getValue().toString());
      }
    }
    return result;
  }

  @NotNull
  private static List<JsonNode> readEnvironmentFiles(@Nullable PsiFile file) {
    List<JsonNode> result = new ArrayList<>();
    VirtualFile virtualFile = file == null ? null : file.getOriginalFile().getVirtualFile();
    VirtualFile dir = virtualFile == null ? null : virtualFile.getParent();
    if (dir == null) return result;
    for (String name : ENV_FILE_NAMES) {
      VirtualFile envFile = dir.findChild(name);
      if (envFile == null) continue;
      try (InputStream stream = envFile.getInputStream()) {
        JsonNode environments = new ObjectMapper().readTree(stream);
        if (environments != null && environments.isObject()) result.add(environments);
      }
      catch (IOException ignored) {
        // a broken environment file gives no environments
      }
    }
    return result;
  }

  /**
   * The names of one environment's variables.
   */
  @NotNull
  public static Stream<String> getAllVariables(@NotNull Project project, @NotNull String environment, @Nullable PsiFile file) {
    Map<String, String> variables = getEnvironmentVariables(file, environment);
    return variables == null ? Stream.empty() : variables.keySet().stream();
  }

  /**
   * The environment files beside the file that define the environment, the public one first.
   */
  @NotNull
  public static List<VirtualFile> getEnvironmentFiles(@NotNull Project project, @NotNull String environment, @Nullable PsiFile file) {
    List<VirtualFile> result = new ArrayList<>();
    VirtualFile virtualFile = file == null ? null : file.getOriginalFile().getVirtualFile();
    VirtualFile dir = virtualFile == null ? null : virtualFile.getParent();
    if (dir == null) return result;
    for (String name : ENV_FILE_NAMES) {
      VirtualFile envFile = dir.findChild(name);
      if (envFile == null) continue;
      try (InputStream stream = envFile.getInputStream()) {
        JsonNode environments = new ObjectMapper().readTree(stream);
        if (environments != null && environments.path(environment).isObject()) result.add(envFile);
      }
      catch (IOException ignored) {
        // a broken environment file defines nothing
      }
    }
    return result;
  }
}
