package com.intellij.database.dialects.base.introspector

import com.intellij.database.script.CompositeText

/** A source text read from the server, as one fragment of the kind. */
fun String.toCompositeText(kind: CompositeText.Kind): CompositeText = BaseIntrospectionFunctions.toCompositeText(this, kind)
