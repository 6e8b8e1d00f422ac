// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a file's tree with a parser definition's lexer, parser and element factory: whitespace and comment tokens
 * are skipped for the parser, and each marker done becomes a node over the tokens between its start and the last
 * token taken before it was done.
 */
public final class PsiBuilderImpl extends com.intellij.lang.parser.GeneratedParserUtilBase.Builder implements PsiBuilder {
  /** A done marker; its order is when it was started, among the markers. */
  private record Done(int start, int end, IElementType type, String message, double order) implements ProductionMarker {
    @Override
    public int getStartIndex() {
      return start;
    }

    @Override
    public int getEndIndex() {
      return end;
    }

    @Override
    public IElementType getTokenType() {
      return type;
    }

    Done(int start, int end, IElementType type) {
      this(start, end, type, null, Double.NEGATIVE_INFINITY);
    }
  }

  private final ParserDefinition myDefinition;
  private final CharSequence myText;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<Integer> mySignificant = new ArrayList<>();
  private final List<Done> myDone = new ArrayList<>();
  private final java.util.Set<Integer> myEmptyPlaced = new java.util.HashSet<>();
  private int myIndex;
  private int myLastTaken = -1;
  private Lexer myLexer;

  private PsiBuilderImpl(ParserDefinition definition, CharSequence text) {
    this(definition, null, text);
  }

