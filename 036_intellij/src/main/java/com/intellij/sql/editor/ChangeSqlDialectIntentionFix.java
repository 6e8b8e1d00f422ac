/*
 * Offers a quick fix that changes the SQL dialect of the file where a problem was found. applyFix
 * resolves the file's VirtualFile and, depending on the dialect-change file filter, either shows a
 * popup listing dialects or opens the SQL dialects settings page.
 */
package com.intellij.sql.editor;

import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.ChangeDialectAction;
import com.intellij.sql.dialects.SqlDialectsConfigurable;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeSqlDialectIntentionFix extends IntentionAndQuickFixAction {
  @Override
  public @NotNull String getName() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return SqlBundle.message("quickfix.change.dialect.family.text");
  }

  @Override
  public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
    VirtualFile virtualFile = PsiUtilCore.getVirtualFile(file);
    // PSI files with no backing VirtualFile, such as in-memory ones, cannot get a dialect mapping,
    // so the fix does nothing for them.
    if (virtualFile == null) return;

    // Files the filter rejects cannot be switched from the popup, so the settings page is opened
    // for the file instead.
    if (!ChangeDialectAction.FILE_FILTER(project).value(virtualFile)) {
      SqlDialectsConfigurable.openDialectsConfigurable(project, file.getVirtualFile());
    }
    else {
      ListPopup popup = ChangeDialectAction.buildDialectsPopup(project, JBIterable.of(virtualFile));
      // With an editor the popup is positioned for that editor; without one it is centered on the
      // focused component.
      if (editor != null) {
        popup.showInBestPositionFor(editor);
      }
      else {
        popup.showInFocusCenter();
      }
    }
  }

  /**
   * Returning false keeps the platform from wrapping applyFix in a write action, since the fix
   * only shows UI and does not edit the document itself.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }
}
