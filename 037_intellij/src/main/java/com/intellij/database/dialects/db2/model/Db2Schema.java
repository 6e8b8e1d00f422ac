/*
 * Describes a Db2 schema as a container of child families, such as tables, views, modules,
 * routines and sequences. It also records introspection version and timestamp properties, each
 * bound to its accessors by a meta constant.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** A schema of the Db2 model. */
public interface Db2Schema extends BasicModSchema, BasicModMateNamespace {
  /**
   * The timestamp property uses Date.class and may be null, while the version uses int.class and
   * always holds a number.
   */
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", Db2Schema.class, "getIntrospectionTimestamp", Db2Schema.class, "setIntrospectionTimestamp", Date.class);
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", Db2Schema.class, "getIntrospectionVersion", Db2Schema.class, "setIntrospectionVersion", int.class);

  @NotNull ModNamingFamily<? extends Db2Table> getTables();
  @NotNull ModNamingFamily<? extends Db2View> getViews();
  @NotNull ModNamingFamily<? extends Db2MatView> getMatViews();
  /**
   * Identifying families hold modules, synonyms, defined types, variables, routines and sequences.
   * The shown Db2Routine, Db2Sequence and Db2Synonym all extend BasicModIdentifiedElement. Tables,
   * views, materialized views and index extensions use plain naming families.
   */
  @NotNull ModNamingIdentifyingFamily<? extends Db2Module> getModules();
  @NotNull ModNamingIdentifyingFamily<? extends Db2Synonym> getSynonyms();
  @NotNull ModNamingIdentifyingFamily<? extends Db2DefType> getDefTypes();
  @NotNull ModNamingIdentifyingFamily<? extends Db2Variable> getVariables();
  @NotNull ModNamingIdentifyingFamily<? extends Db2Routine> getRoutines();
  @NotNull ModNamingIdentifyingFamily<? extends Db2Sequence> getSequences();
  @NotNull ModNamingFamily<? extends Db2IndexExtension> getIndexExtensions();
  /**
   * The version is a primitive int, so an unset value cannot be told apart from one stored as
   * zero.
   */
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
}
