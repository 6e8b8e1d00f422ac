// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.Collection;
import java.util.List;

public class ResolvingConverter<T> extends Converter<T> {
  public Collection<? extends T> getVariants(ConvertContext context) {
    return List.of();
  }

  public LookupElement createLookupElement(T t) {
    return null;
  }

  public String getErrorMessage(String s, ConvertContext context) {
    return null;
  }

  /** The code element the value stands for (none by default). */
  public com.intellij.psi.PsiElement getPsiElement(T resolvedValue) {
    return null;
  }
}
