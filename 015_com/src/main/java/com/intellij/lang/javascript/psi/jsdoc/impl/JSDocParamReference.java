/*
 * Resolves the parameter names written in a JSDoc tag to the parameters of the function that the
 * enclosing doc comment applies to. createReferences makes one reference per name range in the
 * tag. When the first name resolves to a destructuring parameter, each later name becomes a
 * reference qualified by the one before it, so a dotted chain walks into nested object patterns.
 * Unqualified references look the name up through the documentation utilities' tag-to-parameter
 * map and then by plain parameter name. A reference is soft when no parameter list can be found,
 * so an unresolved name is not reported there.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSDocParamReference implements PsiReference, EmptyResolveMessageProvider {
  /**
   * Not final because a rename replaces the tag with the element returned by the content change.
   */
  @NotNull
  private JSDocTag myJSDocTag;
  @NotNull
  private TextRange myRangeInElement;
  /**
   * The reference for the previous name in a dotted chain; null for the first name, which resolves
   * against the function itself.
   */
  @Nullable
  private final JSDocParamReference myQualifier;

  private JSDocParamReference(@NotNull final JSDocTag docTag, @NotNull final TextRange rangeInElement, @Nullable JSDocParamReference qualifier) {
    myJSDocTag = docTag;
    myRangeInElement = rangeInElement;
    myQualifier = qualifier;
  }

  @Override
  @NotNull
  public PsiElement getElement() {
    return myJSDocTag;
  }

  @Override
  @NotNull
  public TextRange getRangeInElement() {
    return myRangeInElement;
  }

  @Override
  @NotNull
  public String getCanonicalText() {
    int offsetInText = myRangeInElement.getStartOffset();
    // The canonical text is the slice of the tag text covered by the range; for a range starting
    // at 7 with length 4 it is characters 7 to 10.
    return myJSDocTag.getText().substring(offsetInText, offsetInText + myRangeInElement.getLength());
  }

  @Override
  public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
    myJSDocTag = ElementManipulators.handleContentChange(myJSDocTag, myRangeInElement, newElementName);
    // The start offset is kept and only the length follows the new name, so renaming "opt" at
    // offset 7 to "options" gives the range 7..14.
    myRangeInElement = TextRange.from(myRangeInElement.getStartOffset(), newElementName.length());
    return myJSDocTag;
  }

  @Override
  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    return null;
  }

  @Override
  public boolean isReferenceTo(@NotNull final PsiElement element) {
    return element.isEquivalentTo(resolve());
  }

  private JSParameterList findParameterList() {
    JSDocComment docComment = getDocComment();
    return findParameterList(docComment);
  }

  @Nullable
  public static JSParameterList findParameterList(@NotNull JSDocComment docComment) {
    JSFunction function = JSDocumentationUtils.findFunctionAppliedTo(docComment);
    return function != null ? function.getParameterList() : null;
  }

  @Override
  public PsiElement resolve() {
    if (myQualifier != null) {
      PsiElement qualifierResolve = myQualifier.resolve();

      // A destructuring parameter is used directly, while a destructuring property contributes its
      // nested destructuring element, which lets a chain descend one pattern level per name.
      PsiElement destructuringElement =
        qualifierResolve instanceof JSDestructuringParameter
        ? qualifierResolve
        : qualifierResolve instanceof JSDestructuringProperty
          ? ((JSDestructuringProperty)qualifierResolve).getDestructuringElement()
          : null;

      if (destructuringElement instanceof JSDestructuringElement) {
        JSDestructuringContainer target = ((JSDestructuringElement)destructuringElement).getTarget();
        if (target instanceof JSDestructuringObject) {
          // The current name is looked up as a property of the object pattern; any other target
          // shape, or a non-destructuring qualifier result, falls through to null.
          return ((JSDestructuringObject)target).findProperty(getCanonicalText());
        }
      }
      return null;
    }

    JSDocComment docComment = getDocComment();
    final JSFunction function = JSDocumentationUtils.findFunctionAppliedTo(docComment);
    if (function != null) {
      final String name = getCanonicalText();

      // The name "arguments" resolves to the tag itself, so it counts as resolved without a
      // matching parameter.
      if ("arguments".equals(name)) {
        return getElement();
      }

      // getTagToParameterMap fills tagNames, and its keys are the same keys used to look up
      // getMatchedTags, linking each tag name to the parameter it was matched with.
      Map<Integer,String> tagNames = new HashMap<>();
      JSDocumentationUtils.JSTagToParameterMap tagToParameters =
        JSDocumentationUtils.getTagToParameterMap(docComment, function, tagNames);

      for (Map.Entry<Integer,String> entry : tagNames.entrySet()) {
        if (name.equals(entry.getValue())) {
          JSParameterListElement element = tagToParameters.getMatchedTags().get(entry.getKey());
          if (element != null) return element;
        }
      }

      // Fallback when no tag match is found: the first function parameter with the same name wins.
      for(JSParameter parameter: function.getParameterVariables()) {
        if (name.equals(parameter.getName())) {
          return parameter;
        }
      }
    }
    return null;
  }

  @NotNull
  private JSDocComment getDocComment() {
    final JSDocComment docComment = PsiTreeUtil.getParentOfType(myJSDocTag, JSDocComment.class);
    // The tag must sit inside a doc comment; with assertions off, a null would be passed on to
    // findFunctionAppliedTo.
    assert docComment != null;
    return docComment;
  }

  @Override
  public boolean isSoft() {
    return findParameterList() == null;
  }

  @Override
  @NotNull
  public String getUnresolvedMessagePattern() {
    return JavaScriptBundle.message("js.comment.matches.signature.inspection.problem2", getCanonicalText());
  }

  public static PsiReference @NotNull [] createReferences(@NotNull JSDocTag docTag) {
    List<TextRange> range = JSDocumentationUtils.getParameterNameRanges(docTag);
    if (range.isEmpty()) return PsiReference.EMPTY_ARRAY;

    TextRange firstRange = range.get(0);
    JSDocParamReference firstRef = new JSDocParamReference(docTag, firstRange, null);

    // Chaining happens only with more than one range and a first name that resolves to a
    // destructuring parameter; otherwise only the first range gets a reference. For ranges "opts"
    // and "name", this yields two references, the second qualified by the first.
    if (range.size() > 1 && firstRef.resolve() instanceof JSDestructuringParameter) {
      JSDocParamReference qualifier = firstRef;
      PsiReference[] result = new PsiReference[range.size()];
      result[0] = firstRef;
      for (int i = 1; i < range.size(); i++) {
        TextRange textRange = range.get(i);
        // Each new reference takes the previous one as qualifier, so the third name resolves
        // inside whatever property the second one found.
        result[i] = qualifier = new JSDocParamReference(docTag, textRange, qualifier);
      }
      return result;
    }

    return new PsiReference[] { firstRef };
  }
}
