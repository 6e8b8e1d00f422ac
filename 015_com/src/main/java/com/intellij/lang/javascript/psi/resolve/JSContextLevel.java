package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One namespace a qualified reference looks in, with how far it is from the qualifier's own type: 0 for the type
 * itself, 1 for its direct supertypes and so on.
 */
public final class JSContextLevel {
  final @NotNull JSNamespace myNamespace;
  final int myRelativeLevel;

  public JSContextLevel(@NotNull JSNamespace namespace, int relativeLevel) {
    myNamespace = namespace;
    myRelativeLevel = relativeLevel;
  }

  public @NotNull JSNamespace getNamespace() {
    return myNamespace;
  }

  public int getRelativeLevel() {
    return myRelativeLevel;
  }

  /**
   * Whether an element in the given namespace can be found at this level: a name local to a file is found only from a
   * local level of the same file, a name that is not local only from a level that is not.
   */
  public boolean isElementInScope(@NotNull JSPsiElementBase element, @NotNull JSNamespace elementNamespace) {
    if (myNamespace.isLocal() != elementNamespace.isLocal()) return false;
    if (!myNamespace.isLocal()) return true;
    PsiFile levelFile = fileOf(myNamespace.getSource().getSourceElement());
    return levelFile == null || levelFile.equals(fileOf(element));
  }

  /** Whether the namespace was named in a comment (a doc comment's type), so its members may be declared in any file. */
  public boolean isFromComment() {
    PsiElement source = myNamespace.getSource().getSourceElement();
    return source != null && PsiTreeUtil.getParentOfType(source, PsiComment.class, false) != null;
  }

  private static @Nullable PsiFile fileOf(@Nullable PsiElement element) {
    return element == null ? null : element.getContainingFile();
  }

  @Override
  public String toString() {
    return myNamespace.getTypeText() + "@" + myRelativeLevel;
  }
}
