/*
 * Declares two Hive object kinds and four reference element types built on them and on shared
 * kinds, all held as interface constants.
 */
package com.intellij.sql.dialects.hive;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;

/** Hive's own kinds of object (workload management's resource plans and mappings) and the references to them. */
public interface HiveElementTypes {
  interface Kinds {
    ObjectKind RESOURCE_PLAN = new ObjectKind("resource plan", () -> "resource plan");
    ObjectKind MAPPING = new ObjectKind("mapping", () -> "mapping");
  }

  /**
   * Extra extends Kinds, so MAPPING and RESOURCE_PLAN are used here unqualified, and an
   * implementer of Extra gets both sets of constants.
   */
  interface Extra extends Kinds {
    SqlReferenceElementType HIVE_MACRO_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("HIVE_MACRO_REFERENCE", ObjectKind.MACRO, false);
    SqlReferenceElementType HIVE_MAPPING_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("HIVE_MAPPING_REFERENCE", MAPPING, false);
    SqlReferenceElementType HIVE_POOL_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("HIVE_POOL_REFERENCE", SqlDbElementType.POOL, false);
    SqlReferenceElementType HIVE_RESOURCE_PLAN_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("HIVE_RESOURCE_PLAN_REFERENCE", RESOURCE_PLAN, false);
  }
}
