// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

/** A kind of library that saves properties of its own, known by its id. */
public abstract class PersistentLibraryKind<P extends LibraryProperties> {
  private final String myKindId;

  public PersistentLibraryKind(String kindId) {
    myKindId = kindId;
  }

  public String getKindId() {
    return myKindId;
  }

  public abstract P createDefaultProperties();
}
