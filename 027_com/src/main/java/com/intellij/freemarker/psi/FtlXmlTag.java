package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tag of a template: the root, a directive or a user-directive (macro) call. Tags nest: a tag's body holds its
 * sub-tags, and the declarations in them (macros, functions, assignments) are seen after them.
 */
public abstract class FtlXmlTag extends FtlCompositeElement {
  public FtlXmlTag(ASTNode node) {
    super(node);
  }

  /** The name in the start tag, or null. */
  @Nullable
  public PsiElement getStartTagNameElement() {
    return null;
  }

  /** The name in the end tag, or null where there is none. */
  @Nullable
  public PsiElement getEndTagNameElement() {
    return null;
  }

  /** The end of the start tag ("&gt;" or "/&gt;"), or null where the start tag is not closed. */
  @Nullable
  public PsiElement getStartTagEndElement() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      IElementType type = child.getNode().getElementType();
      if (type == FtlElementTypes.DIRECTIVE_END || type == FtlElementTypes.EMPTY_DIRECTIVE_END) return child;
    }
    return null;
  }

  /** The tag's name as the end tag writes it ("if", "@macro"). */
  public String getDirectiveTagName() {
    return "";
  }

  /** The name the structure view shows. */
  public String getPresentableName() {
    return getDirectiveTagName();
  }

  /** True where the tag takes an end tag: not in the empty form ("/&gt;"). */
  public boolean needsClosing() {
    return findChildByType(FtlElementTypes.EMPTY_DIRECTIVE_END) == null;
  }

  /** True where the tag has its end tag. */
  public boolean isClosed() {
    return findChildByType(FtlElementTypes.END_DIRECTIVE_START) != null || findChildByType(FtlElementTypes.END_MACRO_START) != null ||
           findChildByType(FtlElementTypes.EMPTY_MACRO_END) != null;
  }

  /** The tags directly inside this one. */
  public FtlXmlTag[] getSubTags() {
    return findChildrenByClass(FtlXmlTag.class);
  }

  /** The directives directly inside this one. */
  public FtlDirective[] getSubDirectives() {
    return findChildrenByClass(FtlDirective.class);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    return processDirectiveDeclarations(processor, state, lastParent, true);
  }

  /**
   * Hands the declarations of the tags inside this one to the processor, the nearest first: from outside
   * (lastParent null) all of them, from inside those before lastParent. Macros and functions are offered themselves,
   * the other tags offer what they declare.
   */
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean honorAssigns) {
    PsiElement child = lastParent != null && lastParent.getParent() == this ? lastParent.getPrevSibling() : getLastChild();
    for (; child != null; child = child.getPrevSibling()) {
      if (child instanceof FtlVariable && !processor.execute(child, state)) return false;
      if (child instanceof FtlXmlTag && !((FtlXmlTag)child).processDirectiveDeclarations(processor, state, null, honorAssigns)) return false;
    }
    return true;
  }
}
