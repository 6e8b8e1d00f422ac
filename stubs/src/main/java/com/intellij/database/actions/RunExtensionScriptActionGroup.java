// Stand-in for the host platform: only what the parts call.
package com.intellij.database.actions;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.extensions.PluginId;

/** The database plug-in's group of actions that run the scripts in a plug-in's folder of extension scripts. */
public class RunExtensionScriptActionGroup extends ActionGroup {
  /** The scripts' folder among the plug-in's extension folders. */
  protected String getScriptsDirectory() {
    return null;
  }

  /** The plug-in whose extension folder holds the scripts. */
  protected PluginId getPluginId() {
    return null;
  }
}
