package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext

/** The statement of an element no producer knows how to drop: an error. */
class UnknownDropError(private val kind: String, private val name: String?) : (ScriptingContext.NewCodingAdapter) -> Unit {
  override fun invoke(adapter: ScriptingContext.NewCodingAdapter) {
    adapter.error("unknown how to drop ${kind.lowercase()} ${name ?: ""}".trimEnd())
  }
}

/** "drop", the kind and the name. */
class PlainDropStatement(private val kind: String, private val name: String) : (ScriptingContext.NewCodingAdapter) -> Unit {
  override fun invoke(adapter: ScriptingContext.NewCodingAdapter) {
    with(adapter) { +"drop" + kind + name }
  }
}
