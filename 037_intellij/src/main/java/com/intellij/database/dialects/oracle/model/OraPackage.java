/*
 * Declares an Oracle package as a schema object with stored source. It holds three naming families
 * of children: its routines, its collection types and its bodies.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A package of the Oracle model: its routines and its collection types. */
public interface OraPackage extends BasicModNamedElement, OraSourceAware, BasicSchemaObject {
  @NotNull ModNamingFamily<? extends OraPackageRoutine> getRoutines();
  @NotNull ModNamingFamily<? extends OraCollectionTypeBase> getCollectionTypes();
  /**
   * Bodies are children of the package, and OraPackageBody.getPackage reads that parent back as
   * the package.
   */
  @NotNull ModNamingFamily<? extends OraPackageBody> getBodies();
}
