// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

/** Hears that a settings editor's state changed. */
public interface SettingsEditorListener<Settings> {
  void stateChanged(SettingsEditor<Settings> editor);
}
