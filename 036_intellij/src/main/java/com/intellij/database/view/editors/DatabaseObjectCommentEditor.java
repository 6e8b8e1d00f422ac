package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.openapi.ui.Messages;
import com.intellij.ui.EditorTextField;

import javax.swing.JButton;

import org.jetbrains.annotations.NotNull;

/**
 * The button next to an object's name that edits the object's comment.
 */
public final class DatabaseObjectCommentEditor {
  private DatabaseObjectCommentEditor() {
  }

  /** A button that asks for the object's comment (shown with its name) and sets it; an empty one removes it. */
  public static @NotNull JButton createButton(@NotNull DatabaseEditorContext context,
                                              @NotNull ObjectEditorModel<?> model,
                                              @NotNull EditorTextField nameField) {
    JButton button = new JButton(DatabaseBundle.message("DatabaseObjectCommentEditor.button"));
    button.addActionListener(e -> {
      String comment = Messages.showInputDialog(context.getProject(),
                                                DatabaseBundle.message("DatabaseObjectCommentEditor.message", nameField.getText()),
                                                DatabaseBundle.message("DatabaseObjectCommentEditor.title"), null,
                                                model.getComment(), null);
      if (comment == null) return;
      model.setComment(comment.isEmpty() ? null : comment);
      model.commit();
    });
    return button;
  }
}
