// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

/** A kind of library, known by its id (kinds of one id are the same kind). */
public class LibraryKind {
  private final String myKindId;

  public LibraryKind(String kindId) {
    myKindId = kindId;
  }

  /** The root types that libraries of the kind have besides the common ones. */
  public com.intellij.openapi.roots.OrderRootType[] getAdditionalRootTypes() {
    return new com.intellij.openapi.roots.OrderRootType[0];
  }

  public String getKindId() {
    return myKindId;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LibraryKind other && java.util.Objects.equals(myKindId, other.myKindId);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(myKindId);
  }

  @Override
  public String toString() {
    return myKindId;
  }
}
