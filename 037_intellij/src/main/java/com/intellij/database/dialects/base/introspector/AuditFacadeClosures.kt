package com.intellij.database.dialects.base.introspector

import com.intellij.database.remote.jdbc.RemoteStatement
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil
import com.intellij.util.ThrowableRunnable

/** A closed session leaves its facade's list. */
internal class ClosedSessionRemover(private val facade: AuditFacade) : (AuditFacade.Session) -> Unit {
  override fun invoke(session: AuditFacade.Session) {
    facade.openedSessions.remove(session)
  }
}

/** A closed seance leaves its session's list. */
internal class ClosedSeanceRemover(private val session: AuditFacade.Session) : (AuditFacade.Seance) -> Unit {
  override fun invoke(seance: AuditFacade.Seance) {
    session.openedSeances.remove(seance)
  }
}

/** A closed cursor leaves its seance's list. */
internal class ClosedCursorRemover(private val seance: AuditFacade.Seance) : (AuditFacade.Cursor<*>) -> Unit {
  override fun invoke(cursor: AuditFacade.Cursor<*>) {
    seance.openedCursors.remove(cursor)
  }
}

/** Closes the seance's statement (once: the seance runs it through a one-time invocation). */
internal class SeanceStatementCloser(private val statement: RemoteStatement,
                                                         private val seance: AuditFacade.Seance) : () -> Unit {
  override fun invoke() {
    JdbcNativeUtil.performSafe(ThrowableRunnable<Exception> { statement.close() })
  }
}

/** Runs the seance's statement, told to the audit service before. */
internal class AuditedSeanceExecution(private val seance: AuditFacade.Seance) : () -> Unit {
  override fun invoke() {
    seance.before()
    seance.delegate.execute()
  }
}
