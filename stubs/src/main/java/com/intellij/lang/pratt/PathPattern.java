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

  /**
   * Whether the builder's results fit: a left step takes the newest result not yet taken (which must fit its type or
   * pattern), an up step needs all of the level's results taken and goes on in the enclosing level.
   */
  boolean accepts(PrattBuilder builder) {
    int index = builder.myResults.size();
    for (Object step : mySteps) {
      if ("up".equals(step)) {
        if (index > 0) return false;
        builder = builder.getParent();
        if (builder == null) return false;
        index = builder.myResults.size();
        continue;
      }
      if (index == 0) return false;
      IElementType result = builder.myResults.get(--index);
      if (step instanceof IElementType type && result != type) return false;
      if (step instanceof ElementPattern<?> pattern && !pattern.accepts(result)) return false;
    }
    return true;
  }
}
