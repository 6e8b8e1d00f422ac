// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm;

public interface JvmClass extends JvmMember {
  default String getQualifiedName() {
    return null;
  }
}
