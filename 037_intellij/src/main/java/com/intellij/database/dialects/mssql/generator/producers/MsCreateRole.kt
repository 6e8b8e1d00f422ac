/*
 * Builds the SQL Server create statement for an MsRole, choosing its form from the principal type:
 * application role, database role, or one of several user kinds. produceCreate writes everything
 * inside one newCoding block, and it adds defaultSchema and owner clauses only when the model
 * holds those values. Comments go through the shared msAlterComment helper. canCreateWith marks
 * the owner id as not creatable.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsRole
import com.intellij.database.dialects.mssql.model.properties.MsDatabasePrincipalType.*
import com.intellij.database.model.meta.BasicMetaProperty

class MsCreateRole(context: ScriptingContext, element: MsRole) : CreateProducer<MsRole>(context, element) {
  override fun produceCreate() {
    newCoding {
      // A principal type not matched below falls to the else branch and produces no statement.
      when (element.type) {
        APPLICATION_ROLE -> {
          +"create application role" + fqName() + "with password =" + orError(null)
          element.defaultSchema?.let { -"," + "default_schema =" + quote(it, true) }
        }
        // The authorization clause is added only when ownerId is known. The owner is looked up by
        // object id in parentFamily, and if that lookup fails, name receives null.
        DATABASE_ROLE -> {
          +"create role" + fqName()
          // Long.MIN_VALUE marks an owner that is not known
          element.ownerId.takeIf { it != Long.MIN_VALUE }?.let { ownerId ->
            +"authorization" + name(element.parentFamily?.getByObjectId(ownerId)?.let { quote(it) })
          }
        }
        // Windows users and groups share one statement form, and external users and groups share
        // another.
        WINDOWS_USER,
        WINDOWS_GROUP -> {
          +"create user" + fqName()
          // Here quote receives false for the default schema, while application roles and SQL
          // users pass true.
          element.defaultSchema?.let { +"with default_schema =" + quote(it, false) }
        }
        EXTERNAL_USER,
        EXTERNAL_GROUPS -> {
          +"create user" + fqName() + "from external provider"
        }
        CERTIFICATE_MAPPED_USER -> {
          +"create user" + fqName() + "from certificate" +
            orError(null)
        }
        ASYMMETRIC_KEY_MAPPED_USER -> {
          +"create user" + fqName() + "from asymmetric key" +
            orError(null)
        }
        SQL_USER -> {
          +"create user" + fqName()
          element.defaultSchema?.let { +"with default_schema =" + quote(it, true) }
        }
        else -> {}
      }
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)
  /**
   * Only the owner id is reported as UNSUPPORTED; every other property is left to the
   * CreateProducer decision.
   */
  override fun canCreateWith(prop: BasicMetaProperty<*>) = when {
    prop == MsRole.OWNER_ID -> UNSUPPORTED
    else -> super.canCreateWith(prop)
  }
}
