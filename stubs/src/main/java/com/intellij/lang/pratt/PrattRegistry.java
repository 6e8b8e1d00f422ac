// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The token parsers of a Pratt parser, each kept under its token with its priority and path. */
public class PrattRegistry {
  private final Map<IElementType, List<Object[]>> myParsers = new HashMap<>();

  public void registerParser(IElementType type, int priority, TokenParser parser) {
    registerParser(type, priority, PathPattern.path(), parser);
  }

  public void registerParser(IElementType type, int priority, PathPattern pattern, TokenParser parser) {
    myParsers.computeIfAbsent(type, k -> new ArrayList<>()).add(new Object[]{priority, pattern, parser});
  }
}
