/*
 * Builds a dialog that adds single-column indices to many columns at once or edits several
 * existing indices together. The static checks decide whether to offer the dialog, based on the
 * index capabilities of the context's database. The two factories first turn the source columns or
 * indices into editable DeIndex objects in the dialog's model. They then pass those objects to
 * setIndices, which builds the shared batch model and the editor. A refactoring is accepted only
 * while every index name in the batch is distinct under the index casing rules of the context.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.editors.DatabaseBatchIndicesEditor;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.BatchIndicesEditorModel;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.ThreeState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DbBatchIndicesDialog extends AbstractDbRefactoringDialog<DatabaseBatchIndicesEditor> {
  protected BatchIndicesEditorModel myBatchIndicesModel;

  protected DbBatchIndicesDialog(@NotNull DatabaseEditorContext context) {
    super(context);
  }

  /**
   * Returns false for an empty list or as soon as any column belongs to an object whose kind is
   * not TABLE; otherwise the answer comes from the capabilities for adding indices.
   */
  public static boolean canAddAnything(@NotNull DatabaseEditorContext context, @NotNull List<? extends DasColumn> columns) {
    if (columns.isEmpty()) {
      return false;
    }

    for (DasColumn column : columns) {
      DasTable table = column.getTable();
      if (table.getKind() != ObjectKind.TABLE) return false;
    }
    return getIndexCaps(context.getDbms(), false).canDoAnything();
  }

  /**
   * Checks only that the list is non-empty; the capability lookup uses the existing-index
   * capabilities and does not look at the indices themselves.
   */
  public static boolean canModifyAnything(@NotNull DatabaseEditorContext context, @NotNull List<? extends DasIndex> indices) {
    if (indices.isEmpty()) {
      return false;
    }

    return getIndexCaps(context.getDbms(), true).canDoAnything();
  }

  @Override
  protected @NotNull @NlsContexts.DialogTitle String getTitle(boolean modify) {
    String title = modify
                   ? DatabaseBundle.message("dialog.title.batch.modify.indices")
                   : DatabaseBundle.message("dialog.title.batch.add.indices");
    return title;
  }

  /**
   * The list must be non-empty and each index must belong to this dialog's model, or an
   * AssertionError is thrown; this call creates myBatchIndicesModel and the editor, so it must run
   * before either is used.
   */
  public void setIndices(@NotNull List<DeIndex> indices) {
    if (indices.isEmpty()) {
      throw new AssertionError("Invalid indices");
    }

    for (DeIndex index : indices) {
      if (index.model != myModel) {
        throw new AssertionError("Invalid indices");
      }
    }

    myBatchIndicesModel = new BatchIndicesEditorModel(indices, myModel, myEditorModelsCache);
    // The first index alone sets the mode for the whole batch: when it reports no edits, the
    // default name generator and the false-unique generator are used; otherwise the PREV
    // generators are used.
    boolean edit = !indices.get(0).hasEdited();
    if (edit) {
      myBatchIndicesModel.setNameGenerator(BatchIndicesEditorModel.DEFAULT_NAME_GENERATOR);
      myBatchIndicesModel.setUniqueGenerator(BatchIndicesEditorModel.FALSE_UNIQUE_GENERATOR);
    }
    else {
      myBatchIndicesModel.setNameGenerator(BatchIndicesEditorModel.PREV_NAME_GENERATOR);
      myBatchIndicesModel.setUniqueGenerator(BatchIndicesEditorModel.PREV_UNIQUE_GENERATOR);
    }
    myBatchIndicesModel.commit();

    // The capability flag is the inverse of edit, so a batch whose first index has no edits gets
    // the capabilities for non-existing indices.
    setEditor(new DatabaseBatchIndicesEditor(myState, myBatchIndicesModel, getIndexCaps(getContext().getDbms(), !edit)));

    if (edit) {
      myEditor.setUniqueRevertStateEnabled(false);
    }
    else {
      // Reverting uniqueness is offered only when the model reports UNSURE, for example when the
      // batch mixes unique and non-unique indices.
      myEditor.setUniqueRevertStateEnabled(myBatchIndicesModel.isUnique() == ThreeState.UNSURE);
      myEditor.setHintText(DatabaseBundle.message("label.edit.to.override.existing.names"));
    }
  }

  private static @NotNull DatabaseEditorCapabilities.IndexEditorCaps getIndexCaps(@NotNull Dbms dbms, boolean existing) {
    return SchemaEditor.forDbms(dbms).getDbEditorCaps().getTableEditorCaps(true).getIndexCaps(existing);
  }

  @Override
  protected boolean isRefactoringValid() {
    return super.isRefactoringValid() && areIndicesNamesUnique();
  }

  private boolean areIndicesNamesUnique() {
    // Case sensitivity comes from the casing for INDEX objects, so under case-insensitive casing
    // the names "IDX_A" and "idx_a" count as duplicates.
    Set<String> names = DasUtil.newCaseAwareSet(DasUtil.isCaseSensitive(getContext().getCasingProvider().getCasing(ObjectKind.INDEX, null)));
    for (DeIndex index : myBatchIndicesModel.getIndices()) {
      if (names.contains(index.name)) {
        return false;
      }
      names.add(index.name);
    }
    return true;
  }

  /**
   * Makes one index per column, with an empty name and a single item on that column with no
   * sorting. Each index is also added to its exported table's index list.
   */
  public @NotNull List<DeIndex> createIndices(@NotNull List<? extends BasicTableColumn> columns) {
    List<DeIndex> indices = new ArrayList<>(columns.size());
    for (BasicTableColumn column : columns) {
      DeTable table = (DeTable)export(column.getTable(), true);
      DeIndex index = new DeIndex("", table, myModel);
      index.items.add(new DeIndex.Item((DeColumn)export(column, false), DasIndex.Sorting.NONE));

      indices.add(index);
      table.indices.add(index);
    }
    return indices;
  }

  public @NotNull List<DeIndex> existingIndices(@NotNull List<? extends BasicIndex> indices) {
    List<DeIndex> deIndices = new ArrayList<>(indices.size());
    for (BasicIndex index : indices) {
      // Each source index is checked against the dialog's context before it is exported.
      checkObjectInContext(index);

      deIndices.add((DeIndex)export(index, true));
    }

    return deIndices;
  }

  public static @NotNull DbBatchIndicesDialog newBatchAddIndicesDialog(@NotNull DatabaseEditorContext context,
                                                                       @NotNull List<? extends BasicTableColumn> columns) {
    DbBatchIndicesDialog dialog = new DbBatchIndicesDialog(context);
    
    dialog.setIndices(dialog.createIndices(columns));
    
    return dialog;
  }

  public static @NotNull DbBatchIndicesDialog newBatchModifyIndicesDialog(@NotNull DatabaseEditorContext context, 
                                                                          @NotNull List<? extends BasicIndex> indices) {
    DbBatchIndicesDialog dialog = new DbBatchIndicesDialog(context);
    
    dialog.setIndices(dialog.existingIndices(indices));
    // Only the modify factory marks the dialog as a refactoring; the add factory leaves this flag
    // unset.
    dialog.setRefactoring(true);
    
    return dialog;
  }
}
