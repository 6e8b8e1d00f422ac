// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.move;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

import java.util.HashMap;
import java.util.Map;

/** Keeps what the file references of moved text point at, to point them there again at the new place. */
public class FileReferenceContextUtil {
  public static Map<String, PsiFileSystemItem> encodeFileReferences(PsiElement element) {
    return new HashMap<>();
  }

  public static void decodeFileReferences(PsiElement element) {
  }

  public static void decodeFileReferences(PsiElement element, Map<String, PsiFileSystemItem> encoded, TextRange range) {
  }
}
