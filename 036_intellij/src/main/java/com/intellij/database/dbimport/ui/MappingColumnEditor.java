/*
 * Extends the database column editor with a "mapped to" row: a label over an autocompleting text
 * field that offers the names of the import state's column descriptors. Every edit of the field
 * looks its text up among those descriptors by exact name, so getDescriptor returns the matching
 * descriptor or null. Callers seed the mapping through setDescriptor. The field, label and panel
 * are built in createUIComponents during the super constructor, and the constructor then attaches
 * the panel as the editor's custom component.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportEditorState;
import com.intellij.database.view.editors.DatabaseColumnEditor;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.refactoring.util.RefactoringUIUtil;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.ui.TextFieldWithAutoCompletionListProvider;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MappingColumnEditor<T extends ColumnDescriptor> extends DatabaseColumnEditor {
  /**
   * Assigned only after the super constructor returns, so createUIComponents reads the descriptors
   * through getState() instead; the document listener reads this list later, during edits.
   */
  private final List<T> myDescriptors;
  /**
   * Null whenever the field's text equals no descriptor name.
   */
  private T myDescriptor;
  private TextFieldWithAutoCompletion<T> myField;
  private JBLabel myLabel;
  private JPanel myCustomPanel;

  public MappingColumnEditor(@NotNull ImportEditorState<T> state, @NotNull ColumnEditorModel model, @NotNull DatabaseEditorCapabilities.ColumnEditorCaps caps) {
    super(state, model, caps);
    myDescriptors = state.getDescriptors();

    // the label, field and panel are created in createUIComponents() while the super constructor runs
    setCustomComponent(myCustomPanel, createConstraints());
    // The label sits above the field.
    myCustomPanel.add(myLabel, BorderLayout.NORTH);
    myCustomPanel.add(myField, BorderLayout.SOUTH);
  }

  @Override
  protected void createUIComponents() {
    super.createUIComponents();

    myLabel = new JBLabel(DatabaseBundle.message("label.mapped.to"));
    myField = new TextFieldWithAutoCompletion<>(getProject(), new MyCompletionProvider<>(getState().getDescriptors()), true, null);
    myField.addSettingsProvider(RefactoringUIUtil.SELECT_ALL_ON_FOCUS);
    myField.addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent e) {
        // Takes the first descriptor whose name equals the text exactly; with duplicate names
        // later ones are never chosen, and no match gives null.
        myDescriptor = ContainerUtil.find(myDescriptors, item -> StringUtil.equals(item.getName(), myField.getText()));
      }
    });
    myCustomPanel = new JPanel(new BorderLayout());
  }

  @Override
  @SuppressWarnings("unchecked")
  public ImportEditorState<T> getState() {
    return (ImportEditorState<T>)super.getState();
  }

  @Override
  protected @NotNull JComponent[] getEditorFocusableComponents() {
    // Appends the mapping field's focus target so focus handling covers it along with the base
    // editor's components.
    return ArrayUtil.mergeArrays(super.getEditorFocusableComponents(), ContainerUtil.ar(myField.getFocusTarget()));
  }

  public void setDescriptor(@Nullable T descriptor) {
    myDescriptor = descriptor;
    // A null descriptor clears the field. setText also fires the document listener, which looks
    // the new text up in the descriptor list again.
    myField.setText(descriptor == null ? "" : descriptor.getName());
  }

  public @Nullable T getDescriptor() {
    return myDescriptor;
  }

  /**
   * The custom panel may grow vertically, wants to grow horizontally and fills its cell both ways.
   */
  private static @NotNull GridConstraints createConstraints() {
    GridConstraints constraints = new GridConstraints();

    constraints.setVSizePolicy(GridConstraints.SIZEPOLICY_CAN_GROW);
    constraints.setHSizePolicy(GridConstraints.SIZEPOLICY_WANT_GROW);
    constraints.setFill(GridConstraints.FILL_BOTH);

    return constraints;
  }

  /**
   * Completion entries are the descriptor names, each shown with the column icon.
   */
  private static class MyCompletionProvider<T extends ColumnDescriptor> extends TextFieldWithAutoCompletionListProvider<T> {
    protected MyCompletionProvider(@Nullable Collection<T> variants) {
      super(variants);
    }

    @Override
    protected @NotNull String getLookupString(@NotNull T item) {
      return item.getName();
    }

    @Override
    protected @Nullable Icon getIcon(@NotNull T item) {
      return DatabaseIcons.Col;
    }
  }
}
