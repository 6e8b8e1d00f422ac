package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.actions.AbstractBatchSuppressByNoInspectionCommentFix;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.templateLanguages.TemplateLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CharArrayUtil;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FtlSuppressableInspection extends LocalInspectionTool {
  // Matches an FTL comment of the form <#-- noinspection Id1, Id2 -->; group 1 holds the ids
  private static final Pattern SUPPRESSION_PATTERN = Pattern.compile(".#--\\s*noinspection\\s+([a-zA-Z_0-9.-]+(\\s*,\\s*[a-zA-Z_0-9.-]+)*)\\s*\\w*\\s*--.");

  public boolean isSuppressedFor(@NotNull PsiElement place) {
    FtlCompositeElement ftlElement = getTopmostFtlElement(place);
    // Elements outside any interpolation or tag have no anchor line, so they are never suppressed.
    return ftlElement != null && getCommentFor(ftlElement, getID()) != null;
  }

  @Nullable
  static PsiComment getCommentFor(@NotNull PsiElement anchor, @NotNull String inspectionId) {
    Suppression suppression = getSuppressionFor(anchor);
    // The captured group is a comma-separated id list, so one comment can silence several
    // inspections; a comment naming only other ids yields null.
    return suppression != null && SuppressionUtil.isInspectionToolIdMentioned(suppression.suppressedIds, inspectionId) ? suppression.comment : null;
  }

  @Nullable
  private static PsiElement findLeafOnPrevLine(@Nullable PsiElement ftlElement) {
    if (ftlElement == null) return null;
    // `getEolBefore` gives the index of the newline ending the previous line, or -1 when there is
    // none. A value of 0 or less means no earlier line holds a character to inspect.
    int lineStart = getEolBefore(ftlElement);
    if (lineStart <= 0) return null;
    FileViewProvider provider = ftlElement.getContainingFile().getViewProvider();
    // The lookup uses the base language tree, where FTL comments live even in multi-language
    // template files. For text "a\n<#if x>" with the directive at offset 2, lineStart is 1 and the
    // leaf at offset 0 is examined.
    return provider.findElementAt(lineStart - 1, provider.getBaseLanguage());
  }

  @Nullable
  private static Suppression getSuppressionFor(@Nullable PsiElement ftlElement) {
    PsiElement anchor = findLeafOnPrevLine(ftlElement);
    // Skips indentation or blank leaves between the comment and the line break, so a comment
    // followed by trailing spaces still counts.
    while (anchor != null && StringUtil.isEmpty(anchor.getText().trim())) {
      anchor = anchor.getPrevSibling();
    }
    if (anchor instanceof PsiComment) {
      Matcher matcher = SUPPRESSION_PATTERN.matcher(anchor.getText());
      if (matcher.matches()) {
        // `end(1)` is relative to the comment text; the `Suppression` constructor turns it into a
        // file offset.
        return new Suppression((PsiComment)anchor, matcher.group(1), matcher.end(1));
      }
    }
    return null;
  }

  private static int getEolBefore(@NotNull PsiElement element) {
    PsiUtilCore.ensureValid(element);
    PsiFile file = element.getContainingFile();
    if (file == null) throw new AssertionError("No file for " + element.getClass() + "; " + element.getLanguage());
    TextRange range = element.getTextRange();
    if (range == null) throw new AssertionError("No range for " + element.getClass() + "; " + element.getLanguage());
    // Searches backward from the element's start offset, so the result is the newline that begins
    // the element's line.
    return file.getText().lastIndexOf('\n', range.getStartOffset());
  }

  private static FtlCompositeElement getTopmostFtlElement(PsiElement place) {
    // Picks the nearest enclosing interpolation or tag; that element's line is where suppression
    // comments are looked for and written.
    return PsiTreeUtil.getParentOfType(place, FtlInterpolation.class, FtlXmlTag.class);
  }

  @NotNull
  @Override
  public SuppressQuickFix[] getBatchSuppressActions(@Nullable PsiElement element) {
    // No suppress action is offered for anything inside an `<#ftl>` header directive.
    if (!SyntaxTraverser.psiApi().parents(element).filter(parent -> FtlDirectiveType.isDirective(parent, "ftl")).isEmpty()) {
      return SuppressQuickFix.EMPTY_ARRAY;
    }
    String id = HighlightDisplayKey.find(getShortName()).getID();
    return new SuppressQuickFix[]{new AbstractBatchSuppressByNoInspectionCommentFix(id, false) {
      @NotNull
      @Override
      protected Language getCommentLanguage(@NotNull PsiElement element) {
        return element.getContainingFile().getLanguage();
      }

      @Override
      protected List<? extends PsiElement> getCommentsFor(@NotNull PsiElement container) {
        // Returns the matching comment as a one-element list, or an empty list when there is none;
        // this is how the framework learns the container is already suppressed.
        return ContainerUtil.createMaybeSingletonList(getCommentFor(container, FtlSuppressableInspection.this.getID()));
      }

      @Override
      protected void createSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container) {
        suppressForElement(container, id);
      }

      @NotNull
      @Override
      public String getText() {
        return "Suppress the inspection";
      }

      @Nullable
      @Override
      public PsiElement getContainer(PsiElement context) {
        return getTopmostFtlElement(context);
      }
    }};
  }

  static void suppressForElement(@NotNull PsiElement element, @NotNull String inspectionId) {
    Project project = element.getProject();
    // Adding 1 turns the newline index into the offset of the line's first character; on the first
    // line, -1 becomes 0.
    int lineStart = getEolBefore(element) + 1;
    PsiFile file = element.getContainingFile();
    String fileText = file.getText();
    // Copies the leading spaces and tabs of the element's line so the new comment lines up with
    // it.
    String indent = fileText.substring(lineStart, CharArrayUtil.shiftForward(fileText, lineStart, " \t"));
    Document document = Objects.requireNonNull(file.getViewProvider().getDocument());
    Suppression suppression = getSuppressionFor(element);
    if (suppression != null) {
      document.insertString(suppression.idEnd, "," + inspectionId);
      return;
    }
    FtlDirective ftlDirective = findFtlDirective(file);
    int afterHeaders = ftlDirective == null ? 0 : ftlDirective.getTextRange().getEndOffset();
    // When the element's line starts before the end of the `ftl` header, the comment goes after
    // the header instead. The added newline starts it on its own line, so nothing is written
    // before or inside the header.
    if (afterHeaders > lineStart) {
      lineStart = afterHeaders;
      indent = "\n" + indent;
    }
    String suppressionText = "noinspection " + inspectionId;
    // The comment is built in the base language's comment syntax, and only its text is used.
    PsiComment comment = SuppressionUtil.createComment(project, suppressionText, element.getContainingFile().getViewProvider().getBaseLanguage());
    // The edit goes through the `Document`, not the PSI, and adds a full line: indent, comment and
    // newline.
    document.insertString(lineStart, indent + comment.getText() + "\n");
  }

  /**
   * Looks only at the first directive among the root tag's children: if that directive is not
   * `ftl`, the result is null, even when an `ftl` directive appears later.
   */
  private static FtlDirective findFtlDirective(PsiFile file) {
    file = TemplateLanguageUtil.getBaseFile(file);
    for (PsiElement fileChild : file.getChildren()) {
      if (fileChild instanceof FtlXmlRootTag) {
        for (PsiElement tagChild : fileChild.getChildren()) {
          if (tagChild instanceof FtlDirective) {
            return FtlDirectiveType.isDirective(tagChild, "ftl") ? (FtlDirective)tagChild : null;
          }
        }
      }
    }
    return null;
  }

  private static class Suppression {
    final PsiComment comment;
    final String suppressedIds;
    final int idEnd;

    Suppression(PsiComment comment, String suppressedIds, int idEnd) {
      this.comment = comment;
      this.suppressedIds = suppressedIds;
      // Stored as an absolute file offset so `suppressForElement` can insert at it directly.
      this.idEnd = idEnd + comment.getTextRange().getStartOffset();
    }
  }
}
