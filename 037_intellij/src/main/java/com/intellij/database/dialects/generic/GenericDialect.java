package com.intellij.database.dialects.generic;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.base.AbstractDatabaseDialect;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of every DBMS without one of its own (registered for UNKNOWN): what the core asks of a
 * dialect, answered as plain JDBC and standard SQL do.
 */
public class GenericDialect extends AbstractDatabaseDialect implements DatabaseDialect {
  public GenericDialect() {
    super(new TypeHelper() {});
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.UNKNOWN;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Generic";
  }

  /** Standard SQL's {@code WITH name AS (query) ...}. */
  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  /** Standard SQL's {@code DROP SEQUENCE name}. */
  @Override
  public @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean checkExistence) {
    return builder.keywords("DROP", "SEQUENCE").space().qualifiedRef(sequence);
  }

  /** The identifier qualified by the schema that holds {@code root}. */
  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String id, @Nullable DasObject context, @NotNull DasObject root) {
    DasObject schema = DasUtil.getSchemaObject(root);
    return builder.qualifiedRef(context, id, schema, DasUtil.getName(schema), null, null, null, null);
  }
}
