package com.intellij.database.dialects.mssql.introspector

import com.intellij.database.dialects.mssql.introspector.MsIntroQueries.OneProperty
import com.intellij.database.model.NameValueType

/** The extended properties other than the comment (MS_Description). */
internal object MsNonCommentProperty : (OneProperty) -> Boolean {
  override fun invoke(p: OneProperty): Boolean = p.name != "MS_Description"
}

/** An extended property as the model keeps it: its name, its value as a literal of its type, and the type. */
internal object MsPropertyValue : (OneProperty) -> NameValueType {
  override fun invoke(p: OneProperty): NameValueType = NameValueType(p.name, p.asLiteral(), p.type)
}
