/*
 * Serves Alt-Enter intention menus that a remote client requests. For each session the client
 * adds, the handler resolves the editor and the PSI file from the sent data context and computes
 * the actions to show. It builds the menu items under their own lifetime and hands them to the
 * session. It then blocks, flushing the IDE event queue, until the client clears the items, and
 * finally ends the menu lifetime.
 */
package com.jetbrains.rdserver.ui

import com.intellij.codeInsight.daemon.impl.ShowIntentionsPass
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.editor.Editor
import com.jetbrains.rdserver.convertDataContext
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.util.lifetime.Lifetime

import java.util.concurrent.atomic.AtomicInteger

class PopupsHost {

  /**
   * Only attach sets this, so reading it before attach throws.
   */
  lateinit var popupInteractionModel: PopupInteractionModel
    private set

  val idCounter = AtomicInteger()

  fun attach(protocol: IProtocol) {
    popupInteractionModel = PopupInteractionModel.create(Lifetime.Eternal, protocol)

    popupInteractionModel.altEnterSessions.view(Lifetime.Eternal) { sessionLifetime, _, session ->
      val dataContext = convertDataContext(session.dataContext)
      val editor = dataContext.getData(PlatformDataKeys.EDITOR)
      val psiFile = dataContext.getData(PlatformDataKeys.PSI_FILE)

      // A session that lacks an editor or a PSI file gets no items.
      if (editor == null || psiFile == null) return@view

      val actions = ShowIntentionsPass.getActionsToShow(editor, psiFile)
      val menuLifetime = Lifetime.create(Lifetime.Eternal)
      val modelItems = AltEnterMenu(psiFile.project, psiFile, editor, actions).show(menuLifetime.lifetime)
      session.items.set(modelItems)

      // Keep the event queue running until the client resets the menu items
      while (session.items.value != null) {
        Thread.sleep(0)
        IdeEventQueue.getInstance().flushQueue()
      }

      AltEnterMenu.LOG.info("Alt-Enter menu execution completed")
      menuLifetime.terminate()
    }
  }

  companion object {
    fun getInstance(): PopupsHost {
      return ServiceManager.getService(PopupsHost::class.java)
    }
  }
}
