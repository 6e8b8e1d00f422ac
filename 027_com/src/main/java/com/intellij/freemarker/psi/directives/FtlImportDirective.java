package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

/**
 * "#import path as ns": declares the namespace variable ns, whose members are what the imported template declares.
 */
public class FtlImportDirective extends FtlFileReferenceDirective implements FtlVariable {
  public FtlImportDirective(ASTNode node) {
    super(node);
  }

  /** The namespace's name, the identifier after "as". */
  @Nullable
  public PsiElement getNameElement() {
    return findChildByType(FtlElementTypes.IDENTIFIER);
  }

  @Override
  public String getName() {
    PsiElement name = getNameElement();
    return name == null ? null : name.getText();
  }

  @Override
  public FtlType getType() {
    PsiFile file = resolveFile();
    return file instanceof FtlFile ? new FtlTemplateType((FtlFile)file) : null;
  }
}
