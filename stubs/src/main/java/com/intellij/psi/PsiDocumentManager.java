// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class PsiDocumentManager {
  private static final PsiDocumentManager instance = new com.intellij.psi.impl.PsiDocumentManagerBase();
  private final java.util.Map<com.intellij.openapi.editor.Document, PsiFile> myFiles = new java.util.WeakHashMap<>();

  public static PsiDocumentManager getInstance(Project project) {
    return instance;
  }

  /** Commits each document kept for a file (see {@link #commitDocument}). */
  public void commitAllDocuments() {
    java.util.List<com.intellij.openapi.editor.Document> documents;
    synchronized (this) {
      documents = new java.util.ArrayList<>(myFiles.keySet());
    }
    for (com.intellij.openapi.editor.Document document : documents) commitDocument(document);
  }

  /** Documents here are committed when asked, so none waits: the action runs now. */
  public void performLaterWhenAllCommitted(Runnable runnable) {
    runnable.run();
  }

  /** The document's text goes to its file on disk, and its file's tree is built anew. */
  public void commitDocument(com.intellij.openapi.editor.Document document) {
    PsiFile file = getPsiFile(document);
    // as the host's, a document with no change to commit leaves the file's tree (and the elements taken from it) as it is
    if (file instanceof com.intellij.extapi.psi.PsiFileBase && !document.getText().equals(file.getText())) {
      ((com.intellij.extapi.psi.PsiFileBase)file).setText(document.getText());
    }
    else if (file instanceof com.intellij.psi.impl.source.PsiFileImpl fileImpl && file.getVirtualFile() != null &&
             !document.getText().equals(file.getText())) {
      try {
        file.getVirtualFile().setBinaryContent(document.getText().getBytes(java.nio.charset.StandardCharsets.UTF_8));
      }
      catch (java.io.IOException e) {
        throw new java.io.UncheckedIOException(e);
      }
      fileImpl.dropTree();
    }
  }

  /** The document has changes its file's tree does not have yet. */
  public boolean isUncommited(com.intellij.openapi.editor.Document document) {
    PsiFile file = getPsiFile(document);
    return file != null && !document.getText().equals(file.getText());
  }

  public void doPostponedOperationsAndUnblockDocument(com.intellij.openapi.editor.Document p0) {
  }

  /** A document over the file's text, kept for the file; the file gets its text when the document is committed. */
  public synchronized com.intellij.openapi.editor.Document getDocument(PsiFile file) {
    for (java.util.Map.Entry<com.intellij.openapi.editor.Document, PsiFile> entry : myFiles.entrySet()) {
      if (entry.getValue() == file) return entry.getKey();
    }
    StringBuilder text = new StringBuilder(file.getText());
    // as the host's, changes made to the file's tree go to the document while it has no edits of its own to commit
    String[] fileText = {text.toString()};
    com.intellij.openapi.editor.Document document = new com.intellij.openapi.editor.Document() {
      private StringBuilder current() {
        String now = file.getText();
        if (!now.equals(fileText[0])) {
          if (fileText[0].contentEquals(text)) text.replace(0, text.length(), now);
          fileText[0] = now;
        }
        return text;
      }

      @Override
      public void insertString(int offset, String s) {
        current().insert(offset, s);
      }

      @Override
      public void deleteString(int start, int end) {
        current().delete(start, end);
      }

      @Override
      public void replaceString(int start, int end, String s) {
        current().replace(start, end, s);
      }

      @Override
      public void setText(CharSequence s) {
        current().setLength(0);
        text.append(s);
      }

      @Override
      public CharSequence getCharsSequence() {
        return current();
      }

      @Override
      public int getTextLength() {
        return current().length();
      }
    };
    myFiles.put(document, file);
    return document;
  }

  /** The file is the one of the document from now on. */
  protected synchronized void putFile(com.intellij.openapi.editor.Document document, PsiFile file) {
    myFiles.put(document, file);
  }

  public synchronized PsiFile getPsiFile(com.intellij.openapi.editor.Document document) {
    return myFiles.get(document);
  }

  /** Files get their trees from their text when asked, so nothing waits to be parsed again. */
  public void reparseFiles(java.util.Collection<? extends com.intellij.openapi.vfs.VirtualFile> files, boolean includeOpenFiles) {
  }

  /** Commits the documents and runs the action (the stand-in's documents are always committed). */
  public void commitAndRunReadAction(Runnable runnable) {
    runnable.run();
  }
}
