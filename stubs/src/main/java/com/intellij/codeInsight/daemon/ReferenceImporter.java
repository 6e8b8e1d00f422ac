// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

/** Registered in a descriptor: the host asks it to import the unresolved references at the caret while typing. */
public interface ReferenceImporter {
  default boolean autoImportReferenceAtCursor(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    return false;
  }
}
