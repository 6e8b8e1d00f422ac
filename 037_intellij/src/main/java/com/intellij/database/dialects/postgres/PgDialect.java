/*
 * Supplies PostgreSQL's dialect on the family base, with the PostgreSQL type helper, its Dbms and
 * its display name. It overrides two DDL steps: DROP SEQUENCE with an optional IF EXISTS, and
 * identifiers qualified by the schema that holds a given root object.
 */
package com.intellij.database.dialects.postgres;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.TypeHelper;
import com.intellij.database.dialects.postgresbase.PgDialectBase;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** PostgreSQL's database dialect (registered for {@code POSTGRES}) on the PostgreSQL family's base. */
public class PgDialect extends PgDialectBase {
  public PgDialect() {
    // The type helper is fixed at construction and handed to the base.
    super(new TypeHelper.PgTypeHelper());
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.POSTGRES;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "PostgreSQL";
  }

  @Override
  public @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean checkExistence) {
    // With checkExistence true, this emits DROP SEQUENCE IF EXISTS followed by the sequence's
    // qualified reference; with false, it emits DROP SEQUENCE and the reference.
    builder.keywords("DROP", "SEQUENCE").space();
    if (checkExistence) builder.keywords("IF", "EXISTS").space();
    return builder.qualifiedRef(sequence);
  }

  /** The identifier qualified by the schema that holds {@code root}. */
  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String id, @Nullable DasObject context, @NotNull DasObject root) {
    // The schema comes from root, not from context; context is only passed on to qualifiedRef.
    DasObject schema = DasUtil.getSchemaObject(root);
    return builder.qualifiedRef(context, id, schema, DasUtil.getName(schema), null, null, null, null);
  }
}
