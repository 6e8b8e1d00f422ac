// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

/** How a library table is named in the settings. */
public abstract class LibraryTablePresentation {
  public abstract String getDisplayName(boolean plural);

  public abstract String getDescription();

  public abstract String getLibraryTableEditorTitle();
}
