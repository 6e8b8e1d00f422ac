/*
 * Defines constant grid cell attribute keys built from table diff colour keys. Inserted, deleted
 * and modified each come twice, with the second constructor argument false for the plain constant
 * and true for the _UNDERLINED one. The fuzzy-matched, fuzzy-mismatched and excluded-column keys
 * come only with false.
 */
package com.intellij.database.datagrid;

import com.intellij.database.diff.TableDiffColors;
import com.intellij.database.run.ui.grid.CellAttributesKey;

/** The colour keys of grid cells: a table diff's inserted, removed, changed, fuzzy-matched rows and cells, excluded columns. */
public final class CellColors {
  public static final CellAttributesKey INSERT = new CellAttributesKey(TableDiffColors.TDIFF_INSERTED, false);
  public static final CellAttributesKey INSERT_UNDERLINED = new CellAttributesKey(TableDiffColors.TDIFF_INSERTED, true);
  public static final CellAttributesKey REMOVE = new CellAttributesKey(TableDiffColors.TDIFF_DELETED, false);
  public static final CellAttributesKey REMOVE_UNDERLINED = new CellAttributesKey(TableDiffColors.TDIFF_DELETED, true);
  public static final CellAttributesKey REPLACE = new CellAttributesKey(TableDiffColors.TDIFF_MODIFIED, false);
  public static final CellAttributesKey REPLACE_UNDERLINED = new CellAttributesKey(TableDiffColors.TDIFF_MODIFIED, true);
  public static final CellAttributesKey FM_MATCHED = new CellAttributesKey(TableDiffColors.TDIFF_FUZZY_MATCHED, false);
  public static final CellAttributesKey FM_MISMATCHED = new CellAttributesKey(TableDiffColors.TDIFF_FUZZY_MISMATCHED, false);
  public static final CellAttributesKey EXCLUDE_COLUMN = new CellAttributesKey(TableDiffColors.TDIFF_EXCLUDED_COLUMN, false);

  /**
   * With the only constructor private, nothing outside the class can create an instance; only the
   * static keys are used.
   */
  private CellColors() {
  }
}
