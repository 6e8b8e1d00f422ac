/*
 * Editor highlighting pass that colors the comment words for which the comment reference provider
 * returns references. The factory registers itself and creates a pass only for editors showing a
 * GoFile. The pass first walks every comment in the file, asks the provider for its references and
 * turns each one into a HighlightInfo. It then replaces this pass's highlighters over the whole
 * file with that list, and does nothing if collection has not run.
 */
package com.selradex.comments;

import com.selradex.highlighting.GoSyntaxHighlightingColors;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoRecursiveVisitor;
import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GoCommentReferenceHighlighterFactory implements TextEditorHighlightingPassFactory, TextEditorHighlightingPassFactoryRegistrar {
  static class GoCommentReferenceHighlighter extends TextEditorHighlightingPass {
    private final GoFile myFile;
    /**
     * Null until collection runs, which tells the apply step there is nothing to show.
     */
    private List<HighlightInfo> myInfos = null;

    GoCommentReferenceHighlighter(@NotNull GoFile file, @NotNull Document document) {
      super(file.getProject(), document);
      myFile = file;
    }

    @Override
    public void doCollectInformation(@NotNull ProgressIndicator progress) {
      myInfos = new ArrayList<>();
      final ProcessingContext context = new ProcessingContext();
      // One highlight type with symbol severity and the comment-reference color, shared by every
      // info in this pass.
      final HighlightInfoType type = new HighlightInfoType.HighlightInfoTypeImpl(HighlightInfoType.SYMBOL_TYPE_SEVERITY,
                                                                                 GoSyntaxHighlightingColors.COMMENT_REFERENCE);
      myFile.accept(new GoRecursiveVisitor() {
        @Override
        public void visitComment(@NotNull PsiComment comment) {
          // The super call keeps the visitor's normal traversal of the comment.
          super.visitComment(comment);
          PsiReference[] references = GoCommentReferenceContributor.GoCommentReferenceProvider.getReferences(comment, context);
          for (PsiReference ref : references) {
            // References of any other kind are not highlighted.
            if (ref instanceof GoCommentReference) {
              HighlightInfo highlightInfo = HighlightInfo.newHighlightInfo(type)
                .range(ref.getRangeInElement().shiftRight(comment.getTextRange().getStartOffset())).create();
              myInfos.add(highlightInfo);
            }
          }
        }
      });
    }

    @Override
    public void doApplyInformationToEditor() {
      if (myInfos == null) return;
      // Covering 0 to the file length replaces every earlier highlighter of this pass, so ones for
      // references that no longer exist disappear.
      UpdateHighlightersUtil.setHighlightersToEditor(myProject, myDocument, 0, myFile.getTextLength(), myInfos, getColorsScheme(), getId());
    }
  }

  @Override
  public void registerHighlightingPassFactory(@NotNull TextEditorHighlightingPassRegistrar registrar, @NotNull Project project) {
    // No prerequisite passes, no intentions run after this pass, and -1 lets the registrar assign
    // the pass id.
    registrar.registerTextEditorHighlightingPass(this, null, null, false, -1);
  }

  @Nullable
  @Override
  public TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile file, @NotNull Editor editor) {
    GoFile goFile = ObjectUtils.tryCast(file, GoFile.class);
    // Files other than Go files get no pass.
    return goFile != null ? new GoCommentReferenceHighlighter(goFile, editor.getDocument()) : null;
  }
}
