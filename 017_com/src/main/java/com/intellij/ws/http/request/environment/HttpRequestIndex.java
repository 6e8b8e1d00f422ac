package com.intellij.ws.http.request.environment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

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
}
