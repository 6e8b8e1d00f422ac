package com.intellij.plugins.watcher.util;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A source file and the URLs of the files that a watcher generates from it.
 */
public class WatchedFile {
  private final VirtualFile mySourceFile;
  private final List<GeneratedFile> myGeneratedFiles = new ArrayList<>();

  public WatchedFile(@NotNull VirtualFile sourceFile) {
    mySourceFile = sourceFile;
  }

  @NotNull
  public VirtualFile getSourceFile() {
    return mySourceFile;
  }

  public void addUrl(@NotNull String url) {
    myGeneratedFiles.add(new GeneratedFile(url));
  }

  @NotNull
  public List<GeneratedFile> getGeneratedFiles() {
    return myGeneratedFiles;
  }

  /**
   * A generated file's URL and, once found, the file itself.
   */
  public static class GeneratedFile {
    private final String myUrl;
    private VirtualFile myFile;

    public GeneratedFile(@NotNull String url) {
      myUrl = url;
    }

    @NotNull
    public String getUrl() {
      return myUrl;
    }

    @Nullable
    public VirtualFile getFile() {
      return myFile;
    }

    public void setFile(@Nullable VirtualFile file) {
      myFile = file;
    }
  }
}
