// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a token parser applies: steps through the results before the token ("left") and out to the enclosing
 * levels ("up"), each left step with an optional pattern for the result found there.
 */
public class PathPattern {
  private final List<Object> mySteps = new ArrayList<>();

  public static PathPattern path() {
    return new PathPattern();
  }

  public PathPattern left() {
    mySteps.add("left");
    return this;
  }

  public PathPattern left(IElementType type) {
    mySteps.add(type);
    return this;
  }

  public PathPattern left(ElementPattern<?> pattern) {
    mySteps.add(pattern);
    return this;
  }

  public PathPattern up() {
    mySteps.add("up");
    return this;
  }
}
