package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.model.ObjectKind

/** A producer of an object that has an owner, whose statements name the object's kind. */
interface PgBaseOwnerAwareProducer {
  /** The kind as DDL names it ("table", "foreign table", "materialized view"). */
  fun getObjectKindForDDL(kind: ObjectKind): String? = if (kind == ObjectKind.MAT_VIEW) "materialized view" else kind.code().replace('-', ' ')
}
