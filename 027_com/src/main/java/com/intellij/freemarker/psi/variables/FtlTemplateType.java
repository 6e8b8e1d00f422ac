package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * The namespace of a template: it offers what the template declares (macros, functions, assignments). While it does,
 * the walk's state names the template under {@link #PROCESSING_NAMESPACE}.
 */
public class FtlTemplateType extends FtlNamespaceType {
  public static final Key<FtlFile> PROCESSING_NAMESPACE = Key.create("FtlTemplateType.PROCESSING_NAMESPACE");

  private final FtlFile myFile;

  public FtlTemplateType(FtlFile file) {
    myFile = file;
  }
  /** The template whose namespace this is. */
  public FtlFile getTemplateFile() {
    return myFile;
  }


  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    return myFile.getRootTag().processDirectiveDeclarations(processor, state.put(PROCESSING_NAMESPACE, myFile), null, true);
  }

  @Override
  public String getPresentableText() {
    return myFile.getName();
  }
}
