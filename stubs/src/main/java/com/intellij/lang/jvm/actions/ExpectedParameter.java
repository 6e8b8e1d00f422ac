// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

import java.util.Collection;
import java.util.List;

/** A parameter a created or changed method is expected to have: its types and the names it may take. */
public interface ExpectedParameter {
  List<ExpectedType> getExpectedTypes();

  Collection<String> getSemanticNames();
}
