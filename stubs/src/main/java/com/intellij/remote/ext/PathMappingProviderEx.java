// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ext;

import com.intellij.remote.PathMappingProvider;

/** A path mapping provider of a known kind. */
public abstract class PathMappingProviderEx extends PathMappingProvider {
  public abstract PathMappingType getMappingType();
}
