/*
 * A toolbar toggle whose on/off state lives in the application-wide properties under a fixed
 * prefix plus its key. Because of that, the state outlives the action instance and can be read
 * statically through getOption by code that holds no action.
 */
package com.intellij.database.model.diff;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.project.DumbAwareToggleAction;
import com.intellij.openapi.util.NlsActions;
import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;

/** An option of the schema diff, switched from its toolbar and kept by its key (off at first) for the diffs opened next. */
public class DbDiffCheckOption extends DumbAwareToggleAction {
  private static final String PREFIX = "database.schema.diff.";
  private final String myKey;

  public DbDiffCheckOption(@NotNull String key, @NlsActions.ActionText String text, @NotNull String shortcut) {
    super(text);
    myKey = key;
    setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(shortcut)));
  }

  /**
   * Reads the stored flag. A key that was never set reads as false, so every option starts off.
   */
  public static boolean getOption(@NotNull String key) {
    return PropertiesComponent.getInstance().getBoolean(PREFIX + key);
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    return getOption(myKey);
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    // Writes under the same prefixed key that getOption reads, so any later getOption call with
    // that key sees the new state.
    PropertiesComponent.getInstance().setValue(PREFIX + myKey, state);
  }
}
