package com.intellij.database.dialects.hivebase.model

import com.intellij.database.model.NameValue

/** A property as the description lists it: name=value. */
internal object HivePropertyText : (NameValue) -> CharSequence {
  override fun invoke(p: NameValue): CharSequence = "${p.name}=${p.value}"
}
