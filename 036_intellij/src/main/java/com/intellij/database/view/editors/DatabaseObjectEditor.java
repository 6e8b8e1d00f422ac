/*
 * Edits the name and comment of a database or schema through an ObjectEditorModel. Each text field
 * gets a document listener that writes its text into the model and commits. The model's listener
 * refreshes both fields through updateFromModelImpl, and a blank name fails validate.
 */
package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.ui.components.JBTextField;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor of a database or schema: its name and comment.
 */
public class DatabaseObjectEditor extends DatabaseEditorBaseEx {
  private final DatabaseEditorCapabilities.ObjectEditorCaps myCaps;
  private final ObjectEditorModel<?> myModel;
  private final JBTextField myNameField = new JBTextField();
  private final JBTextField myCommentField = new JBTextField();
  /**
   * Zero rows with two columns, so each label and field pair added below fills one row in the
   * order they are added.
   */
  private final JPanel myPanel = new JPanel(new GridLayout(0, 2));

  public DatabaseObjectEditor(@NotNull DatabaseEditorState state,
                              @NotNull DatabaseEditorCapabilities.ObjectEditorCaps caps,
                              @NotNull ObjectEditorModel<?> model) {
    super(state);
    myCaps = caps;
    myModel = model;
    myPanel.add(new JLabel(DatabaseBundle.message("label.name")));
    myPanel.add(myNameField);
    myPanel.add(new JLabel(DatabaseBundle.message("label.comment")));
    myPanel.add(myCommentField);
    myNameField.setEnabled(caps.getRename().isAvailable());
    myCommentField.setEnabled(caps.getComment().isAvailable());
    // Text is copied on every document change, so the model follows each keystroke.
    listen(myNameField, () -> myModel.setName(myNameField.getText()));
    // An empty comment field is stored as null, so clearing the field removes the comment instead
    // of setting an empty one.
    listen(myCommentField, () -> myModel.setComment(myCommentField.getText().isEmpty() ? null : myCommentField.getText()));
    model.addListener(this::fromModelToUi, this);
    updateFromModel();
  }

  private void listen(@NotNull JBTextField field, @NotNull Runnable toModel) {
    field.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) { changed(); }

      @Override
      public void removeUpdate(DocumentEvent e) { changed(); }

      @Override
      public void changedUpdate(DocumentEvent e) { changed(); }

      private void changed() {
        // While myUpdating is set, text put in from the model is not written back; otherwise each
        // commit passes the change to the model's listeners.
        if (myUpdating) return;
        toModel.run();
        myModel.commit();
      }
    });
  }

  public @NotNull JBTextField getNameEditor() {
    return myNameField;
  }

  @Override
  public @NotNull ObjectEditorModel<?> getModel() {
    return myModel;
  }

  @Override
  public @NotNull DatabaseEditorCapabilities.ObjectEditorCaps getCaps() {
    return myCaps;
  }

  @Override
  protected void updateFromModelImpl() {
    if (!myNameField.getText().equals(myModel.getName())) myNameField.setText(myModel.getName());
    // A null comment is shown as an empty field, which matches how an empty field is written back
    // as null.
    String comment = myModel.getComment() == null ? "" : myModel.getComment();
    // The comparison avoids setText on matching text, which would replace the document and fire
    // the listener again.
    if (!myCommentField.getText().equals(comment)) myCommentField.setText(comment);
  }

  @Override
  public @Nullable ValidationInfo validate() {
    // A name that is empty or only whitespace gives an error that points at the name field; any
    // other name passes.
    return myModel.getName().isBlank() ? new ValidationInfo(DatabaseBundle.message("dialog.message.name.empty"), myNameField) : null;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myNameField;
  }
}
