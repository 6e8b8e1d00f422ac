// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** Opens an element's file in an editor. */
public class EditorHelper {
  public static Editor openInEditor(PsiElement element) {
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (virtualFile == null) return null;
    return FileEditorManager.getInstance(element.getProject()).openTextEditor(new OpenFileDescriptor(element.getProject(), virtualFile), true);
  }
}
