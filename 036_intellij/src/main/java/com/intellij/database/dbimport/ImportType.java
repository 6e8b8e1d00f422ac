package com.intellij.database.dbimport;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.ui.TableDialogSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What an import does with its target: a namespace or data source gets a new table made from the
 * input, an existing table takes the rows as they are.
 */
public enum ImportType {
  NEW_TABLE(true),
  EXISTING_TABLE(false);

  private final boolean myTableCreated;

  ImportType(boolean tableCreated) {
    myTableCreated = tableCreated;
  }

  public boolean isTableCreated() {
    return myTableCreated;
  }

  /** The import runs its statements in the database: the new table's DDL, then the inserts. */
  public @NotNull TableDialogSettings.Settings getCodeGenerationSettings() {
    return new TableDialogSettings.Settings(TableDialogSettings.Settings.FinalAction.EXEC_IN_DB,
                                            TableDialogSettings.Settings.CodeType.ALTER_CODE);
  }

  /** The import type for the target, or null when nothing can be imported into it. */
  public static @Nullable ImportType of(@Nullable DasObject target) {
    if (target == null) return null;
    Object element = target instanceof DbElement && !(target instanceof DbDataSource) ? ((DbElement)target).getDelegate() : target;
    if (element instanceof DasTable) return EXISTING_TABLE;
    if (element instanceof DasNamespace || target instanceof DbDataSource) return NEW_TABLE;
    return null;
  }
}
