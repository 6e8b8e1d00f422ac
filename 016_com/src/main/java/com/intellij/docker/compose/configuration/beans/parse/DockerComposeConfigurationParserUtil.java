package com.intellij.docker.compose.configuration.beans.parse;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Reading Docker Compose files: their YAML text, their format version and its major part.
 */
public final class DockerComposeConfigurationParserUtil {
  public static final String VERSION_KEY = "version";

  private DockerComposeConfigurationParserUtil() {
  }

  /** The file's top-level map; an empty file gives an empty map. */
  @NotNull
  public static Map<String, Object> loadYaml(@NotNull String path) throws IOException {
    try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
      Object root = new Yaml().load(reader);
      if (root == null) return new java.util.LinkedHashMap<>();
      if (!(root instanceof Map)) {
        throw new IOException("Docker Compose file " + path + " does not hold a map of keys");
      }
      @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>)root;
      return map;
    }
    catch (YAMLException e) {
      throw new IOException("Docker Compose file " + path + " is not valid YAML: " + e.getMessage(), e);
    }
  }

  /** The "version" the file declares, or null where it declares none (the first format, or the later unversioned one). */
  @Nullable
  public static String parseVersion(@NotNull String path) throws IOException {
    Object version = loadYaml(path).get(VERSION_KEY);
    return version == null ? null : version.toString();
  }

  /** "2" of "2.1", "3" of "3"; null for no version. */
  @Nullable
  public static String getMajorVersion(@Nullable String version) {
    if (version == null) return null;
    version = version.trim();
    int dot = version.indexOf('.');
    return dot < 0 ? version : version.substring(0, dot);
  }

  /** Saves the files' open documents, so that a parse reads what the editors show. */
  public static void saveDockerComposeFiles(@NotNull List<String> paths) {
    ApplicationManager.getApplication().invokeAndWait(() -> {
      FileDocumentManager documentManager = FileDocumentManager.getInstance();
      for (String path : paths) {
        VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
        Document document = file == null ? null : documentManager.getCachedDocument(file);
        if (document != null) {
          documentManager.saveDocument(document);
        }
      }
    });
  }
}
