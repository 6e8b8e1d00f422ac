// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

/** The key of an inspection in the profile, by its id. */
public class HighlightDisplayKey {
  private final String myId;

  public HighlightDisplayKey(String id) {
    myId = id;
  }

  public HighlightDisplayKey(String shortName, String id) {
    myId = id;
  }

  public static HighlightDisplayKey find(String shortName) {
    return new HighlightDisplayKey(shortName);
  }

  public static HighlightDisplayKey findById(String id) {
    return new HighlightDisplayKey(id);
  }

  /** The name the key's inspection is shown by: its id here. */
  public static String getDisplayNameByKey(HighlightDisplayKey key) {
    return key == null ? null : key.getID();
  }

  public String getID() {
    return myId;
  }
}
