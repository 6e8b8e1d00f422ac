package com.intellij.lang.javascript.index;

import com.intellij.psi.PsiFile;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

/** What the index keeps of one file: its implicit elements by name. */
public final class JSIndexContent {
  private final @NotNull Map<String, Collection<JSImplicitElementsIndex.JSElementProxy>> myImplicitElements;

  private JSIndexContent(@NotNull Map<String, Collection<JSImplicitElementsIndex.JSElementProxy>> implicitElements) {
    myImplicitElements = implicitElements;
  }

  /** The file's content; a file the index has not read has none. */
  public static @NotNull JSIndexContent get(@NotNull PsiFile file) {
    return new JSIndexContent(Collections.emptyMap());
  }

  public @NotNull Map<String, Collection<JSImplicitElementsIndex.JSElementProxy>> getImplicitElements() {
    return myImplicitElements;
  }
}
