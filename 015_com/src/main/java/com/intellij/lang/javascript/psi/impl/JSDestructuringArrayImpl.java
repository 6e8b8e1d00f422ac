/*
 * Lists what an array pattern binds, position by position. It walks the node's direct children in
 * order, keeping each binding element and putting null where a hole stands. The rest element is
 * found separately, and getElementsWithRest joins the two with the rest last. Element positions
 * match source positions only because holes are kept.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringArrayRestElement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** An array pattern: {@code [a, , b]}; a hole keeps its place as null among the elements. */
public class JSDestructuringArrayImpl extends JSElementImpl implements JSDestructuringArray {
  public JSDestructuringArrayImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSDestructuringArray(this);
    else visitor.visitElement(this);
  }

  @Override
  public JSInitializerOwner[] getElements() {
    List<JSInitializerOwner> result = new ArrayList<>();
    // Walks direct children in source order, so the result's index is the element's position in
    // the pattern.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Commas and brackets match neither branch and are dropped; only bindings and holes take
      // slots, so `[a, , b]` gives `[a, null, b]`.
      if (child instanceof JSInitializerOwner) result.add((JSInitializerOwner)child);
      else if (child.getNode().getElementType() == JSStubElementTypes.EMPTY_EXPRESSION) result.add(null);
    }
    // An empty pattern `[]` yields an empty array, not null.
    return result.toArray(new JSInitializerOwner[0]);
  }

  @Override
  public @Nullable JSDestructuringArrayRestElement getRestElement() {
    return PsiTreeUtil.getChildOfType(this, JSDestructuringArrayRestElement.class);
  }

  @Override
  public JSElement[] getElementsWithRest() {
    // Copies the positional elements first and then appends the rest element, so `[a, , ...r]`
    // gives `[a, null, r]`.
    List<JSElement> result = new ArrayList<>(java.util.Arrays.asList(getElements()));
    JSDestructuringArrayRestElement rest = getRestElement();
    if (rest != null) result.add(rest);
    return result.toArray(new JSElement[0]);
  }
}
