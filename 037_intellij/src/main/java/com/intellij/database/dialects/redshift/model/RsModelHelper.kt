/*
 * Adapts the Postgres base model helper for Redshift: foreign tables are named as external tables,
 * and the example element for an external table is given a schema template, PARQUET storage and a
 * serialization library. Each example value is set on the element and also recorded in `vars`. The
 * super call runs first, so these values are written after the base examples.
 */
package com.intellij.database.dialects.redshift.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.postgresbase.model.PgBaseModelHelper
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectEditorFactory
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.schemaEditor.DbObjectEditorFactory

object RsModelHelper : PgBaseModelHelper() {
  override fun getName(kind: ObjectKind): String =
    when (kind) {
      ObjectKind.FOREIGN_TABLE -> DatabaseBundle.message("ObjectKind.external.table")
      else -> super.getName(kind)
    }

  override fun fillPropertiesWithExamples(e: BasicModElement, variant: ModelHelper.ObjectKindVariant, vars: MutableMap<String, String>) {
    super.fillPropertiesWithExamples(e, variant, vars)
    if (e is RsExternalTable) {
      e.schema?.setTemplateName("schema_name")
      // Maps the bare table name to its schema-qualified template form.
      vars.put(e.name, "schema_name." + e.name)
      e.storageType = RsExternalTableStorageType.PARQUET
      vars.put("storage_type", "parquet")
      e.serializationLib = "org.apache.hadoop.hive.serde2.lazy.LazySimpleSerDe"
      // The variable holds the class name as an SQL string literal, while the element field keeps
      // it unquoted.
      vars.put("serialisation_lib", getSqlString("org.apache.hadoop.hive.serde2.lazy.LazySimpleSerDe"))
    }
  }

  /**
   * One factory instance is created with the object and returned on every call.
   */
  private val oef = PgBaseObjectEditorFactory()
  override fun getObjectEditorFactory(): DbObjectEditorFactory {
    return oef
  }
}
