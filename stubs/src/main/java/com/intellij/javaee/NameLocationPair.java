// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

/** An external resource mapping: a URL (or namespace) and the file it is served from. */
public class NameLocationPair {
  private final String myName;
  private final String myLocation;
  private final boolean myShared;

  public NameLocationPair(String name, String location, boolean shared) {
    myName = name;
    myLocation = location;
    myShared = shared;
  }

  public String getName() {
    return myName;
  }

  public String getLocation() {
    return myLocation;
  }

  public boolean isShared() {
    return myShared;
  }
}
