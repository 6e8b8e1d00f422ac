package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlCompositeElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;

/**
 * The node type of one directive ("if", "list", "macro", ...): it knows the directive's name and whether the
 * directive takes a body closed by an end tag.
 */
public class FtlDirectiveType extends FtlCompositeElementType {
  /** The old "&lt;#comment&gt;...&lt;/#comment&gt;" block. */
  public static final FtlDirectiveType COMMENT_DIRECTIVE = new FtlDirectiveType("comment", true);

  private final String myDirectiveName;
  private final boolean myExpectsClosing;

  public FtlDirectiveType(@NonNls String directiveName, boolean expectsClosing) {
    super(directiveName);
    myDirectiveName = directiveName;
    myExpectsClosing = expectsClosing;
  }

  @NonNls
  public String getDirectiveName() {
    return myDirectiveName;
  }

  public boolean isExpectsClosing() {
    return myExpectsClosing;
  }

  @Override
  public FtlDirective createPsiElement(ASTNode node) {
    return new FtlDirective(node);
  }

  /** True where the element is a directive of one of the names. */
  public static boolean isDirective(PsiElement element, @NonNls String... names) {
    if (!(element instanceof FtlDirective)) return false;
    String name = ((FtlDirective)element).getDirectiveName();
    for (String n : names) {
      if (n.equals(name)) return true;
    }
    return false;
  }
}
