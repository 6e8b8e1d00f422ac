/*
 * Keeps a one-line editor for a table key's name in step with its TableKeyEditorModel. Edits to
 * the name field are written into the model and committed, and the model's listener refreshes the
 * field through updateFromModelImpl. Other code can put more widgets to the right of the name with
 * addComponent, and these join the focus order after the name. getRowText and isObjectValid read
 * the key object for the row's text and its validity.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.components.BorderLayoutPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Editor of one key: its name; other parts add their fields next to it. Its row shows the name and the columns.
 */
public class DatabaseKeyEditor extends DatabaseEditorBaseEx {
  private final TableKeyEditorModel myModel;
  private final DatabaseEditorCapabilities.KeyEditorCaps myCaps;
  private final JBTextField myNameField = new JBTextField();
  /**
   * This panel holds the widgets added by addComponent, to the right of the name field.
   */
  private final JPanel myBoxes = new JPanel();
  /**
   * The added widgets in the order they were added, so that getFocusableComponents can list them
   * after the name field.
   */
  private final List<JComponent> myAdded = new ArrayList<>();
  private final BorderLayoutPanel myPanel = new BorderLayoutPanel();

  public DatabaseKeyEditor(@NotNull DatabaseEditorState state,
                           @NotNull TableKeyEditorModel model,
                           @NotNull DatabaseEditorCapabilities.KeyEditorCaps caps) {
    super(state);
    myModel = model;
    myCaps = caps;
    myPanel.addToCenter(myNameField).addToRight(myBoxes);
    // When renaming is unavailable, the name stays visible but cannot be edited.
    myNameField.setEnabled(caps.getRename().isAvailable());
    myNameField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      @Override
      public void insertUpdate(javax.swing.event.DocumentEvent e) { nameChanged(); }

      @Override
      public void removeUpdate(javax.swing.event.DocumentEvent e) { nameChanged(); }

      @Override
      public void changedUpdate(javax.swing.event.DocumentEvent e) { nameChanged(); }
    });
    // The editor is the parent, so the listener is dropped when the editor is disposed.
    model.addListener(this::fromModelToUi, this);
    // The initial fill; the listener covers only later commits.
    updateFromModel();
  }

  private void nameChanged() {
    // While myUpdating is set, text put into the field from the model is not written back and
    // committed.
    if (myUpdating) return;
    myModel.setName(myNameField.getText());
    myModel.commit();
  }

  /** Adds a field next to the name. */
  public void addComponent(@NotNull JComponent component) {
    myBoxes.add(component);
    myAdded.add(component);
  }

  public @NotNull TableKeyEditorModel getTableKeyModel() {
    return myModel;
  }

  public @NotNull DeTableKey getTableKey() {
    return myModel.getObject();
  }

  @Override
  public @NotNull TableKeyEditorModel getModel() {
    return myModel;
  }

  @Override
  public @NotNull DatabaseEditorCapabilities.KeyEditorCaps getCaps() {
    return myCaps;
  }

  @Override
  protected void updateFromModelImpl() {
    // Skipping setText when the text already matches avoids replacing the document and firing the
    // name listener again.
    if (!myNameField.getText().equals(myModel.getName())) myNameField.setText(myModel.getName());
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  public @NotNull JComponent @NotNull [] getFocusableComponents() {
    // The name field comes first, then the added widgets in the order they were added.
    List<JComponent> res = new ArrayList<>();
    res.add(myNameField);
    res.addAll(myAdded);
    return res.toArray(new JComponent[0]);
  }

  /** {@code name (a, b)}. */
  public @NotNull Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DeTableKey key = myModel.getObject();
    DatabaseEditorUtil.ColoredFragmentsBuilder builder = new DatabaseEditorUtil.ColoredFragmentsBuilder().append(key.name).append(" (");
    boolean first = true;
    // For key "pk" over id and code, the row reads "pk (id, code)". A column that is no longer in
    // the table gets the flag false.
    for (DeColumn column : key.columns) {
      if (!first) builder.append(", ");
      first = false;
      builder.appendRef(column.name, column.isInTable());
    }
    return builder.append(")").build();
  }

  /** A key is valid while it has columns and they are in its table. */
  public boolean isObjectValid() {
    DeTableKey key = myModel.getObject();
    // A key with no columns is invalid even though allMatch would be true for an empty stream.
    return !key.columns.isEmpty() && key.columns.stream().allMatch(DeColumn::isInTable);
  }
}
