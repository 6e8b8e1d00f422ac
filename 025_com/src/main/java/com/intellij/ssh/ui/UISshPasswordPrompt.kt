/*
 * Makes SSH worker threads wait for a password while the user answers through a login dialog or a
 * notification balloon. handleRequest queues each request under its user/host/port on the event
 * dispatch thread, then blocks on the request's latch. Only one dialog is open at a time.
 * currentUserHostPort and currentDialog mark the active connection, showNextRequest serves queued
 * requests, and a Done request closes the dialog, drops that connection's queue and moves on.
 * Message bus listeners enqueue Done when authentication finishes, and they open a queued dialog
 * when a session is requested while nothing is shown.
 */
package com.intellij.ssh.ui

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ssh.AuthFailSshTransportException
import com.intellij.ssh.SshBundle
import com.intellij.ssh.SshConnectionService
import com.intellij.ssh.ui.SshPasswordPrompt.UserHostPort
import com.intellij.util.containers.ContainerUtil
import java.util.ArrayDeque
import java.util.Deque
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities

private val LOG = logger<UISshPasswordPrompt>()

/** UI prompt for SSH passwords that pops dialogs when required */
class UISshPasswordPrompt : SshPasswordPrompt {
  // Pending requests per connection; insertion order makes showNextRequest pick the earliest
  // connection that still has requests. Every access runs on the event dispatch thread, either
  // inside invokeLater or behind assertIsDispatchThread, so the map has no locking.
  private val requests = LinkedHashMap<UserHostPort, Deque<SshPasswordPrompt.Request>>()
  // Concurrent because handleRequest reads it on the calling thread while markIgnored adds to it
  // from UI callbacks.
  private val ignoredConnections = ContainerUtil.newConcurrentSet<UserHostPort>()

  // Connection whose dialog is active; null means another connection's requests may take over.
  @Volatile
  private var currentUserHostPort: UserHostPort? = null

  @Volatile
  internal var currentDialog: SshLoginDialog? = null

  init {
    ApplicationManager.getApplication().messageBus.connect().apply {
      subscribe(SshConnectionStateListener.AUTH_TOPIC, object : SshConnectionStateListener {
        override fun authenticationFinished(user: String, host: String, port: Int) {
          // Done goes to the tail, so any request already queued for the same connection is
          // handled first; connections with no queue are left alone.
          ApplicationManager.getApplication().invokeLater({
                                                            val userHostPort = UserHostPort(user, host, port)
                                                            requests[userHostPort]?.let { userRequests ->
                                                              userRequests.add(SshPasswordPrompt.Request.Done(userHostPort))
                                                              showNextRequest()
                                                            }
                                                          }, ModalityState.any())
        }
      })
      subscribe(SshConnectionService.TOPIC, object : SshConnectionService.Listener {
        override fun sessionOrChannelRequested(userName: String, host: String, port: Int) {
          ApplicationManager.getApplication().invokeLater({
                                                            val userHostPort = UserHostPort(userName, host, port)
                                                            // Opens a dialog only when nothing is showing and
                                                            // the IsCurrentModalityNonModal check passes, using
                                                            // the first request queued for this connection.
                                                            if (null == currentDialog && null == currentUserHostPort && isNotNonModal()) {
                                                              requests[userHostPort]?.poll()?.let { request ->
                                                                currentUserHostPort = userHostPort
                                                                initAndShowCurrentDialog(request)
                                                              }
                                                            }
                                                          }, ModalityState.any())
        }
      })
    }
  }

  private fun initAndShowCurrentDialog(request: SshPasswordPrompt.Request) {
    ApplicationManager.getApplication().assertIsDispatchThread()
    LOG.debug("Showing password prompt dialog for $request")
    val userHostPort = request.userHostPort
    // The dialog's callback marks this connection ignored, which makes later handleRequest calls
    // for it fail at once.
    currentDialog = SshLoginDialog(null, userHostPort) {
      markIgnored(userHostPort)
    }
    currentDialog!!.let { dialog ->
      dialog.repaintOnRequest(request)
      dialog.show()
      dialog.preferredFocusedComponent?.let { IdeFocusManager.getGlobalInstance().requestFocus(it, true) }
    }
  }

