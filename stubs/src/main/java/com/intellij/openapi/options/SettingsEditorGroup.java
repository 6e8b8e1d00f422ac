// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** Settings editors shown as tabs, each with its title. */
public class SettingsEditorGroup<T> extends SettingsEditor<T> {
  private final List<Pair<String, SettingsEditor<T>>> myEditors = new ArrayList<>();

  public void addEditor(String name, SettingsEditor<T> editor) {
    myEditors.add(Pair.create(name, editor));
  }

  public List<Pair<String, SettingsEditor<T>>> getEditors() {
    return myEditors;
  }
}
