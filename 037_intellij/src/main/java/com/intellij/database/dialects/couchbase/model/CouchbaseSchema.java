/*
 * Declares the Couchbase schema, which is the child of a CouchbaseRoot and the parent of a table
 * family, and records the introspection version and timestamp as meta properties.
 */
package com.intellij.database.dialects.couchbase.model;

import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.Nullable;

/** A schema of the Couchbase model. */
public interface CouchbaseSchema extends BasicModSchema, BasicModMateNamespace {
  /**
   * The timestamp may be null, unlike the version, which is a primitive int and so always has a
   * value.
   */
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", CouchbaseSchema.class, "getIntrospectionTimestamp", CouchbaseSchema.class, "setIntrospectionTimestamp", Date.class);
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", CouchbaseSchema.class, "getIntrospectionVersion", CouchbaseSchema.class, "setIntrospectionVersion", int.class);

  default @Nullable CouchbaseRoot getRoot() {
    // Casts the parent: a parent that is not a root throws ClassCastException, and a null one
    // gives null.
    return (CouchbaseRoot)getParent();
  }

  ModNamingFamily<? extends CouchbaseTable> getTables();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int value);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date value);
}
