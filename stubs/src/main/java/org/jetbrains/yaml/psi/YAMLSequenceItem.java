// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml.psi;

public interface YAMLSequenceItem extends YAMLPsiElement {
  default YAMLValue getValue() {
    return null;
  }
}
