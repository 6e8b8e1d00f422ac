// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

public class FileDocumentManager {
  /** The line separator the file's text uses (the first one found), "\n" where it has none or cannot be read. */
  public String getLineSeparator(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    try {
      String text = new String(file.contentsToByteArray(), file.getCharset());
      int i = text.indexOf('\r');
      if (i >= 0) return i + 1 < text.length() && text.charAt(i + 1) == '\n' ? "\r\n" : "\r";
    }
    catch (java.io.IOException | RuntimeException e) {
      // as for a file without line breaks
    }
    return "\n";
  }

  public static FileDocumentManager getInstance() {
    return new FileDocumentManager();
  }

  /** Whether the document may be written (the stand-in's documents may). */
  public boolean requestWriting(com.intellij.openapi.editor.Document document, com.intellij.openapi.project.Project project) {
    return true;
  }

  public void saveAllDocuments() {
  }

  /** The documents of in-memory files: their one document each, kept while the file is. */
  private static final java.util.Map<com.intellij.openapi.vfs.VirtualFile, com.intellij.openapi.editor.Document> ourLightDocuments =
    java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  /** A document of the file's text; null for a folder or a file that cannot be read. An in-memory file's is kept. */
  public com.intellij.openapi.editor.Document getDocument(com.intellij.openapi.vfs.VirtualFile file) {
    if (file == null || file.isDirectory()) return null;
    if (file instanceof com.intellij.testFramework.LightVirtualFile light) {
      return ourLightDocuments.computeIfAbsent(file, f -> new com.intellij.openapi.editor.impl.DocumentImpl(light.getContent().toString()));
    }
    try {
      com.intellij.openapi.editor.Document document =
        new com.intellij.openapi.editor.impl.DocumentImpl(new String(file.contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8));
      ourMadeDocuments.put(document, file);
      return document;
    }
    catch (java.io.IOException | RuntimeException e) {
      return null;
    }
  }

  public com.intellij.openapi.editor.Document getCachedDocument(com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  /** The files of the documents made for files on disk (each read makes a new one). */
  private static final java.util.Map<com.intellij.openapi.editor.Document, com.intellij.openapi.vfs.VirtualFile> ourMadeDocuments =
    java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  /** The file whose document it is: the in-memory file whose kept document it is, or the file it was read from; null for others. */
  public com.intellij.openapi.vfs.VirtualFile getFile(com.intellij.openapi.editor.Document document) {
    synchronized (ourLightDocuments) {
      for (java.util.Map.Entry<com.intellij.openapi.vfs.VirtualFile, com.intellij.openapi.editor.Document> e : ourLightDocuments.entrySet()) {
        if (e.getValue() == document) return e.getKey();
      }
    }
    return document == null ? null : ourMadeDocuments.get(document);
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
