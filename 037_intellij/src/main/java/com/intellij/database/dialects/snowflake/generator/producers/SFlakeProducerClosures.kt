package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.incoming
import com.intellij.database.dialects.snowflake.model.SFlakeRoutine
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModSequence
import com.intellij.database.model.meta.BasicMetaProperty

/**
 * A Snowflake sequence alters its increment alone of its identity: the increment's flag is the identity's, which the
 * Snowflake producer sets by the increment only.
 */
internal val INCREMENT_FLAG_ID: BasicMetaProperty<*> = BasicModSequence.SEQUENCE_IDENTITY

/** A name in a statement: the quoted name, or an error where there is none. */
internal open class SFlakeNameOrError(private val adapter: NewCodingAdapter, private val quotedName: String?) : () -> Unit {
  override fun invoke() {
    if (quotedName != null) adapter.appendSimple(quotedName) else adapter.error("missing name")
  }
}

internal class SFlakeRenamedSchemaName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)
internal class SFlakeSchemaNewName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)
internal class SFlakeCommentedSchemaName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)
internal class SFlakeRetentionSchemaName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)
internal class SFlakeManagedAccessSchemaName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)

internal class SFlakeClusteredMatViewName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)
internal class SFlakeRenamedMatViewName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)
internal class SFlakeMatViewNewName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)
internal class SFlakeCommentedMatViewName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)
internal class SFlakeSecuredMatViewName(adapter: NewCodingAdapter, name: String?) : SFlakeNameOrError(adapter, name)

/** A name the element has, else the one its reference holds (a user's default warehouse, namespace or role). */
internal fun NewCodingAdapter.quoteRef(ref: String?, element: BasicElement?): () -> Unit =
  name(element?.let { quote(it) } ?: quote(ref, false))

/** "alter function|procedure name(type, ...)": a routine is named with its incoming arguments' types. */
private fun NewCodingAdapter.alterRoutine(p: SFlakeAlterRoutine, r: SFlakeRoutine, qualifiedName: String) {
  val kind = if (r.routineKind == DasRoutine.Kind.PROCEDURE) "procedure" else "function"
  +"alter $kind" + p.ifExists() + qualifiedName - "(" - r.arguments.incoming().joinToString(", ") { p.script(it.dataType) } - ")"
}

/** The routine renamed (named by its old name and signature). */
internal class SFlakeRenameRoutine(private val p: SFlakeAlterRoutine) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    alterRoutine(p, p.element, p.fqFromName())
    this + "rename to" + name(p.toNameScr())
    Unit
  }
}

/** The routine's comment set, or unset where it has none. */
internal class SFlakeAlterRoutineComment(private val p: SFlakeAlterRoutine) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    alterRoutine(p, p.to, p.fqToName())
    val comment = p.to.comment
    if (comment == null) this + "unset comment" else this + "set comment =" + comment.getSqlString()
    Unit
  }
}

/** The routine made secure, or no longer. */
internal class SFlakeAlterRoutineSecure(private val p: SFlakeAlterRoutine) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    alterRoutine(p, p.to, p.fqToName())
    this + (if (p.to.isSecure) "set secure" else "unset secure")
    Unit
  }
}

/** The procedure run with its owner's rights, or its caller's. */
internal class SFlakeAlterRoutineExecuteAs(private val p: SFlakeAlterRoutine) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    alterRoutine(p, p.to, p.fqToName())
    this + (if (p.to.isExecuteAsOwner) "execute as owner" else "execute as caller")
    Unit
  }
}

/**
 * The task's start: a changed schedule is set (or unset where it has none); else the predecessor changed, and the task runs
 * after its new one (or no longer after its old one).
 */
internal class SFlakeAlterTaskStart(private val p: SFlakeAlterTask) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    +"alter task" + p.ifExists() + name(p.fqToName())
    val schedule = p.to.schedule
    when {
      schedule != p.element.schedule -> if (schedule == null) this + "unset schedule" else this + "set schedule =" + schedule.getSqlString()
      p.to.predecessorRef != null -> this + "add after" + quoteRef(p.to.predecessorRef, p.to.predecessor)
      else -> this + "remove after" + quoteRef(p.element.predecessorRef, p.element.predecessor)
    }
    Unit
  }
}
