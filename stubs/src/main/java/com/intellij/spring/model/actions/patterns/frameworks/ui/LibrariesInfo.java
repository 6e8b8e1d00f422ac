// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions.patterns.frameworks.ui;

import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.openapi.module.Module;

/** The libraries a framework's beans need in a module. */
public class LibrariesInfo {
  private final LibraryInfo[] myLibraries;
  private final Module myModule;
  private final String myName;

  public LibrariesInfo(LibraryInfo[] libraries, Module module, String name) {
    myLibraries = libraries;
    myModule = module;
    myName = name;
  }

  public LibraryInfo[] getLibraries() {
    return myLibraries;
  }

  public Module getModule() {
    return myModule;
  }

  public String getName() {
    return myName;
  }
}
