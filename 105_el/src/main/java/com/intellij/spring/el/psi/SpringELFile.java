package com.intellij.spring.el.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.spring.el.SpringELLanguage;

/** A SpEL file or fragment: its expression holders. */
public class SpringELFile extends PsiFileBase {
  public SpringELFile(FileViewProvider viewProvider) {
    super(viewProvider, SpringELLanguage.INSTANCE);
  }
}
