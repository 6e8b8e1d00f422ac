/*
 * Modifiable foreign key. Every reference name, cascade rule and deferral flag is a meta property
 * that pairs a BasicForeignKey getter with a setter here. The referenced table and key are not
 * stored. They are resolved on each call from the names, starting at this key's schema or its
 * database.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

import com.intellij.database.model.properties.CascadeRule;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface BasicModForeignKey extends BasicForeignKey, BasicModConstraint {
  BasicMetaProperty<CascadeRule> ON_UPDATE =
    BasicMetaProperty.of("onUpdate", BasicForeignKey.class, "getOnUpdate", BasicModForeignKey.class, "setOnUpdate", CascadeRule.class);
  BasicMetaProperty<CascadeRule> ON_DELETE =
    BasicMetaProperty.of("onDelete", BasicForeignKey.class, "getOnDelete", BasicModForeignKey.class, "setOnDelete", CascadeRule.class);
  /**
   * These reuse the names in BasicModConstraint, so they hide those constants here and read
   * through BasicForeignKey's getters instead.
   */
  BasicMetaProperty<Boolean> DEFERRABLE =
    BasicMetaProperty.of("deferrable", BasicForeignKey.class, "isDeferrable", BasicModForeignKey.class, "setDeferrable", boolean.class);
  BasicMetaProperty<Boolean> INITIALLY_DEFERRED =
    BasicMetaProperty.of("initiallyDeferred", BasicForeignKey.class, "isInitiallyDeferred", BasicModForeignKey.class,
                         "setInitiallyDeferred", boolean.class);
  BasicMetaProperty<String> REF_SCHEMA_NAME =
    BasicMetaProperty.of("refSchemaName", BasicForeignKey.class, "getRefSchemaName", BasicModForeignKey.class, "setRefSchemaName", String.class);
  BasicMetaProperty<String> REF_TABLE_NAME =
    BasicMetaProperty.of("refTableName", BasicForeignKey.class, "getRefTableName", BasicModForeignKey.class, "setRefTableName", String.class);
  BasicMetaProperty<String> REF_KEY_NAME =
    BasicMetaProperty.of("refKeyName", BasicForeignKey.class, "getRefKeyName", BasicModForeignKey.class, "setRefKeyName", String.class);
  /**
   * Uses the raw List.class, as COL_NAMES does.
   */
  BasicMetaProperty<List<String>> REF_COL_NAMES =
    BasicMetaProperty.of("refColNames", BasicForeignKey.class, "getRefColNames", BasicModForeignKey.class, "setRefColNames", List.class);

  /** The table the key refers to, found in the model by its schema and name; null where the model has none. */
  /** The referenced table's key of the foreign key's key name, else its primary key. */
  @Override
  default @Nullable BasicKey getRefKey() {
    // When the referenced table cannot be resolved, there is no key to find.
    BasicTableOrView table = getRefTable();
    if (table == null) return null;
    String keyName = getRefKeyName();
    BasicKey key = keyName == null ? null : table.getKeys().get(keyName);
    // A named key that exists wins. Otherwise a BasicTable falls back to its primary key, and any
    // other BasicTableOrView yields null. Example: a null refKeyName on a BasicTable returns
    // getPrimaryKey(), and so does a refKeyName of "uk_x" that the table lacks.
    return key != null || !(table instanceof BasicTable t) ? key : t.getPrimaryKey();
  }

  /**
   * Resolves the referenced table from its names: first the schema, then the first naming family
   * of that schema that holds a table or view of that name.
   */
  default @Nullable BasicTableOrView getRefTable() {
    String tableName = getRefTableName();
    // Without a table name there is nothing to look up.
    if (tableName == null) return null;
    BasicSchema schema = getSchema();
    String schemaName = getRefSchemaName();
    // Starts from the key's own schema. A differently named schema, or no schema of its own, sends
    // the lookup to the database's schemas. Example: a key in "public" with refSchemaName "sales"
    // looks up database.getSchemas().get("sales").
    if (schemaName != null && (schema == null || !schemaName.equals(schema.getName()))) {
      BasicDatabase database = getDatabase();
      schema = database == null ? null : database.getSchemas().get(schemaName);
    }
    // An unknown schema, or no database to search, gives no table.
    if (schema == null) return null;
    // Searches every naming family. A name held in one family by an element that is not a table or
    // view is skipped, and the search continues.
    for (com.intellij.database.model.families.Family<?> family : schema.getFamilies()) {
      if (family instanceof com.intellij.database.model.families.NamingFamily<?> naming &&
          naming.get(tableName) instanceof BasicTableOrView table) {
        return table;
      }
    }
    return null;
  }

  void setRefSchemaName(@Nullable String refSchemaName);

  void setRefTableName(@Nullable String refTableName);

  void setRefKeyName(@Nullable String refKeyName);

  void setRefColNames(@NotNull List<String> refColNames);

  void setOnUpdate(@NotNull CascadeRule onUpdate);

  void setOnDelete(@NotNull CascadeRule onDelete);

  /**
   * Redeclared as abstract here, which replaces BasicModConstraint's no-op default, so each
   * foreign key implementation must store the flag.
   */
  void setDeferrable(boolean deferrable);

  void setInitiallyDeferred(boolean initiallyDeferred);
}
