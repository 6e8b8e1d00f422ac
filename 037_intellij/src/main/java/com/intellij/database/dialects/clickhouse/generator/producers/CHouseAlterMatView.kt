/*
 * Generates ClickHouse alter scripts for materialized views on top of the generic view producer.
 * The constructor marks changes to the engine, its parameters and the temporary property.
 * Registration then either keeps the base path or rebuilds the view.
 */
package com.intellij.database.dialects.clickhouse.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.clickhouse.model.CHouseMatView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class CHouseAlterMatView(
  context: ScriptingContext,
  elements: ElementAlteration<out CHouseMatView>,
) : AlterView<CHouseMatView>(context, elements) {

  /**
   * Each flag is set only when the old element and the target differ in that property, so an
   * unchanged engine leaves its flag clear.
   */
  init {
    flags.add(CHouseMatView.ENGINE, element.engine != to.engine)
    flags.add(CHouseMatView.ENGINE_PARAMS, element.engineParams != to.engineParams)
    flags.add(CHouseMatView.TEMPORARY, element.isTemporary != to.isTemporary)
  }

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  /**
   * A query change counts only when there is no rename, the base check passes, and the query is
   * neither equal nor missing.
   */
  override fun checkQuery(): Boolean = !isAnyRename() && super.checkQuery() && !equalOrMissingQuery()

  /**
   * When isEmpty() reports nothing to alter, the base registration runs. Otherwise the view is
   * dropped and recreated instead of being altered in place.
   */
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? =
    if (isEmpty()) super.register(generator, root)
    else registerDropCreate(generator, root)
}
