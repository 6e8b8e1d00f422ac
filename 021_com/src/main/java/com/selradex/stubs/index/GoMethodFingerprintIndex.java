/*
 * A stub index keyed by a method fingerprint string, with process as the look-up that passes the
 * matching GoMethodDeclaration elements to a caller's processor.
 */
package com.selradex.stubs.index;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.selradex.psi.GoMethodDeclaration;

/** The method declarations by name and arity ("Read/1"); the Go files' stubs fill it. */
public class GoMethodFingerprintIndex extends StringStubIndexExtension<GoMethodDeclaration> {
  /**
   * The id string names the index on disk; getKey and process must share this key so that look-ups
   * read what the stubs stored.
   */
  public static final StubIndexKey<String, GoMethodDeclaration> KEY = StubIndexKey.createIndexKey("go.method.fingerprint");

  @Override
  public StubIndexKey<String, GoMethodDeclaration> getKey() {
    return KEY;
  }

  public static boolean process(String fingerprint, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope,
                                com.intellij.util.Processor<? super com.selradex.psi.GoFunctionOrMethodDeclaration> processor) {
    // Only elements of class GoMethodDeclaration are passed on; the platform stops at the first
    // false from the processor and then returns false.
    return StubIndex.getInstance().processElements(KEY, fingerprint, project, scope, GoMethodDeclaration.class, processor);
  }
}
