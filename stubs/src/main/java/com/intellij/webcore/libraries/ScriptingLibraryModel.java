// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries;

import com.intellij.openapi.vfs.pointers.VirtualFilePointer;

public class ScriptingLibraryModel {
  public static final ScriptingLibraryModel[] EMPTY_ARRAY = new ScriptingLibraryModel[0];
  private final String myName;

  private ScriptingLibraryModel(String name) {
    myName = name;
  }

  public static ScriptingLibraryModel createPredefinedLibrary(String name, VirtualFilePointer[] files, boolean isPredefined) {
    return new ScriptingLibraryModel(name);
  }

  public String getName() {
    return myName;
  }

  public static ScriptingLibraryModel createPredefinedLibrary(String name, com.intellij.openapi.vfs.VirtualFile[] files, boolean isPredefined) {
    return new ScriptingLibraryModel(name);
  }
}
