// Stand-in for the host platform: only what the parts call.
package org.intellij.lang.regexp.psi;

import com.intellij.psi.PsiElement;

/** A group of a regular expression, {@code (...)}, named where written {@code (?<name>...)}. */
public interface RegExpGroup extends PsiElement {
  default boolean isAnyNamedGroup() {
    return getGroupName() != null;
  }

  default String getGroupName() {
    return null;
  }
}
