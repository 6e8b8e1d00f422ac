package com.intellij.database.dialects.sybase.generator

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter

/** The new name of an sp_rename call, or an error where it has none. */
class AseNewNameOrError(private val adapter: NewCodingAdapter, private val newName: String?) : () -> Unit {
  override fun invoke() = with(adapter) { name(newName)() }
}

/** A source text as Sybase keeps it, made comparable: its lines without trailing blanks, and no blank lines around it. */
object AseComparableSource : (CharSequence) -> CharSequence {
  override fun invoke(text: CharSequence): CharSequence = text.lines().joinToString("\n") { it.trimEnd() }.trim()
}
