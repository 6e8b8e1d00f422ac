/*
 * Keeps a one-line editor for an index in step with its IndexEditorModel in both directions.
 * Typing in the name field or toggling the unique box writes the new value into the model and
 * commits it. The model's listener then calls fromModelToUi, and updateFromModelImpl copies the
 * name and uniqueness back into the widgets. Both UI listeners return early while the inherited
 * myUpdating flag is set. The capabilities decide whether the name can be edited and whether the
 * unique box is shown and enabled. getRowText and isObjectValid read the model's index object to
 * build the row's text and to check it.
 */
package com.intellij.database.view.editors;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.components.BorderLayoutPanel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Row editor of one index: its name and whether it is unique; its row shows the name and the columns.
 */
public class DatabaseIndexEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private final IndexEditorModel myModel;
  private final DatabaseEditorCapabilities.IndexEditorCaps myCaps;
  private final JBTextField myNameField = new JBTextField();
  private final JBCheckBox myUniqueCheckBox = new JBCheckBox(DatabaseBundle.message("checkbox.unique"));
  private final BorderLayoutPanel myPanel = new BorderLayoutPanel();

  public DatabaseIndexEditor(@NotNull DatabaseEditorState state,
                             @NotNull IndexEditorModel model,
                             @NotNull DatabaseEditorCapabilities.IndexEditorCaps caps) {
    super(state);
    myModel = model;
    myCaps = caps;
    myPanel.addToCenter(myNameField).addToRight(myUniqueCheckBox);
    // When renaming is unavailable, the name stays visible but read-only.
    myNameField.setEnabled(caps.getRename().isAvailable());
    // Uniqueness has two levels: if it is unsupported the box is hidden, and if it is supported
    // but unavailable the next line shows it disabled.
    myUniqueCheckBox.setVisible(caps.getUnique().isSupported());
    myUniqueCheckBox.setEnabled(caps.getUnique().isAvailable());
    // Each insert, remove or attribute change calls nameChanged, so the model gets the field's
    // whole text after every edit.
    myNameField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      @Override
      public void insertUpdate(javax.swing.event.DocumentEvent e) { nameChanged(); }

      @Override
      public void removeUpdate(javax.swing.event.DocumentEvent e) { nameChanged(); }

      @Override
      public void changedUpdate(javax.swing.event.DocumentEvent e) { nameChanged(); }
    });
    myUniqueCheckBox.addItemListener(e -> {
      // This is the same guard as in nameChanged: a change made while myUpdating is set is not
      // written back to the model.
      if (myUpdating) return;
      myModel.setUnique(myUniqueCheckBox.isSelected());
      // Committing right after the setter lets the model's listeners hear each toggle at once.
      myModel.commit();
    });
    // The editor is passed as the parent, so the listener lives only as long as this editor.
    model.addListener(this::fromModelToUi, this);
    // Fills the widgets now, because the listener only fires on later commits.
    updateFromModel();
  }

  private void nameChanged() {
    if (myUpdating) return;
    myModel.setName(myNameField.getText());
    myModel.commit();
  }

  public @NotNull IndexEditorModel getIndexModel() {
    return myModel;
  }

  @Override
  public @NotNull IndexEditorModel getModel() {
    return myModel;
  }

  @Override
  public @NotNull DatabaseEditorCapabilities.IndexEditorCaps getCaps() {
    return myCaps;
  }

  @Override
  protected void updateFromModelImpl() {
    // setText replaces the document and fires the name listener again, so it is skipped when the
    // text already matches, for example right after the user typed it.
    if (!myNameField.getText().equals(myModel.getName())) myNameField.setText(myModel.getName());
    setValue(myUniqueCheckBox, myModel.isUnique());
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Override
  public @NotNull JComponent @NotNull [] getFocusableComponents() {
    return new JComponent[]{myNameField, myUniqueCheckBox};
  }

  /** {@code unique name (a, b desc)}. */
  @Override
  public @NotNull Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DeIndex index = myModel.getObject();
    DatabaseEditorUtil.ColoredFragmentsBuilder builder = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    if (index.unique) builder.append("unique ");
    builder.append(index.name).append(" (");
    boolean first = true;
    // For a unique index "ix" over a and b descending, this loop adds "a", then ", b desc", and
    // the whole row reads "unique ix (a, b desc)".
    for (DeIndex.Item item : index.items) {
      if (!first) builder.append(", ");
      first = false;
      // An item without a column is shown by its expression. The flag passed is false only for a
      // column that is no longer in the table.
      builder.appendRef(item.column != null ? item.column.name : String.valueOf(item.expression), item.column == null || item.column.isInTable());
      if (item.sorting == DasIndex.Sorting.DESC) builder.append(" desc");
    }
    return builder.append(")").build();
  }

  /** An index is valid while it has items and its columns are in its table. */
  @Override
  public boolean isObjectValid() {
    DeIndex index = myModel.getObject();
    // An index with no items is invalid. Items that have an expression and no column always pass.
    return !index.items.isEmpty() && index.items.stream().allMatch(item -> item.column == null || item.column.isInTable());
  }
}
