// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.wizard;

import com.intellij.openapi.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/** A step of a wizard: its page, whether it is complete, and what it commits. */
public class AbstractWizardStepEx implements Disposable {
  public enum CommitType { Prev, Next, Finish }

  /** Hears when a step's state (such as being complete) changes. */
  public interface Listener {
    void stateChanged();
  }

  private String myTitle;
  private final List<Listener> myListeners = new CopyOnWriteArrayList<>();

  public AbstractWizardStepEx(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  /** The step's id, by which other steps name it. */
  public Object getStepId() {
    return null;
  }

  /** The id of the step that Next goes to; null on the last step. */
  public Object getNextStepId() {
    return null;
  }

  public Object getPreviousStepId() {
    return null;
  }

  public String getHelpId() {
    return null;
  }

  public JComponent getComponent() {
    return null;
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  public boolean isComplete() {
    return true;
  }

  public void commit(CommitType commitType) throws CommitStepException {
  }

  public void _init() {
  }

  public void addStepListener(Listener listener) {
    myListeners.add(listener);
  }

  protected void fireStateChanged() {
    for (Listener listener : myListeners) listener.stateChanged();
  }

  @Override
  public void dispose() {
  }
}
