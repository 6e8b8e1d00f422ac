// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.injected.editor.DocumentWindow;

public class InjectedLanguageUtil {
  /** Marks an injected file whose text is assembled from pieces that are not constants. */
  public static final com.intellij.openapi.util.Key<Boolean> FRANKENSTEIN_INJECTION = com.intellij.openapi.util.Key.create("FRANKENSTEIN_INJECTION");

  /** The node type that an injection host gives the fragment injected into it. */
  public static final com.intellij.openapi.util.Key<com.intellij.psi.tree.IElementType> INJECTED_FRAGMENT_TYPE =
    com.intellij.openapi.util.Key.create("INJECTED_FRAGMENT_TYPE");

  public static DocumentWindow getDocumentWindow(com.intellij.psi.xml.XmlTag p0) {
    return null;
  }

  /** The stand-in host injects no languages: no element is in an injected fragment. */
  public static DocumentWindow getDocumentWindow(com.intellij.psi.PsiElement element) {
    return null;
  }

  /** The editor of an injected file: the host's editor itself, as nothing is injected. */
  public static com.intellij.openapi.editor.Editor getInjectedEditorForInjectedFile(com.intellij.openapi.editor.Editor editor,
                                                                                    com.intellij.psi.PsiFile file) {
    return editor;
  }

  /** A leaf's text as the injected language reads it (unescaped; the same without injection). */
  /** The file's text from the start of the first element up to the start of the second (to the end where none). */
  public static String getUnescapedText(com.intellij.psi.PsiFile file, com.intellij.psi.PsiElement startElement, com.intellij.psi.PsiElement endElement) {
    String text = file.getText();
    int end = endElement == null ? text.length() : endElement.getTextRange().getStartOffset();
    return text.substring(startElement == null ? 0 : startElement.getTextRange().getStartOffset(), end);
  }

  public static String getUnescapedLeafText(com.intellij.psi.PsiElement element, boolean strict) {
    return element.getText();
  }

  public static com.intellij.psi.PsiElement findElementAtNoCommit(com.intellij.psi.PsiFile file, int offset) {
    return file == null ? null : file.findElementAt(offset);
  }

  /** The host of the injected file's text (no language is injected here: none). */
  public static com.intellij.psi.PsiLanguageInjectionHost findInjectionHost(com.intellij.openapi.vfs.VirtualFile virtualFile) {
    return null;
  }

  /** Whether a language is injected into the host (the stand-in injects none). */
  public static boolean hasInjections(com.intellij.psi.PsiLanguageInjectionHost host) {
    return false;
  }

  /** Keeps the data on the files of that language that the injectors last injected into the host. */
  public static <T> void putInjectedFileUserData(com.intellij.psi.PsiElement host, com.intellij.lang.Language language,
                                                 com.intellij.openapi.util.Key<T> key, T value) {
    for (com.intellij.psi.PsiFile file : com.intellij.lang.injection.InjectedLanguageManager.injectedFiles(host)) {
      if (file.getLanguage() == language) file.putUserData(key, value);
    }
  }

  /** Injects the language into the range of the host, with the prefix and suffix, for the language's references. */
  public static void injectReference(com.intellij.lang.injection.MultiHostRegistrar registrar, com.intellij.lang.Language language,
                                     String prefix, String suffix, com.intellij.psi.PsiLanguageInjectionHost host,
                                     com.intellij.openapi.util.TextRange rangeInsideHost) {
    registrar.startInjecting(language);
    registrar.addPlace(prefix, suffix, host, rangeInsideHost);
    registrar.doneInjecting();
  }
}
