package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;

/**
 * A JavaScript file, whose tree the language's parser definition builds.
 */
public class JSFileImpl extends PsiFileBase implements JSFile {
  public JSFileImpl(FileViewProvider viewProvider, Language language) {
    super(viewProvider, language);
  }

  @Override
  public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    return JSChangeUtil.doAddBefore(this, element, anchor);
  }
}
