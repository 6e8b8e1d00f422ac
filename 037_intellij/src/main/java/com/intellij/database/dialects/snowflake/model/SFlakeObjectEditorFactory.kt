/*
 * Adjusts how the schema editor shows Snowflake properties. Both transient flags and the user
 * display property get fixed titles. For users, the identity and contact fields are grouped right
 * after the name, once the base ordering has been applied.
 */
package com.intellij.database.dialects.snowflake.model

import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.schemaEditor.DbObjectEditorFactory

object SFlakeObjectEditorFactory : DbObjectEditorFactory() {
  override fun getTitle(prop: BasicMetaProperty<*>): String {
    // The schema and database transient properties are separate objects but share the same title.
    if (prop == SFlakeSchema.TRANSIENT_SC) {
      return "Transient"
    }
    else if (prop == SFlakeDatabase.TRANSIENT_DB) {
      return "Transient"
    }
    else if (prop == SFlakeUser.DISPLAY) {
      return "Display Name"
    }
    return super.getTitle(prop)
  }

  override fun reorderProperties(meta: BasicMetaObject<*>, properties: MutableList<BasicMetaProperty<*>>) {
    super.reorderProperties(meta, properties)
    if (meta.kindOf(SFlakeUser::class.java)) {
      // If NAME is absent, indexOf returns -1, so the target index becomes 0.
      moveTo(properties, properties.indexOf(SFlakeUser.NAME) + 1, SFlakeUser.LOGIN_NAME, SFlakeUser.DISPLAY, SFlakeUser.FIRST_NAME,
             SFlakeUser.LAST_NAME, SFlakeUser.EMAIL, SFlakeUser.PASSWORD)
    }
  }
}
