/*
 * Adapts the generic routine create producer to SQL Server. It overrides only the comment step,
 * which goes through msAlterComment, and leaves all create logic to CreateRoutine.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsRoutine

class MsCreateRoutine(context: ScriptingContext, element: MsRoutine) : CreateRoutine<MsRoutine>(context, element) {
  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)
}
