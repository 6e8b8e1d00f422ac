/*
 * Opens a linter's configurable in the settings dialog and offers itself under the linter's
 * display name, with the icon it is given. Both the configurable and the icon are fixed at
 * construction. Invoking it ignores the editor and file and uses only the project.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/** Opens a linter's settings page. */
public class JSLinterEditSettingsAction implements IntentionAction, Iconable {
  private final @NotNull JSLinterConfigurable<?> myConfigurable;
  private final @NotNull Icon myIcon;

  public JSLinterEditSettingsAction(@NotNull JSLinterConfigurable<?> configurable, @NotNull Icon icon) {
    myConfigurable = configurable;
    myIcon = icon;
  }

  @Override
  public @NotNull String getFamilyName() {
    // The configurable's display name is put into the bundle message, so each linter gets its own
    // wording.
    return JavaScriptBundle.message("javascript.linter.action.edit.settings", myConfigurable.getDisplayName());
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    ShowSettingsUtil.getInstance().editConfigurable(project, myConfigurable);
  }

  @Override
  public boolean startInWriteAction() {
    // False because invoking it only opens the settings dialog and edits no document.
    return false;
  }

  @Override
  public Icon getIcon(int flags) {
    return myIcon;
  }
}
