/*
 * Base for imports whose rows come from a database source: it keeps the producing data source, a
 * display name and an optional source table, and answers the import dialog's questions about the
 * producer from them. The producer system and DBMS both come from the local data source, the
 * dialog title from the name, and a new target table is built by ImportUtil with each column's
 * type taken from the source column's type name. Subclasses supply the input and the dialog
 * components.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.schemaEditor.model.DeTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** An import whose rows come from a data source (a table or a query's result). */
public abstract class AbstractDataInputType implements ImportAction.InputType {
  protected final DbDataSource myProducerSource;
  protected final LocalDataSource myProducerLocalDataSource;
  protected final String myProducerName;
  /**
   * May be null; this class only stores it for subclasses.
   */
  protected final @Nullable DasTable myTable;

  protected AbstractDataInputType(@NotNull DbDataSource producerSource,
                                  @NotNull LocalDataSource producerLocalDataSource,
                                  @NotNull String producerName,
                                  @Nullable DasTable table) {
    myProducerSource = producerSource;
    myProducerLocalDataSource = producerLocalDataSource;
    myProducerName = producerName;
    myTable = table;
  }

  @Override
  public @Nullable DasDataSource getProducerSystem() {
    return myProducerLocalDataSource;
  }

  @Override
  public @NotNull String getDialogTitle() {
    return DatabaseBundle.message("import.data.from.0", myProducerName);
  }

  @Override
  public @NotNull Dbms getDbms() {
    return myProducerLocalDataSource.getDbms();
  }

  /** The new table's columns keep the types of the source's columns. */
  @Override
  public @NotNull DeTable createNewTable(@NotNull ImportAction.ImportEditorContext context,
                                         @NotNull List<? extends ColumnDescriptor> columns,
                                         @Nullable List<DataConsumer.Row> rows) {
    // getTypeName is nullable, so a column can reach ImportUtil with no type name.
    return ImportUtil.createTable(context, columns, rows, info -> info.column.getTypeName());
  }
}
