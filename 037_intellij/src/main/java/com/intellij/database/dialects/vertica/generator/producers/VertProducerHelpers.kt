package com.intellij.database.dialects.vertica.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.compactDefinition
import com.intellij.database.dialects.base.generator.producers.extractContent
import com.intellij.database.dialects.base.generator.producers.flagId
import com.intellij.database.dialects.base.generator.producers.get
import com.intellij.database.dialects.base.generator.producers.incoming
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.vertica.model.VertRoutine
import com.intellij.database.dialects.vertica.model.VertUser
import com.intellij.database.dialects.vertica.model.properties.VertRoutineType
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.CompositeText

/** The routine's kind as its statements name it. */
internal fun VertRoutine.rType(): String = if (routineType == VertRoutineType.PROCEDURE) "procedure" else "function"

/** Vertica comments on functions (no procedure takes a comment). */
internal fun VertRoutine.canComment(): Boolean = routineType == VertRoutineType.FUNCTION

@JvmName("canCommentOn")
internal fun canComment(routine: VertRoutine): Boolean = routine.canComment()

/** A routine's name with its incoming arguments' types, as its alter and comment statements name it. */
private fun ElementProducer<*>.signature(routine: VertRoutine, name: String): String =
  name + "(" + routine.arguments.incoming().joinToString(", ") { script(it.dataType) } + ")"

/** "comment on function name(types) is 'text'" (null where the comment is gone). */
internal fun ElementProducer<*>.routineCommentStatement(routine: VertRoutine, comment: String?) {
  newCoding { +"comment on ${routine.rType()}" + signature(routine, currentScopeName(routine)) + "is" + (comment?.getSqlString() ?: "null") }
}

/** The function renamed in place (named by its old name and signature). */
internal class VertRenameRoutine(private val p: VertAlterRoutine) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    +"alter ${p.element.rType()}" + p.signature(p.element, p.fqFromName()) + "rename to" + name(p.toNameScr())
    Unit
  }
}

/** The routine's header: "create [or replace] kind name(argument type, ...)". */
private fun NewCodingAdapter.header(p: VertCreateRoutine) {
  val routine = p.element
  +"create" + p.orReplace() + routine.rType() + p.fqName() - "(" - routine.arguments.incoming().joinToString(", ") { a ->
    listOfNotNull(a.name.takeIf { it.isNotEmpty() }?.let { p.quote(a) }, p.script(a.dataType)).joinToString(" ")
  } - ")"
}

/** A stored procedure: its stored statement, or "create procedure name(arguments) language 'PL/vSQL' as $$ body $$". */
internal class VertCreateProcedureStatement(private val p: VertCreateRoutine) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    val content = p.extractContent(p.element)
    if (content != null) {
      appendSimple(content)
      return@with
    }
    header(p)
    +"language" + (p.element.language ?: "PL/vSQL").getSqlString() + "as $$"
    withNewLines(true) { +{ source(p.compactDefinition(p.element)) } }
    newLine()
    -"$$"
    Unit
  }
}

/** An SQL function: its stored statement, or "create function name(arguments) return type as" and its body. */
internal class VertCreateFunctionStatement(private val p: VertCreateRoutine) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    val content = p.extractContent(p.element)
    if (content != null) {
      appendSimple(content)
      return@with
    }
    header(p)
    p.element.returnArgument?.let { +"return" + p.script(it.dataType) }
    +"as"
    withNewLines(true) { +{ source(p.compactDefinition(p.element)) } }
    Unit
  }
}

/** One flag for the user's parameters: they are altered together, in one statement. */
internal val PARAM_FLAG_ID: BasicMetaProperty<Boolean> = flagId("params")

/** A user's parameters that its create and alter statements set. */
internal fun params(): List<BasicMetaProperty<*>> = listOf(
  VertUser.PROFILE, VertUser.LOCKED, VertUser.RESOURCE_POOL, VertUser.MEMORY_CAP, VertUser.TEMP_SPACE_CAP, VertUser.RUNTIME_CAP,
  VertUser.SEARCH_PATH, VertUser.DEFAULT_ROLES)

/** One parameter of the user as its statements set it (a missing cap is none, a missing search path the default). */
internal fun NewCodingAdapter.generateParam(user: VertUser, p: BasicMetaProperty<*>) {
  val value = p.get(user)?.toString()
  when (p) {
    VertUser.PROFILE -> +"profile" + name(quote(value ?: "default", value == null))
    VertUser.LOCKED -> +"account" + (if (user.isLocked) "lock" else "unlock")
    VertUser.RESOURCE_POOL -> +"resource pool" + name(quote(value ?: "general", value == null))
    VertUser.MEMORY_CAP -> +"memorycap" + (value?.getSqlString() ?: "none")
    VertUser.TEMP_SPACE_CAP -> +"tempspacecap" + (value?.getSqlString() ?: "none")
    VertUser.RUNTIME_CAP -> +"runtimecap" + (value?.getSqlString() ?: "none")
    VertUser.SEARCH_PATH -> +"search_path" + (value ?: "default")
    VertUser.DEFAULT_ROLES -> +"default role" + (value ?: "none")
  }
}

internal class VertSchemaNewNameOrError(private val adapter: NewCodingAdapter, private val quotedName: String?) : () -> Unit {
  override fun invoke() = if (quotedName != null) adapter.appendSimple(quotedName) else adapter.error("missing name")
}

internal class VertOwnerNameOrError(private val adapter: NewCodingAdapter, private val quotedName: String?) : () -> Unit {
  override fun invoke() = if (quotedName != null) adapter.appendSimple(quotedName) else adapter.error("missing name")
}
