// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The given files of the given modules. */
public class FileSetCompileScope extends UserDataHolderBase implements CompileScope {
  private final List<VirtualFile> myFiles;
  private final Module[] myModules;

  public FileSetCompileScope(Collection<VirtualFile> files, Module[] modules) {
    myFiles = new ArrayList<>(files);
    myModules = modules;
  }

  /** The files of the type (all where null). */
  @Override
  public VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly) {
    return myFiles.stream().filter(f -> fileType == null || fileType.equals(f.getFileType())).toArray(VirtualFile[]::new);
  }

  @Override
  public Module[] getAffectedModules() {
    return myModules;
  }

  @Override
  public boolean belongs(String url) {
    return myFiles.stream().anyMatch(f -> f.getUrl().equals(url));
  }
}
