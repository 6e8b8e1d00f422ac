// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.impl.ui.libraries;

/** A source of libraries for frameworks' support (an installation that holds them), offered where a framework is added. */
public class FrameworkLibraryProvider {
  public String getPresentableName() {
    return "";
  }

  /** The kinds of library it can give. */
  public java.util.Set<com.intellij.openapi.roots.libraries.LibraryKind> getAvailableLibraryKinds() {
    return java.util.Set.of();
  }

  /** A library of one of the kinds (none here). */
  public com.intellij.openapi.roots.libraries.Library createLibrary(java.util.Set<? extends com.intellij.openapi.roots.libraries.LibraryKind> suitableLibraryKinds) {
    return null;
  }
}
