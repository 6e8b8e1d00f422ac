package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/** A type the user defined: an object, collection, table or alias type. */
public interface DasUserDefinedType extends DasTypedObject, DasSchemaChild {
  /** The type it derives from, if any. */
  @Nullable DasUserDefinedType getSuperType();

  @Nullable DataType getSuperDataType();
}
