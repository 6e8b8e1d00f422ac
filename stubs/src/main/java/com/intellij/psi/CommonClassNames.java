// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface CommonClassNames {
  String JAVA_LANG_STRING = "java.lang.String";
}
