// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.util.table.CssCompletionContext;

import java.util.List;

/**
 * addChild and setType discard their arguments, so getChildren stays empty and getValue null.
 */
public interface CssPropertyValue {
  default void addChild(CssPropertyValue child) {
  }

  default void setType(com.intellij.psi.css.impl.util.table.CssTableValue.Type type) {
  }

  default boolean isCompleted(CssCompletionContext context) {
    return false;
  }

  default boolean isValueBelongs(PsiElement element) {
    return false;
  }

  default void accept(com.intellij.psi.css.impl.util.table.CssTableValueVisitor visitor) {
  }

  default List<CssPropertyValue> getVariants(CssCompletionContext context, PsiElement contextElement) {
    return new java.util.ArrayList<>();
  }

  default Object getValue() {
    return null;
  }

  default String getValuesDelimiter() {
    return " ";
  }

  default List<CssPropertyValue> getChildren() {
    return new java.util.ArrayList<>();
  }
}
