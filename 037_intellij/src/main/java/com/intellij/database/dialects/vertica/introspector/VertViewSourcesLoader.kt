package com.intellij.database.dialects.vertica.introspector

import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.vertica.model.VertSchema
import com.intellij.database.script.CompositeText

internal class VertViewSourcesLoader(private val retriever: VertIntrospector.SchemaRetriever, private val schema: VertSchema):Runnable {
  override fun run() {
    VertIntroQueries.processViewSources(retriever.transaction, schema) {
      val found = schema.views.getByObjectId(it.id)
      if (found != null) {
        // Only a null src clears the text; an empty string is still wrapped.
        found.setSourceText(it.src?.let { src -> BaseIntrospectionFunctions.toCompositeText(src.trim(), CompositeText.Kind.DECOMPILED_TEXT) })
      }
    }
  }
}
