/*
 * Represents a parameter list with two lazily built arrays. getParameterVariables lists every
 * parameter variable, including those bound inside destructuring patterns. getParameters lists the
 * top-level entries, both plain and destructuring, when the dialect supports destructuring
 * parameters, and otherwise the same variables array. Both arrays are built once under the list's
 * lock and dropped by clearCaches. Parameters call handleChildDeletion to be removed together with
 * their commas.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.stubs.JSParameterListStub;
import com.intellij.lang.javascript.psi.util.JSDestructuringVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSParameterListImpl extends JSStubElementImpl<JSParameterListStub> implements JSParameterList {
  /**
   * Volatile so the double-checked lazy initialization below publishes fully built arrays to other
   * threads.
   */
  private volatile JSParameter[] myParameters;
  private volatile JSParameterListElement[] myCallParameters;

  /**
   * All parameter element types except destructuring parameters, which are collected separately.
   */
  private final static TokenSet SIMPLE_PARAMETERS = TokenSet.andNot(
    JSExtendedLanguagesTokenSetProvider.PARAMETERS,
    TokenSet.create(JSStubElementTypes.DESTRUCTURING_PARAMETER)
  );

  private final static TokenSet DESTUCTURING_CONSTRUCTS = TokenSet.orSet(
    JSExtendedLanguagesTokenSetProvider.DESTRUCTURING_ELEMENTS,
    JSElementTypes.DESTRUCTURING_CONTAINERS);

  public JSParameterListImpl(ASTNode node) {
    super(node);
  }

  public JSParameterListImpl(JSParameterListStub stub) {
    this(stub, JSStubElementTypes.PARAMETER_LIST);
  }

  protected JSParameterListImpl(JSParameterListStub stub, com.intellij.psi.tree.IElementType type) {
    super(stub, type);
  }

  @Override
  public JSParameter @NotNull [] getParameterVariables() {
    // Double-checked locking: a second read under the lock keeps two threads from both computing
    // the array.
    JSParameter[] parameters = myParameters;
    if (parameters == null) {
      synchronized (this) {
        parameters = myParameters;
        if (parameters == null) {
          parameters = calcParameters();
          myParameters = parameters;
        }
      }
    }

    return parameters;
  }

  protected JSParameter @NotNull [] calcParameters() {
    // Plain parameters only; this array is returned unchanged when the list has no destructuring
    // construct.
    JSParameter[] parameters = getRawParameters();

    JSElement[] destructuringParameters = getStubOrPsiChildren(DESTUCTURING_CONSTRUCTS, JSElement.ARRAY_FACTORY);

    // When any destructuring construct is present, the raw array is replaced by every parameter
    // the visitor reaches, in visiting order.
    if (destructuringParameters.length != 0) {
      final List<JSParameter> destrParameters = new ArrayList<>();

      (new JSDestructuringVisitor() {
        @Override
        public void visitJSParameter(final JSParameter node) {
          destrParameters.add(node);
        }

        @Override
        public void visitJSVariable(final JSVariable node) { }
      }).visitJSParameterList(this);

      // Sizes the array exactly and assigns it to the result in the same step.
      destrParameters.toArray(parameters = new JSParameter[destrParameters.size()]);
    }
    return parameters;
  }

  protected JSParameter @NotNull [] getRawParameters() {
    return getStubOrPsiChildren(SIMPLE_PARAMETERS, JSParameter.ARRAY_FACTORY);
  }

  public JSParameterListElement @NotNull [] getParameters() {
    // Same double-checked pattern as getParameterVariables, but it returns from inside the lock.
    JSParameterListElement[] parameters = myCallParameters;
    if (parameters != null) return parameters;
    synchronized (this) {
      parameters = myCallParameters;
      if (parameters == null) {
        parameters = calcCallParameters();
        myCallParameters = parameters;
      }
      return parameters;
    }
  }

  protected JSParameterListElement[] calcCallParameters() {
    final DialectOptionHolder holder = DialectDetector.dialectOfElement(this);
    // Without destructuring-parameter support, or with no dialect found, the flat variables list
    // serves as the entries.
    if (holder != null && holder.hasFeature(JSLanguageFeature.DESTRUCTURING_PARAMETERS)) {
      final PsiElement[] children = getStubOrPsiChildren(JSExtendedLanguagesTokenSetProvider.PARAMETERS, PsiElement[]::new);
      final ArrayList<JSParameterListElement> result = new ArrayList<>();
      for (PsiElement child : children) {
        // Other child kinds in the token set are dropped from the result.
        if (child instanceof JSParameter) result.add((JSParameter)child);
        else if (child instanceof JSDestructuringParameter) result.add((JSDestructuringParameter)child);
      }
      return result.toArray(JSParameterListElement.EMPTY_ARRAY);
    } else {
      // Returns the same array instance that myParameters holds.
      return getParameterVariables();
    }
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSParameterList(this);
    } else {
      visitor. visitElement(this);
    }
  }

  @Override
  public void clearCaches() {
    // Both caches are reset so the next access recomputes them from the current children.
    myParameters = null;
    myCallParameters = null;
    super.clearCaches();
  }

  /**
   * Returns false when the element's parent is not a parameter list, so the caller falls back to
   * its own deletion. Otherwise it removes the element together with the adjoining comma, using
   * the full entry list to find its neighbours.
   */
  public static boolean handleChildDeletion(@NotNull JSParameterListElement element) {
    final PsiElement parent = element.getParent();
    if(parent instanceof JSParameterList) {
      JSChangeUtil.removeRangeWithRemovalOfCommas(element, ((JSParameterList) parent).getParameters());
      return true;
    }
    return false;
  }
}
