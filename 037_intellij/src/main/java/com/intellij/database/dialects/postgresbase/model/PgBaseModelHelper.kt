package com.intellij.database.dialects.postgresbase.model

import com.intellij.database.model.ModelHelper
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
}
