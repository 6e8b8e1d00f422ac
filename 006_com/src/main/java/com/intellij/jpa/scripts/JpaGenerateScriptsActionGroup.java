/*
 * Supplies the inherited extension-script action group with two values: the name of the scripts
 * folder and the plugin id, which is looked up from a fixed id string.
 */
package com.intellij.jpa.scripts;

import com.intellij.database.actions.RunExtensionScriptActionGroup;
import com.intellij.openapi.extensions.PluginId;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class JpaGenerateScriptsActionGroup extends RunExtensionScriptActionGroup {
  private static final String JAVA_EE_PLUGIN_ID = "com.intellij.javaee";
  private static final String SCRIPTS_FOLDER = "orm.generators";

  @NotNull
  @Override
  protected String getScriptsDirectory() {
    return SCRIPTS_FOLDER;
  }

  @NotNull
  @Override
  protected PluginId getPluginId() {
    PluginId id = PluginId.findId(JAVA_EE_PLUGIN_ID);
    // If no id is found, requireNonNull throws NullPointerException instead of returning null from
    // this @NotNull method.
    return Objects.requireNonNull(id);
  }
}
