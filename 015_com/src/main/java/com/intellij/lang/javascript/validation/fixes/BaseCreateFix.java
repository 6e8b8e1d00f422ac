package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** The base of the fixes that create declarations. */
public abstract class BaseCreateFix {
  /** The type's text as it can be written in code at the place. */
  public static @NotNull String getTypeText(@NotNull JSType type, @NotNull PsiElement place) {
    return type.getTypeText(JSType.TypeTextFormat.CODE);
  }

  /** Moves the editor's caret to the offset (an editor opened on the file where none is given). */
  public static void navigate(@NotNull Project project, Editor editor, int offset, VirtualFile file) {
    if (editor == null && file != null) {
      editor = com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project)
        .openTextEditor(new com.intellij.openapi.fileEditor.OpenFileDescriptor(project, file, offset), true);
    }
    if (editor != null) editor.getCaretModel().moveToOffset(offset);
  }

  /** Where a declaration made for the element goes: before the class member (or top-level statement) that holds it. */
  public static final class InsertPlaceInfo {
    public final PsiElement anchor;
    public final boolean addNewLineBefore;
    public final boolean toInsertNewLineAfter;

    public InsertPlaceInfo(@NotNull PsiElement element, PsiFile file, boolean beforeElement, boolean newLineAfter) {
      PsiElement member = element;
      while (member.getParent() != null && member.getParent() != file
             && !(member.getParent() instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass)) {
        member = member.getParent();
      }
      anchor = beforeElement ? member : member.getNextSibling();
      addNewLineBefore = !beforeElement;
      toInsertNewLineAfter = newLineAfter;
    }
  }
}
