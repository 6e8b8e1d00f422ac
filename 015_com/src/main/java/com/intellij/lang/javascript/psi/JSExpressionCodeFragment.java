package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/** A piece of JavaScript code outside a file (a watch, a debugger's expression), which imports what it uses into itself. */
public interface JSExpressionCodeFragment extends PsiFile {
  /** Makes the element known to the fragment, in place of an import statement. */
  void importElement(@NotNull JSElement element);

  /** What completion offers at the place in place of keywords: the fragment's own top-level variants. */
  @NotNull java.util.List<?> getTopLevelVariants(@NotNull com.intellij.psi.PsiElement place);
}
