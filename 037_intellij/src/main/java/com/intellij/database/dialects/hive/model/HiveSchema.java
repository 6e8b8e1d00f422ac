/*
 * Describes a Hive schema, the namespace that HiveRoot.getNamespaces returns through getSchemas.
 * It holds tables, views, materialized views and kept functions as naming families, plus
 * name-value properties, introspection version and timestamp, location and owner. Five meta
 * properties expose these values to the model by name through string-named accessors.
 */
package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of the Hive model. */
public interface HiveSchema extends BasicModSchema, BasicModMateNamespace, com.intellij.database.dialects.hivebase.model.HiveBaseSchema {
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", HiveSchema.class, "getIntrospectionTimestamp", HiveSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * int.class matches the primitive version, so a read always gives a number and never null.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", HiveSchema.class, "getIntrospectionVersion", HiveSchema.class, "setIntrospectionVersion", int.class);
  BasicMetaProperty<String> LOCATION =
    BasicMetaProperty.of("location", HiveSchema.class, "getLocation", HiveSchema.class, "setLocation", String.class);
  BasicMetaProperty<String> OWNER =
    BasicMetaProperty.of("owner", HiveSchema.class, "getOwner", HiveSchema.class, "setOwner", String.class);
  /**
   * List.class is raw because a class literal cannot carry the NameValue type argument.
   */
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", HiveSchema.class, "getProperties", HiveSchema.class, "setProperties", List.class);

  @NotNull ModNamingFamily<? extends HiveTable> getTables();
  @NotNull ModNamingFamily<? extends HiveView> getViews();
  @NotNull ModNamingFamily<? extends HiveMatView> getMatViews();
  /**
   * Functions listed here are the kept kind; the functions under the root are HiveFunction
   * instead.
   */
  @NotNull ModNamingFamily<? extends HivePersistentFunction> getFunctions();
  @NotNull List<NameValue> getProperties();
  void setProperties(@Nullable List<NameValue> properties);
  /**
   * Varargs form of setProperties, for passing pairs one by one.
   */
  void setProperties(NameValue... properties);
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
  @Nullable String getLocation();
  void setLocation(@Nullable String location);
  @Nullable String getOwner();
  void setOwner(@Nullable String owner);
}
