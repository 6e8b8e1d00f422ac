/*
 * Keeps an editor's carets and selection in step with a shared TextControlModel in both
 * directions. Local caret, selection and document events go through sendSelection, which advances
 * a version and writes a SelectionRangeWithVersion to the model. While the suppressor holds
 * requests, only the latest selection is kept, and flushSuppressedChanges sends it later.
 * receiveSelection applies backend selections unless they carry an older version. The flags
 * updatingFromBackend and updatingFromFrontend stop each side's writes from echoing back. Viewport
 * changes are debounced through a merging queue.
 */
package com.jetbrains.rdcommon

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.event.SelectionEvent
import com.intellij.openapi.editor.event.SelectionListener
import com.intellij.openapi.editor.event.VisibleAreaEvent
import com.intellij.openapi.editor.event.VisibleAreaListener
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.util.ExceptionUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.ide.model.ScrollingInfo
import com.jetbrains.ide.model.SelectionRange
import com.jetbrains.ide.model.SelectionRangeWithVersion
import com.jetbrains.ide.model.TextControlModel
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime

class FrontendEditorSynchronizer(textControlLifetime: Lifetime, private val editor: Editor, private val editorModel: TextControlModel,
                                 val suppressor: FrontendEditorSuppressor, private val isMaster: Boolean) : CaretListener, SelectionListener,
                                                                                                                    VisibleAreaListener, DocumentListener {
    companion object {
        private val logger = Logger.getInstance(FrontendEditorSynchronizer::class.java)
        const val PARANOID_CATEGORY = "#com.jetbrains.rider.editors@paranoid"
        private val paranoidLogger = Logger.getInstance(PARANOID_CATEGORY)
    }

    /**
     * The queue is parented to this disposable, so it is torn down when the text control lifetime
     * ends.
     */
    private val disposable = textControlLifetime.createNestedDisposable("textControlLifetime")
    /**
     * Merges viewport updates over a 100 ms window and runs them on the dispatch thread.
     */
    private val visibleAreaChangesQueue = MergingUpdateQueue("updateViewportQueue", 100, true, MergingUpdateQueue.ANY_COMPONENT, disposable, editor.component, true)
    private var updatingFromBackend:Boolean = false
    private var updatingFromFrontend:Boolean = false

    /**
     * Compared against incoming versions in receiveSelection; it moves forward on every local
     * change and on every accepted backend selection.
     */
    private var version = initVersion
    private var hasQueuedChanges = false
    var currentSelection: SelectionRange = editor.caretModel.createSelectionRange()
        private set

    init {
        // Each new event restarts the 100 ms timer, so the viewport is sent only after scrolling
        // pauses.
        visibleAreaChangesQueue.setRestartTimerOnAdd(true)
        (editorModel.selection as RdOptionalProperty<*>).slave()
    }

    fun flushSuppressedChanges() {
        // Nothing was suppressed since the last send, so nothing is sent.
        if (!hasQueuedChanges) {
            return
        }
        logger.trace { "Flushing last queued selection range: $currentSelection." }
        hasQueuedChanges = false
        performSend(currentSelection)
    }

    override fun caretAdded(e: CaretEvent) {
        logger.trace { "Caret is added: selection = ${editor.caretModel.createSelectionRange()}, updatingFromBackend = $updatingFromBackend." }
        sendSelection()
    }

    override fun caretRemoved(e: CaretEvent) {
        logger.trace { "Caret is removed: selection = ${editor.caretModel.createSelectionRange()}, updatingFromBackend = $updatingFromBackend." }
        sendSelection()
    }

    override fun caretPositionChanged(e: CaretEvent) {
        logger.trace { "Caret position changed from frontend to ${editor.caretModel.createSelectionRange()}. " +
                "updatingFromBackend = $updatingFromBackend" }
        sendSelection()
    }

    override fun selectionChanged(e: SelectionEvent) {
        logger.trace { "Selection changed from frontend to ${e.editor.caretModel.createSelectionRange()}. " +
                "updatingFromBackend = $updatingFromBackend" }
        sendSelection()
    }

    fun sendSelection() {
        // Editor events caused by applyTo or backend scrolling must not be sent back to the
        // backend.
        if (updatingFromBackend) return
        paranoidLogger.trace { ExceptionUtil.currentStackTrace() }
        val modelSelection = editor.caretModel.createSelectionRange()
        // Advanced even when the send is suppressed, so a backend selection with an older version
        // is rejected meanwhile.
        version = if (isMaster) version.incrementMaster(false) else version.incrementSlave()
        currentSelection = modelSelection
        // While suppressed, each change overwrites currentSelection, so a later flush sends only
        // the newest selection.
        if (suppressor.shouldSuppressSendSelection()) {
            logger.trace { "Suppressing selection: $modelSelection." }
            hasQueuedChanges = true
        } else {
            performSend(modelSelection)
        }
    }

    private fun performSend(model: SelectionRange) {
        try {
            // If setting the model property leads back into receiveSelection, that call returns at
            // once instead of reapplying our own selection.
            updatingFromFrontend = true
            logger.trace { "Sending selection with version $version for ${editorModel.content}" +
                    " to anchor: ${model.selectionAnchor} end:${model.activePosition}" }
            editorModel.selection.set(SelectionRangeWithVersion(model, version))
        } finally {
            updatingFromFrontend = false
        }
    }

    fun receiveSelection(model: SelectionRangeWithVersion) {
        if (updatingFromFrontend) {
            return
        }
        // This only logs; the received selection is still applied below.
        if (suppressor.shouldSuppressSendSelection()) {
            logger.debug("Receive change during editor suppressing for ${editorModel.content.filePath}.")
        }
        // Only a strictly newer local version rejects the change; an equal version is accepted.
        if (version > model.version) {
            logger.trace { "Rejecting selection (${model.selection.activePosition} - ${model.selection.selectionAnchor}) with version ${model.version}." }
            return
        }
        // The version is adopted before the equality check, so even a skipped selection advances
        // it.
        version = model.version
        val backendSelection = model.selection
        if (editor.caretModel.createSelectionRange() == backendSelection) {
            /* we should do nothing if backend receives changes from this editor or notify this editor that backend has the same state
            */
            logger.trace { "Skipping equal selection: $model." }
            return
        }
        try {
            logger.trace { "Applying backend caret change to (${backendSelection.activePosition} - ${backendSelection.selectionAnchor}) with version $version." }
            updatingFromBackend = true
            // If a suppressed change is pending, a later flush now sends the backend's selection
            // rather than the older local one.
            currentSelection = backendSelection
            applyTo(backendSelection, editor)
        } finally {
            updatingFromBackend = false
        }
    }

    fun receiveScrollingRequest(backendScrolling: ScrollingInfo) {
        try {
            logger.trace { "applying backend scrolling to ($backendScrolling)" }
            // Editor events raised while scrolling are ignored by sendSelection.
            updatingFromBackend = true
            val offset = backendScrolling.docOffset
            val scrollType = backendScrolling.kind.toScrollType()
            // Without a document offset, the editor scrolls to the caret using the same scroll
            // type.
            if (offset != null)
            {
                val position = editor.offsetToLogicalPosition(offset)
                editor.scrollingModel.scrollTo(position, scrollType)
            }
            else editor.scrollingModel.scrollToCaret(scrollType)
        } finally {
            updatingFromBackend = false
        }
    }

    override fun visibleAreaChanged(e: VisibleAreaEvent) {

        // All updates share the identity "SendViewport", so a burst collapses into one send that
        // reads the editor state when it runs.
        visibleAreaChangesQueue.queue(
            object : Update("SendViewport") {
                override fun run() {
                    val value = calculateVisibleRange(editor)
                    logger.trace { "Sending viewport for: ${editorModel.content}" +
                            " to start: ${value.startOffset} end:${value.endOffset}" }
                    editorModel.visibleRange.set(value)
                }

                // The queued update is dropped once the editor is disposed.
                override fun isDisposed(): Boolean {
                    return editor.isDisposed
                }
            }
        )
    }

    override fun documentChanged(e: DocumentEvent) {
        // The error is reported, and the selection is still sent afterwards.
        if (editor.isDisposed)
            (editor as? EditorImpl)?.throwDisposalError("Editor is already disposed") ?: logger.error("Editor is already disposed.")

        logger.trace { "Document changed: selection: ${editor.caretModel.createSelectionRange()}, updatingFromBackend = $updatingFromBackend." }
        sendSelection()
    }

    /**
     * These return null while the model property holds no value.
     */
    fun getTabSize(): Int? = editorModel.tabSize.valueOrNull
    fun getIndentSize(): Int? = editorModel.indentSize.valueOrNull
    fun getUseTab(): Boolean? = editorModel.useTab.valueOrNull

    fun setVisible(value:Boolean) = editorModel.isVisible.set(value)
}
