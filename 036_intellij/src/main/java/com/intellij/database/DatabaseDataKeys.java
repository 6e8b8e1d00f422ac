package com.intellij.database;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.util.Key;

/** What the database views give to actions, and what SQL text made from a data source keeps of it. */
public final class DatabaseDataKeys {
  /** The data source whose objects SQL text made for it refers to. */
  public static final Key<DbDataSource> DATA_SOURCE_KEY = Key.create("DATA_SOURCE_KEY");
  /** Where such text looks up unqualified names. */
  public static final Key<SearchPath> SEARCH_PATH_KEY = Key.create("SEARCH_PATH_KEY");

  public static final DataKey<DbPsiFacade> DB_PSI_FACADE = DataKey.create("DB_PSI_FACADE");
  public static final DataKey<DataGrid> DATA_GRID_KEY = DataKey.create("DATA_GRID_KEY");

  private DatabaseDataKeys() {
  }
}
