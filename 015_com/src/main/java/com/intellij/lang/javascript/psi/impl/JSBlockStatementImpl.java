/*
 * PSI element for a "{ ... }" block statement, parsed lazily from its text buffer. The statement
 * accessors read the block's children. Insertions inside the block, insertions next to it in its
 * parent, and replacement all delegate to shared change helpers. add is special-cased so that a
 * statement lands before the closing brace and is then reformatted. The language dialect is
 * detected on first request and cached.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class JSBlockStatementImpl extends LazyParseablePsiElement implements JSBlockStatement {
  /**
   * Filled in on first use by getLanguage and never reset afterwards.
   */
  private Language myLanguage;

  public JSBlockStatementImpl(final CharSequence buffer) {
    super(JSElementTypes.BLOCK_STATEMENT, buffer);
  }

  @Override
  public JSStatement @NotNull [] getStatements() {
    return getStatements(this);
  }

  @Override
  public JSSourceElement @NotNull [] getStatementListItems() {
    // Unlike getStatements, this returns every JSSourceElement child, not only the nodes in the
    // statement token set.
    return getInnerStatements(this);
  }

  public static JSSourceElement @NotNull [] getInnerStatements(final JSBlockStatement blockStatement) {
    return getInnerStatements((PsiElement)blockStatement);
  }

  public static JSSourceElement @NotNull [] getInnerStatements(final PsiElement blockStatement) {
    JSSourceElement[] result = PsiTreeUtil.getChildrenOfType(blockStatement, JSSourceElement.class);
    // getChildrenOfType gives null when no child matches, so an empty array is substituted.
    if (result == null) result = JSSourceElement.EMPTY_ARRAY;
    return result;
  }

  public static JSStatement[] getStatements(final JSBlockStatement blockStatement) {
    final ASTNode[] statementNodes = blockStatement.getNode().getChildren(JSExtendedLanguagesTokenSetProvider.STATEMENTS);
    final JSStatement[] result = new JSStatement[statementNodes.length];

    for(int i = 0; i < result.length; i++){
      // The cast relies on every node in the statement token set having a JSStatement as its PSI.
      result[i] = (JSStatement)statementNodes[i].getPsi();
    }
    return result;
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSBlock(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    if (element instanceof JSStatement) {
      // A plain append would put the statement after "}", so it is inserted after whatever node
      // precedes the closing brace. In "{ a(); }" it goes after the space before "}".
      ASTNode rbrace = getNode().findChildByType(JSTokenTypes.RBRACE);
      if (rbrace != null) {
        final PsiElement psiElement = super.addAfter(element, rbrace.getTreePrev().getPsi());
        // The new statement is reformatted so its indentation and line breaks match the block.
        CodeStyleManager.getInstance(getProject()).reformatNewlyAddedElement(getNode(), psiElement.getNode());
        return psiElement;
      }
    }
    // Non-statements, and blocks without a closing brace, use the default append.
    return super.add(element);
  }

  @Override
  public JSStatement addStatementBefore(final JSStatement toAdd) throws IncorrectOperationException {
    // This inserts into the parent, as a sibling before this block, not inside the block.
    return (JSStatement)JSChangeUtil.doAddBefore(getParent(), toAdd, this);
  }

  @Override
  public JSStatement addStatementAfter(final JSStatement toAdd) throws IncorrectOperationException {
    return (JSStatement)JSChangeUtil.doAddAfter(getParent(), toAdd, this);
  }

  @Override
  public JSStatement replace(final JSStatement with) {
    return JSChangeUtil.replaceStatement(this, with);
  }

  @Override
  public @NotNull Language getLanguage() {
    if (myLanguage == null) {
      // Detection runs once, and the result stays cached for the life of this object.
      myLanguage = DialectDetector.calculateJSLanguage(this);
    }
    return myLanguage;
  }

  @Override
  public PsiElement addBefore(@NotNull final PsiElement element, final PsiElement anchor) throws IncorrectOperationException {
    return JSChangeUtil.doAddBefore(this, element, anchor);
  }

  @Override
  public PsiElement addAfter(@NotNull final PsiElement element, final PsiElement anchor) throws IncorrectOperationException {
    return JSChangeUtil.doAddAfter(this, element, anchor);
  }

  @Override
  public PsiElement replace(@NotNull final PsiElement newElement) throws IncorrectOperationException {
    // Replacement is done through the parent rather than by this element itself.
    return JSElementImpl.replaceInParent(this, newElement);
  }

  @Override
  public String toString() {
    return "JSBlockStatement";
  }
}
