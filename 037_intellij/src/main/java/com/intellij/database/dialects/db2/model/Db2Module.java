/*
 * Declares a Db2 module: a named schema object with an object id, owning four families of def
 * types, variables, routines and conditions, each both naming and identifying. The schema is
 * reached by casting the parent, and OBJECT_ID binds the id to its getter and setter by name.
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

/** A module of the Db2 model. */
public interface Db2Module extends BasicSchemaObject, BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * Each of these family getters is declared non-null, so an empty module still returns empty
   * families.
   */
  @NotNull ModNamingIdentifyingFamily<? extends Db2ModuleDefType> getDefTypes();
  @NotNull ModNamingIdentifyingFamily<? extends Db2ModuleVariable> getVariables();
  @NotNull ModNamingIdentifyingFamily<? extends Db2ModuleRoutine> getRoutines();
  @NotNull ModNamingIdentifyingFamily<? extends Db2Condition> getConditions();
  /**
   * Binds objectId to getObjectId and setObjectId, which are not declared in this interface; the
   * long.class value class leaves no null id.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2Module.class, "getObjectId", Db2Module.class, "setObjectId", long.class);

  /**
   * Narrows the inherited schema getter; a parent that is not a Db2Schema makes the cast throw,
   * and a null parent gives null.
   */
  @Override
  default @Nullable Db2Schema getSchema() {
    return (Db2Schema)getParent();
  }
}
