/*
 * Names a string-keyed stub index of inter-type classes and holds one shared instance of it;
 * getKey ties the extension to the key that lookups use.
 */
package com.intellij.lang.aspectj.index.stub;

import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

/**
 * The stub index of the inter-type classes, by their own short name.
 */
public class AjShortClassNameIndex extends StringStubIndexExtension<PsiInterTypeClass> {
  /**
   * Lookups must use this same key object to read what the index stores.
   */
  public static final StubIndexKey<String, PsiInterTypeClass> KEY = StubIndexKey.createIndexKey("aj.inter.type.class.short.names");
  private static final AjShortClassNameIndex ourInstance = new AjShortClassNameIndex();

  public static AjShortClassNameIndex getInstance() {
    return ourInstance;
  }

  @Override
  public StubIndexKey<String, PsiInterTypeClass> getKey() {
    return KEY;
  }
}
