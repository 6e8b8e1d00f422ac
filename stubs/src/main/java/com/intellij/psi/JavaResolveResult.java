// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** What a Java reference resolves to. */
public interface JavaResolveResult extends ResolveResult {
  JavaResolveResult[] EMPTY_ARRAY = new JavaResolveResult[0];
}
