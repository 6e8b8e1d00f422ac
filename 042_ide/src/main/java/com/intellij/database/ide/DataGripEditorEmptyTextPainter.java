/*
 * Fills the hint text drawn over an empty editor area with data-source, tool-window, navigation
 * and file shortcuts, then adds the base class's search-everywhere and drag-and-drop hints at the
 * end.
 */
package com.intellij.database.ide;

import com.intellij.openapi.fileEditor.impl.EditorEmptyTextPainter;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class DataGripEditorEmptyTextPainter extends EditorEmptyTextPainter {
  @Override
  protected void advertiseActions(@NotNull JComponent splitters, @NotNull UIUtil.TextPainter painter) {

    // Each hint pairs a bundle message with the keymap shortcut text of the given action ID.
    appendAction(painter, DataGripBundle.message("action.text.manage.data.sources"),
                 getActionShortcutText("DatabaseView.PropertiesAction"));
    
    // Tool windows are referenced by their IDs, "Database" and "Project", rather than by action.
    appendToolWindow(painter, DataGripBundle.message("action.text.database.view"), "Database", splitters);
    appendToolWindow(painter, DataGripBundle.message("action.text.files.view"), "Project", splitters);

    appendAction(painter, DataGripBundle.message("action.text.recent.files"),
                 getActionShortcutText("RecentFiles"));
    appendAction(painter, DataGripBundle.message("action.text.navigation.bar"),
                 getActionShortcutText("ShowNavBar"));
    // The GotoClass action is advertised under the go-to-table message.
    appendAction(painter, DataGripBundle.message("action.text.go.to.table"),
                 getActionShortcutText("GotoClass"));
    appendAction(painter, DataGripBundle.message("action.text.go.to.file"),
                 getActionShortcutText("GotoFile"));

    appendSearchEverywhere(painter);
    appendDnd(painter);
  }

  @Override
  protected double heightRatio() {
    // Replaces the base ratio with a fixed 0.25.
    return 0.25;
  }
}
