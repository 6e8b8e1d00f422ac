package com.intellij.ws.http.request.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.parser.HttpRequestParserDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree of a request file with the part's own lexer, parser and element factory, on test nodes
 * in place of the host's tree.
 */
public final class TestTree {
  private record Marker(int start, int end, IElementType type) {
  }

  private final String myText;
  private final HttpRequestParserDefinition myDefinition = new HttpRequestParserDefinition();
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<Integer> mySignificant = new ArrayList<>();
  private final List<Marker> myMarkers = new ArrayList<>();
  private int myIndex;
  private int myLastConsumed = -1;

  private TestTree(String text) {
    myText = text;
    Lexer lexer = myDefinition.createLexer(null);
    lexer.start(text, 0, text.length(), 0);
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      myTypes.add(type);
      myStarts.add(lexer.getTokenStart());
      if (!myDefinition.getWhitespaceTokens().contains(type) && !myDefinition.getCommentTokens().contains(type)) {
        mySignificant.add(myTypes.size() - 1);
      }
    }
    myStarts.add(text.length());
  }

  public static HttpRequestPsiFile parse(String text) {
    TestTree tree = new TestTree(text);
    tree.myDefinition.createParser(null).parse(tree.myDefinition.getFileNodeType(), tree.new Builder());
    Marker root = new Marker(0, tree.myTypes.size(), tree.myDefinition.getFileNodeType());
    return (HttpRequestPsiFile)tree.build(root, null).getPsi();
  }

  private int currentRaw() {
    return myIndex < mySignificant.size() ? mySignificant.get(myIndex) : myTypes.size();
  }

  private final class Builder implements PsiBuilder {
    @Override
    public IElementType getTokenType() {
      return myIndex < mySignificant.size() ? myTypes.get(mySignificant.get(myIndex)) : null;
    }

    @Override
    public String getTokenText() {
      int raw = currentRaw();
      return raw < myTypes.size() ? myText.substring(myStarts.get(raw), myStarts.get(raw + 1)) : null;
    }

    @Override
    public void advanceLexer() {
      myLastConsumed = currentRaw();
      myIndex++;
    }

    @Override
    public IElementType rawLookup(int steps) {
      int i = currentRaw() + steps;
      return i >= 0 && i < myTypes.size() ? myTypes.get(i) : null;
    }

    @Override
    public int rawTokenTypeStart(int steps) {
      return myStarts.get(Math.max(0, Math.min(currentRaw() + steps, myTypes.size())));
    }

    @Override
    public CharSequence getOriginalText() {
      return myText;
    }

    @Override
    public Marker mark() {
      int start = currentRaw();
      return new Marker() {
        @Override
        public void done(IElementType type) {
          int end = Math.max(start, myLastConsumed + 1);
          myMarkers.add(new TestTree.Marker(start, end, type));
        }
      };
    }

    @Override
    public ASTNode getTreeBuilt() {
      return null;
    }
  }

  private Node build(Marker marker, Node parent) {
    Node node = new Node(marker.type, myStarts.get(marker.start), myStarts.get(marker.end), parent);
    int order = parent == null ? myMarkers.size() : myMarkers.indexOf(marker);
    for (int i = marker.start; i < marker.end; ) {
      Marker child = null;
      for (int k = 0; k < order; k++) {
        Marker m = myMarkers.get(k);
        if (m.type != myDefinition.getFileNodeType() && m.start == i && m.end <= marker.end && m.end > m.start &&
            (child == null || m.end > child.end || m.end == child.end && k > myMarkers.indexOf(child))) {
          child = m;
        }
      }
      if (child != null) {
        node.children.add(build(child, node));
        i = child.end;
      }
      else {
        node.children.add(new Node(myTypes.get(i), myStarts.get(i), myStarts.get(i + 1), node));
        i++;
      }
    }
    node.psi = parent == null ? new RootFile(node) : myDefinition.createElement(node);
    return node;
  }

  private final class Node implements ASTNode {
    final IElementType type;
    final int start;
    final int end;
    final Node parent;
    final List<Node> children = new ArrayList<>();
    PsiElement psi;

    Node(IElementType type, int start, int end, Node parent) {
      this.type = type;
      this.start = start;
      this.end = end;
      this.parent = parent;
    }

    @Override
    public IElementType getElementType() {
      return type;
    }

    @Override
    public PsiElement getPsi() {
      if (psi == null) psi = new Leaf(this);
      return psi;
    }

    @Override
    public ASTNode getFirstChildNode() {
      return children.isEmpty() ? null : children.get(0);
    }

    @Override
    public ASTNode getLastChildNode() {
      return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    @Override
    public String getText() {
      return myText.substring(start, end);
    }

    @Override
    public TextRange getTextRange() {
      return new TextRange(start, end);
    }

    @Override
    public ASTNode getTreeParent() {
      return parent;
    }

    @Override
    public int getTextLength() {
      return end - start;
    }

    @Override
    public ASTNode getTreeNext() {
      if (parent == null) return null;
      int i = parent.children.indexOf(this);
      return i + 1 < parent.children.size() ? parent.children.get(i + 1) : null;
    }
  }

  /**
   * The request file over the root node.
   */
  private static final class RootFile extends HttpRequestPsiFile {
    private final Node myNode;

    RootFile(Node node) {
      super(null);
      myNode = node;
    }

    @Override
    public ASTNode getNode() {
      return myNode;
    }

    @Override
    public String getText() {
      return myNode.getText();
    }

    @Override
    public TextRange getTextRange() {
      return myNode.getTextRange();
    }

    @Override
    public PsiElement getFirstChild() {
      ASTNode child = myNode.getFirstChildNode();
      return child == null ? null : child.getPsi();
    }

    @Override
    public PsiElement findElementAt(int offset) {
      Node node = myNode;
      for (boolean found = true; found && !node.children.isEmpty(); ) {
        found = false;
        for (Node child : node.children) {
          if (child.start <= offset && offset < child.end) {
            node = child;
            found = true;
            break;
          }
        }
      }
      return node == myNode ? null : node.getPsi();
    }
  }

  /**
   * The element of a token.
   */
  private static final class Leaf implements PsiElement {
    private final Node myNode;

    Leaf(Node node) {
      myNode = node;
    }

    @Override
    public ASTNode getNode() {
      return myNode;
    }

    @Override
    public String getText() {
      return myNode.getText();
    }

    @Override
    public TextRange getTextRange() {
      return myNode.getTextRange();
    }

    @Override
    public PsiElement getParent() {
      return myNode.parent == null ? null : myNode.parent.getPsi();
    }

    @Override
    public PsiElement getFirstChild() {
      ASTNode child = myNode.getFirstChildNode();
      return child == null ? null : child.getPsi();
    }

    @Override
    public PsiElement getNextSibling() {
      ASTNode next = myNode.getTreeNext();
      return next == null ? null : next.getPsi();
    }
  }
}
