/*
 * Implements an EL implicit variable whose search scope follows JSP includes. Usages are sought in
 * the declaring JSP, in the files that include it and in the files it includes. When the
 * declaration is not inside a JSP, the containing file's ordinary use scope applies instead.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspImplicitVariableImpl extends ELImplicitVariable{

  public JspImplicitVariableImpl(@NotNull PsiElement scope, String name, PsiType type,
                                 PsiElement declaration, String declarationClass){
    super(scope, name, type, declaration, declarationClass);
  }

  public JspImplicitVariableImpl(PsiElement scope, String name, PsiType type,
                                 PsiFile declarationFile){
    super(scope, name, type, declarationFile);
  }

  public JspImplicitVariableImpl(PsiElement scope, @NonNls String name, @NonNls String declarationClass,
                                 PsiFile declarationFile){
    super(scope, name, declarationClass, declarationFile);
  }

  @Override
  @NotNull
  public SearchScope getUseScope() {
    // An explicit declaration element wins over the declaration scope when locating the file the
    // variable belongs to.
    final PsiElement scope = myDeclaration != null ? myDeclaration : getDeclarationScope();
    PsiFile containingFile = scope.getContainingFile();
    JspFile jspFile = JspPsiUtil.getJspFile(containingFile);
    if (jspFile != null) {
      final JspFileIndex jspFileIndex = JspFileIndex.getInstance(getProject());
      BaseJspFile[] includingFiles = jspFileIndex.getIncludingFiles(jspFile);
      BaseJspFile[] includedFiles = jspFileIndex.getIncludedFiles(jspFile);
      // The two include lists are merged and the JSP itself is appended, so the local scope also
      // covers the declaring file. With no includes, the scope is just that one file.
      includingFiles = ArrayUtil.mergeArrays(includingFiles, includedFiles);
      return new LocalSearchScope(ArrayUtil.append(includingFiles, jspFile));
    }

    return containingFile.getUseScope();
  }

}
