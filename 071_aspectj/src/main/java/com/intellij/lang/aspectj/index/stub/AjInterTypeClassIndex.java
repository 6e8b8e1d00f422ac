package com.intellij.lang.aspectj.index.stub;

import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

/**
 * The stub index of the inter-type classes, by the name of their target class.
 */
public class AjInterTypeClassIndex extends StringStubIndexExtension<PsiInterTypeClass> {
  public static final StubIndexKey<String, PsiInterTypeClass> KEY = StubIndexKey.createIndexKey("aj.inter.type.classes");
  private static final AjInterTypeClassIndex ourInstance = new AjInterTypeClassIndex();

  public static AjInterTypeClassIndex getInstance() {
    return ourInstance;
  }

  @Override
  public StubIndexKey<String, PsiInterTypeClass> getKey() {
    return KEY;
  }
}
