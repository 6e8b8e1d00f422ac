package com.intellij.database.console.session

import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.util.GuardedRef
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch

/** A project's sessions are forgotten when the project closes. */
class ProjectSessionsRemover(private val project: Project) : Disposable {
  override fun dispose() {
    DatabaseSessionManager.projectSessions.remove(project)
  }
}

/** A data source removed from its storage takes its sessions with it. */
class RemovedDataSourceListener internal constructor(
  private val sessions: DatabaseSessionManager.ProjectSessions) : DataSourceStorage.Listener {
  override fun dataSourceRemoved(dataSource: LocalDataSource) {
    DatabaseSessionManager.onEdt {
      sessions.map.remove(dataSource)
      sessions.sessions.filter { it.target == dataSource }.forEach { Disposer.dispose(it) }
    }
  }
}

class FunctionComputable<T>(private val computable: () -> T) : Computable<T> {
  override fun compute(): T = computable()
}

/** Session titles in natural order: "2" before "10", so that the indexer meets the numbers rising. */
object NaturalTitleOrder : Comparator<String> {
  override fun compare(a: String, b: String): Int {
    var i = 0
    var j = 0
    while (i < a.length && j < b.length) {
      if (a[i].isDigit() && b[j].isDigit()) {
        val si = i
        val sj = j
        while (i < a.length && a[i].isDigit()) i++
        while (j < b.length && b[j].isDigit()) j++
        val na = a.substring(si, i).trimStart('0')
        val nb = b.substring(sj, j).trimStart('0')
        val c = if (na.length != nb.length) na.length - nb.length else na.compareTo(nb)
        if (c != 0) return c
      }
      else {
        if (a[i] != b[j]) return a[i] - b[j]
        i++
        j++
      }
    }
    return (a.length - i) - (b.length - j)
  }
}

/** The shared session of a single-connection data source is made again after it is closed. */
class SharedSessionReset internal constructor(
  private val factory: DatabaseSessionManager.SingleConnection) : Disposable {
  override fun dispose() {
    factory.session = null
  }
}

/** The connection handed out by the facade; closing it releases the facade's hold. */
class FacadeConnectionRef internal constructor(
  private val ref: GuardedRef<DatabaseSessionManager.Facade.ConnectionInfo>,
  connection: DatabaseConnection) : GuardedRef<DatabaseConnection>(connection) {
  override fun close(resource: DatabaseConnection) {
    ref.close()
  }
}

/** A failed request fails the wait for its connection. */
internal class FailedConnectionHandler(
  private val result: CompletableFuture<DatabaseSessionManager.Facade.ConnectionInfo>)
  : java.util.function.Function<Throwable, DatabaseSessionManager.Facade.ConnectionInfo?> {
  override fun apply(t: Throwable): DatabaseSessionManager.Facade.ConnectionInfo? {
    result.completeExceptionally(t)
    return null
  }
}

/**
 * The request's work: hands its connection to the waiting caller, then keeps the engine's thread (and so the
 * connection) until the caller's last holder lets it go.
 */
internal class HeldConnectionWork(
  private val result: CompletableFuture<DatabaseSessionManager.Facade.ConnectionInfo>,
  private val latch: CountDownLatch) : (DatabaseSessionManager.Facade.ConnectionInfo) -> DatabaseSessionManager.Facade.ConnectionInfo {
  override fun invoke(info: DatabaseSessionManager.Facade.ConnectionInfo): DatabaseSessionManager.Facade.ConnectionInfo {
    result.complete(info)
    latch.await()
    return info
  }
}
