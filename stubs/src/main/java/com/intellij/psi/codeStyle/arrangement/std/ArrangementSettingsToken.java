// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.std;

/** A token of arrangement rules: an id and its shown name. */
public class ArrangementSettingsToken implements Comparable<ArrangementSettingsToken> {
  protected final String myId;
  protected final String myRepresentationName;

  public ArrangementSettingsToken(String id, String representationName) {
    myId = id;
    myRepresentationName = representationName;
  }

  public String getId() { return myId; }
  public String getRepresentationValue() { return myRepresentationName; }

  @Override
  public int compareTo(ArrangementSettingsToken o) { return myId.compareTo(o.myId); }

  @Override
  public boolean equals(Object o) { return o instanceof ArrangementSettingsToken t && myId.equals(t.myId); }

  @Override
  public int hashCode() { return myId.hashCode(); }

  @Override
  public String toString() { return myId; }
}
