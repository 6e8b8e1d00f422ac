// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import java.util.Objects;

/** An id with the name it is shown by; either may be missing. */
public final class PresentableId {
  private final String myId;
  private final String myName;

  private PresentableId(String id, String name) {
    myId = id;
    myName = name;
  }

  public static PresentableId createId(String id, String name) {
    return id == null && name == null ? null : new PresentableId(id, name);
  }

  public static PresentableId createMergedId(PresentableId old, String id) {
    return createId(id, old == null ? null : old.myName);
  }

  public static PresentableId createMergedName(PresentableId old, String name) {
    return createId(old == null ? null : old.myId, name);
  }

  public String getId() {
    return myId;
  }

  public String getName() {
    return myName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PresentableId && Objects.equals(myId, ((PresentableId)o).myId) && Objects.equals(myName, ((PresentableId)o).myName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myId, myName);
  }

  public boolean hasId() {
    return myId != null;
  }
}
