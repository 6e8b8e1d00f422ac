package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSSuppressionHolder;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

/** Suppresses an inspection by a {@code //noinspection Id} line before the holder of the class around the problem. */
public class JSSuppressByCommentFix implements SuppressQuickFix {
  private final HighlightDisplayKey myKey;
  /**
   * The kind of element that receives the comment; the nearest one enclosing the problem is
   * chosen.
   */
  private final Class<? extends JSSuppressionHolder> myHolderClass;
  private final String myText;

  public JSSuppressByCommentFix(@NotNull HighlightDisplayKey key, @NotNull Class<? extends JSSuppressionHolder> holderClass, @NotNull String text) {
    myKey = key;
    myHolderClass = holderClass;
    myText = text;
  }

  @Override
  public String getName() {
    return myText;
  }

  @Override
  public String getFamilyName() {
    return myText;
  }

  @Override
  public boolean isAvailable(Project project, PsiElement context) {
    // A null context, or one with no holder of the class above it, offers no fix.
    return context != null && PsiTreeUtil.getParentOfType(context, myHolderClass, false) != null;
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    PsiElement container = PsiTreeUtil.getParentOfType(element, myHolderClass, false);
    if (container != null) suppressByComment(project, element, container, "noinspection " + myKey.getID());
  }

  /** Puts a line comment with the text before the container (the tree keeps a line comment on a line of its own). */
  public static void suppressByComment(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container,
                                       @NotNull String commentText) {
    // The slashes are added here, so commentText holds only the directive.
    PsiElement comment = JSChangeUtil.createTokenElement(container, JSTokenTypes.END_OF_LINE_COMMENT, "//" + commentText);
    // Adding through the container's parent makes the comment the sibling right before the
    // container.
    JSChangeUtil.doAddBefore(container.getParent(), comment, container);
  }
}
