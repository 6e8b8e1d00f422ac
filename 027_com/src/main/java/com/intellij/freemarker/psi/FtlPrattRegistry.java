package com.intellij.freemarker.psi;

import com.intellij.lang.pratt.PathPattern;
import com.intellij.lang.pratt.PrattRegistry;
import com.intellij.lang.pratt.TokenParser;
import com.intellij.psi.tree.IElementType;

/**
 * The one registry of the FreeMarker parser's token parsers; FtlParser fills it once, in its static block.
 */
public class FtlPrattRegistry {
  public static final PrattRegistry REGISTRY = new PrattRegistry();

  public static void registerParser(IElementType type, int priority, TokenParser parser) {
    REGISTRY.registerParser(type, priority, parser);
  }

  public static void registerParser(IElementType type, int priority, PathPattern pattern, TokenParser parser) {
    REGISTRY.registerParser(type, priority, pattern, parser);
  }
}
