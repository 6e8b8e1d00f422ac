/*
 * Hands out a fresh login lifetime for shared index downloads and ends the previous one.
 * getNextDisposable parents a new disposable to the holder service and, when given, to the
 * project, then swaps it into an atomic slot and disposes whatever it replaced.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.atomic.AtomicReference

@Service
class SharedIndexAuthLifetimeHolder : Disposable {
  private val currentLifetime = AtomicReference<Disposable?>()

  override fun dispose() {}

  companion object {
    fun getNextDisposable(project: Project?): Disposable {
      // A null project falls back to the application-level service instance, which keeps its own
      // separate slot.
      val service = (project ?: ApplicationManager.getApplication() as ComponentManager).getService(SharedIndexAuthLifetimeHolder::class.java)

      val newDispose = Disposer.newDisposable("Shared Indexes login lifetime").also { newDispose ->
        listOfNotNull(service, project).forEach { parent -> Disposer.register(parent, newDispose) }
      }

      // only the most recent login lifetime stays alive
      service.currentLifetime.getAndSet(newDispose)?.let { prev -> Disposer.dispose(prev) }

      return newDispose
    }
  }
}
