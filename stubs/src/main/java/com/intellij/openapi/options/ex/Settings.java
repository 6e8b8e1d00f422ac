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

  /** Shows the page; done once it is shown (the stand-in host shows none, so at once). */
  public com.intellij.openapi.util.ActionCallback select(Configurable configurable) {
    return com.intellij.openapi.util.ActionCallback.DONE;
  }
}
