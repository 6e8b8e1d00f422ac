/*
 * Gives one foreign key a name field as its editor and, as an embeddable row, a colored row text
 * and a validity check. The name field writes to the model and commits on each edit, while the
 * model's listener copies the name back under myUpdating. getRowText and isObjectValid read the
 * key and its refs from the model's object on each call, so they reflect whatever the model holds
 * at that moment.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.components.BorderLayoutPanel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Row editor of one foreign key: its name; its row shows the name, the columns and the referenced table and columns.
 */
public class DatabaseForeignKeyEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private final ForeignKeyEditorModel myModel;
  private final DatabaseEditorCapabilities.ForeignKeyEditorCaps myCaps;
  private final JBTextField myNameField = new JBTextField();
  private final BorderLayoutPanel myPanel = new BorderLayoutPanel();

  public DatabaseForeignKeyEditor(@NotNull DatabaseEditorState state,
                                  @NotNull ForeignKeyEditorModel model,
                                  @NotNull DatabaseEditorCapabilities.ForeignKeyEditorCaps caps) {
    super(state);
    myModel = model;
    myCaps = caps;
    myPanel.addToCenter(myNameField);
    // Only the name can be edited here; where renaming is not available the field is disabled.
    myNameField.setEnabled(caps.getRename().isAvailable());
    myNameField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      @Override
      public void insertUpdate(javax.swing.event.DocumentEvent e) { nameChanged(); }

      @Override
      public void removeUpdate(javax.swing.event.DocumentEvent e) { nameChanged(); }

      @Override
      public void changedUpdate(javax.swing.event.DocumentEvent e) { nameChanged(); }
    });
    model.addListener(this::fromModelToUi, this);
    updateFromModel();
  }

  /**
   * myUpdating is set while updateFromModelImpl copies the name in, so that copy is not written
   * back and committed again.
   */
  private void nameChanged() {
    if (myUpdating) return;
    myModel.setName(myNameField.getText());
    myModel.commit();
  }

  public @NotNull ForeignKeyEditorModel getForeignKeyModel() {
    return myModel;
  }

  @Override
  public @NotNull ForeignKeyEditorModel getModel() {
    return myModel;
  }

  @Override
  public @NotNull DatabaseEditorCapabilities.ForeignKeyEditorCaps getCaps() {
    return myCaps;
  }

  @Override
  protected void updateFromModelImpl() {
    // Compared first, so a refill with an unchanged name fires no document events and leaves the
    // caret alone.
    if (!myNameField.getText().equals(myModel.getName())) myNameField.setText(myModel.getName());
  }

  @Override
  public boolean canDoAnything() {
    // Decided wholly by the caps.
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
    // The name field is the only focusable part of this editor.
    return new JComponent[]{myNameField};
  }

  /** {@code name (a, b) -> target (x, y)}. */
  @Override
  public @NotNull Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DeForeignKey fk = myModel.getObject();
    // For a key fk on columns a and b that refers to t(x, y) this builds fk (a, b) -> t (x, y);
    // each appendRef is told whether its part resolves, a column counting while it is still in the
    // table.
    DatabaseEditorUtil.ColoredFragmentsBuilder builder = new DatabaseEditorUtil.ColoredFragmentsBuilder().append(fk.name).append(" (");
    for (int i = 0; i < fk.refs.size(); i++) {
      if (i > 0) builder.append(", ");
      builder.appendRef(fk.refs.get(i).column.name, fk.refs.get(i).column.isInTable());
    }
    // A missing target table shows as ?, as does each ref without a target column; both loops walk
    // the same refs, so the two lists always have the same length.
    builder.append(") -> ").appendRef(fk.target == null ? "?" : fk.target.name, fk.target != null).append(" (");
    for (int i = 0; i < fk.refs.size(); i++) {
      if (i > 0) builder.append(", ");
      DeForeignKey.Ref ref = fk.refs.get(i);
      builder.appendRef(ref.target == null ? "?" : ref.target.name, ref.target != null);
    }
    return builder.append(")").build();
  }

  /** A foreign key is valid while it refers to a table, with a referenced column for each of its columns. */
  @Override
  public boolean isObjectValid() {
    DeForeignKey fk = myModel.getObject();
    // An empty refs list fails even with a target table, because allMatch alone is true on an
    // empty stream.
    return fk.target != null && !fk.refs.isEmpty() && fk.refs.stream().allMatch(r -> r.target != null && r.column.isInTable());
  }
}
