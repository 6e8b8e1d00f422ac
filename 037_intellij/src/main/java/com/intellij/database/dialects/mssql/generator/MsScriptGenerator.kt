/*
 * Gives SQL Server its own script producers where the shared helper's don't fit, and hands every
 * other element to the base class. Create requests are routed by the element's type, and alter
 * requests by the type of the alteration's source element.
 */
package com.intellij.database.dialects.mssql.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.mssql.generator.producers.MsAlterDatabase
import com.intellij.database.dialects.mssql.generator.producers.MsAlterLogin
import com.intellij.database.dialects.mssql.generator.producers.MsCreateRole
import com.intellij.database.dialects.mssql.generator.producers.MsCreateRoutine
import com.intellij.database.dialects.mssql.generator.producers.MsCreateTrigger
import com.intellij.database.dialects.mssql.model.MsDatabase
import com.intellij.database.dialects.mssql.model.MsLogin
import com.intellij.database.dialects.mssql.model.MsRole
import com.intellij.database.dialects.mssql.model.MsRoutine
import com.intellij.database.dialects.mssql.model.MsTrigger
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement

/** SQL Server's script generator: its own producers create principals, routines and triggers and alter databases and logins. */
class MsScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * Kotlin's when takes the first matching branch: a role, routine or trigger gets the SQL Server
   * producer, and any other element gets whatever ScriptGeneratorHelper picks.
   */
  override fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is MsRole -> MsCreateRole(context, element)
    is MsRoutine -> MsCreateRoutine(context, element)
    is MsTrigger -> MsCreateTrigger(context, element)
    else -> super.createProducer(context, element)
  }

  /**
   * The branch is chosen by the source element's type alone, so only database and login
   * alterations get a SQL Server producer; the alteration is passed through cast together with the
   * smart-cast element.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    when (val e = elements.sourceElement) {
      is MsDatabase -> MsAlterDatabase(context, cast(elements, e))
      is MsLogin -> MsAlterLogin(context, cast(elements, e))
      else -> super.createAlterProducerImpl(context, elements)
    }
}