  private PsiBuilderImpl(ParserDefinition definition, Lexer givenLexer, CharSequence text) {
    myDefinition = definition;
    myText = text;
    Lexer lexer = myLexer = givenLexer != null ? givenLexer : definition.createLexer(null);
    lexer.start(text, 0, text.length(), 0);
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      myTypes.add(type);
      myStarts.add(lexer.getTokenStart());
      if (!definition.getWhitespaceTokens().contains(type) && !definition.getCommentTokens().contains(type)) {
        mySignificant.add(myTypes.size() - 1);
      }
    }
    myStarts.add(text.length());
  }

  /** A builder over the text, with the given lexer or else the definition's. */
  public static PsiBuilder create(ParserDefinition definition, Lexer lexer, CharSequence text) {
    return new PsiBuilderImpl(definition, lexer, text);
  }

  /** The markers collapsed into a lazily parsed type: their nodes parse their text when their children are first asked for. */
  private final java.util.Set<Done> myLazy = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

  /** The tree of the text, whose root's element is the file. */
  public static ASTNode parse(ParserDefinition definition, CharSequence text, PsiFile file) {
    com.intellij.lang.PsiParser parser = definition.createParser(null);
    if (parser == null || com.intellij.psi.impl.source.resolve.FileContextUtil.getFileContext(file) instanceof com.intellij.psi.PsiLanguageInjectionHost
                          && parsesOwnContent(definition.getFileNodeType())) {
      // as the host does for a file type that parses its own content (as for a file injected into a host, which such a
      // type may lex for the host's language): the file's node is parsed by its type when first asked
      Node node = new Node(definition.getFileNodeType(), null, definition);
      Node content = new Node(com.intellij.psi.TokenType.WHITE_SPACE, text.toString(), definition);
      content.myParent = node;
      node.myChildren.add(content);
      node.myLazy = true;
      node.myPsi = file;
      return node;
    }
    PsiBuilderImpl builder = new PsiBuilderImpl(definition, text);
    // as the host does, the builder keeps the file it parses
    if (file != null) builder.putUserData(com.intellij.psi.impl.source.resolve.FileContextUtil.CONTAINING_FILE_KEY, file);
    parser.parse(definition.getFileNodeType(), builder);
    Done root = new Done(0, builder.myTypes.size(), definition.getFileNodeType());
    builder.myEmptyPlaced.clear(); // a tree the parser asked for already may have placed them
    Node node = builder.build(root, builder.myDone.size(), null);
    node.myPsi = file;
    return node;
  }

  /** Whether the node type parses its content its own way (overrides {@code doParseContents}). */
  private static boolean parsesOwnContent(IElementType type) {
    for (Class<?> c = type.getClass(); c != com.intellij.psi.tree.ILazyParseableElementType.class && c != IElementType.class; c = c.getSuperclass()) {
      try {
        c.getDeclaredMethod("doParseContents", ASTNode.class, PsiElement.class);
        return true;
      }
      catch (NoSuchMethodException e) {
        // not in this class
      }
    }
    return false;
  }

  /** The tree of the marker done last, which holds the others. */
  @Override
  public ASTNode getTreeBuilt() {
    if (myDone.isEmpty()) return null;
    myEmptyPlaced.clear();
    Done last = myDone.get(myDone.size() - 1);
    // a file's node holds all its text, with the white space and comments around its tokens
    if (last.type == myDefinition.getFileNodeType()) last = new Done(0, myTypes.size(), last.type);
    return build(last, myDone.size() - 1, null);
  }

  /** The lexer that made the tokens. */
  public Lexer getLexer() {
    return myLexer;
  }

  private int currentRaw() {
    return myIndex < mySignificant.size() ? mySignificant.get(myIndex) : myTypes.size();
  }

  private String tokenText(int raw) {
    return myText.subSequence(myStarts.get(raw), myStarts.get(raw + 1)).toString();
  }

  @Override
  public IElementType getTokenType() {
    return myIndex < mySignificant.size() ? myTypes.get(mySignificant.get(myIndex)) : null;
  }

  @Override
  public String getTokenText() {
    int raw = currentRaw();
    return raw < myTypes.size() ? tokenText(raw) : null;
  }

  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.HashMap<>();

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  @Override
  public void remapCurrentToken(IElementType type) {
    int raw = currentRaw();
    if (raw < myTypes.size()) myTypes.set(raw, type);
  }

  @Override
  public void advanceLexer() {
    myLastTaken = currentRaw();
    myIndex++;
  }

  /** The type of the significant token the steps after the current one. */
  @Override
  public IElementType lookAhead(int steps) {
    int i = myIndex + steps;
    return i >= 0 && i < mySignificant.size() ? myTypes.get(mySignificant.get(i)) : null;
  }

  @Override
  public int rawTokenIndex() {
    return currentRaw();
  }

  /** Whether the token type is one of the definition's white space or comment tokens. */
  public boolean isWhitespaceOrComment(IElementType type) {
    return myDefinition.getWhitespaceTokens().contains(type) || myDefinition.getCommentTokens().contains(type);
  }

  /** The markers done so far, in the order they were done (as generated parsers' completion reads them). */
  @Override
  public List<ProductionMarker> getProductions() {
    return new ArrayList<>(myDone);
  }

  /** A node the parser has marked: its type and the raw token indexes it spans. */
  public interface ProductionMarker {
    default int getStartIndex() {
      return 0;
    }

    default int getEndIndex() {
      return 0;
    }

    default IElementType getTokenType() {
      return null;
    }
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
  public int getCurrentOffset() {
    return myStarts.get(currentRaw());
  }

  @Override
  public CharSequence getOriginalText() {
    return myText;
  }

  @Override
  public Marker mark() {
    return markAt(currentRaw(), myIndex, myLastTaken, myDone.size(), ++myMarkers);
  }

  private int myMarkers;

  /** A marker from the given token; rolling back returns there and forgets the markers done since. */
  private final java.util.Map<Marker, Integer> myMarkerStarts = new java.util.IdentityHashMap<>();

  private Marker markAt(int start, int index, int lastTaken, int doneCount, double order) {
    Marker marker = new Marker() {
      @Override
      public void done(IElementType type) {
        myDone.add(new Done(start, Math.max(start, myLastTaken + 1), type, null, order));
      }

      @Override
      public void error(String message) {
        myDone.add(new Done(start, Math.max(start, myLastTaken + 1), com.intellij.psi.TokenType.ERROR_ELEMENT, message, order));
      }

      /** One node over the tokens; a lazily parsed type's node parses its content when first asked for it. */
      @Override
      public void collapse(IElementType type) {
        done(type);
        if (type instanceof com.intellij.psi.tree.ILazyParseableElementType) myLazy.add(myDone.get(myDone.size() - 1));
      }

      @Override
      public void rollbackTo() {
        myIndex = index;
        myLastTaken = lastTaken;
        myDone.subList(Math.min(doneCount, myDone.size()), myDone.size()).clear();
      }

      @Override
      public Marker precede() {
        // as the host does: the new marker stands before this one (and after those started before it)
        return markAt(start, index, lastTaken, doneCount, order - 0.001);
      }

      @Override
      public void errorBefore(String message, Marker before) {
        myDone.add(new Done(start, myMarkerStarts.get(before), com.intellij.psi.TokenType.ERROR_ELEMENT, message, order));
      }
    };
    myMarkerStarts.put(marker, start);
    return marker;
  }

  /** The node done last: its type and the offsets of its text. */
  @Override
  public com.intellij.lang.LighterASTNode getLatestDoneMarker() {
    if (myDone.isEmpty()) return null;
    Done done = myDone.get(myDone.size() - 1);
    int start = myStarts.get(done.start), end = myStarts.get(done.end);
    return new com.intellij.lang.LighterASTNode() {
      @Override
      public int getStartOffset() {
        return start;
      }

      @Override
      public int getEndOffset() {
        return end;
      }

      @Override
      public IElementType getTokenType() {
        return done.type;
      }
    };
  }

  /** The node done last that takes text (empty ones skipped), or -1. */
  private int latestDone() {
    for (int k = myDone.size() - 1; k >= 0; k--) {
      if (myDone.get(k).end > myDone.get(k).start) return k;
    }
    return -1;
  }

  /** As the host's latest done marker started again before it: a marker from where the node done last starts, when it ends at the current token; else null. */
  public Marker precedeLatestDone() {
    int k = latestDone();
    if (k < 0 || myDone.get(k).end != myLastTaken + 1) return null;
    Done done = myDone.get(k);
    int index = 0;
    while (index < mySignificant.size() && mySignificant.get(index) < done.start) index++;
    int lastTaken = index > 0 ? mySignificant.get(index - 1) : -1;
    return markAt(done.start, index, lastTaken, k, done.order - 0.001);
  }

  /** True when the node done last starts where the marker starts and ends at the current token. */
  public boolean latestDoneSpans(Marker marker) {
    int k = latestDone();
    Integer start = myMarkerStarts.get(marker);
    return k >= 0 && start != null && myDone.get(k).end == myLastTaken + 1 && myDone.get(k).start == firstSignificantFrom(start);
  }

  private int firstSignificantFrom(int raw) {
    for (int s : mySignificant) {
      if (s >= raw) return s;
    }
    return myTypes.size();
  }

  /** An empty error element at the current token. */
  @Override
  public void error(String message) {
    mark().error(message);
  }

  /**
   * The node of a done marker: at each token, the markers done before it that are empty there, then the longest one
   * that starts there, else the token (the file's own marker is the root).
   */
  private Node build(Done done, int doneBefore, Node parent) {
    Node node = new Node(done.type, null, myDefinition);
    node.myParent = parent;
    node.myErrorMessage = done.message;
    for (int i = done.start; ; ) {
      int child = -1;
      for (int k = 0; i < done.end && k < doneBefore; k++) {
        Done d = myDone.get(k);
        if (d.type != myDefinition.getFileNodeType() && d.start == i && d.end <= done.end && d.end > d.start &&
            (child < 0 || d.end >= myDone.get(child).end)) {
          child = k;
        }
      }
      for (int k = 0; k < doneBefore; k++) {
        Done d = myDone.get(k);
        // an empty marker started before this node's stands before it; one started inside the child at this token is the child's
        if (d.start == i && d.end == i && d.type != myDefinition.getFileNodeType() && !(i == done.start && d.order < done.order) &&
            !(child >= 0 && k < child && d.order > myDone.get(child).order) && myEmptyPlaced.add(k)) {
          node.myChildren.add(build(d, k, node));
        }
      }
      if (i >= done.end) break;
      if (child >= 0) {
        node.myChildren.add(build(myDone.get(child), child, node));
        i = myDone.get(child).end;
      }
      else {
        Node leaf = new Node(myTypes.get(i), tokenText(i), myDefinition);
        if (myTypes.get(i) instanceof com.intellij.psi.tree.ILazyParseableElementType && myTypes.get(i) != myDefinition.getFileNodeType()) {
          // as in the host, a token of a lazily parsed type is a node that parses its text when its children are first asked for
          Node content = leaf;
          leaf = new Node(myTypes.get(i), null, myDefinition);
          content.myParent = leaf;
          leaf.myChildren.add(content);
          leaf.myLazy = true;
        }
        leaf.myParent = node;
        node.myChildren.add(leaf);
        i++;
      }
    }
    node.myLazy = myLazy.contains(done);
    return node;
  }

  /**
   * A node of the tree; a change of the tree is written to the file it belongs to. As the host's composite nodes are,
   * it is a composite element (its leaves too).
   */
  public static final class Node extends com.intellij.psi.impl.source.tree.CompositeElement implements ASTNode {
    private final IElementType myType;
    private final String myLeafText;
    private final ParserDefinition myDefinition;
    private final List<Node> myChildren = new ArrayList<>();
    private Node myParent;
    private PsiElement myPsi;
    private String myErrorMessage;

    private Node(IElementType type, String leafText, ParserDefinition definition) {
      super(type);
      myType = type;
      myLeafText = leafText;
      myDefinition = definition;
    }

    @Override
    public IElementType getElementType() {
      return myType;
    }

    @Override
    public PsiElement getPsi() {
      if (myPsi == null) {
        // as the host does: comment tokens make comments, and error markers error elements with their message
        myPsi = myLeafText != null && myType instanceof com.intellij.psi.tree.ILeafElementType ? leafOfItsType()
              // as in the host, a token of a type that parses its own text is the element it parses into
              : myLeafText != null && myType instanceof com.intellij.psi.tree.CustomParsingType && parsedOfItsType() != null ? parsedOfItsType()
              : myLeafText != null ? myType == com.intellij.psi.xml.XmlTokenType.XML_COMMENT_CHARACTERS ? new XmlCommentElement(this)
                : myDefinition.getCommentTokens().contains(myType) ? new Comment(this)
                : myDefinition.getWhitespaceTokens().contains(myType) ? new WhiteSpace(this)
                : myType == com.intellij.psi.JavaTokenType.IDENTIFIER ? new Identifier(this) : leafOfTheFactory()
              : myType == com.intellij.psi.TokenType.ERROR_ELEMENT ? new ErrorElement(this)
              // as in the host, where Java's nodes make their own elements, not the parser definition
              : myType.getLanguage() == com.intellij.lang.java.JavaLanguage.INSTANCE ? javaOfItsType()
              // as in the host, a lazily parsed node is the one its type makes from its text, and is its own element
              : myType instanceof com.intellij.psi.tree.ILazyParseableElementType && myType != myDefinition.getFileNodeType() ? lazyOfItsType()
              // as in the host, a type that makes its own nodes makes this one's element, which stands in its place
              : myType instanceof com.intellij.psi.tree.ICompositeElementType ? compositeOfItsType()
              : compositeOfTheFactory();
      }
      return myPsi;
    }

    /** As in the host, a parser definition that is an AST factory makes the node of a composite type, which is its own element. */
    private PsiElement compositeOfTheFactory() {
      ASTNode composite = myDefinition instanceof com.intellij.lang.ASTFactory
                          ? ((com.intellij.lang.ASTFactory)myDefinition).createComposite(myType) : null;
      if (composite instanceof com.intellij.psi.impl.source.tree.CompositeElement && composite instanceof PsiElement) {
        ((com.intellij.psi.impl.source.tree.CompositeElement)composite).setTreePlace(this);
        return (PsiElement)composite;
      }
      return myDefinition.createElement(this);
    }

    /** A Java class, method, field, type or class-reference node makes the host's element of it; other Java nodes a plain element. */
    private PsiElement javaOfItsType() {
      return myType == com.intellij.psi.impl.source.tree.JavaElementType.CLASS ? new com.intellij.psi.impl.source.PsiClassImpl(this)
           : myType == com.intellij.psi.impl.source.tree.JavaElementType.METHOD ? new com.intellij.psi.impl.source.PsiMethodImpl(this)
           : myType == com.intellij.psi.impl.source.tree.JavaElementType.FIELD ? new com.intellij.psi.impl.source.PsiFieldImpl(this)
           : myType == com.intellij.psi.impl.source.tree.JavaElementType.MODIFIER_LIST ? new ModifierList(this)
           : myType == com.intellij.psi.impl.source.tree.JavaElementType.TYPE_PARAMETER_LIST ? new TypeParameterList(this)
           : myType == com.intellij.psi.impl.source.tree.JavaElementType.TYPE_PARAMETER ? new TypeParameter(this)
           : myType == com.intellij.psi.impl.source.tree.JavaElementType.TYPE ? new TypeElement(this)
           : myType == com.intellij.psi.impl.source.tree.JavaElementType.JAVA_CODE_REFERENCE ? new CodeReference(this)
           : myType == com.intellij.psi.impl.source.tree.JavaElementType.IMPORT_LIST ? new ImportList(this)
           : myType == com.intellij.psi.impl.source.tree.JavaElementType.IMPORT_STATEMENT ? new ImportStatement(this)
           : new com.intellij.extapi.psi.ASTWrapperPsiElement(this);
    }

    private PsiElement lazyOfItsType() {
      ASTNode node = ((com.intellij.psi.tree.ILazyParseableElementType)myType).createNode(getText());
      // as in the host, where that node is the tree's own: it stands in this one's place (its parent, file and children)
      if (node instanceof com.intellij.psi.impl.source.tree.CompositeElement) ((com.intellij.psi.impl.source.tree.CompositeElement)node).setTreePlace(this);
      if (node instanceof PsiElement) return (PsiElement)node;
      // as the host's ASTFactory.lazy: the AST factory registered for the type's language makes the node
      for (Object factory : myType.getLanguage() == null ? List.of() : host.Registry.extensions(com.intellij.lang.ASTFactory.class.getName())) {
        node = myType.getLanguage().getID().equals(host.Registry.language(factory))
               ? ((com.intellij.lang.ASTFactory)factory).createLazy((com.intellij.psi.tree.ILazyParseableElementType)myType, getText()) : null;
        if (node instanceof com.intellij.psi.impl.source.tree.CompositeElement && node instanceof PsiElement) {
          ((com.intellij.psi.impl.source.tree.CompositeElement)node).setTreePlace(this);
          return (PsiElement)node;
        }
      }
      // as in the host, else the parser definition of its type's language makes its element
      ParserDefinition own = myType.getLanguage() == null ? null : com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(myType.getLanguage());
      PsiElement element = own == null || own == myDefinition ? null : own.createElement(this);
      return element != null ? element : new com.intellij.extapi.psi.ASTWrapperPsiElement(this);
    }

    /** As the host's ASTFactory.leaf: the AST factory registered for the token's language (else the file's) makes the leaf, which stands in this one's place. */
    private PsiElement leafOfTheFactory() {
      com.intellij.lang.Language language = myType.getLanguage() != null ? myType.getLanguage()
                                            : myDefinition.getFileNodeType() == null ? null : myDefinition.getFileNodeType().getLanguage();
      for (Object factory : language == null ? List.of() : host.Registry.extensions(com.intellij.lang.ASTFactory.class.getName())) {
        com.intellij.psi.impl.source.tree.LeafElement leaf = language.getID().equals(host.Registry.language(factory))
                                                             ? ((com.intellij.lang.ASTFactory)factory).createLeaf(myType, myLeafText) : null;
        if (leaf instanceof PsiElement) {
          leaf.setTreePlace(this);
          return (PsiElement)leaf;
        }
      }
      // as the host's Java tokens are
      return myType.getLanguage() == com.intellij.lang.java.JavaLanguage.INSTANCE ? new JavaToken(this) : new Leaf(this);
    }

    private PsiElement compositeOfItsType() {
      ASTNode composite = ((com.intellij.psi.tree.ICompositeElementType)myType).createCompositeNode();
      if (composite instanceof com.intellij.psi.impl.source.tree.CompositeElement) {
        ((com.intellij.psi.impl.source.tree.CompositeElement)composite).setTreePlace(this);
      }
      // a node that is not its own element gets it from the parser definition, as other nodes do
      return composite != null && composite.getPsi() != null ? composite.getPsi() : myDefinition.createElement(this);
    }

    private PsiElement myParsed;

    private PsiElement parsedOfItsType() {
      if (myParsed == null) {
        ASTNode parsed = ((com.intellij.psi.tree.CustomParsingType)myType).parse(myLeafText, null);
        if (parsed instanceof com.intellij.psi.impl.source.tree.CompositeElement) ((com.intellij.psi.impl.source.tree.CompositeElement)parsed).setTreePlace(this);
        myParsed = parsed == null ? null : parsed.getPsi();
      }
      return myParsed;
    }

    /** As the host does, a token type that makes its own leaves makes this one's element, which stands in its place. */
    private PsiElement leafOfItsType() {
      ASTNode leaf = ((com.intellij.psi.tree.ILeafElementType)myType).createLeafNode(myLeafText);
      if (leaf instanceof com.intellij.psi.impl.source.tree.LeafElement) ((com.intellij.psi.impl.source.tree.LeafElement)leaf).setTreePlace(this);
      return leaf.getPsi() != null ? leaf.getPsi() : new Leaf(this);
    }

    @Override
    public Node getFirstChildNode() {
      ensureParsed();
      return myChildren.isEmpty() ? null : myChildren.get(0);
    }

    @Override
    public ASTNode getLastChildNode() {
      ensureParsed();
      return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1);
    }

    private boolean myLazy;

    /** A collapsed node of a lazily parsed type: its tokens give way to the nodes its type parses from its text. */
    private void ensureParsed() {
      if (!myLazy) return;
      myLazy = false;
      ASTNode first = ((com.intellij.psi.tree.ILazyParseableElementType)myType).parseContents(this);
      if (first == null) return;
      List<Node> parsed = new ArrayList<>();
      for (ASTNode child = first; child != null; child = child.getTreeNext()) parsed.add((Node)child);
      myChildren.clear();
      for (Node child : parsed) {
        child.myParent = this;
        myChildren.add(child);
      }
    }

    @Override
    public String getText() {
      if (myLeafText != null) return myLeafText;
      StringBuilder text = new StringBuilder();
      for (Node child : myChildren) text.append(child.getText());
      return text.toString();
    }

    @Override
    public TextRange getTextRange() {
      int start = 0;
      for (Node node = this; node.myParent != null; node = node.myParent) {
        for (Node sibling : node.myParent.myChildren) {
          if (sibling == node) break;
          start += sibling.getTextLength();
        }
      }
      return new TextRange(start, start + getTextLength());
    }

    @Override
    public Node getTreeParent() {
      return myParent;
    }

    @Override
    public int getTextLength() {
      return getText().length();
    }

    @Override
    public ASTNode getTreeNext() {
      if (myParent == null) return null;
      int i = myParent.myChildren.indexOf(this);
      return i + 1 < myParent.myChildren.size() ? myParent.myChildren.get(i + 1) : null;
    }

    @Override
    public void addChild(ASTNode child) {
      addChild(child, null);
    }

    @Override
    public void addChild(ASTNode child, ASTNode anchorBefore) {
      ensureParsed();
      // a leaf made apart from a tree (the host's ASTFactory.leaf) joins it as a token of its type and text
      child = placeOf(child);
      Node node = child instanceof Node ? (Node)child : new Node(child.getElementType(), child.getText(), myDefinition);
      if (node.myParent != null) node.myParent.myChildren.remove(node);
      node.myParent = this;
      int i = anchorBefore == null ? -1 : myChildren.indexOf(placeOf(anchorBefore));
      myChildren.add(i < 0 ? myChildren.size() : i, node);
      keepLineCommentApart(node);
      changed();
    }

    /** As the host does when it adds code, a line comment put right before more code gets a line break after it, so that it does not take that code in. */
    private void keepLineCommentApart(Node node) {
      if (node.myLeafText == null || !node.myLeafText.startsWith("//") || !myDefinition.getCommentTokens().contains(node.myType)) return;
      ASTNode next = node.getTreeNext();
      IElementType[] spaces = myDefinition.getWhitespaceTokens().getTypes();
      if (next == null || spaces.length == 0 || next.getText().startsWith("\n")) return;
      Node lineBreak = new Node(spaces[0], "\n", myDefinition);
      lineBreak.myParent = this;
      myChildren.add(myChildren.indexOf(node) + 1, lineBreak);
    }

    @Override
    public void removeChild(ASTNode child) {
      child = placeOf(child);
      if (myChildren.remove(child)) ((Node)child).myParent = null;
      changed();
    }

    /** A leaf or node that stands in a node's place (the host's nodes are their own elements) gives that node. */
    private static ASTNode placeOf(ASTNode node) {
      ASTNode place = node instanceof com.intellij.psi.impl.source.tree.LeafElement ? ((com.intellij.psi.impl.source.tree.LeafElement)node).getTreePlace()
                    : node instanceof com.intellij.psi.impl.source.tree.CompositeElement && !(node instanceof Node)
                      ? ((com.intellij.psi.impl.source.tree.CompositeElement)node).getTreePlace() : null;
      return place != null ? place : node;
    }

    @Override
    public void replaceChild(ASTNode oldChild, ASTNode newChild) {
      int i = myChildren.indexOf(placeOf(oldChild));
      // in an injected file, the new text goes into the host too
      if (i >= 0) com.intellij.lang.injection.InjectedLanguageManager.writeToHost(myChildren.get(i).getPsi(), TextRange.from(0, myChildren.get(i).getTextLength()), newChild.getText());
      addChild(newChild, oldChild);
      // a leaf made apart from a tree stands in the place it takes, so that the element a replace gives lies in the file
      if (i >= 0 && newChild instanceof com.intellij.psi.impl.source.tree.LeafElement leaf && leaf.getTreePlace() == null) leaf.setTreePlace(myChildren.get(i));
      removeChild(oldChild);
    }

    @Override
    public ASTNode copyElement() {
      ensureParsed();
      Node copy = new Node(myType, myLeafText, myDefinition);
      for (Node child : myChildren) {
        Node childCopy = (Node)child.copyElement();
        childCopy.myParent = copy;
        copy.myChildren.add(childCopy);
      }
      return copy;
    }

    private void changed() {
      Node root = this;
      for (Node node = this; node != null; node = node.myParent) {
        if (node.myPsi instanceof com.intellij.extapi.psi.StubBasedPsiElementBase) ((com.intellij.extapi.psi.StubBasedPsiElementBase<?>)node.myPsi).subtreeChanged();
      }
      while (root.myParent != null) root = root.myParent;
      if (root.myPsi instanceof com.intellij.extapi.psi.PsiFileBase) ((com.intellij.extapi.psi.PsiFileBase)root.myPsi).treeChanged();
      else if (root.myPsi instanceof com.intellij.psi.impl.source.PsiJavaFileBaseImpl) ((com.intellij.psi.impl.source.PsiJavaFileBaseImpl)root.myPsi).treeChanged();
    }
  }

  /** An error element of the tree, with the parser's message. */
  private static final class ErrorElement extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiErrorElement {
    ErrorElement(Node node) {
      super(node);
    }

    @Override
    public String getErrorDescription() {
      return ((Node)getNode()).myErrorMessage;
    }

    @Override
    public void accept(com.intellij.psi.PsiElementVisitor visitor) {
      visitor.visitErrorElement(this);
    }
  }

  /** The element of a comment token. */
  private static class Comment extends Leaf implements com.intellij.psi.PsiComment {
    Comment(Node node) {
      super(node);
    }

    @Override
    public IElementType getTokenType() {
      return getNode().getElementType();
    }

    /** As the host's comments: the references that the registered contributors give it. */
    @Override
    public com.intellij.psi.PsiReference[] getReferences() {
      return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
    }

    @Override
    public void accept(com.intellij.psi.PsiElementVisitor visitor) {
      visitor.visitComment(this);
    }
  }

  /** The element of an XML comment token, as the host makes it: an XML comment. */
  private static final class XmlCommentElement extends Comment implements com.intellij.psi.xml.XmlComment {
    XmlCommentElement(Node node) {
      super(node);
    }

    /** As the host's XML comments: an XML visitor visits it as an XML comment, others as a comment. */
    @Override
    public void accept(com.intellij.psi.PsiElementVisitor visitor) {
      if (visitor instanceof com.intellij.psi.XmlElementVisitor xml) xml.visitXmlComment(this);
      else visitor.visitComment(this);
    }
  }

  /** The element of a white-space token, as the host makes it. */
  private static final class WhiteSpace extends Leaf implements com.intellij.psi.PsiWhiteSpace {
    WhiteSpace(Node node) {
      super(node);
    }

    @Override
    public void accept(com.intellij.psi.PsiElementVisitor visitor) {
      visitor.visitWhiteSpace(this);
    }
  }

  /** A modifier list: it has each modifier whose keyword it holds. */
  /** A Java type parameter list: its type parameters are its children. */
  private static final class TypeParameterList extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiTypeParameterList {
    TypeParameterList(Node node) {
      super(node);
    }
  }

  /** A Java type parameter, named by its identifier. */
  private static final class TypeParameter extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiTypeParameter {
    TypeParameter(Node node) {
      super(node);
    }

    @Override
    public String getName() {
      return getText().trim().split("[\\s]")[0];
    }
  }

  /** A Java type as written: its class reference is its child. */
  private static final class TypeElement extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiTypeElement {
    TypeElement(Node node) {
      super(node);
    }
  }

  /** A Java reference to a class by name, resolved through the file's classes, imports and package, then java.lang. */
  private static final class CodeReference extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiJavaCodeReferenceElement {
    CodeReference(Node node) {
      super(node);
    }

    @Override
    public PsiElement getReferenceNameElement() {
      PsiElement name = null;
      for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof com.intellij.psi.PsiIdentifier) name = child;
      }
      return name;
    }

    @Override
    public PsiElement resolve() {
      String text = getText().replaceAll("<.*$", "").replaceAll("\\s", "");
      if (text.isEmpty()) return null;
      String first = text.contains(".") ? text.substring(0, text.indexOf('.')) : text;
      String rest = text.substring(first.length());
      com.intellij.psi.PsiFile file = getContainingFile();
      List<String> names = new ArrayList<>();
      for (com.intellij.psi.PsiClass psiClass : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(file, com.intellij.psi.PsiClass.class)) {
        if (first.equals(psiClass.getName()) && psiClass.getQualifiedName() != null) names.add(psiClass.getQualifiedName() + rest);
      }
      com.intellij.psi.PsiImportList imports = file instanceof com.intellij.psi.PsiJavaFile java ? java.getImportList() : null;
      List<String> onDemand = new ArrayList<>();
      for (com.intellij.psi.PsiImportStatement statement : imports == null ? new com.intellij.psi.PsiImportStatement[0] : imports.getImportStatements()) {
        String name = statement.getQualifiedName();
        if (name == null) continue;
        if (statement.isOnDemand()) onDemand.add(name + "." + text);
        else if (name.equals(first) || name.endsWith("." + first)) names.add(name + rest);
      }
      if (file instanceof com.intellij.psi.PsiJavaFile java && !java.getPackageName().isEmpty()) names.add(java.getPackageName() + "." + text);
      names.addAll(onDemand);
      names.add(text);
      names.add("java.lang." + text);
      com.intellij.psi.JavaPsiFacade facade = com.intellij.psi.JavaPsiFacade.getInstance(getProject());
      for (String name : names) {
        com.intellij.psi.PsiClass found = facade.findClass(name, com.intellij.psi.search.GlobalSearchScope.allScope(getProject()));
        if (found != null) return found;
      }
      return null;
    }
  }

  /** A Java file's imports. */
  private static final class ImportList extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiImportList {
    ImportList(Node node) {
      super(node);
    }

    @Override
    public com.intellij.psi.PsiImportStatement[] getImportStatements() {
      return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, com.intellij.psi.PsiImportStatement.class)
        .toArray(com.intellij.psi.PsiImportStatement.EMPTY_ARRAY);
    }
  }

  /** An import of a class, or of a package's classes where it ends in ".*". */
  private static final class ImportStatement extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiImportStatement {
    ImportStatement(Node node) {
      super(node);
    }

    @Override
    public String getQualifiedName() {
      ASTNode reference = getNode().findChildByType(com.intellij.psi.impl.source.tree.JavaElementType.JAVA_CODE_REFERENCE);
      return reference == null ? null : reference.getText().replaceAll("\\s", "");
    }

    @Override
    public boolean isOnDemand() {
      return getNode().findChildByType(com.intellij.psi.JavaTokenType.ASTERISK) != null;
    }
  }

  private static final class ModifierList extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiModifierList {
    ModifierList(Node node) {
      super(node);
    }

    @Override
    public boolean hasModifierProperty(String name) {
      for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
        if (name.equals(child.getText())) return true;
      }
      return false;
    }
  }

  /** The element of a Java identifier token. */
  private static final class Identifier extends Leaf implements com.intellij.psi.PsiIdentifier {
    Identifier(Node node) {
      super(node);
    }

    @Override
    public void accept(com.intellij.psi.PsiElementVisitor visitor) {
      if (visitor instanceof com.intellij.psi.JavaElementVisitor) ((com.intellij.psi.JavaElementVisitor)visitor).visitIdentifier(this);
      else visitor.visitElement(this);
    }
  }

  /** The element of a Java token (a brace, an operator, a keyword, a literal). */
  private static final class JavaToken extends Leaf implements com.intellij.psi.PsiJavaToken {
    JavaToken(Node node) {
      super(node);
    }

    @Override
    public IElementType getTokenType() {
      return getNode().getElementType();
    }
  }

  /** The element of a token: as the host's leaves are, a leaf of the tree, standing in its node's place. */
  private static class Leaf extends com.intellij.psi.impl.source.tree.LeafPsiElement {
    private final Node myNode;

    Leaf(Node node) {
      super(node.myType, node.myLeafText);
      myNode = node;
      setTreePlace(node);
    }

    @Override
    public com.intellij.psi.PsiManager getManager() {
      PsiElement parent = getParent();
      return parent == null ? null : parent.getManager();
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
    public int getTextLength() {
      return myNode.getTextLength();
    }

    @Override
    public int getTextOffset() {
      return getTextRange().getStartOffset();
    }

    @Override
    public PsiElement getParent() {
      return myNode.myParent == null ? null : myNode.myParent.getPsi();
    }

    @Override
    public PsiFile getContainingFile() {
      PsiElement parent = getParent();
      return parent == null ? null : parent instanceof PsiFile ? (PsiFile)parent : parent.getContainingFile();
    }

    @Override
    public PsiElement getNextSibling() {
      ASTNode next = myNode.getTreeNext();
      return next == null ? null : next.getPsi();
    }

    @Override
    public PsiElement getPrevSibling() {
      if (myNode.myParent == null) return null;
      int i = myNode.myParent.myChildren.indexOf(myNode);
      return i > 0 ? myNode.myParent.myChildren.get(i - 1).getPsi() : null;
    }

    @Override
    public void accept(com.intellij.psi.PsiElementVisitor visitor) {
      visitor.visitElement(this);
    }

    /** Takes the token out of its parent. */
    @Override
    public void delete() {
      if (myNode.myParent != null) myNode.myParent.removeChild(myNode);
    }

    /** Puts a copy of the new element in the token's place, and gives the copy. */
    @Override
    public PsiElement replace(PsiElement newElement) {
      if (myNode.myParent == null) return null;
      ASTNode copy = newElement.getNode().copyElement();
      myNode.myParent.replaceChild(myNode, copy);
      return copy.getPsi();
    }

    @Override
    public String toString() {
      return String.valueOf(myNode.getElementType());
    }
  }
}
