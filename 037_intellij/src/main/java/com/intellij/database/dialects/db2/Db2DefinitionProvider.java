/*
 * Gets source text for views, routines and tables over a database connection. Views and routines
 * are read from catalog tables by schema and name. A table needs two steps: a procedure call
 * generates its DDL and returns a token, then a query reads the generated rows back by that token.
 * The four statements are prepared once, shared by every object in the loop, and closed together
 * in the finally block. Each text found is handed to the consumer with its object.
 */
package com.intellij.database.dialects.db2;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.CallableStatementBasis;
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementDecoration;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dataSource.connection.statements.StatementParameters;
import com.intellij.database.dialects.AbstractDefinitionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.util.PairConsumer;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;

public class Db2DefinitionProvider extends AbstractDefinitionProvider {

  /**
   * Both catalog queries take schema then name, matching the order of the two text() calls in the
   * non-table branch.
   */
  private static final String VIEW_STMT = "SELECT VIEW_DEFINITION FROM SYSIBM.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?";
  private static final String ROUTINE_STMT = "SELECT ROUTINE_DEFINITION FROM SYSIBM.ROUTINES WHERE ROUTINE_SCHEMA = ? AND ROUTINE_NAME = ?";
  /**
   * The first parameter is appended to the option string, so the qualified table name becomes the
   * value after "-t". The second is the INTEGER parameter declared in stmtBasis, read back as the
   * token.
   */
  private static final String TABLE_STMT1 = "CALL SYSPROC.DB2LK_GENERATE_DDL('-e -td ; -t ' || ?, ?)";
  /**
   * Can return several rows for one token, which the table results transformer joins.
   */
  private static final String TABLE_STMT2 = "SELECT SQL_STMT FROM SYSTOOLS.DB2LOOK_INFO WHERE OP_TOKEN = ?";

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    final ObjectKind kind = object.getKind();
    // The same three kinds are the only ones fetchSources handles; it skips any other kind.
    return kind == ObjectKind.VIEW || kind == ObjectKind.TABLE || kind == ObjectKind.ROUTINE;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                              @NotNull DatabaseConnection connection,
                              @NotNull PairConsumer<DasObject, Object> consumer) throws Exception {
    // Declared outside the try so the finally block can reach whichever statements were created
    // before a failure.
    ReusableSmartStatement<ParameterizedStatementDecoration> routineStmt = null;
    ReusableSmartStatement<ParameterizedStatementDecoration> viewStmt = null;
    ReusableSmartStatement<ParameterizedStatementDecoration> tableStmt1 = null;
    ReusableSmartStatement<ParameterizedStatementDecoration> tableStmt2 = null;
    // Declares parameter 2 of the call as INTEGER so parameterRetriever(2) can read its value
    // after execution.
    CallableStatementBasis stmtBasis = new StatementParameters()
                                                  .parameter(2, Types.INTEGER)
                                                  .asCallBasis(TABLE_STMT1);
    SmartStatements smartStatements = SmartStatements.poweredBy(connection);
    try {
      routineStmt = smartStatements.parameterized().reuse(ROUTINE_STMT);
      viewStmt = smartStatements.parameterized().reuse(VIEW_STMT);
      tableStmt1 = smartStatements.call().reuse(stmtBasis);
      tableStmt2 = smartStatements.parameterized().reuse(TABLE_STMT2);
      for (DasObject object : objects) {
        ReusableSmartStatement<ParameterizedStatementDecoration> statement;
        final ObjectKind kind = object.getKind();
        if (kind == ObjectKind.ROUTINE) {
          statement = routineStmt;
        }
        else if (kind == ObjectKind.VIEW) {
          statement = viewStmt;
        }
        else if (kind == ObjectKind.TABLE) {
          // The token query is picked here, but it runs only after tableStmt1 has produced the
          // token for this object.
          statement = tableStmt2;
        }
        else {
          continue;
        }
        ParameterizedStatementDecoration decoration;
        if (kind == ObjectKind.TABLE) {
          // generate the table DDL first, then read it back by the returned token
          StatementParameters stmtParams = new StatementParameters().text(QNameUtil.getQualifiedName(object));
          // Run in UPDATE mode; the result is taken from parameter 2, not from a result set.
          Integer partialTableId = tableStmt1.noisy(). // log commands in execution
                                              execute(stmtParams.asDecoration(), StandardExecutionMode.UPDATE, StandardResultsProcessors.parameterRetriever(2));
          // Without a token the table is skipped and the consumer gets nothing for it.
          if (partialTableId == null) continue;
          decoration = new StatementParameters().integer(partialTableId).asDecoration();
        }
        else {
          decoration = new StatementParameters().text(DasUtil.getSchema(object)).text(object.getName()).asDecoration();
        }
        // Views and routines pass on the first string column of their one row. A table's generated
        // DDL comes as one row per statement (the table, then its keys and indexes), so all rows are
        // passed on, each statement ended with a semicolon before the next.
        consumer.consume(object, statement.execute(decoration, StandardExecutionMode.QUERY, kind == ObjectKind.TABLE ? StandardResultsProcessors.<String>throwableResultsTransformer(rs -> {
          StringBuilder ddl = new StringBuilder();
          while (rs.next()) {
            // Separator check, e.g. rows "CREATE TABLE T (A INT)" then "ALTER TABLE T ADD PRIMARY
            // KEY (A)": the builder ends in ")", so ";\n" is added; had it ended in "; " the
            // stripped text ends in ";" and only "\n" is added. The last row gets no semicolon.
            if (ddl.length() > 0) ddl.append(ddl.toString().stripTrailing().endsWith(";") ? "\n" : ";\n");
            ddl.append(rs.getString(1));
          }
          // No rows yields null, not an empty string.
          return ddl.length() == 0 ? null : ddl.toString();
        }) : StandardResultsProcessors.FIRST_STRING).any());
      }
    }
    finally {
      // All four are closed even when the loop throws.
      DbImplUtil.closeSafe(routineStmt);
      DbImplUtil.closeSafe(viewStmt);
      DbImplUtil.closeSafe(tableStmt1);
      DbImplUtil.closeSafe(tableStmt2);
    }
  }
}
