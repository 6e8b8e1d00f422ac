package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.openapi.util.Computable;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.Function;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * Agent calls of the remote Docker runtimes, and the unpacking of the tar archives that the engine sends for a copied folder.
 */
public final class RemoteDockerRuntimeUtil {
  private RemoteDockerRuntimeUtil() {
  }

  /** Runs the call on the agent's executor; an engine answer of "not found" comes back as {@link WrappedNotFoundException}. */
  public static <T> T executeAgentTask(@NotNull AgentTaskExecutor executor, @NotNull Computable<T> computable) throws ServerRuntimeException {
    try {
      return executor.execute(computable);
    }
    catch (ServerRuntimeException e) {
      String message = e.getMessage();
      if (message != null && (message.contains("Status 404") || message.contains("No such image"))) {
        throw new WrappedNotFoundException(message);
      }
      throw e;
    }
  }

  /** Copies the container's file or folder at resourcePath into targetFile; the map names the local path of a remote path. */
  public static void download(@NotNull DockerAgentApplication application,
                              @NotNull AgentTaskExecutor executor,
                              @NotNull String resourcePath,
                              @NotNull File targetFile,
                              @Nullable Map<String, String> remoteToLocalPathName,
                              @Nullable String machineName) throws IOException, ServerRuntimeException {
    download(application, executor, resourcePath, targetFile, remoteToLocalPathName == null ? null : remoteToLocalPathName::get, machineName);
  }

  public static void download(@NotNull DockerAgentApplication application,
                              @NotNull AgentTaskExecutor executor,
                              @NotNull String resourcePath,
                              @NotNull File targetFile,
                              @Nullable Function<String, String> remoteToLocalPathName,
                              @Nullable String machineName) throws IOException, ServerRuntimeException {
    InputStream archive = executeAgentTask(executor, () -> application.copyArchiveFromContainer(resourcePath));
    if (archive == null) {
      throw new IOException("Nothing copied from " + resourcePath);
    }
    try (InputStream in = archive) {
      extractTar(in, resourcePath, targetFile, remoteToLocalPathName);
    }
  }

  public static void extractTar(@NotNull File tarFile,
                                @NotNull String resourcePath,
                                @NotNull File targetFile,
                                @Nullable Function<String, String> remoteToLocalPathName) throws IOException {
    try (InputStream in = new FileInputStream(tarFile)) {
      extractTar(in, resourcePath, targetFile, remoteToLocalPathName);
    }
  }

  static void extractTar(@NotNull InputStream inputStream,
                         @NotNull String resourcePath,
                         @NotNull File targetFile,
                         @Nullable Map<String, String> remoteToLocalPathName) throws IOException {
    extractTar(inputStream, resourcePath, targetFile, remoteToLocalPathName == null ? null : remoteToLocalPathName::get);
  }

  /**
   * The archive's entries start with the last name of resourcePath. An entry goes to the local path that the function gives for
   * its remote path (under targetFile when relative), else to targetFile in place of that first name.
   */
  private static void extractTar(@NotNull InputStream inputStream,
                                 @NotNull String resourcePath,
                                 @NotNull File targetFile,
                                 @Nullable Function<String, String> remoteToLocalPathName) throws IOException {
    String trimmed = resourcePath.endsWith("/") && resourcePath.length() > 1 ? resourcePath.substring(0, resourcePath.length() - 1) : resourcePath;
    String remoteParent = trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
    TarArchiveInputStream tar = new TarArchiveInputStream(inputStream);
    TarArchiveEntry entry;
    while ((entry = tar.getNextTarEntry()) != null) {
      String name = entry.getName();
      String local = remoteToLocalPathName == null ? null : remoteToLocalPathName.fun(remoteParent + name);
      File target;
      if (local != null) {
        target = new File(local).isAbsolute() ? new File(local) : new File(targetFile, local);
      }
      else {
        target = new File(replacePathPrefix(name, targetFile.getPath()));
      }
      if ((local == null || !new File(local).isAbsolute()) &&
          !target.toPath().toAbsolutePath().normalize().startsWith(targetFile.toPath().toAbsolutePath().normalize())) {
        throw new IOException("Archive entry is outside of the target folder: " + name);
      }
      if (entry.isDirectory()) {
        Files.createDirectories(target.toPath());
      }
      else {
        Files.createDirectories(target.toPath().getParent());
        Files.copy(tar, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** Puts newPrefix in place of the path's first name: ("app/lib/a.js", "/tmp/x") gives "/tmp/x/lib/a.js". */
  static @NotNull String replacePathPrefix(@NotNull String path, @NotNull String newPrefix) {
    String relative = path.startsWith("/") ? path.substring(1) : path;
    int slash = relative.indexOf('/');
    return slash < 0 ? newPrefix : newPrefix + relative.substring(slash);
  }
}
