// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hints;

/** A switch for a kind of hints; it keeps its value. */
public class Option {
  private final String myId;
  private final java.util.function.Supplier<String> myName;
  private boolean myValue;

  public Option(String id, java.util.function.Supplier<String> name, boolean defaultValue) {
    myId = id;
    myName = name;
    myValue = defaultValue;
  }

  public String getId() {
    return myId;
  }

  public boolean get() {
    return myValue;
  }

  public void set(boolean value) {
    myValue = value;
  }
}
