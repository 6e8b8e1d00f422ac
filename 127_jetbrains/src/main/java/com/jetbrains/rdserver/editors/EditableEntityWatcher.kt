/*
 * Links an editable entity from the shared model to the local IDE. It resolves the entity's file
 * path to a virtual file and then to a document, and asks the host to watch that document. It then
 * asks the host to watch every text control of the entity as it appears.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.ide.model.EditableEntity
import com.jetbrains.ide.model.EditableEntityId
import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.File

class EditableEntityWatcher(
        val host: EditorsHost,
        private val lifetime: Lifetime
) :
        (Lifetime, EditableEntityId, EditableEntity) -> Unit {
    override fun invoke(lt: Lifetime, editableEntityId: EditableEntityId, editableEntity: EditableEntity) {
        val filePath = editableEntityId.filePath
        // Refreshes the virtual file system before the lookup, so a file created on disk after the
        // last scan can still be found; null means it was not found.
        val vFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(File(filePath))
        if (vFile != null) {
            val doc = FileDocumentManager.getInstance().getDocument(vFile)
            if (doc != null) {
                // The document watch ends with lt, the lifetime that comes with this entity.
                host.watchDocument(doc, editableEntityId, editableEntity, lt)
            } else {
                EditorsHost.LOG.info("No document for $filePath")
            }
        } else {
            EditorsHost.LOG.info("No virtual file for $filePath")
        }
        // Runs even when no document was found, and is bound to the entity's lifetime.
        editableEntity.textControls.view(lt) { tabLifetime, textControlId, textControlModel ->
            host.watchEditor(filePath, textControlId, tabLifetime, textControlModel)
        }

    }
}
