// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.vfs.VirtualFile;

public class DocumentReferenceManager {
  private static final DocumentReferenceManager instance = new DocumentReferenceManager();

  public static DocumentReferenceManager getInstance() {
    return instance;
  }

  public DocumentReference create(VirtualFile file) {
    // A new reference each call, with a null document, unlike the platform.
    return new DocumentReference() {
      @Override
      public VirtualFile getFile() {
        return file;
      }
    };
  }

  public DocumentReference create(com.intellij.openapi.editor.Document document) {
    VirtualFile file = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(document);
    return create(file);
  }
}
