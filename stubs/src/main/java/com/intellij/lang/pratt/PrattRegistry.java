// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The token parsers of a Pratt parser, each kept under its token with its priority and path, in the order given. */
public class PrattRegistry {
  record Entry(int priority, PathPattern pattern, TokenParser parser) {
  }

  private final Map<IElementType, List<Entry>> myParsers = new HashMap<>();

  public void registerParser(IElementType type, int priority, TokenParser parser) {
    registerParser(type, priority, PathPattern.path(), parser);
  }

  public void registerParser(IElementType type, int priority, PathPattern pattern, TokenParser parser) {
    myParsers.computeIfAbsent(type, k -> new ArrayList<>()).add(new Entry(priority, pattern, parser));
  }

  List<Entry> getParsers(IElementType type) {
    return myParsers.getOrDefault(type, List.of());
  }
}
