/*
 * PSI element for a CSS declaration block that is parsed lazily from its text. It lists and finds
 * declarations, and it locates the braces by skipping whitespace at either end. addDeclaration
 * builds a property with the element factory and inserts it after an anchor declaration or near
 * the start of the block. removeDeclaration deletes a declaration together with trailing semicolon
 * or whitespace siblings. Two blocks compare equal when their declaration sets match under the
 * declarations' own equality, ignoring order and duplicates.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CssBlockImpl extends LazyParseablePsiElement implements CssBlock {
  /**
   * Makes THashSet compare declarations by equalityHashCode and isEqualTo instead of object
   * identity, so distinct declarations with equal content collapse into one entry.
   */
  private final static TObjectHashingStrategy<CssDeclaration> ourStrategy = new TObjectHashingStrategy<CssDeclaration>() {
    @Override
    public int computeHashCode(CssDeclaration object) {
      return object.equalityHashCode();
    }

    @Override
    public boolean equals(CssDeclaration o1, CssDeclaration o2) {
      return o1.isEqualTo(o2);
    }
  };

  CssBlockImpl(final CharSequence text) {
    // Defaults to CSS_DECLARATION_BLOCK; the two-argument constructor lets other block element
    // types share this implementation.
    this(text, CssElementTypes.CSS_DECLARATION_BLOCK);
  }

  CssBlockImpl(final CharSequence text, IElementType type) {
    super(type, text);
  }

  @NotNull
  @Override
  public CssDeclaration[] getDeclarations() {
    //noinspection ConstantConditions
    return getChildrenAsPsiElements(CssElementTypes.CSS_DECLARATION, CssDeclaration.ARRAY_FACTORY);
  }

  @NotNull
  public Language getLanguage() {
    final Language language = CssElement.getLanguageOf(this);
    //noinspection ConstantConditions
    return language;
  }

  @Override
  public boolean isEqualTo(Object o) {
    if (!(o instanceof CssBlockImpl)) return false;
    CssBlockImpl f = (CssBlockImpl)o;
    // Order and duplicates do not matter: "a:1; b:2" equals "b:2; a:1; a:1" when the declarations
    // compare equal. Only another CssBlockImpl can be equal, never some other CssBlock
    // implementation.
    return getDeclarationsHashSet(this).equals(getDeclarationsHashSet(f));
  }

  @Override
  @Nullable
  public PsiElement getLBrace() {
    // Starts at the deepest first leaf and skips one leading whitespace leaf. Null is returned
    // when the first visible leaf is not CSS_LBRACE.
    PsiElement brace = PsiTreeUtil.getDeepestFirst(this);
    if (brace instanceof PsiWhiteSpace) {
      brace = PsiTreeUtil.nextVisibleLeaf(brace);
    }
    if (brace != null) {
      final ASTNode node = brace.getNode();
      if (node != null && node.getElementType() == CssElementTypes.CSS_LBRACE) return brace;
    }

    return null;
  }

  @Override
  @Nullable
  public PsiElement getRBrace() {
    // Mirror of getLBrace, working from the deepest last leaf backwards towards CSS_RBRACE.
    PsiElement brace = PsiTreeUtil.getDeepestLast(this);
    if (brace instanceof PsiWhiteSpace) {
      brace = PsiTreeUtil.prevVisibleLeaf(brace);
    }
    if (brace != null) {
      final ASTNode node = brace.getNode();
      if (node != null && node.getElementType() == CssElementTypes.CSS_RBRACE) return brace;
    }

    return null;
  }

  private static THashSet<CssDeclaration> getDeclarationsHashSet(CssBlockImpl f) {
    // Builds a fresh set on each call, so isEqualTo constructs two sets per comparison.
    return new THashSet<CssDeclaration>(ContainerUtil.newArrayList(f.getDeclarations()), ourStrategy);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssBlock(this);
    } else {
      visitor.visitElement(this);
    }
  }

  @Override
  public CssDeclaration addDeclaration(@NotNull final String name, @NotNull final String value, @Nullable final CssDeclaration declarationAnchor)
    throws IncorrectOperationException {
    final PsiElement anchor = declarationAnchor;
    // The anchor must be a direct child of this block; this is checked only when assertions are
    // enabled.
    assert(anchor == null || anchor.getParent() == this);

    final Project project = getProject();
    final CssElementFactory factory = CssElementFactory.getInstance(project);

    final CssDeclaration property = factory.createProperty(name, value, CssPsiUtil.getStylesheetLanguage(this));
    // The factory may return the property followed by a semicolon sibling. When it does, that
    // semicolon is kept so both are inserted together with addRangeAfter.
    PsiElement semicolon = property.getNextSibling();
    if (semicolon != null && semicolon.getNode().getElementType() != CssElementTypes.CSS_SEMICOLON) semicolon = null;

    final PsiElement realAnchor = anchor == null ? null : CssUtil.appendStatementWithSemicolonIfNeeded(project, anchor);
    PsiElement afterAnchor = realAnchor == null ? null :  PsiTreeUtil.nextVisibleLeaf(realAnchor);
    // If there is no anchor, or nothing visible follows it, the insertion point falls back to the
    // first visible child of the block.
    if (afterAnchor == null) {
      afterAnchor = getFirstVisibleChild();
    }
    ASTNode afterAnchorNode = afterAnchor != null ? afterAnchor.getNode() : null;
    if (afterAnchorNode != null) {
      final IElementType elementType = afterAnchorNode.getElementType();

      // With an anchor, insertion goes after the semicolon that follows it when there is one, and
      // otherwise after the anchor itself. For example, with anchor a in "a: 1; b: 2", afterAnchor
      // is the ";" after 1.
      if (elementType != CssElementTypes.CSS_SEMICOLON && realAnchor != null) {
        afterAnchor = realAnchor;
      }
    }

    if (realAnchor != null && afterAnchor != null) {
      // move the anchor past trailing whitespace and comments up to the end of the line
      PsiElement nextSibling = PsiTreeUtil.nextLeaf(afterAnchor);
      boolean proceed = true;
      while (nextSibling != null && proceed) {
        boolean isComment = false;
        if (nextSibling instanceof PsiComment) {
          isComment = true;
        } else if (!(nextSibling instanceof PsiWhiteSpace)) {
          break;
        }

        proceed = !StringUtil.containsChar(nextSibling.getText(), '\n');

        if (proceed || isComment) {
          afterAnchor = nextSibling;
          nextSibling = PsiTreeUtil.nextLeaf(nextSibling);
        }
      }
    }

    // Returns the first inserted element, which is the property itself in both branches.
    return (CssDeclaration)(semicolon != null ? addRangeAfter(property, semicolon, afterAnchor) : addAfter(property, afterAnchor));
  }

  @Nullable
  private PsiElement getFirstVisibleChild() {
    final PsiElement firstChild = getFirstChild();
    if (firstChild != null) {
      // A blank first child, such as leading whitespace, is skipped in favour of the next visible
      // leaf.
      return StringUtil.isEmptyOrSpaces(firstChild.getText()) ? PsiTreeUtil.nextVisibleLeaf(firstChild) : firstChild;
    }
    return null;
  }

  @Override
  public void removeDeclaration(@NotNull final CssDeclaration declaration) throws IncorrectOperationException {
    // The deleted range may extend over up to two following siblings that are CSS whitespace or
    // semicolons. For "a: 1 ; b", the declaration, the " " and the ";" are removed.
    PsiElement last = declaration.getNextSibling();
    if (last != null) {
      ASTNode node = last.getNode();
      if (node != null && (node.getElementType() == CssElementTypes.CSS_WHITE_SPACE || node.getElementType() == CssElementTypes.CSS_SEMICOLON)) {
        PsiElement afterLast = last.getNextSibling();
        if (afterLast != null) {
          ASTNode afterLastNode = afterLast.getNode();
          if (afterLastNode != null &&
                (CssElementTypes.CSS_SEMICOLON == afterLastNode.getElementType() ||
                 CssElementTypes.CSS_WHITE_SPACE == afterLastNode.getElementType())) {
            last = afterLast;
          }
        }
      }

      node = last.getNode();
      if (node != null && (node.getElementType() == CssElementTypes.CSS_SEMICOLON || node.getElementType() == CssElementTypes.CSS_WHITE_SPACE)) {
        deleteChildRange(declaration, last);
        return;
      }
    }

    // There is no next sibling, or it is neither whitespace nor a semicolon, so only the
    // declaration is removed.
    deleteChildRange(declaration, declaration);
  }

  @Override
  @Nullable
  public CssDeclaration findDeclaration(@NotNull String propertyName) {
    // By default the search also looks inside shorthand properties.
    return findDeclaration(propertyName, true);
  }

  @Override
  @Nullable
  public CssDeclaration findDeclaration(@NotNull String propertyName, boolean searchInShorthand) {
    return CssPsiUtil.findDeclaration(this, propertyName, searchInShorthand);
  }
}
