package com.intellij.database.dialects.clickhouse.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.clickhouse.model.CHouseArgument
import com.intellij.database.dialects.clickhouse.model.CHouseMatViewColumn
import com.intellij.database.dialects.clickhouse.model.CHouseRole
import com.intellij.database.dialects.clickhouse.model.CHouseSchema
import com.intellij.database.dialects.clickhouse.model.CHouseTable
import com.intellij.database.dialects.clickhouse.model.CHouseViewColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

/** A database (the model's schema): renamed by "rename database"; it takes no comment. */
internal class CHouseAlterSchema(context: ScriptingContext, elements: ElementAlteration<out CHouseSchema>) : AlterSchema<CHouseSchema>(context, elements) {
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceRename() {
    newCoding { +"rename database" + fqFromName() + "to" + name(toNameScr()) }
  }
}

/** A table: renamed by "rename table", its comment modified; its engine is not altered (a changed one is an error in the script). */
internal class CHouseAlterTable(context: ScriptingContext, elements: ElementAlteration<out CHouseTable>) : AlterTable<CHouseTable>(context, elements) {
  init {
    computeFlag(CHouseTable.ENGINE)
    computeFlag(CHouseTable.ENGINE_PARAMS)
  }

  override fun produceRename() {
    newCoding { +"rename table" + fqFromName() + "to" + fqToName() }
  }

  override fun produceAlterComment() {
    newCoding { +"alter table" + fqToName() + "modify comment" + (to.comment ?: "").getSqlString() }
  }
}

/** A role: renamed by "alter role ... rename to"; it takes no comment. */
internal class CHouseAlterRole(context: ScriptingContext, elements: ElementAlteration<out CHouseRole>) : AlterProducer<CHouseRole>(context, elements) {
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceRename() {
    newCoding { +"alter role" + ifExists() + fqFromName() + "rename to" + name(toNameScr()) }
  }
}

/** A routine's argument: only its routine's definition changes it. */
internal class CHouseAlterArgument(context: ScriptingContext, elements: ElementAlteration<out CHouseArgument>) : AlterProducer<CHouseArgument>(context, elements) {
  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED
}

/** A view's column: only its view's definition changes it. */
internal class CHouseAlterViewColumn(context: ScriptingContext, elements: ElementAlteration<out CHouseViewColumn>) : AlterProducer<CHouseViewColumn>(context, elements) {
  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED
}

/** A materialized view's column: only its view's definition changes it. */
internal class CHouseAlterMatViewColumn(context: ScriptingContext, elements: ElementAlteration<out CHouseMatViewColumn>) :
  AlterProducer<CHouseMatViewColumn>(context, elements) {
  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED
}
