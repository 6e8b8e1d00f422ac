package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema's object type in the Oracle model: {@code CREATE TYPE name AS OBJECT (...)} or {@code ... UNDER supertype (...)}, and its body. */
public interface OraObjectType extends BasicModNamedElement, OraSourceAware, BasicSchemaObject {
  BasicMetaProperty<String> SUPER_OBJECT_NAME =
    BasicMetaProperty.of("superObjectName", OraObjectType.class, "getSuperObjectName", OraObjectType.class, "setSuperObjectName", String.class);
  BasicMetaProperty<String> SUPER_SCHEMA_NAME =
    BasicMetaProperty.of("superSchemaName", OraObjectType.class, "getSuperSchemaName", OraObjectType.class, "setSuperSchemaName", String.class);

  @NotNull ModNamingFamily<? extends OraObjectTypeBody> getBodies();
  /** The supertype's name ({@code UNDER supertype}), if any. */
  @Nullable String getSuperObjectName();
  void setSuperObjectName(@Nullable String superObjectName);
  @Nullable String getSuperSchemaName();
  void setSuperSchemaName(@Nullable String superSchemaName);
}
