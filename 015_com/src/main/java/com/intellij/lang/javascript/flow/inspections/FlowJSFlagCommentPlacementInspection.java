/*
 * Reports every comment containing "@flow" other than the one FlowJSAnnotation.findFlowFlagComment
 * picks for the file, and highlights just the marker. The attached fix inserts a fresh "// @flow"
 * comment near the top of the file, after any leading compiler directive statements. It then
 * strips the marker from the misplaced comment, and deletes that comment when nothing else
 * remains. The new comment is added before the old one is edited, so both changes happen in one
 * invocation.
 */
package com.intellij.lang.javascript.flow.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.flow.FlowJSAnnotation;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.text.CharArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSFlagCommentPlacementInspection extends JSInspection {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(final ProblemsHolder holder, final LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitComment(@NotNull PsiComment comment) {
        final CharSequence chars = comment.getNode().getChars();
        // The search starts at offset 0 of the comment's own text, so start is already relative to
        // the comment and serves directly as the highlight range; comments without the marker are
        // skipped.
        final int start = CharArrayUtil.indexOf(chars, "@flow", 0);
        if (start < 0) return;
        final PsiComment flowFlagComment = FlowJSAnnotation.findFlowFlagComment(comment.getContainingFile());
        // This compares references: the recognised flag comment is never reported, and every other
        // comment holding the marker, duplicates included, is.
        if (flowFlagComment != comment) {
          final String message = JavaScriptBundle.message("js.flowjs.flag.comment.placement.inspection.error");
          final LocalQuickFix fix = new MoveCommentFix(comment);
          holder.registerProblem(comment, TextRange.from(start, "@flow".length()), message, fix);
        }
      }
    };
  }

  private static class MoveCommentFix extends LocalQuickFixOnPsiElement {

    protected MoveCommentFix(@NotNull PsiElement element) {
      super(element);
    }

    @Override
    @Nls
    @NotNull
    public String getFamilyName() {
      return JavaScriptBundle.message("js.flowjs.flag.comment.placement.inspection.fix");
    }

    @Override
    @NotNull
    public String getText() {
      return getFamilyName();
    }

    @Override
    public void invoke(@NotNull Project project,
                       @NotNull PsiFile file,
                       @NotNull PsiElement startElement,
                       @NotNull PsiElement endElement) {
      // nodeToAddBefore begins as the file's first child, possibly whitespace, and moves only when
      // a directive is found; it then lands on the first non-whitespace sibling after the last
      // directive, or null at file end.
      PsiElement nodeToAddBefore = file.getFirstChild();
      PsiElement firstChild = nodeToAddBefore;
      while(firstChild instanceof PsiWhiteSpace) {
        firstChild = firstChild.getNextSibling();
      }
      while(firstChild != null && JSPsiImplUtils.isCompilerDirectiveStatement(firstChild)) {
        firstChild = firstChild.getNextSibling();
        while(firstChild instanceof PsiWhiteSpace) {
          firstChild = firstChild.getNextSibling();
        }
        nodeToAddBefore = firstChild;
      }
      file.addBefore(getSimpleComment(file.getProject()), nodeToAddBefore);

      updateComment((PsiComment) startElement);
    }

    private static PsiElement getSimpleComment(@NotNull Project project) {
      final ASTNode tree = JSChangeUtil.createJSTreeFromText(project, "// @flow", JavaScriptSupportLoader.FLOW_JS);
      assert tree != null;
      return tree.getPsi();
    }

    @Nullable
    private static PsiElement createNewComment(@NotNull Project project, @NotNull String newText) {
      final ASTNode node = JSChangeUtil.createJSTreeFromText(project, newText, JavaScriptSupportLoader.FLOW_JS);
      return node != null ? node.getPsi() : null;
    }

    private static void updateComment(@NotNull PsiComment comment) {
      String text = comment.getText();

      text = text.replace("@flow", "");
      text = text.replaceAll("[/* \n]", "");

      if (text.isEmpty()) {
        comment.delete();
      }
      else {
        String[] elements = comment.getText().split("\n");
        StringBuilder newElement = new StringBuilder(); 

        for (int i = 0; i < elements.length; i++) {
          String element = elements[i];
          boolean isFlow = false;
          
          if (element.contains("@flow")) {
            element = element.replace("@flow", "");
            isFlow = true;
          }

          if (!(isFlow && element.replaceAll("[/* ]", "").isEmpty() && !element.contains("/*") && !element.contains("*/"))){
            newElement.append(element);
            
            if (i < (elements.length - 1)) {
              newElement.append("\n");
            }  
          }
          
        }

        PsiElement newComment = createNewComment(comment.getProject(), newElement.toString());

        // If the rebuilt text does not parse into a node, the original comment is left as it was.
        if (newComment != null) {
          comment.replace(newComment);
        }
      }
    }
  }
}
