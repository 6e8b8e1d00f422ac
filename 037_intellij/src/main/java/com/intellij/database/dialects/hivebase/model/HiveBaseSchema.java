/*
 * Declares the Hive-family schema: a location, an owner and a list of name-value properties, each
 * with an accessor pair and a BasicMetaProperty constant naming it.
 */
package com.intellij.database.dialects.hivebase.model;

import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A schema of Hive's and Spark's models: its location, owner and properties, which their alter statements set. */
public interface HiveBaseSchema extends BasicModSchema {
  BasicMetaProperty<String> LOCATION =
    BasicMetaProperty.of("location", HiveBaseSchema.class, "getLocation", HiveBaseSchema.class, "setLocation", String.class);
  BasicMetaProperty<String> OWNER =
    BasicMetaProperty.of("owner", HiveBaseSchema.class, "getOwner", HiveBaseSchema.class, "setOwner", String.class);
  /**
   * Raw List.class, so NameValue appears only in the field's declared type.
   */
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", HiveBaseSchema.class, "getProperties", HiveBaseSchema.class, "setProperties", List.class);

  /**
   * The getter promises a list although the setter accepts null, so an implementation must turn
   * null into a list before it is read back.
   */
  @NotNull List<NameValue> getProperties();
  void setProperties(@Nullable List<NameValue> properties);
  @Nullable String getLocation();
  void setLocation(@Nullable String location);
  @Nullable String getOwner();
  void setOwner(@Nullable String owner);
}
