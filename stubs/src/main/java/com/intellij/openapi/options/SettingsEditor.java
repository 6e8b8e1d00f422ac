// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> implements Disposable {
  protected void resetEditorFrom(Settings s) {
  }

  protected void applyEditorTo(Settings s) throws ConfigurationException {
  }

  protected JComponent createEditor() {
    return null;
  }

  public void resetFrom(Settings s) {
    resetEditorFrom(s);
  }

  public void applyTo(Settings s) throws ConfigurationException {
    applyEditorTo(s);
  }

  @Override
  public void dispose() {
  }

  protected void disposeEditor() {
  }

  /** Tells the editor's listeners that its state changed (the stand-in has none). */
  protected void fireEditorStateChanged() {
  }

  public JComponent getComponent() {
    return createEditor();
  }

  /** Runs the changes as one update: the editor's listeners hear of them once, after the task. */
  public void bulkUpdate(Runnable task) {
    task.run();
  }
}
