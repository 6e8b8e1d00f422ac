package com.intellij.database.dialects.mssql.model

import com.intellij.database.model.NameValueType

/** An extended property as the description lists it: name=value. */
internal object MsExtendedPropertyText : (NameValueType) -> CharSequence {
  override fun invoke(p: NameValueType): CharSequence = "${p.name}=${p.value}"
}
