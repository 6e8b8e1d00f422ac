// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.scope;

import com.intellij.openapi.util.Key;
import com.intellij.psi.ResolveState;

/** The name a resolve walk looks for, given as a processor's hint. */
public interface NameHint {
  Key<NameHint> KEY = Key.create("NameHint");

  String getName(ResolveState state);
}
