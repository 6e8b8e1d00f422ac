// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * The builder a Pratt parser works on: the token stream of a PSI builder, markers, and the results a parse level has
 * produced (the tokens it took, what its child levels made, and what it reduced them to). A token parser applies at
 * a level whose priority is below the one it is registered at and whose results fit its path.
 */
public class PrattBuilder {
  private final PsiBuilder myPsi;
  private final PrattRegistry myRegistry;
  private final Lexer myLexer;
  private final PrattBuilder myParent;
  private final int myPriority;
  private final String myExpectedMessage;
  /** Tokens given another type by a remapper, by their offset; shared by all levels. */
  private final Map<Integer, IElementType> myRemapped;
  final List<IElementType> myResults = new ArrayList<>();
  private ITokenTypeRemapper myRemapper;
  private PsiBuilder.Marker myStart;

  public PrattBuilder() {
    this(null, new PrattRegistry(), null);
  }

  public PrattBuilder(PsiBuilder psi, PrattRegistry registry, Lexer lexer) {
    this(psi, registry, lexer, null, Integer.MIN_VALUE, null, new HashMap<>());
  }

  private PrattBuilder(PsiBuilder psi, PrattRegistry registry, Lexer lexer, PrattBuilder parent, int priority,
                       String expectedMessage, Map<Integer, IElementType> remapped) {
    myPsi = psi;
    myRegistry = registry;
    myLexer = lexer;
    myParent = parent;
    myPriority = priority;
    myExpectedMessage = expectedMessage;
    myRemapped = remapped;
  }

  public Lexer getLexer() {
    return myLexer;
  }

  public void advance() {
    IElementType type = getTokenType();
    if (type == null) return;
    myResults.add(type);
    myPsi.advanceLexer();
    skipRemappedWhiteSpace();
  }

  private void skipRemappedWhiteSpace() {
    while (myPsi.getTokenType() != null && myRemapped.get(myPsi.getCurrentOffset()) == TokenType.WHITE_SPACE) {
      myPsi.advanceLexer();
    }
  }

  public MutableMarker mark() {
    return new MutableMarker(this, myPsi == null ? null : myPsi.mark());
  }

  public void error(String errorText) {
    if (myPsi != null) myPsi.error(errorText);
  }

  public IElementType getTokenType() {
    if (myPsi == null) return null;
    IElementType type = myPsi.getTokenType();
    if (type == null) return null;
    int offset = myPsi.getCurrentOffset();
    if (myRemapper != null) {
      String text = myPsi.getTokenText();
      IElementType mapped = myRemapper.filter(type, offset, offset + text.length(), text);
      if (mapped != type) myRemapped.put(offset, mapped);
    }
    return myRemapped.getOrDefault(offset, type);
  }

  public String getTokenText() {
    return myPsi == null || myPsi.getTokenType() == null ? null : myPsi.getTokenText();
  }

  public boolean isEof() {
    return getTokenType() == null;
  }

  public boolean isToken(IElementType type) {
    return getTokenType() == type;
  }

  public boolean checkToken(IElementType type) {
    if (!isToken(type)) return false;
    advance();
    return true;
  }

  public boolean assertToken(PrattTokenType type) {
    return assertToken(type, type.getExpectedText(this));
  }

  public boolean assertToken(IElementType type, String errorMessage) {
    if (checkToken(type)) return true;
    error(errorMessage);
    return false;
  }

  public PrattBuilder createChildBuilder(int priority) {
    return createChildBuilder(priority, null);
  }

  public PrattBuilder createChildBuilder(int priority, String expectedMessage) {
    return new PrattBuilder(myPsi, myRegistry, myLexer, this, priority, expectedMessage, myRemapped);
  }

  /** Parses at this builder's level; the type of what it made, or null where it made nothing. */
  public IElementType parse() {
    if (myPsi == null) return null;
    myStart = myPsi.mark();
    while (true) {
      IElementType type = getTokenType();
      if (type == null || !parseToken(type)) {
        if (type == null || getTokenType() == type) break;
        skipRemappedWhiteSpace(); // a token parser gave the token another type: read it again
      }
    }
    myStart.drop();
    if (myResults.isEmpty()) {
      if (myExpectedMessage != null) error(myExpectedMessage);
      return null;
    }
    IElementType result = myResults.get(myResults.size() - 1);
    if (myParent != null) myParent.myResults.add(result);
    return result;
  }

  private boolean parseToken(IElementType type) {
    for (PrattRegistry.Entry entry : myRegistry.getParsers(type)) {
      if (entry.priority() > myPriority && entry.pattern().accepts(this) && entry.parser().parseToken(this)) {
        return true;
      }
    }
    return false;
  }

  /** Makes all of this level so far one node of the type, which is now its only result. */
  public void reduce(IElementType type) {
    if (myStart == null) return;
    PsiBuilder.Marker outer = myStart.precede();
    myStart.done(type);
    myStart = outer;
    myResults.clear();
    myResults.add(type);
  }

  public PrattBuilder getParent() {
    return myParent;
  }

  /** The results of this level, to be walked from the newest back. */
  public ListIterator<IElementType> getBackResultIterator() {
    return myResults.listIterator(myResults.size());
  }

  public void setTokenTypeRemapper(ITokenTypeRemapper remapper) {
    myRemapper = remapper;
  }
}
