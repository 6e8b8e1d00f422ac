// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.util.Factory;

import javax.swing.JComponent;

/** An editor of settings made of several editors, each reset and applied in turn. */
public abstract class CompositeSettingsEditor<Settings> extends SettingsEditor<Settings> {
  private CompositeSettingsBuilder<Settings> myBuilder;

  public CompositeSettingsEditor() {
  }

  public CompositeSettingsEditor(Factory<Settings> factory) {
    super(factory);
  }

  public abstract CompositeSettingsBuilder<Settings> getBuilder();

  private CompositeSettingsBuilder<Settings> builder() {
    if (myBuilder == null) myBuilder = getBuilder();
    return myBuilder;
  }

  @Override
  protected void resetEditorFrom(Settings settings) {
    for (SettingsEditor<Settings> editor : builder().getEditors()) {
      editor.resetFrom(settings);
    }
  }

  @Override
  protected void applyEditorTo(Settings settings) throws ConfigurationException {
    for (SettingsEditor<Settings> editor : builder().getEditors()) {
      editor.applyTo(settings);
    }
  }

  @Override
  protected JComponent createEditor() {
    return builder().createCompoundEditor();
  }
}
