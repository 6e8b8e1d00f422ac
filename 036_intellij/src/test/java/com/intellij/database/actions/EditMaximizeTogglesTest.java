/*
 * Drives two registered toggle actions of the maximized cell editor through events whose only
 * context entry is an EditMaximizedView. For each, update decides visibility and actionPerformed
 * changes the wrapped EditorCellViewer or its editor. Each test creates its own editor and views,
 * so nothing is shared between them.
 */
package com.intellij.database.actions;

import com.intellij.database.run.ui.EditMaximizedView;
import com.intellij.database.run.ui.EditorCellViewer;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The registered toggles of the maximized cell editor act on the viewer of the view in the action's context. */
class EditMaximizeTogglesTest {
  /**
   * The view is stored under EDIT_MAXIMIZED_KEY's name and nothing else, so the actions see no
   * project, editor or file in their context.
   */
  private static AnActionEvent event(Object view) {
    return AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(EditMaximizedView.EDIT_MAXIMIZED_KEY.getName(), view));
  }

  @Test
  void softWrapsToggleTheCellEditor() throws Exception {
    Launcher.load();
    AnAction action = ActionManager.getInstance().getAction("Console.EditMaximized.ToggleSoftWraps");
    Editor editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument("{\"a\": 1}"), null);
    // The viewer is built with false here; as the formatted-mode test shows, that value only
    // matters to the formatted-mode toggle, not to soft wraps.
    AnActionEvent e = event(new EditMaximizedView(new EditorCellViewer(editor, false)));
    action.update(e);
    assertTrue(e.getPresentation().isVisible());
    action.actionPerformed(e);
    assertTrue(editor.getSettings().isUseSoftWraps());
    // Running the action a second time turns soft wraps off again, so it toggles the setting
    // rather than only switching it on.
    action.actionPerformed(e);
    assertFalse(editor.getSettings().isUseSoftWraps());
  }

  @Test
  void formattedModeOnlyWhereTheViewerCanFormat() throws Exception {
    Launcher.load();
    AnAction action = ActionManager.getInstance().getAction("Console.EditMaximized.ToggleFormattedMode");
    Editor editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument("1"), null);
    AnActionEvent plain = event(new EditMaximizedView(new EditorCellViewer(editor, false)));
    action.update(plain);
    assertFalse(plain.getPresentation().isVisible());
    EditorCellViewer viewer = new EditorCellViewer(editor, true);
    AnActionEvent e = event(new EditMaximizedView(viewer));
    action.update(e);
    assertTrue(e.getPresentation().isVisible());
    action.actionPerformed(e);
    assertTrue(viewer.isFormattedMode());
    // Here the view wraps a plain string instead of an EditorCellViewer, and update has to hide
    // the toggle for it rather than throw.
    AnActionEvent other = event(new EditMaximizedView("an image"));
    action.update(other);
    assertFalse(other.getPresentation().isVisible());
  }
}
