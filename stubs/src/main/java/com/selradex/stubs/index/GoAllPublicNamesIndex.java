// Stand-in for the host platform: only what the parts call.
package com.selradex.stubs.index;

import com.intellij.psi.stubs.StubIndexKey;
import com.selradex.psi.GoNamedElement;

/** The Go plug-in's index of exported top-level names, by "package.name"; not built here. */
public class GoAllPublicNamesIndex {
  public static final StubIndexKey<String, GoNamedElement> ALL_PUBLIC_NAMES = StubIndexKey.createIndexKey("go.all.exported.names");
}
