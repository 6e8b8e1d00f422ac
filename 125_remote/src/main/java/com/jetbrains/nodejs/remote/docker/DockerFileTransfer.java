/*
 * Carries out NodeFileTransfer by rewriting container paths into this machine's paths through the
 * run's path mappings, then working on local files with FileUtil. toLocal does the rewriting, and
 * local turns a miss into an IOException; most operations go through local. Only the fetch methods
 * fall back to the container, which setContainer must have supplied before then. myContainer is
 * volatile, so a value set on one thread is visible to fetch on another.
 */
package com.jetbrains.nodejs.remote.docker;

import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remote.run.runtime.RemoteDockerApplicationRuntime;
import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.ThrowableConsumer;
import com.jetbrains.nodejs.run.NodeJsRunConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file transfer of a Docker interpreter's run. The container sees this machine's folders that the run binds into it
 * (the project at /opt/project, and the interpreter's mappings), so files move on this machine's side of those
 * bindings; a file outside them is fetched from the run's container once it has one.
 */
public class DockerFileTransfer implements NodeFileTransfer {
  /**
   * The run's mappings, read again on each lookup.
   */
  private final PathMappingSettings myMappings;
  private volatile RemoteDockerApplicationRuntime myContainer;

  public DockerFileTransfer(@NotNull DockerCredentialsHolder credentials,
                            @NotNull NodeJsRunConfiguration configuration,
                            @NotNull PathMappingSettings mappings) {
    myMappings = mappings;
  }

  /** The container the run's process started in. */
  public void setContainer(@NotNull RemoteDockerApplicationRuntime container) {
    myContainer = container;
  }

  /** This machine's path of a container path under a bound folder, else null. */
  @Nullable
  private String toLocal(@NotNull String remotePath) {
    // Backslashes become slashes so that Windows-style paths compare against the roots, which
    // trimSlash normalizes the same way.
    String path = remotePath.replace('\\', '/');
    for (PathMappingSettings.PathMapping mapping : myMappings.getPathMappings()) {
      String root = trimSlash(mapping.getRemoteRoot());
      // A root matches only on whole segments: with the root /opt/project, /opt/project/src
      // matches but /opt/projectX does not. The first matching mapping in list order wins.
      if (root != null && (path.equals(root) || path.startsWith(root + "/"))) {
        // The remainder after the root is appended to the local root. For example,
        // /opt/project/src/a.js with the local root C:\work becomes C:/work/src/a.js.
        return trimSlash(mapping.getLocalRoot()) + path.substring(root.length());
      }
    }
    return null;
  }

  @NotNull
  private String local(@NotNull String remotePath) throws IOException {
    String local = toLocal(remotePath);
    if (local == null) {
      throw new IOException(remotePath + " is in no folder bound into the container");
    }
    return local;
  }

  @Override
  public List<String> listDirectoryContents(@NotNull String remoteWorkingDir) throws IOException {
    String[] names = new File(local(remoteWorkingDir)).list();
    // File.list returns null when the path is not a readable folder, and that case becomes an
    // empty, mutable list.
    return names == null ? new ArrayList<>() : new ArrayList<>(List.of(names));
  }

  @Override
  public void copy(@NotNull String sourceDir, @NotNull Set<String> names, @NotNull String targetDir) throws IOException {
    // Only the target is mapped, and sourceDir is used as given as a path on this machine.
    String target = local(targetDir);
    for (String name : names) {
      copyFileOrDir(new File(sourceDir, name), new File(target, name));
    }
  }

  @Override
  public void fetch(@NotNull String sourceDir, @NotNull Set<String> names, @NotNull String targetDir) throws IOException {
    for (String name : names) {
      // Each name is fetched on its own, so some entries can come from bound folders and others
      // from the container.
      fetch(sourceDir + "/" + name, new File(targetDir, name).getPath());
    }
  }

  @Override
  public void fetch(@NotNull String sourcePath, @NotNull String targetPath) throws IOException {
    String local = toLocal(sourcePath);
    // A path under a bound folder is copied on this machine and never touches the container.
    if (local != null) {
      copyFileOrDir(new File(local), new File(targetPath));
      return;
    }
    // The field is read once, so the null check and the download use the same container even if
    // setContainer runs in between.
    RemoteDockerApplicationRuntime container = myContainer;
    if (container == null) {
      throw new IOException(sourcePath + " is in no folder bound into the container, and the run has no container yet");
    }
    try {
      container.downloadDirectory(sourcePath, new File(targetPath), null, null);
    }
    catch (ServerRuntimeException e) {
      // Wrapping the exception leaves callers with only IOException to handle.
      throw new IOException(e);
    }
  }

  @Override
  public String copyToRemoteTmpFile(@NotNull String remoteDir, String localFileName, String content) throws IOException {
    File dir = new File(local(remoteDir));
    FileUtil.createDirectory(dir);
    // The temporary file takes its prefix and suffix from localFileName, so run.js yields a name
    // that starts with run and ends in .js.
    File file = FileUtil.createTempFile(dir, FileUtilRt.getNameWithoutExtension(localFileName), "." + FileUtilRt.getExtension(localFileName), true);
    FileUtil.writeToFile(file, content.getBytes(StandardCharsets.UTF_8));
    // The result is in container terms, built from remoteDir and the file's name, not from the
    // local path that was written.
    return trimSlash(remoteDir) + "/" + file.getName();
  }

  @Override
  public String getMappingFor(@NotNull String localPath) {
    // The local-to-container direction goes straight through the mapping settings rather than
    // through toLocal.
    return myMappings.convertToRemote(localPath);
  }

  @Override
  public void grouped(@NotNull String title, @NotNull ThrowableConsumer<NodeFileTransfer, IOException> consumer) throws IOException {
    // No batching is done: the consumer runs at once against this transfer.
    consumer.consume(this);
  }

  @Override
  public void deleteRemote(@NotNull String path) throws IOException {
    FileUtil.delete(new File(local(path)));
  }

  @Override
  public void delete(@NotNull String dir, @NotNull HashSet<String> names) throws IOException {
    String local = local(dir);
    for (String name : names) {
      FileUtil.delete(new File(local, name));
    }
  }

  @Override
  public boolean mkDir(@NotNull String remoteDir, String remoteName) throws IOException {
    File dir = new File(local(remoteDir), remoteName);
    // Returns true when the folder already exists or was made, missing parents included.
    return dir.isDirectory() || dir.mkdirs();
  }

  @Override
  public boolean hasInternalMapping() {
    // Reports that this transfer maps paths itself, as toLocal and getMappingFor do.
    return true;
  }

  @Override
  public boolean isLocal() {
    return false;
  }

  private static void copyFileOrDir(@NotNull File from, @NotNull File to) throws IOException {
    // A folder is copied with all its contents, and anything else is copied as a single file.
    if (from.isDirectory()) {
      FileUtil.copyDir(from, to);
    }
    else {
      FileUtil.copy(from, to);
    }
  }

  /** The path with forward slashes and no slash at its end. */
  private static String trimSlash(String path) {
    if (path == null) return null;
    String result = path.replace('\\', '/');
    // The length check keeps a lone slash, so /opt/project/ becomes /opt/project but / stays /.
    return result.length() > 1 && result.endsWith("/") ? result.substring(0, result.length() - 1) : result;
  }
}
