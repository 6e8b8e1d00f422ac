package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter

/** The synonym's target as the script names it, or an error where it has none. */
internal class SynonymTargetOrError(
  private val adapter: NewCodingAdapter, private val target: String?, private val producer: CreateSynonym<*>,
) : () -> Unit {
  override fun invoke() = if (target != null) adapter.appendSimple(target) else adapter.error("no target of synonym ${producer.fqName()}")
}
