/*
 * A stub index keyed by an interface method spec's fingerprint string, with process as the look-up
 * that passes the matching GoMethodSpec elements in the given scope to a caller's processor.
 */
package com.selradex.stubs.index;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.selradex.psi.GoMethodSpec;

/** The interface method specs by name and arity ("Read/1"); the Go files' stubs fill it. */
public class GoMethodSpecFingerprintIndex extends StringStubIndexExtension<GoMethodSpec> {
  /**
   * The id string names the index; getKey and process share this key, so look-ups read what the
   * stubs stored.
   */
  public static final StubIndexKey<String, GoMethodSpec> KEY = StubIndexKey.createIndexKey("go.method.spec.fingerprint");

  @Override
  public StubIndexKey<String, GoMethodSpec> getKey() {
    return KEY;
  }

  public static boolean process(String fingerprint, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope,
                                com.intellij.util.Processor<? super GoMethodSpec> processor) {
    // Elements that are not GoMethodSpec are not passed on; a false from the processor stops the
    // walk, and the call then returns false.
    return StubIndex.getInstance().processElements(KEY, fingerprint, project, scope, GoMethodSpec.class, processor);
  }
}
