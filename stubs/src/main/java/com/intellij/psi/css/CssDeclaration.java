// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;
import java.util.Collection;

import com.intellij.psi.PsiElement;

/**
 * Defaults return fixed values in this stub: getPropertyName and getName give "", getValue gives
 * null, isEqualTo gives false even for itself, and setValue and setName change nothing. The
 * platform reads and edits the parsed declaration instead.
 */
public interface CssDeclaration extends CssElement {

  default boolean isShorthandProperty() {
    return false;
  }


  default PsiElement[] getShorthandPsiValue(java.lang.String p0) {
    return new PsiElement[0];
  }

  default int equalityHashCode() {
    return 0;
  }

  default boolean isEqualTo(com.intellij.psi.css.CssDeclaration p0) {
    return false;
  }

  default com.intellij.psi.PsiElement getNextSibling() {
    return null;
  }

  CssDeclaration[] EMPTY_ARRAY = new CssDeclaration[0];

  default com.intellij.psi.css.CssPropertyDescriptor getDescriptor() {
    return null;
  }

  default java.util.Collection<? extends com.intellij.psi.css.CssPropertyDescriptor> getDescriptors() {
    return new java.util.ArrayList<>();
  }

  default String getPropertyName() {
    return "";
  }


  default boolean isImportant() {
    return false;
  }

  default String[] getShorthandValue(java.lang.String p0) {
    return new String[0];
  }

  default com.intellij.psi.PsiElement getPropertyNameElement() {
    return null;
  }

  default boolean isHack() {
    return false;
  }

  default boolean isCustomProperty() {
    return false;
  }

  default String getName() {
    return "";
  }

  default PsiElement setName(java.lang.String p0) {
    return null;
  }

  default CssTermList getValue() {
    return null;
  }

  default TextRange getTrimmedValueTextRange() {
    return null;
  }

  default TextRange getValueTextRange() {
    return null;
  }

  default String[] expandShorthandProperty() {
    return new String[0];
  }

  default void setValue(String propertyValue) throws IncorrectOperationException {
  }

  default Collection<? extends CssPropertyDescriptor> getDescriptors(PsiElement context) {
    return new java.util.ArrayList<>();
  }

  com.intellij.util.ArrayFactory<CssDeclaration> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new CssDeclaration[count];
}
