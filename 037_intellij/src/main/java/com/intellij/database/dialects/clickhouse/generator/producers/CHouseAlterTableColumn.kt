/*
 * Generates ClickHouse column alterations in which type and nullability changes are both written
 * as one MODIFY COLUMN statement. Comment changes and renames are reported unsupported. Default
 * expression changes are refused by canAlter, while other properties follow the base rules.
 */
package com.intellij.database.dialects.clickhouse.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class CHouseAlterTableColumn(
  context: ScriptingContext,
  elements: ElementAlteration<out CHouseTableColumn>,
) : AlterTableColumn<CHouseTableColumn>(context, elements) {
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlterAnything(): VersionedCapability<Boolean> = SUPPORTED

  override fun canAlter(prop: BasicMetaProperty<*>): VersionedCapability<Boolean> =
    if (prop == CHouseTableColumn.DEFAULT_EXPRESSION) UNSUPPORTED else super.canAlter(prop)

  /**
   * Names the column by its old name through fromNameScr and writes the target type taken from to.
   */
  override fun produceAlterType() {
    newCoding { alterTable() + "modify column" + name(fromNameScr()) + scriptType(to) }
  }

  /**
   * Instead of an alter, the column comment is written through commentStatement.
   */
  override fun produceAlterComment() {
    commentStatement("column")
  }

  /**
   * Not-null changes never get a step of their own. checkAlterType below calls the base
   * nullability check, so such a change is folded into the MODIFY COLUMN statement.
   */
  protected override fun checkAlterNotNull(): Boolean = false
  override fun checkAlterType(): Boolean = super.checkAlterType() || super.checkAlterNotNull()
}
