package com.jetbrains.nodejs.remote.dockerCompose;

import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.util.ThrowableConsumer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The file transfer of a Compose interpreter. The service sees the project through the folders its Compose files and the
 * run's container settings bind into it, so files move on this machine's side of those bindings, and paths map through the
 * interpreter's own path mappings when the process starts.
 */
public class DockerComposeFileTransfer implements NodeFileTransfer {
  @Override
  public List<String> listDirectoryContents(@NotNull String remoteWorkingDir) {
    String[] names = new File(remoteWorkingDir).list();
    return names == null ? new ArrayList<>() : new ArrayList<>(List.of(names));
  }

  @Override
  public void copy(@NotNull String sourceDir, @NotNull Set<String> names, @NotNull String targetDir) throws IOException {
    for (String name : names) {
      copyFileOrDir(new File(sourceDir, name), new File(targetDir, name));
    }
  }

  private static void copyFileOrDir(@NotNull File from, @NotNull File to) throws IOException {
    if (from.isDirectory()) {
      FileUtil.copyDir(from, to);
    }
    else {
      FileUtil.copy(from, to);
    }
  }

  @Override
  public void fetch(@NotNull String sourceDir, @NotNull Set<String> names, @NotNull String targetDir) throws IOException {
    copy(sourceDir, names, targetDir);
  }

  @Override
  public void fetch(@NotNull String sourcePath, @NotNull String targetPath) throws IOException {
    copyFileOrDir(new File(sourcePath), new File(targetPath));
  }

  @Override
  public String copyToRemoteTmpFile(@NotNull String remoteDir, String localFileName, String content) throws IOException {
    File dir = new File(remoteDir);
    FileUtil.createDirectory(dir);
    File file = FileUtil.createTempFile(dir, FileUtil.getNameWithoutExtension(localFileName), "." + FileUtilRt.getExtension(localFileName), true);
    FileUtil.writeToFile(file, content.getBytes(StandardCharsets.UTF_8));
    return file.getPath();
  }

  /** The path as it is: the run maps it through the interpreter's path mappings. */
  @Override
  public String getMappingFor(@NotNull String localPath) {
    return localPath;
  }

  @Override
  public void grouped(@NotNull String title, @NotNull ThrowableConsumer<NodeFileTransfer, IOException> consumer) throws IOException {
    consumer.consume(this);
  }

  @Override
  public void deleteRemote(@NotNull String path) {
    FileUtil.delete(new File(path));
  }

  @Override
  public void delete(@NotNull String dir, @NotNull HashSet<String> names) {
    for (String name : names) {
      FileUtil.delete(new File(dir, name));
    }
  }

  @Override
  public boolean mkDir(@NotNull String remoteDir, String remoteName) {
    return new File(remoteDir, remoteName).mkdirs();
  }

  @Override
  public boolean hasInternalMapping() {
    return false;
  }

  @Override
  public boolean isLocal() {
    return false;
  }
}
