/*
 * Represents a header name as a renameable fake PSI element whose parent is the file it was
 * created with, so header references in XML can resolve to one shared target per name.
 */
package com.intellij.spring.integration.model.xml.fake;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.spring.integration.SpringIntegrationBundle;
import com.intellij.util.IncorrectOperationException;

import icons.SpringApiIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SpringIntegrationHeader extends RenameableFakePsiElement {

  private String myHeaderName;

  public SpringIntegrationHeader(@NotNull String headerName, PsiFile containingFile) {
    super(containingFile);
    myHeaderName = headerName;
  }

  @NotNull
  public String getName() {
    return myHeaderName;
  }

  public PsiElement getParent() {
    return getContainingFile();
  }

  public String getTypeName() {
    return SpringIntegrationBundle.message("header.fake.type");
  }

  /**
   * The superclass rename runs first, so if it throws IncorrectOperationException the stored name
   * stays unchanged.
   */
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    PsiElement res = super.setName(name);
    myHeaderName = name;
    return res;
  }

  public Icon getIcon() {
    return SpringApiIcons.Spring;
  }

}
