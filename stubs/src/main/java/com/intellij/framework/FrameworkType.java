// Stand-in for the host platform: only what the parts call.
package com.intellij.framework;

import javax.swing.Icon;

/** A kind of framework a module can use, by id. */
public abstract class FrameworkType {
  private final String myId;

  protected FrameworkType(String id) {
    myId = id;
  }

  public final String getId() {
    return myId;
  }

  public abstract String getPresentableName();

  public abstract Icon getIcon();
}
