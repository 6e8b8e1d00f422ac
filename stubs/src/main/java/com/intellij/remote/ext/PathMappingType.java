// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ext;

/** Where a remote SDK's path mappings come from. */
public enum PathMappingType {
  DEPLOYMENT
}
