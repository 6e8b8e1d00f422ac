package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Made before an element is deleted: keeps its comments (those before it, those on its last line after it and, where
 * asked, those among its own children) and puts copies of them beside other elements.
 */
public class CommentsMover {
  private final List<PsiComment> myLeading = new ArrayList<>();
  private final List<PsiComment> myTrailing = new ArrayList<>();

  public CommentsMover(@NotNull PsiElement element) {
    this(element, false);
  }

  public CommentsMover(@NotNull PsiElement element, boolean withInner) {
    for (PsiElement e = element.getPrevSibling(); e instanceof PsiComment || e instanceof PsiWhiteSpace; e = e.getPrevSibling()) {
      if (e instanceof PsiComment comment) myLeading.add(0, comment);
    }
    if (withInner) {
      for (PsiElement e = element.getFirstChild(); e != null; e = e.getNextSibling()) {
        if (e instanceof PsiComment comment) myLeading.add(comment);
      }
    }
    for (PsiElement e = element.getNextSibling(); e instanceof PsiComment || e instanceof PsiWhiteSpace && !e.textContains('\n');
         e = e.getNextSibling()) {
      if (e instanceof PsiComment comment) myTrailing.add(comment);
    }
  }

  /** Puts the leading comments before each of the first elements and the trailing ones after each of the second, and drops the originals. */
  public void move(@NotNull Set<? extends PsiElement> before, @NotNull Set<? extends PsiElement> after) {
    for (PsiElement anchor : before) {
      for (PsiComment comment : myLeading) {
        PsiElement added = JSChangeUtil.doAddBefore(anchor.getParent(), comment, anchor);
        if (!(added.getNextSibling() instanceof PsiWhiteSpace)) space(anchor, isLineComment(comment) ? "\n" : " ");
      }
    }
    for (PsiElement anchor : after) {
      PsiElement last = anchor;
      for (PsiComment comment : myTrailing) {
        last = JSChangeUtil.doAddAfter(anchor.getParent(), comment, last);
        space(last, " ");
      }
    }
    for (PsiComment comment : myLeading) delete(comment, comment.getNextSibling());
    for (PsiComment comment : myTrailing) delete(comment, comment.getPrevSibling());
  }

  /** Drops the original comment with the white space beside it. */
  private static void delete(PsiComment comment, PsiElement space) {
    if (comment.getParent() == null) return;
    comment.delete();
    if (space instanceof PsiWhiteSpace && space.getParent() != null) space.delete();
  }

  /** Adds white space of the text before the element. */
  private static void space(PsiElement before, String text) {
    JSChangeUtil.doAddBefore(before.getParent(), JSChangeUtil.createTokenElement(before, JSTokenTypes.WHITE_SPACE, text), before);
  }

  private static boolean isLineComment(PsiComment comment) {
    return comment.getText().startsWith("//");
  }
}
