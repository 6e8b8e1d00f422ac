/*
 * Lays out a column editor: a grid of name, type and default fields, a row of check boxes that
 * starts with not null, and a holder for a custom part. Each field's document listener and the
 * not-null box write to the column model and commit at once, while the model's listener refills
 * every field under myUpdating. Subclasses hook in through createUIComponents, which runs inside
 * this constructor before the layout is built, and through the arrays of focusable components.
 */
package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.util.ArrayUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor of one column: its name, type, default and whether it may be null; check boxes and a custom part may be
 * added by those who use it.
 */
public class DatabaseColumnEditor extends DatabaseEditorBaseEx {
  private final ColumnEditorModel myModel;
  private final DatabaseEditorCapabilities.ColumnEditorCaps myCaps;
  private final JBTextField myNameField = new JBTextField();
  private final JBTextField myTypeField = new JBTextField();
  private final JBTextField myDefaultField = new JBTextField();
  private final JBCheckBox myNotNullCheckBox = new JBCheckBox(DatabaseBundle.message("checkbox.not.null"));
  private final JPanel myBoxesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  private final JPanel myCustomHolder = new JPanel(new BorderLayout());
  /**
   * The boxes added from outside, kept apart so getFocusableComponents can list them after the
   * editor's own fields.
   */
  private final List<JComponent> myBoxes = new ArrayList<>();
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public DatabaseColumnEditor(@NotNull DatabaseEditorState state,
                              @NotNull ColumnEditorModel model,
                              @NotNull DatabaseEditorCapabilities.ColumnEditorCaps caps) {
    super(state);
    myModel = model;
    myCaps = caps;
    // Runs before this editor's layout and before a subclass's constructor body, so a subclass's
    // own field initialisers have not run yet when its override is called.
    createUIComponents();

    // Zero rows and two columns: any number of rows, so each label pairs with the field added
    // after it.
    JPanel fields = new JPanel(new GridLayout(0, 2));
    fields.add(new JLabel(DatabaseBundle.message("label.name")));
    fields.add(myNameField);
    fields.add(new JLabel(DatabaseBundle.message("label.type")));
    fields.add(myTypeField);
    fields.add(new JLabel(DatabaseBundle.message("label.default")));
    fields.add(myDefaultField);
    myBoxesPanel.add(myNotNullCheckBox);
    myPanel.add(fields, BorderLayout.NORTH);
    myPanel.add(myBoxesPanel, BorderLayout.CENTER);
    myPanel.add(myCustomHolder, BorderLayout.SOUTH);

    // The fields stay visible and are only disabled where the caps make the change unavailable;
    // not null is the only part that can be hidden.
    myNameField.setEnabled(caps.getRename().isAvailable());
    myTypeField.setEnabled(caps.getDataType().isAvailable());
    myDefaultField.setEnabled(caps.getDefault().isAvailable());
    myNotNullCheckBox.setVisible(caps.getNotNull().isSupported());
    myNotNullCheckBox.setEnabled(caps.getNotNull().isAvailable());

    listen(myNameField, () -> myModel.setName(myNameField.getText()));
    listen(myTypeField, () -> myModel.setDataType(myTypeField.getText()));
    // An empty default field sets the default to null, not to an empty string; setText turns null
    // back into empty, so the two match on a refill.
    listen(myDefaultField, () -> myModel.setDefault(myDefaultField.getText().isEmpty() ? null : myDefaultField.getText()));
    myNotNullCheckBox.addItemListener(e -> {
      if (myUpdating) return;
      myModel.setNotNull(myNotNullCheckBox.isSelected());
      myModel.commit();
    });
    model.addListener(this::fromModelToUi, this);
    updateFromModel();
  }

  /**
   * Insert, remove and attribute changes all reach the model; typing two letters sends two updates
   * and two commits.
   */
  private void listen(@NotNull JBTextField field, @NotNull Runnable toModel) {
    field.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) { changed(); }

      @Override
      public void removeUpdate(DocumentEvent e) { changed(); }

      @Override
      public void changedUpdate(DocumentEvent e) { changed(); }

      private void changed() {
        if (myUpdating) return;
        toModel.run();
        myModel.commit();
      }
    });
  }

  /** Makes the parts that subclasses add; it runs while this editor is being made. */
  protected void createUIComponents() {
  }

  /** Shows a part of the user's own under the fields. */
  public void setCustomComponent(@Nullable JComponent component, @NotNull GridConstraints constraints) {
    // Replaces whatever custom part was shown; with null the holder is just emptied.
    myCustomHolder.removeAll();
    if (component != null) myCustomHolder.add(component, BorderLayout.CENTER);
  }

  /** Adds a check box next to "not null". */
  public void addToBoxesPanel(@NotNull JComponent component) {
    // Appended to the row after not null in call order, and remembered for the focus order.
    myBoxesPanel.add(component);
    myBoxes.add(component);
  }

  public @NotNull ColumnEditorModel getColumnModel() {
    return myModel;
  }

  @Override
  public @NotNull ColumnEditorModel getModel() {
    return myModel;
  }

  @Override
  public @NotNull DatabaseEditorCapabilities.ColumnEditorCaps getCaps() {
    return myCaps;
  }

  @Override
  protected void updateFromModelImpl() {
    setText(myNameField, myModel.getName());
    setText(myTypeField, myModel.getDataType());
    setText(myDefaultField, myModel.getDefault());
    setValue(myNotNullCheckBox, myModel.isNotNull());
  }

  /**
   * Text is set only when it differs, so a refill with the same value fires no document events and
   * leaves the caret where it was.
   */
  private static void setText(@NotNull JBTextField field, @Nullable String value) {
    String text = value == null ? "" : value;
    if (!field.getText().equals(text)) field.setText(text);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  /**
   * Subclasses may override this to change the editor's own part of the focus order.
   */
  protected @NotNull JComponent @NotNull [] getEditorFocusableComponents() {
    return new JComponent[]{myNameField, myTypeField, myDefaultField, myNotNullCheckBox};
  }

  public @NotNull JComponent @NotNull [] getFocusableComponents() {
    // The editor's own components come first, then the added boxes in the order they were added;
    // with one added box and no override the array has five entries.
    return ArrayUtil.mergeArrays(getEditorFocusableComponents(), myBoxes.toArray(new JComponent[0]));
  }
}
