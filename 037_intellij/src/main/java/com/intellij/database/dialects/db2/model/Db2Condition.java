/*
 * Declares the Db2 condition, a named element with an object id that lives in a module and carries
 * its SQL state and a published flag.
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

/** A condition of the Db2 model. */
public interface Db2Condition extends BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * getCreateStatementPrefix reads this flag: true makes the create statement start "alter module
   * <module> publish", and false makes it end in "add".
   */
  BasicMetaProperty<Boolean> PUBLISHED =
    BasicMetaProperty.of("published", Db2Condition.class, "isPublished", Db2Condition.class, "setPublished", boolean.class);
  BasicMetaProperty<String> SQL_STATE =
    BasicMetaProperty.of("sqlState", Db2Condition.class, "getSqlState", Db2Condition.class, "setSqlState", String.class);

  boolean isPublished();
  void setPublished(boolean published);
  String getSqlState();
  void setSqlState(@Nullable String sqlState);

  default @Nullable Db2Module getModule() {
    // A parent other than a Db2Module throws ClassCastException, and a null parent gives null.
    return (Db2Module)getParent();
  }
  /**
   * Long-valued, and bound to getObjectId and setObjectId by text.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2Condition.class, "getObjectId", Db2Condition.class, "setObjectId", long.class);
}
