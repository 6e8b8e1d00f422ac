/*
 * Declares a search method of a Db2 index extension: a named element with an object id, whose
 * extension is reached by casting its parent.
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

/** An index search method of the Db2 model. */
public interface Db2IndexSearchMethod extends BasicModNamedElement, BasicModIdentifiedElement {

  /**
   * A null parent gives null; a parent that is not a Db2IndexExtension makes the cast throw.
   */
  default @Nullable Db2IndexExtension getIndexExtension() {
    return (Db2IndexExtension)getParent();
  }
  /**
   * Binds objectId by name to getObjectId and setObjectId, neither of which is declared in this
   * interface. The long.class value class means the id has no null state.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2IndexSearchMethod.class, "getObjectId", Db2IndexSearchMethod.class, "setObjectId", long.class);
}
