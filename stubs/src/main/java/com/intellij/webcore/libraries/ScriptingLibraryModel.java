// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ScriptingLibraryModel {
  public static final ScriptingLibraryModel[] EMPTY_ARRAY = new ScriptingLibraryModel[0];
  private final String myName;
  private final List<VirtualFile> myFiles = new ArrayList<>();
  private boolean myPredefined;
  private Set<com.intellij.openapi.module.Module> myAssociatedModules = new LinkedHashSet<>();

  /** Where a library is kept: the application's or one project's. */
  public enum LibraryLevel { GLOBAL, PROJECT }

  protected ScriptingLibraryModel(String name) {
    myName = name;
  }

  public static ScriptingLibraryModel createPredefinedLibrary(String name, VirtualFilePointer[] files, boolean isPredefined) {
    ScriptingLibraryModel model = new ScriptingLibraryModel(name);
    for (VirtualFilePointer pointer : files) {
      VirtualFile file = pointer.getFile();
      if (file != null) model.myFiles.add(file);
    }
    model.myPredefined = isPredefined;
    return model;
  }

  public String getName() {
    return myName;
  }

  public static ScriptingLibraryModel createPredefinedLibrary(String name, com.intellij.openapi.vfs.VirtualFile[] files, boolean isPredefined) {
    ScriptingLibraryModel model = new ScriptingLibraryModel(name);
    for (VirtualFile file : files) {
      if (file != null) model.myFiles.add(file);
    }
    model.myPredefined = isPredefined;
    return model;
  }

  LibraryLevel myLevel;
  private com.intellij.webcore.ScriptingFrameworkDescriptor myFrameworkDescriptor;

  public LibraryLevel getLibraryLevel() {
    return myLevel;
  }

  public void setFrameworkDescriptor(com.intellij.webcore.ScriptingFrameworkDescriptor frameworkDescriptor) {
    myFrameworkDescriptor = frameworkDescriptor;
  }

  public boolean isPredefined() {
    return myPredefined;
  }

  /** The library's source files. */
  public Set<VirtualFile> getSourceFiles() {
    return new LinkedHashSet<>(myFiles);
  }

  /** All the library's files and folders. */
  public Set<VirtualFile> getAllFiles() {
    return new LinkedHashSet<>(myFiles);
  }

  public void setSourceFiles(VirtualFile[] files) {
    myFiles.clear();
    for (VirtualFile file : files) {
      if (file != null) myFiles.add(file);
    }
  }

  /** The modules the library is given to; empty for all of them. */
  public Set<com.intellij.openapi.module.Module> getAssociatedModules() {
    return myAssociatedModules;
  }

  public void setAssociatedModules(Set<com.intellij.openapi.module.Module> modules) {
    myAssociatedModules = new LinkedHashSet<>(modules);
  }

  /** Whether the file is one of the library's files or lies in one of its folders. */
  public boolean containsFile(VirtualFile file) {
    for (VirtualFile root : myFiles) {
      if (root.equals(file) || VfsUtilCore.isAncestor(root, file, false)) return true;
    }
    return false;
  }
}
