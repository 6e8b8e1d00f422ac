// Stand-in for the host platform: only what the parts call.
package com.intellij.framework;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/** A group of frameworks of the new-project and add-framework pages, with its versions. */
public class FrameworkGroup<V extends FrameworkGroupVersion> {
  private final String myId;

  public FrameworkGroup(String id) {
    myId = id;
  }

  public final String getId() {
    return myId;
  }

  public String getPresentableName() {
    return myId;
  }

  public Icon getIcon() {
    return null;
  }

  public List<V> getGroupVersions() {
    return Collections.emptyList();
  }
}
