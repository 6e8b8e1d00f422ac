/*
 * Loads one schema's views into the model as a Runnable task. It passes each view row from the
 * retriever's transaction to a callback. The callback skips names already known as materialized
 * views, then creates or updates a plain view with its comment, secure flag and source text.
 */
package com.intellij.database.dialects.snowflake.introspector

import com.intellij.database.dialects.base.introspector.toCompositeText
import com.intellij.database.dialects.snowflake.model.SFlakeSchema
import com.intellij.database.dialects.snowflake.model.SFlakeView
import com.intellij.database.script.CompositeText
import com.intellij.util.text.nullize

internal class SFlakeViewsLoader(val retriever: SFlakeIntrospector.SchemaRetriever, val schema: SFlakeSchema, private val matViews: Set<*>) :
  Runnable {
  override fun run() {
    SFlakeIntroQueries.processViews(retriever.transaction, schema) { view: SFlakeIntroQueries.ViewInfo ->
      // names listed as materialized views are not stored as plain views
      if (matViews.contains(view.name)) return@processViews
      (schema.views.createOrGet(view.name) as SFlakeView).apply {
        comment = view.comment
        // Only the exact string "true" sets the secure flag; null or any other spelling clears it.
        isSecure = "true" == view.is_secure
        // Null or empty text leaves sourceText null; any other text is wrapped as original
        // composite text.
        sourceText = view.text?.nullize()?.let { it.toCompositeText(CompositeText.Kind.ORIGINAL_TEXT) }
      }
    }
  }
}
