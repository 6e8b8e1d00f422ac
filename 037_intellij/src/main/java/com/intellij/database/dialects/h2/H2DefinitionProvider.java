/*
 * Fetches the stored SQL text of H2 indexes, tables, triggers and views from INFORMATION_SCHEMA
 * and hands each object with its text to a consumer. fetchSources prepares one reusable
 * parameterized query per kind and picks the query by each object's kind. It binds the schema and
 * names in the order that query's placeholders expect, then closes all four queries when done.
 * isSupported accepts exactly the kinds that fetchSources has a query for.
 */
package com.intellij.database.dialects.h2;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementDecoration;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dataSource.connection.statements.StatementParameters;
import com.intellij.database.dialects.AbstractDefinitionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.NotNull;

public class H2DefinitionProvider extends AbstractDefinitionProvider {

  /**
   * The index and trigger queries take three parameters, in the order schema, owning table name,
   * object name; the table and view queries take only schema and name.
   */
  private static final String INDEX_STMT = "SELECT SQL FROM INFORMATION_SCHEMA.INDEXES WHERE TABLE_SCHEMA=? AND TABLE_NAME=? AND INDEX_NAME=?";
  private static final String TABLE_STMT = "SELECT SQL FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA=? AND TABLE_NAME=?";
  private static final String TRIGGER_STMT = "SELECT SQL FROM INFORMATION_SCHEMA.TRIGGERS WHERE TABLE_SCHEMA=? AND TABLE_NAME=? AND TRIGGER_NAME=?";
  private static final String VIEW_STMT = "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA=? AND TABLE_NAME=?";

  /**
   * Must list the same kinds as the branches in fetchSources, since any other kind is skipped
   * there.
   */
  public boolean isSupported(@NotNull DasObject o) {
    final ObjectKind k = o.getKind();
    return  k == ObjectKind.INDEX ||
            k == ObjectKind.TABLE ||
            k == ObjectKind.TRIGGER ||
            k == ObjectKind.VIEW;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects, @NotNull DatabaseConnection connection, @NotNull PairConsumer<DasObject, Object> consumer) {
    // Declared outside the try so the finally block can reach whatever was prepared, even if a
    // later prepare or execute throws.
    ReusableSmartStatement<ParameterizedStatementDecoration> indexStmt = null;
    ReusableSmartStatement<ParameterizedStatementDecoration> tableStmt = null;
    ReusableSmartStatement<ParameterizedStatementDecoration> triggerStmt = null;
    ReusableSmartStatement<ParameterizedStatementDecoration> viewStmt = null;
    try {
      SmartStatements statements = SmartStatements.poweredBy(connection);
      indexStmt = statements.parameterized().reuse(INDEX_STMT);
      tableStmt = statements.parameterized().reuse(TABLE_STMT);
      triggerStmt = statements.parameterized().reuse(TRIGGER_STMT);
      viewStmt = statements.parameterized().reuse(VIEW_STMT);

      for (DasObject o : objects) {
        ReusableSmartStatement<ParameterizedStatementDecoration> stmt;
        ObjectKind k = o.getKind();
        // Objects of any other kind are skipped, and nothing is sent to the consumer for them.
        if (k == ObjectKind.INDEX) stmt = indexStmt;
        else if (k == ObjectKind.TABLE) stmt = tableStmt;
        else if (k == ObjectKind.TRIGGER) stmt = triggerStmt;
        else if (k == ObjectKind.VIEW) stmt = viewStmt;
        else continue;

        StatementParameters params = new StatementParameters().text(DasUtil.getSchema(o));
        // For an index or trigger the table name comes from the DAS parent, so an index IDX on
        // table T in schema S binds S, T, IDX.
        if (k == ObjectKind.INDEX || k == ObjectKind.TRIGGER) {
          params = params.text(DasUtil.getName(o.getDasParent())).text(o.getName());
        }
        else {
          params = params.text(o.getName());
        }

        // FIRST_STRING reads the first column as a string, and any() takes one value from the
        // result, which is passed on together with its object.
        consumer.consume(o, stmt.execute(params.asDecoration(), StandardResultsProcessors.FIRST_STRING).any());
      }
    }
    finally {
      DbImplUtil.closeSafe(indexStmt);
      DbImplUtil.closeSafe(tableStmt);
      DbImplUtil.closeSafe(triggerStmt);
      DbImplUtil.closeSafe(viewStmt);
    }
  }
}
