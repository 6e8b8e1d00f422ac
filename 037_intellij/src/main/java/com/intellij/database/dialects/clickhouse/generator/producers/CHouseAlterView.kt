/*
 * Generates ClickHouse alterations for plain views. A rename is scripted as RENAME TABLE, and any
 * query change is replaced by dropping and recreating the view.
 */
package com.intellij.database.dialects.clickhouse.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.clickhouse.model.CHouseView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class CHouseAlterView(
  context: ScriptingContext,
  elements: ElementAlteration<out CHouseView>,
) : AlterView<CHouseView>(context, elements) {

  init {
    // When the definition changes, the temporary-name and name flags are cleared, so no separate
    // rename step runs alongside the drop and create.
    if (flags.get(DEFINITION_FLAG_ID)) {
      flags.flag(TMP_NAME_FLAG_ID)!!.v = false
      flags.flag(BasicModNamedElement.NAME)!!.v = false
    }
  }

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceRename() {
    newCoding { +"rename table" + fqFromName() + "to" + fqToName() }
  }

  override fun produceAlterQuery() {
    produceDropCreate()
  }

  /**
   * A change of the temporary property alone also counts as a query change, which sends it through
   * produceAlterQuery and therefore drop and create.
   */
  override fun checkQuery(): Boolean = element.isTemporary != to.isTemporary || super.checkQuery()
}
