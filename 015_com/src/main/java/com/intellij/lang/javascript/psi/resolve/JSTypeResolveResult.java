package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type name as resolved in a place: the qualified name it stands for there, and the elements it resolved to. */
public final class JSTypeResolveResult {
  private final @NotNull String myQualifiedName;
  private final @NotNull List<PsiElement> myElements;

  public JSTypeResolveResult(@NotNull String qualifiedName, @Nullable Collection<? extends PsiElement> elements) {
    myQualifiedName = qualifiedName;
    myElements = elements == null ? Collections.emptyList() : List.copyOf(elements);
  }

  public @NotNull String getQualifiedName() {
    return myQualifiedName;
  }

  public @NotNull List<PsiElement> getElements() {
    return myElements;
  }

  public boolean hasElements() {
    return !myElements.isEmpty();
  }

  /** The first element, null where the name resolved to none. */
  public @Nullable PsiElement getElement() {
    return myElements.isEmpty() ? null : myElements.get(0);
  }
}
