/*
 * Adds Go imports automatically for references on the caret's line. autoImportReferenceAtCursor
 * gives up on files whose languages exclude Go, on files that can't be changed silently, and when
 * GoImportPackageQuickFix.canAddUnambiguousImportsOnTheFly returns false. It then walks the
 * elements on that line and, for each reference of a composite element, gets an import fix and
 * stops at the first one that succeeds. findOrCreateFix first looks among error highlights over
 * the reference's element for an existing GoImportPackageQuickFix bound to the same reference, and
 * builds a new one only if none is found.
 */
package com.selradex.psi.impl.imports;

import com.selradex.GoLanguage;
import com.selradex.codeInsight.imports.GoImportPackageQuickFix;
import com.selradex.psi.GoCompositeElement;
import com.intellij.codeInsight.daemon.ReferenceImporter;
import com.intellij.codeInsight.daemon.impl.CollectHighlightsUtil;
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.codeInsight.daemon.impl.DaemonListeners;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoReferenceImporter implements ReferenceImporter {
  @Override
  public boolean autoImportReferenceAtCursor(@NotNull Editor editor, @NotNull PsiFile file) {
    // Checking the view provider's languages lets multi-language files that include Go still
    // qualify.
    if (!file.getViewProvider().getLanguages().contains(GoLanguage.INSTANCE) || !DaemonListeners.canChangeFileSilently(file)) return false;
    int caretOffset = editor.getCaretModel().getOffset();
    Document document = editor.getDocument();
    // The scan covers the whole caret line; for example, a caret at offset 57 on a line spanning
    // offsets 40 to 70 gives start 40 and end 70.
    int line = document.getLineNumber(caretOffset);
    int start = document.getLineStartOffset(line);
    int end = document.getLineEndOffset(line);
    Project project = file.getProject();

    if (!GoImportPackageQuickFix.canAddUnambiguousImportsOnTheFly(project, file)) return false;
    List<PsiElement> elements = CollectHighlightsUtil.getElementsInRange(file, start, end);
    for (PsiElement element : elements) {
      if (element instanceof GoCompositeElement) {
        for (PsiReference reference : element.getReferences()) {
          // The first fix reporting success ends the method with true, and no later references are
          // tried.
          if (findOrCreateFix(editor, file, reference).doAutoImportOrShowHint(editor, false)) return true;
        }
      }
    }

    return false;
  }

  @NotNull
  private static GoImportPackageQuickFix findOrCreateFix(@NotNull final Editor editor,
                                                         @NotNull final PsiFile file,
                                                         @NotNull final PsiReference reference) {
    // A Ref holds the result because the lambda below cannot assign a local variable.
    final Ref<GoImportPackageQuickFix> fix = Ref.create();
    // The search range is the text range of the referencing element as a whole, so highlights
    // anywhere over that element are visited.
    TextRange range = reference.getElement().getTextRange();
    int start = range.getStartOffset();
    int end = range.getEndOffset();
    // reuse an import fix already attached to an error highlight for this reference
    DaemonCodeAnalyzerEx.processHighlights(editor.getDocument(), file.getProject(), HighlightSeverity.ERROR, start, end, 
                                           highlightInfo -> {
                                             // A highlight with no quick fixes has a null list
                                             // here, which is skipped.
                                             List<Pair<HighlightInfo.IntentionActionDescriptor, TextRange>> fixes = highlightInfo.quickFixActionRanges;
                                             if (fixes != null) {
                                               for (Pair<HighlightInfo.IntentionActionDescriptor, TextRange> pair : fixes) {
                                                 IntentionAction action = pair.first.getAction();
                                                 GoImportPackageQuickFix a = ObjectUtils.tryCast(action, GoImportPackageQuickFix.class);
                                                 // A fix matches only if the reference recovered from
                                                 // its start element equals this reference, so fixes
                                                 // for other references over the same range are
                                                 // ignored.
                                                 if (a != null && reference.equals(GoImportPackageQuickFix.getReference(a.getStartElement()))) {
                                                   fix.set(a);
                                                   // Returning false stops processHighlights at the
                                                   // first match, while returning true below keeps it
                                                   // visiting further highlights.
                                                   return false;
                                                 }
                                               }
                                             }
                                             return true;
                                           });

    // When no highlight carried a matching fix, a fresh fix is created for the reference.
    return fix.isNull() ? new GoImportPackageQuickFix(reference) : fix.get();
  }
}
