package com.intellij.database.dialects.vertica.introspector

import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.vertica.model.VertSchema
import com.intellij.database.script.CompositeText
import com.intellij.openapi.util.text.StringUtil

internal class VertFunctionSourcesLoader(private val retriever: VertIntrospector.SchemaRetriever, private val schema: VertSchema): Runnable {
  override fun run() {
    VertIntroQueries.processUdfSources(retriever.transaction, schema) {
      val routine = schema.routines.getByObjectId(it.id)
      // Rows whose id matches no routine in this schema are ignored.
      if (routine != null) {
        // nullize turns an empty source into null, so the routine gets no source text at all.
        routine.setSourceText(StringUtil.nullize(it.src)
                                ?.let { text -> BaseIntrospectionFunctions.toCompositeText(text.trim(), CompositeText.Kind.DECOMPILED_TEXT) })
      }
    }
  }
}
