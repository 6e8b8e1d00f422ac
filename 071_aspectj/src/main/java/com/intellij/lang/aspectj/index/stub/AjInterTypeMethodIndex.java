package com.intellij.lang.aspectj.index.stub;

import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

/**
 * The stub index of the inter-type methods, by the name of their target class.
 */
public class AjInterTypeMethodIndex extends StringStubIndexExtension<PsiInterTypeMethod> {
  public static final StubIndexKey<String, PsiInterTypeMethod> KEY = StubIndexKey.createIndexKey("aj.inter.type.methods");
  private static final AjInterTypeMethodIndex ourInstance = new AjInterTypeMethodIndex();

  public static AjInterTypeMethodIndex getInstance() {
    return ourInstance;
  }

  @Override
  public StubIndexKey<String, PsiInterTypeMethod> getKey() {
    return KEY;
  }
}
