// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions.patterns;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;

/** A group of the Generate menu's Spring pattern actions. */
public class PatternActionAdapter extends DefaultActionGroup {
  private final String myId;

  public PatternActionAdapter(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  public void addSeparator() {
    add(Separator.getInstance());
  }

  protected void addMe() {
  }

  protected String getDescription() {
    return "";
  }

  public javax.swing.Icon getIcon() {
    return null;
  }
}
