// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application

/** The stand-in host runs the action at once: reading needs no lock here. */
fun <T> runReadAction(runnable: () -> T): T = runnable()

/** The suspending form; the stand-in runs the action at once. */
suspend fun <T> readAction(action: () -> T): T = action()

/** The stand-in runs the action at once on the calling thread. */
fun <T> invokeAndWaitIfNeeded(modalityState: ModalityState? = null, runnable: () -> T): T = runnable()

/** Runs on the UI thread; the stand-in host runs it where it is called. */
fun runInEdt(modalityState: ModalityState? = null, runnable: () -> Unit) = runnable()

fun <T> writeIntentReadAction(action: () -> T): T = action()

/** Runs on the UI thread later, through the application's invokeLater (posted to the Swing event thread). */
fun invokeLater(modalityState: ModalityState? = null, runnable: () -> Unit) {
  ApplicationManager.getApplication().invokeLater(runnable)
}

/** Runs the action (the stand-in's model has no write lock). */
fun <T> runWriteAction(runnable: () -> T): T = runnable()
