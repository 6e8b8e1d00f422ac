/*
 * Produces the CREATE statement for a Vertica routine and chooses among three forms. isLib makes
 * the choice: procedures never count as library routines, functions count only when they have a
 * class name, and every other routine type always counts. Library routines are written inline with
 * optional language, class and library clauses, while procedures and expression functions are
 * delegated to dedicated statement builders. canCreateWith and isConditional tie the language,
 * library and class properties to these forms, and comment support follows the element's own
 * canComment.
 */
package com.intellij.database.dialects.vertica.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.vertica.model.VertRoutine
import com.intellij.database.dialects.vertica.model.properties.VertRoutineType
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class VertCreateRoutine(context: ScriptingContext, element: VertRoutine) : CreateRoutine<VertRoutine>(context, element) {
  override fun produceCreate() {
    when {
      // isLib is tested first, so a function with a class name takes the library form instead of
      // the expression form.
      isLib -> produceLibFunction()
      element.routineType == VertRoutineType.PROCEDURE -> produceProcedure()
      else -> produceExprFunction()
    }
  }

  private val isLib get() = when (element.routineType) {
    VertRoutineType.PROCEDURE -> false
    VertRoutineType.FUNCTION -> element.className != null
    else -> true
  }

  /**
   * For example, for a FUNCTION without a class name, LANGUAGE and LIBRARY_NAME are unsupported
   * while CLASS_NAME is supported.
   */
  override fun canCreateWith(prop: BasicMetaProperty<*>) =
    if (prop == VertRoutine.LANGUAGE || prop == VertRoutine.LIBRARY_NAME) if (isLib) SUPPORTED else UNSUPPORTED
    else if (prop == VertRoutine.CLASS_NAME) if (element.routineType == VertRoutineType.FUNCTION) SUPPORTED else UNSUPPORTED
    else super.canCreateWith(prop)

  /**
   * These three properties are reported as conditional because canCreateWith decides their support
   * from the routine type.
   */
  override fun isConditional(id: BasicMetaProperty<*>) =
    id == VertRoutine.LANGUAGE || id == VertRoutine.LIBRARY_NAME || id == VertRoutine.CLASS_NAME || super.isConditional(id)

  private fun produceLibFunction() = newCoding {
    +"create" + orReplace() + element.rType() + fqName() + "as"
    // Each clause is added only when its value is non-null. Language and class name pass through
    // sqlString, while the library name passes through name().
    element.language?.let { +"language" + it.sqlString }
    element.className?.let { +"name" + it.sqlString }
    element.libraryName?.let { +"library" + name(it) }
  }

  private fun produceProcedure() = newCoding(VertCreateProcedureStatement(this))

  private fun produceExprFunction() = newCoding(VertCreateFunctionStatement(this))

  override fun canComment(): VersionedCapability<Boolean> =
    if (element.canComment()) SUPPORTED else UNSUPPORTED

  override fun produceComment(exists: Boolean, comment: String?) {
    routineCommentStatement(element, comment)
  }
}
