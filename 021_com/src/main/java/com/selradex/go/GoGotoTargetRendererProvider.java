/*
 * Supplies the list renderer for goto-target popups. Method declarations and interface method
 * specs get a GoMethodRenderer, and any other element gets null.
 */
package com.selradex.go;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.intellij.codeInsight.navigation.GotoTargetHandler;
import com.intellij.codeInsight.navigation.GotoTargetRendererProvider;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoGotoTargetRendererProvider implements GotoTargetRendererProvider {
  @Nullable
  @Override
  public PsiElementListCellRenderer getRenderer(@NotNull PsiElement element, @NotNull GotoTargetHandler.GotoData gotoData) {
    // hasDifferentNames from the goto data is handed to the renderer, telling it whether the
    // listed targets have differing names.
    return element instanceof GoMethodDeclaration || element instanceof GoMethodSpec 
           ? new GoMethodRenderer(gotoData.hasDifferentNames()) : null;
  }
}
