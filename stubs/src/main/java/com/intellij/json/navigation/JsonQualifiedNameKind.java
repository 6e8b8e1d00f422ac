// Stand-in for the host platform: only what the parts call.
package com.intellij.json.navigation;

public enum JsonQualifiedNameKind {
  Qualified, JsonPointer
}
