/*
 * Serves remote requests to update and run IDE actions through a protocol model. The constructor
 * wires the model's execute property to executeAction and its update call to updateAction, and
 * mirrors editor selection into escapeAvailability. An execute request runs in two steps: a
 * handshake is set on the request, and the action runs only once the other side fires the
 * handshake result. After that, the request result is set to true and the execute property is
 * cleared. Both paths find the action by id and build their data context through
 * convertDataContext.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.TransactionGuard
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.jetbrains.ide.model.ActionExecuteRequest
import com.jetbrains.ide.model.ActionExecuteSyncHandshake
import com.jetbrains.ide.model.ActionUpdateRequest
import com.jetbrains.ide.model.ActionsModel
import com.jetbrains.ide.model.PresentationModel
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.impl.RdTask
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.viewNotNull

class ActionsHost(protocol: IProtocol) {
    private val actionsModel = with(ActionsModel.create(Lifetime.Eternal, protocol)) {
        // executeAction runs for each non-null request, with a lifetime tied to that value of the
        // property.
        execute.viewNotNull(Lifetime.Eternal) { actionExecuteLifetime, actionExecuteRequest ->
            executeAction(actionExecuteRequest, actionExecuteLifetime)
        }
        // Update calls are answered at once, because updateAction returns an already completed
        // task.
        update.set { _, actionUpdateRequest ->
            updateAction(actionUpdateRequest)
        }

        // Escape is available only while an editor is selected
        val app = ApplicationManager.getApplication()
        app.messageBus.connect().subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
            override fun selectionChanged(event: FileEditorManagerEvent) {
                // A null newEditor, for example after the last editor closes, sets availability to
                // false.
                escapeAvailability.set(event.newEditor != null)
            }
        })

        // with returns its last expression, so actionsModel holds the configured model itself.
        this
    }

    companion object {
        val LOG = Logger.getInstance(ActionsHost::class.java)!!
    }

    /**
     * For an unknown id it returns before any handshake is set, so the request is left as it is.
     */
    private fun executeAction(actionExecuteRequest: ActionExecuteRequest, actionExecuteLifetime: Lifetime) {
        LOG.info("Received execute request for action ${actionExecuteRequest.actionId}")
        val action = ActionManager.getInstance().getAction(actionExecuteRequest.actionId)
        if (action == null) {
            LOG.info("No IDEA action found")
            return
        }

        val dataContext = convertDataContext(actionExecuteRequest.dataContext)
        val actionEvent = AnActionEvent.createFromDataContext("unknown", null, dataContext)
        // A fresh handshake is set before it is watched, so the viewNotNull below sees this object
        // at once.
        actionExecuteRequest.handshake.set(ActionExecuteSyncHandshake())
        actionExecuteRequest.handshake.viewNotNull(actionExecuteLifetime) { handshakeLifetime, handshake ->
            handshake.result.advise(handshakeLifetime) {
                // backendResult is fired before the action is performed, not after.
                handshake.backendResult.fire()
                // Actions that ask to start in a transaction go through TransactionGuard, and this
                // call waits until the transaction finishes.
                if (action.startInTransaction()) {
                    TransactionGuard.getInstance().submitTransactionAndWait {
                        action.actionPerformed(actionEvent)
                    }
                } else {
                    action.actionPerformed(actionEvent)
                }
                // This reads the current request from the model, not the captured one; ?. skips
                // the set if the property is already null.
                actionsModel.execute.value?.result?.set(true)
                actionsModel.execute.set(null)         // Signal the request is complete
            }
        }
    }

    /**
     * Runs the action's update against a new Presentation and copies its enabled, visible, text
     * and description values into the reply. An unknown id yields a null result.
     */
    private fun updateAction(actionUpdateRequest: ActionUpdateRequest): RdTask<PresentationModel?> {
        LOG.info("Received update request for action ${actionUpdateRequest.actionId}")
        val action = ActionManager.getInstance().getAction(actionUpdateRequest.actionId)
        if (action == null) {
            LOG.info("No IDEA action found")
            return RdTask.fromResult(null)
        }

        val dataContext = convertDataContext(actionUpdateRequest.dataContext)
        val presentation = Presentation()
        val actionEvent = AnActionEvent.createFromDataContext("unknown", presentation, dataContext)
        action.update(actionEvent)
        return RdTask.fromResult(
            PresentationModel(
                actionEvent.presentation.isEnabled,
                actionEvent.presentation.isVisible,
                actionEvent.presentation.text,
                actionEvent.presentation.description
            )
        )
    }
}
