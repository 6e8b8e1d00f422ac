/*
 * Creates an SQL Server trigger with MsCreateTriggerStatement. When the model marks the trigger
 * disabled, a separate disable statement follows, and comments go through msAlterComment.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsTableOrView
import com.intellij.database.dialects.mssql.model.MsTrigger
import com.intellij.database.model.basic.BasicTrigger

class MsCreateTrigger(context: ScriptingContext, element: MsTrigger) : CreateTrigger<MsTrigger>(context, element) {
  override fun produceCreate() {
    newCoding(MsCreateTriggerStatement(this))
    // The disable statement must come after creation, because it refers to a trigger that has to
    // exist already.
    if (element.isDisabled) generateDisableTrigger(element)
  }

  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)

  override fun generateDisableTrigger(trigger: BasicTrigger) {
    val name = trigger.currentScopeName()
    // The cast requires likeTable to be an MsTableOrView; any other type throws a
    // ClassCastException.
    val tableOrView = trigger.likeTable as MsTableOrView
    val tableName = tableOrView.currentScopeName()
    newCoding(MsDisableTriggerStatement(name, tableName))
  }

}
