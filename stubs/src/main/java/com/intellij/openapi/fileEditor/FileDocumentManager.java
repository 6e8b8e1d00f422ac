// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

public class FileDocumentManager {
  public static FileDocumentManager getInstance() {
    return new FileDocumentManager();
  }

  public void saveAllDocuments() {
  }

  /** A document of the file's text; null for a folder or a file that cannot be read. */
  public com.intellij.openapi.editor.Document getDocument(com.intellij.openapi.vfs.VirtualFile file) {
    if (file == null || file.isDirectory()) return null;
    try {
      return new com.intellij.openapi.editor.impl.DocumentImpl(new String(file.contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8));
    }
    catch (java.io.IOException | RuntimeException e) {
      return null;
    }
  }

  public com.intellij.openapi.editor.Document getCachedDocument(com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  public com.intellij.openapi.vfs.VirtualFile getFile(com.intellij.openapi.editor.Document document) {
    return null;
  }

  public com.intellij.openapi.editor.Document[] getUnsavedDocuments() {
    return new com.intellij.openapi.editor.Document[0];
  }

  public boolean isDocumentUnsaved(com.intellij.openapi.editor.Document document) {
    return false;
  }

  public boolean isFileModified(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  public void reloadFiles(com.intellij.openapi.vfs.VirtualFile... files) {
  }

  public void reloadFromDisk(com.intellij.openapi.editor.Document document) {
  }

  public void saveDocument(com.intellij.openapi.editor.Document document) {
  }

  public void saveDocumentAsIs(com.intellij.openapi.editor.Document document) {
  }
}
