package com.intellij.database.dialects.postgresbase.model

import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicModNamedElement

/**
 * The model helper of the PostgreSQL family (Redshift's and Greenplum's build on it).
 */
open class PgBaseModelHelper : ModelHelper() {
  /** Gives the element a template's placeholder name (see [ModelHelper.setTemplateName]), called on the element. */
  @JvmName("setTemplateNameOf")
  protected fun BasicModNamedElement.setTemplateName(name: String) {
    setTemplateName(this, name)
  }

  /** The table of the schema with that object id. */
  protected fun findTableByObjectId(schema: BasicSchema, objectId: Long): BasicElement? =
    schema.getDasChildren(ObjectKind.TABLE).find { (it as? BasicIdentifiedElement)?.objectId == objectId }
}
