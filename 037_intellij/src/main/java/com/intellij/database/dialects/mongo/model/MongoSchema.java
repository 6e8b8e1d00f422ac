/*
 * Declares the MongoDB model's schema: a child of the root that holds tables and records when, and
 * at which introspection version, it was last read. The timestamp and version are also bound as
 * meta properties by accessor name.
 */
package com.intellij.database.dialects.mongo.model;

import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.Nullable;

/** A schema of the MongoDB model. */
public interface MongoSchema extends BasicModSchema, BasicModMateNamespace {
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", MongoSchema.class, "getIntrospectionTimestamp", MongoSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * Typed as Integer but built with int.class, so the bound accessors work on the primitive int.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", MongoSchema.class, "getIntrospectionVersion", MongoSchema.class, "setIntrospectionVersion", int.class);

  /**
   * A null parent yields null, and a parent of another type throws ClassCastException.
   */
  default @Nullable MongoRoot getRoot() {
    return (MongoRoot)getParent();
  }

  ModNamingFamily<? extends MongoTable> getTables();
  String getDisplayName();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
}
