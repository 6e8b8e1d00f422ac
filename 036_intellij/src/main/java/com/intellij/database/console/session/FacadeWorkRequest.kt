/*
 * Runs a caller-supplied function on a session connection and reports its result or failure
 * through a CompletableFuture. When the pipeline calls processRaw, the function gets a
 * ConnectionInfo that joins the live connection, the client currently held in the shared
 * reference, and the request context. If the auditor has already recorded errors, the function is
 * not run and the future is not completed here. A failure completes the future exceptionally and
 * is rethrown to the pipeline as a ProcessCanceledException.
 */
package com.intellij.database.console.session

import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.console.client.DatabaseSessionClient
import com.intellij.database.datagrid.DataRequest
import com.intellij.openapi.progress.ProcessCanceledException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicReference

class FacadeWorkRequest<T> internal constructor(
  private val auditor: DatabaseSessionManager.TemporaryAuditor<T>,
  private val future: CompletableFuture<T>,
  private val work: (DatabaseSessionManager.Facade.ConnectionInfo) -> T,
  private val client: AtomicReference<DatabaseSessionClient?>,
  ownerEx: DataRequest.OwnerEx,
) : DataRequest.RawRequest(ownerEx) {
  override fun processRaw(context: DataRequest.Context, connection: DatabaseConnection) {
    // skip the work when the connection audit already reported errors
    if (auditor.hasErrors()) return

    try {
      // The client is read when the request runs, not when it is built, so a client swapped into
      // the reference in the meantime is the one passed on.
      future.complete(work(DatabaseSessionManager.Facade.ConnectionInfo(DatabaseSessionManager.ConnectionWithClient(connection, client.get() as DatabaseSessionClient), context)))
    } catch (e: InterruptedException) {
      // Interruption is wrapped once, and the same exception both fails the future and is thrown.
      val interrupt = ProcessCanceledException(e)
      future.completeExceptionally(interrupt)
      throw interrupt
    } catch (e: ProcessCanceledException) {
      future.completeExceptionally(e)
      throw e
    } catch (t: Throwable) {
      future.completeExceptionally(t)
      // The future keeps the original throwable, while the pipeline only sees a cancellation that
      // wraps it.
      throw ProcessCanceledException(t)
    }
  }
}
