/*
 * Declares a Snowflake file format, a schema object with a type string and a list of name-value
 * properties. Both are published as meta properties, and the format's schema is read from its
 * parent.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A file format of the Snowflake model. */
public interface SFlakeFormat extends BasicSchemaObject, BasicModNamedElement {
  /**
   * Casts the parent to a schema; a null parent yields null, and any other parent type throws
   * ClassCastException.
   */
  @Override
  default @Nullable SFlakeSchema getSchema() {
    return (SFlakeSchema)getParent();
  }

  /**
   * The meta property is registered with the raw List class, so its declared value type carries no
   * NameValue element type.
   */
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", SFlakeFormat.class, "getProperties", SFlakeFormat.class, "setProperties", List.class);
  BasicMetaProperty<String> TYPE =
    BasicMetaProperty.of("type", SFlakeFormat.class, "getType", SFlakeFormat.class, "setType", String.class);

  @Nullable String getType();
  void setType(@Nullable String type);
  /**
   * The getter is declared not null, while the setters take a nullable list or varargs, so readers
   * need no null check.
   */
  @NotNull List<NameValue> getProperties();
  void setProperties(@Nullable List<NameValue> properties);
  void setProperties(NameValue... properties);
}
