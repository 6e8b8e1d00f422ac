package com.intellij.database.dialects.base.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.model.ObjectKind
import com.intellij.openapi.util.text.StringUtil
import java.util.Locale

/** The progress texts of an introspection about an object kind. */
object IntrospectionKindMessagesI18n {
  /** "Retrieving tables", with the kind's plural name. */
  fun messageRetrieveObjects(kind: ObjectKind): String =
    DatabaseBundle.message("introspection.retrieve.objects", StringUtil.pluralize(kind.name().lowercase(Locale.ENGLISH)))
}
