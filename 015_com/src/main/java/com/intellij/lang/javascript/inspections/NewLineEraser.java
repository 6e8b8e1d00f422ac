package com.intellij.lang.javascript.inspections;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

/** Made before an element is deleted, and processed after: the line the element stood on goes with it. */
public class NewLineEraser {
  private final PsiElement myBefore;
  private final PsiElement myAfter;

  public NewLineEraser(@NotNull PsiElement element) {
    myBefore = element.getPrevSibling() instanceof PsiWhiteSpace ws ? ws : null;
    myAfter = element.getNextSibling() instanceof PsiWhiteSpace ws ? ws : null;
  }

  /** Where the white space before and after the element now meet, both with a line break, the one before goes. */
  public void process() {
    if (myBefore == null || myAfter == null || !myBefore.isValid() || !myAfter.isValid() || myBefore.getNextSibling() != myAfter) return;
    if (myBefore.getText().contains("\n") && myAfter.getText().contains("\n")) myBefore.delete();
  }
}
