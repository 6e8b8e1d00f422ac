/*
 * Post-format step that rewraps JSDoc comments and runs of end-of-line comments to the right
 * margin, but only for JavaScript or TypeScript kinds and only when the language's WRAP_COMMENTS
 * option is on. A recursive visitor walks the PSI and edits the document text directly. PSI
 * offsets keep their pre-edit values until the single commit at the end. Because of that, the
 * visitor carries a running length change that shifts each later offset. processText returns the
 * requested range widened or narrowed by that total change.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.webcore.formatter.comments.CommentWrapper;
import com.intellij.webcore.formatter.comments.DocCommentLineDataBuilder;
import com.intellij.webcore.formatter.comments.LineCommentLineDataBuilder;

import org.jetbrains.annotations.NotNull;

final class JSCommentPostFormatProcessor implements PostFormatProcessor {
  @Override
  @NotNull
  public PsiElement processElement(@NotNull final PsiElement source, @NotNull final CodeStyleSettings settings) {
    final Language sourceLang = source.getLanguage();
    // Same guard as in processText: an invalid element, another language, or wrapping switched off
    // returns the input untouched.
    if (source.isValid() && (sourceLang.isKindOf(JavascriptLanguage.INSTANCE) || sourceLang.isKindOf(JavaScriptSupportLoader.TYPESCRIPT)) && shouldWrapLongLines(settings, sourceLang)) {
      return new JSCommentVisitor(settings, source, source.getProject(), sourceLang).process();
    } else {
      return source;
    }
  }

  @Override
  @NotNull
  public TextRange processText(@NotNull PsiFile source,
                               @NotNull TextRange rangeToReformat,
                               @NotNull CodeStyleSettings settings) {
    final Language sourceLang = source.getLanguage();
    if (source.isValid() && (sourceLang.isKindOf(JavascriptLanguage.INSTANCE) || sourceLang.isKindOf(JavaScriptSupportLoader.TYPESCRIPT)) && shouldWrapLongLines(settings, sourceLang)) {
      return new JSCommentVisitor(settings, source, source.getProject(), sourceLang).processText(rangeToReformat);
    } else {
      return rangeToReformat;
    }
  }

  private static boolean shouldWrapLongLines(@NotNull CodeStyleSettings settings,
                                             @NotNull Language language) {
    CommonCodeStyleSettings javaScriptSettings = settings.getCommonSettings(language);
    // Read from the concrete language's common settings, so JavaScript and TypeScript each follow
    // their own flag.
    return javaScriptSettings.WRAP_COMMENTS;
  }

  private static class JSCommentVisitor extends JSRecursiveElementVisitor {
    private TextRange myOriginalRange;
    private final PsiElement mySource;
    private final Document myDocument;
    /**
     * Sum of length changes of all replacements so far. Example: a 40-character comment at offset
     * 10 rewrapped to 46 characters sets it to 6, so a comment the PSI still places at 100 is
     * replaced at 106.
     */
    private int myDelta;
    private final Project myProject;
    private final int myRightMargin;
    private final CommonCodeStyleSettings myJsSettings;
    private final CommonCodeStyleSettings.IndentOptions myIndentOptions;

    JSCommentVisitor(@NotNull final CodeStyleSettings settings,
                            @NotNull final PsiElement source,
                            @NotNull final Project project,
                            @NotNull final Language language) {
      mySource = source;
      myDocument = source.getContainingFile().getViewProvider().getDocument();
      myJsSettings = settings.getCommonSettings(language);
      myIndentOptions = myJsSettings.getIndentOptions();
      assert myIndentOptions != null;
      myRightMargin = settings.getRightMargin(language);
      myProject = project;
    }

    PsiElement process() {
      // Without a document there is nothing to edit, so the element is returned as is.
      if (myDocument == null) return mySource;
      myOriginalRange = mySource.getTextRange();
      mySource.accept(this);
      PsiDocumentManager documentManager = PsiDocumentManager.getInstance(myProject);
      // Commit makes the PSI match the edited text before returning.
      documentManager.commitDocument(myDocument);
      return mySource;
    }

    TextRange processText(@NotNull final TextRange rangeToReformat) {
      if (myDocument == null) return rangeToReformat;
      myOriginalRange = rangeToReformat;
      mySource.accept(this);
      PsiDocumentManager documentManager = PsiDocumentManager.getInstance(myProject);
      documentManager.commitDocument(myDocument);
      // grown changes only the end offset. For example, range 0..200 with a delta of -4 becomes
      // 0..196.
      return myOriginalRange.grown(myDelta);
    }

    @Override
    public void visitJSDocComment(JSDocComment doc) {
      TextRange docRange = doc.getTextRange();
      if (!myOriginalRange.contains(docRange)) return;
      // The start and end use the delta from earlier edits only; this comment's own change is
      // added afterwards.
      int start = docRange.getStartOffset() + myDelta;
      int end = docRange.getEndOffset() + myDelta;

      // Only doc comments lying wholly inside myOriginalRange are rewrapped. A null result means no
      // change.
      String newDoc = CommentWrapper.wrapCommentLines(
        new DocCommentLineDataBuilder(doc, false, myJsSettings),
        myRightMargin);
      if (newDoc != null) {
        int newLength = newDoc.length();
        myDelta += newLength - doc.getTextLength();
        myDocument.replaceString(start, end, newDoc);
      }
    }

    @Override
    public void visitComment(@NotNull PsiComment comment) {
      // Only end-of-line comments whose whole range lies inside the range being processed are
      // considered.
      if(comment.getNode().getElementType() == JSTokenTypes.END_OF_LINE_COMMENT && 
         myOriginalRange.contains(comment.getTextRange())) {
        LineCommentLineDataBuilder lineDataBuilder =
          new LineCommentLineDataBuilder(comment, JSTokenTypes.END_OF_LINE_COMMENT, myJsSettings, myOriginalRange);
        // A comment reported as merged with the previous one is skipped, so a run of line comments
        // is rewrapped once, starting from its first comment.
        if (!lineDataBuilder.isMergedWithPrevious(comment) &&
            lineDataBuilder.canMerge(comment)) {
          String replacement = CommentWrapper.wrapCommentLines(lineDataBuilder, myRightMargin);
          if (replacement != null) {
            // The replacement covers the whole merged block, not just this comment.
            TextRange originalRange = lineDataBuilder.getCommentBlockRange();
            int start = originalRange.getStartOffset() + myDelta;
            int end = originalRange.getEndOffset() + myDelta;
            myDocument.replaceString(start, end, replacement);
            // The delta is updated only after the replacement, because start and end above must
            // use the offsets from before this edit.
            myDelta += replacement.length() - originalRange.getLength();
          }
        }
      }
    }
  }
}
