package com.intellij.database.dialects.hsql.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.producers.trimSource
import com.intellij.database.dialects.base.generator.sqlPsiFacade
import com.intellij.database.dialects.hsql.model.HsqlRoutine
import com.intellij.database.util.Version
import com.intellij.openapi.util.TextRange
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlFile

/** The HSQLDB version whose `alter routine ... rename to` was tried here (older servers get a drop and create). */
internal val ROUTINE_RENAME_VER: Version = Version.of(2, 7, 4)

/** Whether the two routines' bodies are equal, or either is missing (or cannot be found in its source). */
internal fun hsqlEqualOrMissingBody(p: HsqlAlterRoutine): Boolean {
  val b1 = p.body(p.element) ?: return true
  val b2 = p.body(p.to) ?: return true
  return b1 == b2
}

private fun ElementProducer<*>.body(r: HsqlRoutine): String? =
  r.sourceText?.content?.text?.let { trimSource(sqlPsiFacade(), it, HsqlRoutineBodyRange) }

/** The body of the routine that a create statement defines: from its first statement to its last. */
internal object HsqlRoutineBodyRange : (SqlFile) -> TextRange? {
  override fun invoke(file: SqlFile): TextRange? {
    val body = PsiTreeUtil.findChildOfType(file, SqlCreateProcedureStatement::class.java)?.body ?: return null
    val first = body.first() ?: return null
    return TextRange(first.textRange.startOffset, body.last()!!.textRange.endOffset)
  }
}

/** The routine's new body set under its specific name. */
internal class HsqlAlterSpecificRoutine(val producer: HsqlAlterRoutine, val source: com.intellij.database.script.CompositeText?) :
  (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    val specific = producer.to.specificName?.let { producer.currentScopeName(producer.to, quote(producer.to, it)) }
    +"alter specific routine" + name(specific) + { source(source) }
    Unit
  }
}
