// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries;

import com.intellij.openapi.roots.SyntheticLibrary;

/** A library model whose roots are those of a synthetic library. */
public class ScriptingLibraryModelBackedBySyntheticLibrary extends ScriptingLibraryModel {
  private final SyntheticLibrary myLibrary;

  public ScriptingLibraryModelBackedBySyntheticLibrary(String name, SyntheticLibrary library) {
    super(name);
    myLibrary = library;
  }

  public SyntheticLibrary getSyntheticLibrary() {
    return myLibrary;
  }
}
