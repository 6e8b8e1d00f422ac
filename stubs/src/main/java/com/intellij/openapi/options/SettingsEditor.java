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

  private final java.util.List<SettingsEditorListener<Settings>> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void addSettingsEditorListener(SettingsEditorListener<Settings> listener) {
    myListeners.add(listener);
  }

  public void removeSettingsEditorListener(SettingsEditorListener<Settings> listener) {
    myListeners.remove(listener);
  }

  /** Tells the editor's listeners that its state changed. */
  protected void fireEditorStateChanged() {
    for (SettingsEditorListener<Settings> listener : myListeners) listener.stateChanged(this);
  }

  public JComponent getComponent() {
    return createEditor();
  }

  /** Runs the changes as one update: the editor's listeners hear of them once, after the task. */
  public void bulkUpdate(Runnable task) {
    task.run();
  }

  private com.intellij.util.Factory<Settings> mySettingsFactory;

  public SettingsEditor() {
  }

  /** An editor whose snapshots are made by the factory. */
  public SettingsEditor(com.intellij.util.Factory<Settings> settingsFactory) {
    mySettingsFactory = settingsFactory;
  }

  public com.intellij.util.Factory<Settings> getFactory() {
    return mySettingsFactory;
  }

  /** New settings from the factory with this editor's state applied. */
  public Settings getSnapshot() throws ConfigurationException {
    Settings settings = mySettingsFactory.create();
    applyTo(settings);
    return settings;
  }
}
