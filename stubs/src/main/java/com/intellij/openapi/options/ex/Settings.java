// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.options.Configurable;

/** The settings dialog that shows a settings page; the stand-in host opens none, so no data context holds one. */
public class Settings {
  public static final DataKey<Settings> KEY = DataKey.create("SettingsEditor");

  public Configurable find(String id) {
    return null;
  }

  public void select(Configurable configurable) {
  }
}
