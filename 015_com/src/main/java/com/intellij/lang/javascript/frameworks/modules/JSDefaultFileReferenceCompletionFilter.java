package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.javascript.JSFileReference;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;

/** What module path completion offers: folders and the files a module name can leave the extension of, not the file itself. */
public class JSDefaultFileReferenceCompletionFilter implements Condition<PsiFileSystemItem> {
  private final PsiElement myElement;

  public JSDefaultFileReferenceCompletionFilter(@NotNull PsiElement element) {
    myElement = element;
  }

  @Override
  public boolean value(PsiFileSystemItem item) {
    if (item.isDirectory()) return true;
    return !item.equals(myElement.getContainingFile().getOriginalFile()) && JSFileReference.findImplicitExtension(item.getName()) != null;
  }
}
