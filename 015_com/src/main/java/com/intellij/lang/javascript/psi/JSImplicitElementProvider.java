package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element of the code that declares implicit elements, kept with its indexing data. */
public interface JSImplicitElementProvider extends JSElement {
  @Nullable JSElementIndexingData getIndexingData();

  /** The implicit elements it declares under the qualified name. */
  default @NotNull java.util.List<JSImplicitElement> findElementsByQualifiedName(@NotNull String qualifiedName) {
    JSElementIndexingData data = getIndexingData();
    Collection<JSImplicitElement> elements = data == null ? null : data.getImplicitElements();
    if (elements == null) return java.util.Collections.emptyList();
    java.util.List<JSImplicitElement> result = new java.util.ArrayList<>();
    for (JSImplicitElement element : elements) {
      if (qualifiedName.equals(element.getQualifiedName())) result.add(element);
    }
    return result;
  }
}
