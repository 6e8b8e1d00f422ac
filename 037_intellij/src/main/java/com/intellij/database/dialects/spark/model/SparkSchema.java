/*
 * Describes a schema in the Spark database model as an interface. It gives the families of tables,
 * views and functions the schema holds, plus five properties, each with a getter and setter. Each
 * BasicMetaProperty constant ties a property name to a getter name, a setter name and a value
 * class on this interface, which lets code reach the property through the constant. The strings in
 * those constants must stay equal to the method names declared below. The type also joins the
 * basic schema and namespace roles with the Hive-based schema type.
 */
package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModSchema;

/** A schema of the Spark model. */
public interface SparkSchema extends BasicModSchema, BasicModMateNamespace, com.intellij.database.dialects.hivebase.model.HiveBaseSchema {
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", SparkSchema.class, "getIntrospectionTimestamp", SparkSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * The value class given is primitive int while the type parameter is Integer, matching the int
   * getter below, so the version can never be null.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", SparkSchema.class, "getIntrospectionVersion", SparkSchema.class, "setIntrospectionVersion", int.class);
  BasicMetaProperty<String> LOCATION =
    BasicMetaProperty.of("location", SparkSchema.class, "getLocation", SparkSchema.class, "setLocation", String.class);
  BasicMetaProperty<String> OWNER =
    BasicMetaProperty.of("owner", SparkSchema.class, "getOwner", SparkSchema.class, "setOwner", String.class);
  /**
   * List.class carries no element type, so NameValue is fixed only by the type parameter and the
   * getter's signature.
   */
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", SparkSchema.class, "getProperties", SparkSchema.class, "setProperties", List.class);

  @NotNull ModNamingFamily<? extends SparkTable> getTables();
  @NotNull ModNamingFamily<? extends SparkView> getViews();
  @NotNull ModNamingFamily<? extends SparkFunction> getFunctions();
  @NotNull List<NameValue> getProperties();
  /**
   * Accepts null, although the getter is marked non-null, so what a null list becomes is up to the
   * implementation.
   */
  void setProperties(@Nullable List<NameValue> v);
  /**
   * Varargs form of the setter above, for passing NameValue items directly instead of building a
   * list.
   */
  void setProperties(NameValue... v);
  int getIntrospectionVersion();
  void setIntrospectionVersion(int v);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date v);
  @Nullable String getLocation();
  void setLocation(@Nullable String v);
  @Nullable String getOwner();
  void setOwner(@Nullable String v);
}
