package com.intellij.javascript.nodejs;

import com.intellij.execution.ExecutionException;
import com.intellij.util.ThrowableConsumer;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Moves files between this machine and the one that runs the Node.js interpreter, and maps local paths to its paths.
 */
public interface NodeFileTransfer {
  List<String> listDirectoryContents(@NotNull String remoteWorkingDir) throws IOException;

  void copy(@NotNull String sourceDir, @NotNull Set<String> names, @NotNull String targetDir) throws IOException;

  void fetch(@NotNull String sourceDir, @NotNull Set<String> names, @NotNull String targetDir) throws IOException;

  void fetch(@NotNull String sourcePath, @NotNull String targetPath) throws IOException;

  /** Writes the content to a new file in the remote folder and gives its remote path. */
  String copyToRemoteTmpFile(@NotNull String remoteDir, String localFileName, String content) throws IOException;

  /** The remote path of a local path. */
  String getMappingFor(@NotNull String localPath) throws ExecutionException;

  /** Runs the consumer's transfers as one group, over one connection. */
  void grouped(@NotNull String title, @NotNull ThrowableConsumer<NodeFileTransfer, IOException> consumer) throws IOException;

  void deleteRemote(@NotNull String path) throws IOException;

  void delete(@NotNull String dir, @NotNull HashSet<String> names) throws IOException;

  boolean mkDir(@NotNull String remoteDir, String remoteName) throws IOException;

  boolean hasInternalMapping();

  boolean isLocal();
}
