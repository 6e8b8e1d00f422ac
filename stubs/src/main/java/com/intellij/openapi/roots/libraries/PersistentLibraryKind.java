// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

/** A kind of library that saves properties of its own, known by its id. */
public abstract class PersistentLibraryKind<P extends LibraryProperties> extends LibraryKind {
  public PersistentLibraryKind(String kindId) {
    super(kindId);
  }

  public abstract P createDefaultProperties();
}
