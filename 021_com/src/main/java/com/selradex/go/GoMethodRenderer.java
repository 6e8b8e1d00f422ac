package com.selradex.go;

import com.intellij.ide.util.DefaultPsiElementCellRenderer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;

/**
 * Shows methods by the type that holds each ("T", "*T", "Reader"), and by that type and their name ("T.Read") where the
 * list holds methods of different names.
 */
public class GoMethodRenderer extends DefaultPsiElementCellRenderer {
  private final boolean myDifferentNames;

  public GoMethodRenderer(boolean differentNames) {
    myDifferentNames = differentNames;
  }

  /** The renderer of a list of methods named as the given element. */
  public static GoMethodRenderer getSameNames(PsiElement element) {
    return new GoMethodRenderer(false);
  }

  @Override
  public String getElementText(PsiElement element) {
    String name = element instanceof GoNamedSignatureOwner ? ((GoNamedSignatureOwner)element).getName() : element.getText();
    return myDifferentNames ? getOwnerText(element) + "." + name : getOwnerText(element);
  }

  @Override
  public String getContainerText(PsiElement element, String name) {
    return myDifferentNames ? null : element instanceof GoNamedSignatureOwner ? ((GoNamedSignatureOwner)element).getName() : null;
  }

  /** The receiver's type of a method declaration, or the interface that holds a method spec. */
  static String getOwnerText(PsiElement element) {
    if (element instanceof GoMethodDeclaration) {
      GoType receiver = ((GoMethodDeclaration)element).getReceiverType();
      if (receiver != null) return receiver.getText();
    }
    GoTypeSpec spec = PsiTreeUtil.getParentOfType(element, GoTypeSpec.class);
    return spec == null ? "?" : String.valueOf(spec.getName());
  }
}
