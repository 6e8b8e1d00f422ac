package com.intellij.jsf;

import com.intellij.jsf.toolWindow.tree.nodes.JsfViewSettings;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;

/**
 * The project's JSF settings (project service): the tool window's node types and whether facelets are supported.
 * A change of the state counts as a modification.
 */
public class JsfProjectComponent extends SimpleModificationTracker implements PersistentStateComponent<JsfProjectComponent.State> {
  public enum FaceletsSupport {AUTO, ENABLED, DISABLED}

  public static class State {
    public JsfViewSettings viewSettings = new JsfViewSettings();
    public FaceletsSupport faceletsSupport = FaceletsSupport.AUTO;
  }

  private State myState = new State();

  public static JsfProjectComponent getInstance(Project project) {
    return project.getService(JsfProjectComponent.class);
  }

  @Override
  public State getState() {
    return myState;
  }

  @Override
  public void loadState(State state) {
    myState = state;
    incModificationCount();
  }
}
