/*
 * Adjusts the generic model helper for SQL Server. Hidden stored columns are kept out of inserts,
 * new objects get example values and template variables, principals get their own icons, and the
 * login and role kinds are labelled as server and database principals. fillPropertiesWithExamples
 * keeps each element's field and its template variable in step, for example a data type and its
 * variable text.
 */
package com.intellij.database.dialects.mssql.model

import com.intellij.credentialStore.OneTimeString
import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.mssql.model.properties.MsDatabasePrincipalType
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.schemaEditor.DbObjectEditorFactory
import com.intellij.icons.AllIcons

import icons.DatabaseIcons

import javax.swing.Icon

class MsModelHelper : ModelHelper() {
  /**
   * A column takes part in an insert only if it is not a hidden MsStoredColumn and the superclass
   * also includes it.
   */
  override fun mustParticipateInInsert(column: DasColumn): Boolean =
    (column !is MsStoredColumn || !column.isHidden) && super.mustParticipateInInsert(column)

  override
  fun fillPropertiesWithExamples(e: BasicModElement, variant: ObjectKindVariant, vars: MutableMap<String, String>) {
    // The superclass fills its values first, so the entries below overwrite any keys it set for
    // these element types.
    super.fillPropertiesWithExamples(e, variant, vars)

    when (e) {
      is MsLogin -> {
        // The login gets an empty one-time password, and the template variable is the quoted empty
        // literal ''.
        e.password = OneTimeString("")
        vars["password"]="''"
      }
      is MsTrigger -> {
        vars["turn"] = "for"
      }
      is MsAliasType -> {
        e.dataType = DataTypeFactory.of("varchar")
        vars["target_type"] = "varchar"
      }
      is MsTableType -> {
        // A single example column is created and given the template name "type_column" and type
        // int, matching the variable text "type_column int".
        val col = e.columns.createNewOne() as MsTableTypeColumn
        setTemplateName(col, "type_column")
        col.dataType = DataTypeFactory.of("int")
        vars["type_columns"] = "type_column int"
      }
    }
  }

  override fun getObjectEditorFactory(): DbObjectEditorFactory = MsObjectEditorFactory

  override
  /**
   * Logins that are server roles get the role icon, and roles of the five user principal types get
   * the user icon. All other objects use the superclass icon.
   */
  fun getIcon(c: DasObject): Icon? = when (c) {
    is MsLogin -> if (c.type == MsServerPrincipalType.SERVER_ROLE) DatabaseIcons.Role else super.getIcon(c)
    is MsRole -> when (c.type) {
      MsDatabasePrincipalType.SQL_USER,
      MsDatabasePrincipalType.ASYMMETRIC_KEY_MAPPED_USER,
      MsDatabasePrincipalType.CERTIFICATE_MAPPED_USER,
      MsDatabasePrincipalType.EXTERNAL_USER,
      MsDatabasePrincipalType.WINDOWS_USER -> AllIcons.General.User
      else -> super.getIcon(c)
    }
    else -> super.getIcon(c)
  }

  override
  /**
   * Only the LOGIN and ROLE kinds are renamed, to server and database principal labels. All other
   * kinds keep the superclass name.
   */
  fun getName(kind: ObjectKind): String = when (kind) {
    ObjectKind.LOGIN -> DatabaseBundle.message("ObjectKind.server.principal")
    ObjectKind.ROLE -> DatabaseBundle.message("ObjectKind.database.principal")
    else -> super.getName(kind)
  }
}
