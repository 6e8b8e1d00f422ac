/*
 * Copy for the database view reads the current selection twice: isCopyEnabled checks that it is
 * not empty, and performCopy reads it again when run, maps each element to its name and puts the
 * joined text on the clipboard. Cut is reported visible but is never enabled, and performing it
 * does nothing.
 */
package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.ide.CopyPasteDelegator;
import com.intellij.ide.CopyProvider;
import com.intellij.ide.CutProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.awt.datatransfer.StringSelection;
import java.util.stream.Collectors;

/** Copies the database view's selected elements as their names, one a line (the view has nothing to cut). */
public final class DatabaseCopyProvider implements CopyProvider, CutProvider {
  public DatabaseCopyProvider(@NotNull Project project, @NotNull CopyPasteDelegator delegator) {
  }

  public void performCopy(@NotNull DataContext dataContext) {
    String text = DatabaseView.getSelectedElementsNoGroups(dataContext, false)
      .map(DbElement::getName).toList().stream().collect(Collectors.joining("\n"));
    // An empty text, such as a selection that emptied before the copy ran, leaves the clipboard as
    // it was.
    if (!text.isEmpty()) CopyPasteManager.getInstance().setContents(new StringSelection(text));
  }

  public boolean isCopyEnabled(@NotNull DataContext dataContext) {
    return !DatabaseView.getSelectedElementsNoGroups(dataContext, false).isEmpty();
  }

  public boolean isCopyVisible(@NotNull DataContext dataContext) {
    return true;
  }

  public void performCut(@NotNull DataContext dataContext) {
  }

  /**
   * Cut stays disabled even though isCutVisible shows it.
   */
  public boolean isCutEnabled(@NotNull DataContext dataContext) {
    return false;
  }

  public boolean isCutVisible(@NotNull DataContext dataContext) {
    return true;
  }
}
