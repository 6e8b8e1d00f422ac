/*
 * Declares a Derby schema and its child families of sequences, tables, views, routines, synonyms
 * and def types, each kept by name. It also holds an introspection version and timestamp, which
 * INTROSPECTION_VERSION and INTROSPECTION_TIMESTAMP expose to the meta model.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of the Derby model. */
public interface DerbySchema extends BasicModSchema, BasicModMateNamespace {
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", DerbySchema.class, "getIntrospectionTimestamp", DerbySchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * Typed as the boxed Integer while naming int.class, the type its accessors use.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", DerbySchema.class, "getIntrospectionVersion", DerbySchema.class, "setIntrospectionVersion", int.class);

  /**
   * Casts the parent to the Derby root, so an unparented schema yields null.
   */
  default @Nullable DerbyRoot getRoot() {
    return (DerbyRoot)getParent();
  }

  @NotNull ModNamingFamily<? extends DerbySequence> getSequences();
  @NotNull ModNamingFamily<? extends DerbyTable> getTables();
  @NotNull ModNamingFamily<? extends DerbyView> getViews();
  @NotNull ModNamingFamily<? extends DerbyRoutine> getRoutines();
  @NotNull ModNamingFamily<? extends DerbySynonym> getSynonyms();
  @NotNull ModNamingFamily<? extends DerbyDefType> getDefTypes();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int obj);
  /**
   * The timestamp may be null, unlike the int version, which always has a value.
   */
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date obj);
}
