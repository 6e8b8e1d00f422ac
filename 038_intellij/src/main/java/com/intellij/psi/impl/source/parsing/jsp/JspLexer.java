/*
 * Lexes JSP text by delegating every call to a FixedPrefixJspLexer that start creates anew. Each
 * start collects XML namespace prefixes from the file's view provider, or uses just "xml", and
 * passes them with the highlighting, whitespace and EL flags to the new lexer. The file and EL
 * setters take effect only at the next start. position and restore(Position) save and replay the
 * current token's range, after-state and type.
 */
package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lang.jsp.JspFileViewProvider;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Delegates to a FixedPrefixJspLexer that start builds anew each time, so it is valid only after start.
 */
public class JspLexer extends Lexer {
  private FixedPrefixJspLexer myOriginal = null;
  private boolean myHighlightLexerFlag = false;
  /**
   * Only the no-argument constructor sets this to true; the boolean constructor leaves it false.
   */
  private boolean mySpecialWhitespacesInTemplates = false;
  private BaseJspFile myBaseFile;
  private boolean myElIgnored;

  public JspLexer() {
    mySpecialWhitespacesInTemplates = true;
  }

  public JspLexer(boolean highlightLexer) {myHighlightLexerFlag = highlightLexer;}

  /**
   * Read only in start, so it must be set before start to affect the prefix lookup.
   */
  public void  setFile(BaseJspFile file) { myBaseFile = file; }
  public void setElIgnored(boolean val) { myElIgnored = val; }

  public static class Position {
    public int start;
    public int end;
    public int state;
    private final IElementType token;

    private Position(int start, int end, int state, IElementType token) {
      this.end = end;
      this.start = start;
      this.state = state;
      this.token = token;
    }
  }

  public Position position(){
    int start = getTokenStart();
    int end   = getTokenEnd();
    // Takes the after-state rather than getState, and restore passes it back to the delegate
    // unchanged.
    int state = getAfterState();
    return new Position(start, end, state, getTokenType());
  }

  public void restore(Position p){
    myOriginal.restore(p.start, p.end, p.state, p.token);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState){
    Set<String> prefixes;
    if (myBaseFile != null){
      FileViewProvider fileViewProvider = myBaseFile.getViewProvider();
      // Prefixes come from the buffer only for a JSP view provider whose project is not disposed;
      // every other case falls back to the single prefix "xml".
      if (fileViewProvider instanceof JspFileViewProvider && !fileViewProvider.getManager().getProject().isDisposed()) {
        prefixes = ((JspFileViewProvider)fileViewProvider).getXmlNsPrefixes(buffer);
      }
      else {
        prefixes = Collections.singleton("xml");
      }
    }
    else{
      prefixes = Collections.singleton("xml");
    }
    // A fresh delegate on each start picks up the current prefixes and flags; setElIgnored must
    // run before its start.
    myOriginal = new FixedPrefixJspLexer(prefixes, myHighlightLexerFlag, mySpecialWhitespacesInTemplates);
    myOriginal.setElIgnored(myElIgnored);
    myOriginal.start(buffer, startOffset, endOffset, initialState);
  }

  @Override
  public int getState(){
    return myOriginal.getState();
  }
  public int getAfterState(){
    return myOriginal.getAfterState();
  }

  @Override
  public IElementType getTokenType(){
    return myOriginal.getTokenType();
  }

  @Override
  public int getTokenStart(){
    return myOriginal.getTokenStart();
  }

  @Override
  public int getTokenEnd(){
    return myOriginal.getTokenEnd();
  }

  @Override
  public void advance(){
    myOriginal.advance();
  }

  @NotNull
  public LexerPosition getCurrentPosition() {
    return myOriginal.getCurrentPosition();
  }

  @Override
  public void restore(@NotNull LexerPosition position) {
    myOriginal.restore(position);
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myOriginal.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myOriginal.getBufferEnd();
  }
}
