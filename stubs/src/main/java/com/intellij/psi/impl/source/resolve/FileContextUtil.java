// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;

public class FileContextUtil {
  /** The file a builder parses, kept in its user data. */
  public static final Key<PsiFile> CONTAINING_FILE_KEY = Key.create("CONTAINING_FILE_KEY");

  /** The host elements that files made of injected text are injected into. */
  private static final java.util.Map<PsiFile, com.intellij.psi.PsiElement> CONTEXTS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  /** Keeps the element that the file's text is injected into. */
  public static void setFileContext(PsiFile file, com.intellij.psi.PsiElement context) {
    CONTEXTS.put(file, context);
  }

  /** The element the file is injected into; null for a file of its own. */
  public static com.intellij.psi.PsiElement getFileContext(PsiFile file) {
    return CONTEXTS.get(file);
  }
}
