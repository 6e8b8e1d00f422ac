/*
 * Array literal expression elements, backed either by an AST node or by a stub. Elements are read
 * by ExpressionsIterator, which walks the AST children and yields only nodes whose type is in a
 * given token set. Commas, brackets and other tokens are passed over. As it yields each element,
 * the iterator stores that element's position in INDEX_IN_ARRAY user data, and indexOf uses this
 * as a hint. addBefore and addAfter insert through the superclass and then repair the commas
 * around the new element. Whether a stub is created is left to framework indexing extensions.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.stubs.JSArrayLiteralExpressionStub;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;

import java.util.Iterator;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSArrayLiteralExpressionImpl extends JSStubElementImpl<JSArrayLiteralExpressionStub>
                                          implements JSArrayLiteralExpression, StubBasedPsiElement<JSArrayLiteralExpressionStub> {
  // position of an expression within its array literal, remembered while iterating
  private static final Key<Integer> INDEX_IN_ARRAY = Key.create("index.array");

  public JSArrayLiteralExpressionImpl(final ASTNode node) {
    super(node);
  }

  public JSArrayLiteralExpressionImpl(final JSArrayLiteralExpressionStub stub) {
    super(stub, JSStubElementTypes.ARRAY_LITERAL_EXPRESSION);
  }

  @Override
  public JSExpression @NotNull [] getExpressions() {
    // A fresh walk of the children is made on each call, so the array reflects the current tree.
    return getExpressionStream().toArray(JSExpression[]::new);
  }

  @Override
  public @NotNull StreamEx<JSExpression> getExpressionStream() {
    return getExpressionStream(this, JSExtendedLanguagesTokenSetProvider.EXPRESSIONS);
  }

  @Override
  public final int indexOf(@Nullable JSExpression expression) {
    if (expression == null) return -1;
    // Only direct children can be elements, so null or an expression with another parent gives -1
    // without any walk.
    if (expression.getParent() != this) return -1;

    // This is the fast path. It uses the index stored by the last iteration over this array when
    // the element is still found at that position, and otherwise falls back to a linear scan of the stream.
    final Integer data = expression.getUserData(INDEX_IN_ARRAY);
    // The stored index may be stale after edits, so it is confirmed by reading the element at that
    // position. For a stored 2, the third element must be this same expression for 2 to be
    // returned.
    if (data != null && data >= 0 && getExpressionStream().skip(data).findFirst().orElse(null) == expression) {
      return data;
    }
    // This linear scan also refreshes the stored index of every element it passes, up to the
    // match.
    return (int)getExpressionStream().indexOf(expression).orElse(-1);
  }

  public static @NotNull <T extends PsiElement> StreamEx<T> getExpressionStream(@NotNull PsiElement context, @NotNull TokenSet tokenSet) {
    final Iterator<T> iterator = getIterator(context, tokenSet);
    // The stream pulls from the iterator on demand, so findFirst or indexOf stop walking the
    // children as soon as they have an answer.
    return StreamEx.of(iterator);
  }

  private static @NotNull <T extends PsiElement> Iterator<T> getIterator(@NotNull PsiElement arrayLiteralExpression, @NotNull TokenSet tokenSet) {
    return new ExpressionsIterator<>(arrayLiteralExpression, tokenSet);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSArrayLiteralExpression(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public PsiElement addBefore(@NotNull final PsiElement element, final PsiElement anchor) throws IncorrectOperationException {
    final PsiElement elt = super.addBefore(element, anchor);
    // The superclass inserts only the element itself; commas are added around it afterwards.
    addCommaIfNeeded(elt);
    return elt;
  }

  @Override
  public PsiElement addAfter(@NotNull final PsiElement element, final PsiElement anchor) throws IncorrectOperationException {
    final PsiElement elt = super.addAfter(element, anchor);
    addCommaIfNeeded(elt);
    return elt;
  }

  private void addCommaIfNeeded(@Nullable PsiElement elt) {
    // Only expressions are array elements; anything else, such as a comma, gets no separator.
    if (!(elt instanceof JSExpression)) {
      return;
    }
    // The superclass insert methods are passed as callbacks so that comma insertion bypasses these
    // overrides and does not recurse into addCommaIfNeeded.
    JSChangeUtil.addCommaIfNeeded(elt, JSTokenTypes.LBRACKET, JSTokenTypes.RBRACKET,
                                  (element, anchor) -> super.addBefore(element, anchor), (element, anchor) -> super.addAfter(element, anchor));
  }

  @Override
  public JSExpression replace(final JSExpression other) {
    return JSChangeUtil.replaceExpression(this, other);
  }

  @Override
  public boolean isEmpty() {
    // This checks only whether a first element exists, without building a stream.
    return !getIterator(this, JSExtendedLanguagesTokenSetProvider.EXPRESSIONS).hasNext();
  }

  /**
   * The invariant is that nextResult always holds the next child of an accepted type, or null once
   * the children are exhausted.
   */
  private static final class ExpressionsIterator<T extends PsiElement> implements Iterator<T> {
    private final TokenSet myTokenSet;
    private ASTNode nextResult;
    /**
     * The element count yielded so far by this iterator; each new iterator restarts at 0.
     */
    int index;

    ExpressionsIterator(@NotNull PsiElement arrayLiteralExpression, @NotNull TokenSet set) {
      index = 0;
      myTokenSet = set;
      // The first match is found eagerly so that hasNext is correct before any call to next.
      nextResult = skipElements(arrayLiteralExpression.getNode().getFirstChildNode());
    }

    @Override
    public boolean hasNext() {
      return nextResult != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T next() {
      // Long walks can be interrupted here when the current operation is cancelled.
      ProgressManager.checkCanceled();
      // next must only be called while hasNext is true.
      assert myTokenSet.contains(nextResult.getElementType());
      final ASTNode result = nextResult;
      // The iterator advances before returning, so hasNext is already correct for the following
      // call.
      nextResult = skipElements(nextResult.getTreeNext());
      final T psi = (T)result.getPsi();
      if (psi != null) {
        // The position is recorded only for nodes that have PSI, and only those advance the count.
        psi.putUserData(INDEX_IN_ARRAY, index++);
      }
      return psi;
    }

    private @Nullable ASTNode skipElements(@Nullable ASTNode child) {
      while(child != null) {
        if (isAcceptableToken(child)) return child;
        child = child.getTreeNext();

      }
      // Null here means no further element.
      return child;
    }

    private boolean isAcceptableToken(@NotNull ASTNode child) {
      return myTokenSet.contains(child.getElementType());
    }
  }

  /**
   * A stub is created only if some framework handler asks for one; with no handlers the answer is
   * false.
   */
  public static boolean shouldCreateStub(ASTNode node) {
    for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.getExtensions(node)) {
      if (handler.shouldCreateStubForArrayLiteral(node)) return true;
    }
    return false;
  }
}