  // The enter-password action runs the given callback, which is showNextRequest. The ignore action
  // stores a null result and counts down the latch. handleRequest then takes its null branch: it
  // schedules a Done and throws.
  private fun showBalloon(request: SshPasswordPrompt.Request, dialog: () -> Unit) {
    val notification = Notification(
      NotificationGroupManager.getInstance().getNotificationGroup("SSH Connections").displayId,
      SshBundle.message("ssh.connection.notification.title", request.userHostPort.user, "${request.userHostPort.host}:${request.userHostPort.port}"),
      SshBundle.message("ssh.connection.prompt.message"),
      NotificationType.WARNING)
      .setCollapseDirection(Notification.CollapseActionsDirection.KEEP_LEFTMOST)
      .setDropDownText(SshBundle.message("ssh.connection.notification.more.actions"))
      .addAction(NotificationAction.createSimpleExpiring(SshBundle.message("ssh.connection.notification.enter.password"),
                                                         EnterPasswordAction(dialog)))
      .also {
        if (service<SshUiExtensions>().allowIgnoreLoginUntilRestart()) {
          it.addAction(NotificationAction.createSimpleExpiring(SshBundle.message("ssh.connection.ignore.until.restart")) {
            markIgnored(request.userHostPort)
            request.result.set(null)
            request.latch.countDown()
          })
        }
      }
      .addAction(NotificationAction.createSimple(SshBundle.message("ssh.connection.notification.manage.ssh.configurations"),
                                                 ManageSshConfigurationsAction))
    LOG.debug("Showing password prompt balloon for $request")
    // Queued with the default modality state, unlike the other invokeLater calls here, which use
    // any().
    ApplicationManager.getApplication().invokeLater(ShowNotificationTask(notification),
                                                    ModalityState.defaultModalityState())
  }

  private val canShowBalloons: Boolean
    get() = service<SshUiExtensions>().doesSupportShowingBalloons()

  // Blocks the caller until the latch is released, then turns the stored reply into a password, a
  // skip or a failure.
  override fun handleRequest(project: Project?, request: SshPasswordPrompt.Request): String? {
    if (request.userHostPort in ignoredConnections) {
      LOG.info("Ignoring $request which credentials were marked as ignored until restart")
      throw AuthFailSshTransportException("Still ignoring ${request.userHostPort} until IDE restart")
    }
    // Uses the dialog when balloons are unsupported or the modality check passes; otherwise a
    // balloon defers the dialog until the user asks for it.
    val showDialogImmediately = !canShowBalloons || isNotNonModal()
    ApplicationManager.getApplication().invokeLater({
      requests.computeIfAbsent(request.userHostPort) { ArrayDeque() }.add(request)
      if (showDialogImmediately) {
        showNextRequest()
      }
      else {
        showBalloon(request) { showNextRequest() }
      }
    }, ModalityState.any())

    // Waking every 500 ms lets checkCanceled abort the wait when the request's progress indicator
    // is cancelled.
    while (!request.latch.await(500, TimeUnit.MILLISECONDS)) {
      request.progressIndicator?.checkCanceled()
    }

    val reply = request.result.get()
    // For example, null schedules a Done that closes the dialog and throws, "" returns null to
    // skip this method, and "secret" is returned as is.
    return when (reply) {
      null -> {
        completeRequestLater(request)
        LOG.info("Password request is cancelled: $request")
        throw AuthFailSshTransportException("Cancelled by user")
      }
      "" -> {
        LOG.info("Password request is skipped: $request")
        null
      }
      else -> {
        LOG.debug("Provided a password: $request")
        reply
      }
    }
  }

  private fun markIgnored(userHostPort: UserHostPort) {
    LOG.info("$userHostPort is marked as ignored until restart. Will not ask any password for the server anymore.")
    ignoredConnections.add(userHostPort)
  }

  // SwingUtilities.invokeLater runs on the event dispatch thread, which updateDialog asserts.
  private fun completeRequestLater(request: SshPasswordPrompt.Request) {
    SwingUtilities.invokeLater {
      updateDialog(SshPasswordPrompt.Request.Done(request.userHostPort))
    }
  }

  private fun isNotNonModal(): Boolean = invokeAndWaitIfNeeded(ModalityState.any(), IsCurrentModalityNonModal)

  // With no active connection, takes the head of the first non-empty queue and opens a dialog for
  // it. Otherwise it hands the next request of the active connection to the open dialog. If both
  // queues A and B hold requests and none is active, A's first request is shown.
  private fun showNextRequest() {
    ApplicationManager.getApplication().assertIsDispatchThread()
    val userHostPort = currentUserHostPort
    if (userHostPort == null) {
      requests.entries.firstOrNull { entry ->
        entry.value.isNotEmpty()
      }?.let { pair ->
        val request = pair.value.poll()
        currentUserHostPort = pair.key
        initAndShowCurrentDialog(request)
      }
      return
    }
    requests[userHostPort]?.poll()?.let { request ->
      updateDialog(request)
    }
  }

  private fun updateDialog(request: SshPasswordPrompt.Request) {
    ApplicationManager.getApplication().assertIsDispatchThread()
    // Done ends the session for this connection. It closes the dialog, discards any requests still
    // queued for it, clears the active key and moves on to the next connection. Any other request
    // only repaints the open dialog.
    if (request is SshPasswordPrompt.Request.Done) {
      currentDialog?.close(DialogWrapper.OK_EXIT_CODE)
      currentDialog = null
      requests.remove(request.userHostPort)
      currentUserHostPort = null
      showNextRequest()
    }
    else {
      currentDialog?.repaintOnRequest(request)
    }
  }
}
