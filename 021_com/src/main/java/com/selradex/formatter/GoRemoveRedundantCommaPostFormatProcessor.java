/*
 * Deletes the Go commas that GoRedundantCommaInspection reports inside the range being
 * reformatted, as a step run after formatting. processElement hands the element's containing file
 * and text range to processText and returns the element itself. processText first does nothing
 * while a live template is active for this file in the selected editor. Otherwise it collects the
 * reported commas through GoFormatterUtil, deletes each one, and returns the range shortened by
 * the removed characters.
 */
package com.selradex.formatter;

import com.selradex.inspections.GoRedundantCommaInspection;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoRemoveRedundantCommaPostFormatProcessor implements PostFormatProcessor {
  @NotNull
  @Override
  public PsiElement processElement(@NotNull PsiElement source, @NotNull CodeStyleSettings settings) {
    processText(source.getContainingFile(), source.getTextRange(), settings);
    return source;
  }

  @NotNull
  @Override
  public TextRange processText(@NotNull PsiFile file, @NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings) {
    // While a live template is being filled in for this file, nothing is deleted and the caller
    // gets back the range it passed in.
    if (isCalledFromTemplate(file)) return rangeToReformat;

    // Find redundant commas
    List<PsiElement> commas = findRedundantCommas(file, rangeToReformat);

    // Remove redundant commas
    for (PsiElement comma : commas) {
      comma.delete();
    }

    // Each deleted comma is a single character, so the end offset moves back by the count while
    // the start stays put; for example, range 10..50 with two commas deleted becomes 10..48.
    return rangeToReformat.grown(-commas.size());
  }

  @NotNull
  private static List<PsiElement> findRedundantCommas(@NotNull PsiFile file, @NotNull TextRange range) {
    return GoFormatterUtil.collectInspectionReports(new GoRedundantCommaInspection(), file, range);
  }

  private static boolean isCalledFromTemplate(@NotNull PsiFile file) {
    // True when the selected editor shows this file and has an active live template
    if (!ApplicationManager.getApplication().isDispatchThread()) return false;
    Project project = file.getProject();
    FileEditorManager mgr = FileEditorManager.getInstance(project);
    if (mgr == null) return false;
    // tryCast yields null when no text editor is selected or it is not an EditorEx, and that makes
    // the whole check false.
    EditorEx editor = ObjectUtils.tryCast(mgr.getSelectedTextEditor(), EditorEx.class);
    return editor != null &&
           CommonDataKeys.PSI_FILE.getData(editor.getDataContext()) == file &&
           TemplateManager.getInstance(project).getActiveTemplate(editor) != null;
  }
}
