// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml.psi;

public interface YAMLDocument extends YAMLPsiElement {
  default YAMLValue getTopLevelValue() {
    return null;
  }
}
