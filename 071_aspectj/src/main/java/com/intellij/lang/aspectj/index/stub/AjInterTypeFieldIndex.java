package com.intellij.lang.aspectj.index.stub;

import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

/**
 * The stub index of the inter-type fields, by the name of their target class.
 */
public class AjInterTypeFieldIndex extends StringStubIndexExtension<PsiInterTypeField> {
  public static final StubIndexKey<String, PsiInterTypeField> KEY = StubIndexKey.createIndexKey("aj.inter.type.fields");
  private static final AjInterTypeFieldIndex ourInstance = new AjInterTypeFieldIndex();

  public static AjInterTypeFieldIndex getInstance() {
    return ourInstance;
  }

  @Override
  public StubIndexKey<String, PsiInterTypeField> getKey() {
    return KEY;
  }
}
