// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;

/** A settings page made of a settings editor over the settings it edits. */
public abstract class SettingsEditorConfigurable<Settings> implements Configurable {
  private final SettingsEditor<Settings> myEditor;
  private final Settings mySettings;
  private JComponent myComponent;

  public SettingsEditorConfigurable(SettingsEditor<Settings> editor, Settings settings) {
    myEditor = editor;
    mySettings = settings;
  }

  public SettingsEditor<Settings> getEditor() {
    return myEditor;
  }

  public Settings getSettings() {
    return mySettings;
  }

  @Override
  public JComponent createComponent() {
    if (myComponent == null) myComponent = myEditor.getComponent();
    return myComponent;
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  /** Writes the editor's values to the settings; a value that cannot be written stops the apply. */
  @Override
  public void apply() {
    try {
      myEditor.applyTo(mySettings);
    }
    catch (ConfigurationException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  @Override
  public void reset() {
    myEditor.resetFrom(mySettings);
  }

  @Override
  public void disposeUIResources() {
    Disposer.dispose(myEditor);
  }
}
