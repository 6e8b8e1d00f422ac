package com.intellij.database.dialects.hivebase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.model.NameValue

/** The altered element's name in the comment's statement, or an error where there is none. */
internal class HiveCommentedNameOrError(
  private val adapter: NewCodingAdapter, private val quotedName: String?,
) : () -> Unit {
  override fun invoke() = if (quotedName != null) adapter.appendSimple(quotedName) else adapter.error("missing name")
}

/** The properties as Hive lists them: 'name' = 'value', separated. */
internal class HivePropertiesList(
  private val adapter: NewCodingAdapter, private val properties: List<NameValue>, private val sep: String,
  private val receiver: NewCodingAdapter,
) : () -> Unit {
  override fun invoke() = properties.forEachIndexed { i, p ->
    if (i > 0) {
      adapter.noSpace()
      adapter.appendSimple(sep)
    }
    // the first property follows the opening parenthesis directly
    if (i == 0) adapter.noSpace()
    receiver.appendSimple("${p.name.hiveSqlString} = ${p.value.hiveSqlString}")
  }
}
