/*
 * Registers itself with the pass registrar at construction. For each file that a subclass's
 * service accepts, it makes a pass that waits for the service's errors, turns their line and
 * column positions into document offsets, and sets the highlights over the whole document. The
 * collect step fills myInfos and the apply step pushes that same list to the editor, so on one
 * pass object they must run in that order.
 */
package com.intellij.lang.javascript.service.highlighting;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.service.JSFileHighlightingInfo;
import com.intellij.lang.javascript.service.JSHighlightingInfoBuilder;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Registers a pass that shows the errors a language service reports for the file (0-based lines and columns). */
public abstract class JSLanguageServiceHighlightingPassFactory implements TextEditorHighlightingPassFactory {
  protected final Project myProject;

  protected JSLanguageServiceHighlightingPassFactory(@NotNull Project project, @NotNull TextEditorHighlightingPassRegistrar registrar) {
    myProject = project;
    // No ordering constraints are given, and -1 asks for no fixed pass id.
    registrar.registerTextEditorHighlightingPass(this, null, null, false, -1);
  }

  protected abstract @Nullable JSLanguageService getService(@NotNull PsiFile file);

  @Override
  public @Nullable TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile file, @NotNull Editor editor) {
    JSLanguageService service = getService(file);
    // Returning null means no pass for this file. That happens when there is no service, no
    // virtual file to filter on, the service declines to highlight, or the file fails the
    // service's filter.
    if (service == null || file.getVirtualFile() == null || !service.canHighlight(file) ||
        !service.getAcceptableFilesFilter().value(file.getVirtualFile())) {
      return null;
    }
    return new TextEditorHighlightingPass(myProject, editor.getDocument()) {
      private final List<HighlightInfo> myInfos = new ArrayList<>();

      @Override
      public void doCollectInformation(@NotNull ProgressIndicator progress) {
        // Waits for the service's answer. A null result leaves myInfos empty, so the apply step
        // clears this pass's earlier highlights.
        List<JSAnnotationError> errors = JSLanguageServiceUtil.awaitFuture(service.highlight(file, new JSFileHighlightingInfo(
          JSHighlightingInfoBuilder.createUpdateContext(myProject, service.getAcceptableFilesFilter()))));
        if (errors == null) return;
        for (JSAnnotationError error : errors) {
          int start = offset(myDocument, error.getLine(), error.getColumn());
          // Only JSLanguageServiceAnnotationResult carries an end position; other errors get a
          // one-character range from the start.
          int end = error instanceof JSLanguageServiceAnnotationResult result
                    ? offset(myDocument, result.getEndLine(), result.getEndColumn()) : start + 1;
          // Any other category, including null, becomes a warning.
          HighlightInfoType type = "error".equalsIgnoreCase(error.getCategory()) ? HighlightInfoType.ERROR : HighlightInfoType.WARNING;
          // The end is pushed past the start and capped at the text length. In a 10-character
          // document, an error at offset 10 gives the range 10 to min(11, 10) = 10, an empty range
          // at the end.
          HighlightInfo info = HighlightInfo.newHighlightInfo(type).range(start, Math.min(Math.max(end, start + 1), myDocument.getTextLength()))
            .descriptionAndTooltip(error.getDescription()).create();
          // create() may return null, and such an info is skipped.
          if (info != null) myInfos.add(info);
        }
      }

      @Override
      public void doApplyInformationToEditor() {
        // Replaces this pass's highlighters, identified by getId(), across the whole text with the
        // collected infos.
        UpdateHighlightersUtil.setHighlightersToEditor(myProject, myDocument, 0, myDocument.getTextLength(), myInfos,
                                                       getColorsScheme(), getId());
      }

      @Override
      public List<HighlightInfo> getInfos() {
        return myInfos;
      }
    };
  }

  private static int offset(Document document, int line, int column) {
    // An empty document reports zero lines, so it returns 0 without any line lookup.
    if (document.getLineCount() == 0) return 0;
    int l = Math.max(0, Math.min(line, document.getLineCount() - 1));
    // Negative columns count as 0, and the offset never passes the line's end. For a line spanning
    // offsets 20 to 30, column 4 gives 24 and column 15 gives min(35, 30) = 30.
    return Math.min(document.getLineStartOffset(l) + Math.max(column, 0), document.getLineEndOffset(l));
  }
}
