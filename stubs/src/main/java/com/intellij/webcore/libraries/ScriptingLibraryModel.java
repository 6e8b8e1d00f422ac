// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;

import java.util.ArrayList;
import java.util.List;

public class ScriptingLibraryModel {
  public static final ScriptingLibraryModel[] EMPTY_ARRAY = new ScriptingLibraryModel[0];
  private final String myName;
  private final List<VirtualFile> myFiles = new ArrayList<>();

  private ScriptingLibraryModel(String name) {
    myName = name;
  }

  public static ScriptingLibraryModel createPredefinedLibrary(String name, VirtualFilePointer[] files, boolean isPredefined) {
    ScriptingLibraryModel model = new ScriptingLibraryModel(name);
    for (VirtualFilePointer pointer : files) {
      VirtualFile file = pointer.getFile();
      if (file != null) model.myFiles.add(file);
    }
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
    return model;
  }

  /** Whether the file is one of the library's files or lies in one of its folders. */
  public boolean containsFile(VirtualFile file) {
    for (VirtualFile root : myFiles) {
      if (root.equals(file) || VfsUtilCore.isAncestor(root, file, false)) return true;
    }
    return false;
  }
}
