/*
 * Describes a variable owned by a Db2 module. It combines named, typed and identified element
 * behaviour with two flags, read-only and published, and a cast-based lookup of its owning module.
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

/** A module variable of the Db2 model. */
public interface Db2ModuleVariable extends BasicModNamedElement, BasicModTypedElement, BasicModIdentifiedElement {
  BasicMetaProperty<Boolean> PUBLISHED =
    BasicMetaProperty.of("published", Db2ModuleVariable.class, "isPublished", Db2ModuleVariable.class, "setPublished", boolean.class);
  BasicMetaProperty<Boolean> READ_ONLY =
    BasicMetaProperty.of("readOnly", Db2ModuleVariable.class, "isReadOnly", Db2ModuleVariable.class, "setReadOnly", boolean.class);

  boolean isReadOnly();
  void setReadOnly(boolean readOnly);
  boolean isPublished();
  void setPublished(boolean published);

  /**
   * A null parent returns null. A non-null parent of any type other than Db2Module throws
   * ClassCastException.
   */
  default @Nullable Db2Module getModule() {
    return (Db2Module)getParent();
  }
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2ModuleVariable.class, "getObjectId", Db2ModuleVariable.class, "setObjectId", long.class);
}
