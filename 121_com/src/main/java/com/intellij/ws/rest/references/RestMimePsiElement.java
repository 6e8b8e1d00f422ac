/*
 * Acts as a renameable target for a MIME type literal, reporting that literal as its parent and
 * the literal's value as its name.
 */
package com.intellij.ws.rest.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.util.PlatformIcons;
import com.intellij.ws.rest.RSBundle;

import javax.swing.Icon;

public class RestMimePsiElement extends RenameableFakePsiElement {
  private final PsiLiteralExpression myParent;

  public RestMimePsiElement(PsiLiteralExpression literalExpression) {
    super(literalExpression);
    this.myParent = literalExpression;
  }

  public String getTypeName() {
    return RSBundle.message("rest.mime.type");
  }

  public Icon getIcon() {
    return PlatformIcons.VARIABLE_ICON;
  }

  public String getName() {
    // Returns null when the literal has no value.
    return (String)myParent.getValue();
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }
}
