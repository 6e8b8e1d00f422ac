/*
 * Keeps one IntelliJ document and one protocol EditableEntity in text sync in both directions.
 * Frontend changes arrive through the entity's text signal and are applied inside a write command.
 * Local edits are caught by a document listener and fired back as RdTextChange values, with the
 * flag below suppressing the echo of applied frontend changes. A consistency task lets the
 * frontend compare full texts, and every mismatch found is only logged.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.EditableEntity
import com.jetbrains.ide.model.TextControlId
import com.jetbrains.rdserver.toDisposable
import com.jetbrains.rider.rdtext.intrinsics.RdTextChange
import com.jetbrains.rider.rdtext.intrinsics.RdTextChangeKind
import com.jetbrains.rider.util.lifetime.Lifetime

class DocumentTextHost(project: Project, private val document: Document, editableEntity: EditableEntity, lifetime: Lifetime) {
  // Set while a frontend change is applied, so it is not sent back to the frontend
  private var applyingRemoteChange = false

  init {
    editableEntity.text.advise(lifetime) { change ->
      WriteCommandAction.runWriteCommandAction(project) {
        applyingRemoteChange = true
        try {
          applyTextChange(change)
        }
        finally {
          applyingRemoteChange = false
        }
      }
    }
    // Answers true only when the whole text matches exactly; on a mismatch both texts are logged.
    editableEntity.compareAllTextTask.set { text ->
      if (document.text != text) {
        LOG.info("compareAllText consistency check failed: our text:\n${document.text}\nFrontend text:\n${text}")
        false
      }
      else {
        true
      }
    }
    document.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        if (!applyingRemoteChange) {
          editableEntity.text.fire(event.toTextChange())
        }
      }
    }, lifetime.toDisposable())
  }

  /**
   * Remove and Replace take their end offset from the old text's length, e.g. a Replace at 4 with
   * old "ab" covers offsets 4 to 6. Reset ignores offsets and replaces the whole document, and
   * other kinds change nothing.
   */
  private fun applyTextChange(change: RdTextChange) {
    val startOffset = change.startOffset
    when (change.kind) {
      RdTextChangeKind.Insert -> document.insertString(startOffset, change.new)
      RdTextChangeKind.Remove -> {
        // The check only logs, so the removal goes ahead even when the text differs.
        verifyActualText(change)
        document.deleteString(startOffset, startOffset + change.old.length)
      }
      RdTextChangeKind.Replace -> {
        verifyActualText(change)
        document.replaceString(startOffset, startOffset + change.old.length, change.new)
      }
      RdTextChangeKind.Reset -> {
        document.replaceString(0, document.textLength, change.new)
      }
      else -> {}
    }
    // fullTextLength is the sender's length after the change; a mismatch is logged but not
    // corrected.
    if (change.fullTextLength != document.textLength) {
      LOG.info("Inconsistency detected: expected text length after change ${change.fullTextLength}, actual ${document.textLength}")
    }
  }

  private fun verifyActualText(change: RdTextChange) {
    val actualText = document.charsSequence.subSequence(change.startOffset, change.startOffset + change.old.length).toString()
    if (actualText != change.old) {
      LOG.info("Inconsistency detected: expected ${change.old}, actual $actualText")
    }
  }

  private fun DocumentEvent.toTextChange(): RdTextChange {
    val kind = when {
      // Order matters: an empty old fragment makes an Insert even when an empty document's whole
      // text is replaced, so Reset is chosen only when both fragments are non-empty.
      oldLength == 0 -> RdTextChangeKind.Insert
      newLength == 0 -> RdTextChangeKind.Remove
      isWholeTextReplaced -> RdTextChangeKind.Reset
      else -> RdTextChangeKind.Replace
    }
    // documentChanged fires after the edit is applied, so this length is the post-change length
    // that the receiver compares as fullTextLength.
    return RdTextChange(kind, offset, oldFragment.toString(), newFragment.toString(), document.textLength)
  }

  companion object {
    val LOG = Logger.getInstance(DocumentTextHost::class.java)
  }
}

/**
 * Returns null for editors that never had a text-control id stored under this key.
 */
fun Editor.textControlId(): TextControlId? = getUserData(EditorsHost.TEXT_CONTROL_ID_KEY)
