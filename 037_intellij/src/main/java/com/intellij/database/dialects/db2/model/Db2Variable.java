/*
 * Declares a Db2 variable as a schema object with a name, type and identity, and a read-only flag.
 * READ_ONLY and OBJECT_ID expose two of its properties to the meta model by property and accessor
 * name.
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

/** A variable of the Db2 model. */
public interface Db2Variable extends BasicSchemaObject, BasicModNamedElement, BasicModTypedElement, BasicModIdentifiedElement {
  /**
   * Binds "readOnly" to isReadOnly and setReadOnly by name, with boolean.class as the value class
   * behind the boxed Boolean type.
   */
  BasicMetaProperty<Boolean> READ_ONLY =
    BasicMetaProperty.of("readOnly", Db2Variable.class, "isReadOnly", Db2Variable.class, "setReadOnly", boolean.class);

  boolean isReadOnly();
  void setReadOnly(boolean readOnly);
  /**
   * Typed as Long while naming long.class; the accessors are looked up by the names getObjectId
   * and setObjectId.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2Variable.class, "getObjectId", Db2Variable.class, "setObjectId", long.class);

  /**
   * Narrows getSchema to Db2Schema by casting the parent, so a parent of another kind throws
   * ClassCastException.
   */
  @Override
  default @Nullable Db2Schema getSchema() {
    return (Db2Schema)getParent();
  }
}
