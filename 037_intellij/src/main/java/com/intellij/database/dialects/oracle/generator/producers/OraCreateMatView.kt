/*
 * Builds the Oracle create statement for a materialized view: the name and an optional explicit
 * column header, then indented tablespace, prebuilt, refresh and update options, then "as" and the
 * query lines. The query comes from stored source text, else from a compact definition. Comments
 * use a separate materialized view comment statement.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.producers.compactDefinition
import com.intellij.database.dialects.oracle.model.OraMatView

class OraCreateMatView(context: ScriptingContext, element : OraMatView) : CreateProducer<OraMatView>(context, element) {
  override fun produceCreate() {
    // Stored source text wins; compactDefinition is used only when sourceText or its content is
    // null.
    val srcFragment = element.sourceText?.content ?: compactDefinition(element)
    val eh = decideViewExplicitHeaderNames(context, element, srcFragment?.text)
    // When header names are not needed an empty string is appended, so the header ends at the
    // name.
    val ehDef = if (eh) element.makeViewExplicitHeaderColumns() else ""
    newCoding {
      // every part starts on a new line
      val prevStart = startWithNewLine
      // Restored at the end so the setting does not carry past this block.
      startWithNewLine = true
      +"create materialized view" + fqName() + ehDef
      // indented options; the line break is undone when no option was written
      val prevOnNewLine = onNewLine
      // Snapshot before the options; an unchanged length after unindent means no option wrote
      // text.
      val length = builder.length
      newLine()
      indent()
      element.tablespaceName?.let {
        +"tablespace" + quote(it, false)
      }
      if (element.isPrebuilt) {
        +"on prebuilt table"
      }
      +element.refreshSpecification
      if (element.isModifiable) {
        +"for update"
      }
      unindent()
      if (length == builder.length) {
        onNewLine = prevOnNewLine
      }
      +"as"
      +OraMatViewQueryLines(this@OraCreateMatView, srcFragment, this)
      startWithNewLine = prevStart
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("materialized view", comment)
  }
}
