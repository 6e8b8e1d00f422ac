// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A dotted name as its components. */
public final class QualifiedName {
  private final List<String> myComponents;

  private QualifiedName(List<String> components) {
    myComponents = components;
  }

  public static QualifiedName fromDottedString(String refName) {
    // Keeps empty segments ("a..b" gives three components, one empty), unlike the platform, which
    // drops them.
    return new QualifiedName(refName.isEmpty() ? Collections.emptyList() : Arrays.asList(refName.split("\\.", -1)));
  }

  public List<String> getComponents() {
    return myComponents;
  }

  public int getComponentCount() {
    return myComponents.size();
  }

  public String getLastComponent() {
    return myComponents.isEmpty() ? null : myComponents.get(myComponents.size() - 1);
  }

  @Override
  public String toString() {
    return String.join(".", myComponents);
  }
}
