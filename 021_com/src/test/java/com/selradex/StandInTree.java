/*
 * Builds PSI elements in memory for tests: with() attaches children, as() sets a node type and
 * at() sets a root's offset, each returning the receiver so calls chain. An element's text is the
 * concatenation of its leaves' text, and its offset is recomputed on every call from its parent's
 * offset plus the lengths of earlier siblings. As a result, edits made through replace, delete,
 * addBefore and addAfter shift later offsets at once. getNode wraps an element in an ASTNode whose
 * navigation calls back into this element tree.
 */
package com.selradex;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.tree.IElementType;
import com.selradex.lexer.GoLexer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

/** Go elements over a piece of text, as the Go plug-in's parser would give them: parents, siblings and offsets. */
public class StandInTree {
  /**
   * Node type of elements that have neither an explicit type nor leaf text, so every composite
   * still reports a type.
   */
  static final IElementType COMPOSITE = new IElementType("COMPOSITE", GoLanguage.INSTANCE);

  public static class Element implements PsiElement {
    /**
     * Text, offsets and sibling lookups all follow the order of this list.
     */
    final List<PsiElement> children = new ArrayList<>();
    /**
     * Null only for a root, whose offset then comes from start.
     */
    Element parent;
    /**
     * Non-null marks a leaf; getText returns it without looking at children.
     */
    String leafText;
    int start;
    /**
     * Set by as() or by Space; when null, getNode derives a type.
     */
    IElementType type;

    /** Gives the element the node type that the Go parser gives it. */
    public <T extends Element> T as(IElementType nodeType) {
      type = nodeType;
      // The unchecked cast lets chained calls keep the caller's subclass, e.g. new Ref().with("x")
      // gives back a Ref; choosing a wrong T fails with ClassCastException at the call site.
      @SuppressWarnings("unchecked") T self = (T)this;
      return self;
    }

    /** Adds children; leaves are given as text. */
    public <T extends Element> T with(Object... parts) {
      for (Object part : parts) {
        // Elements are adopted as given; any other part becomes text through toString. Blank text
        // such as "\n" or " " becomes a Space, and any other text becomes a Leaf whose type the
        // lexer derives.
        Element child = part instanceof Element ? (Element)part : part.toString().isBlank() ? new Space(part.toString()) : new Leaf(part.toString());
        child.parent = this;
        children.add(child);
      }
      @SuppressWarnings("unchecked") T self = (T)this;
      return self;
    }

    /** Places the root at the given offset of its text. */
    public <T extends Element> T at(int offset) {
      start = offset;
      @SuppressWarnings("unchecked") T self = (T)this;
      return self;
    }

    /** Tokens are typed as the Go lexer types them; other elements get a type of their own. */
    @Override
    public ASTNode getNode() {
      IElementType nodeType;
      // An explicit type wins; otherwise a composite gets COMPOSITE and a leaf gets whatever type
      // the Go lexer gives the first token of its text.
      if (type != null) nodeType = type;
      else if (leafText == null) nodeType = COMPOSITE;
      else {
        GoLexer lexer = new GoLexer();
        lexer.start(leafText);
        nodeType = lexer.getTokenType();
      }
      // A fresh node is made on every call, so node identity is not stable between calls; every
      // method delegates back to the element.
      return new ASTNode() {
        @Override
        public IElementType getElementType() {
          return nodeType;
        }

        @Override
        public PsiElement getPsi() {
          return Element.this;
        }

        @Override
        public String getText() {
          return Element.this.getText();
        }

        @Override
        public TextRange getTextRange() {
          return Element.this.getTextRange();
        }

        @Override
        public int getTextLength() {
          return Element.this.getTextLength();
        }

        @Override
        public ASTNode getFirstChildNode() {
          return children.isEmpty() ? null : children.get(0).getNode();
        }

        @Override
        public ASTNode getTreeNext() {
          // Siblings come from the parent's list, so an edit of the tree is seen at once.
          PsiElement next = getNextSibling();
          return next == null ? null : next.getNode();
        }

        @Override
        public ASTNode getTreeParent() {
          return parent == null ? null : parent.getNode();
        }

        @Override
        public ASTNode getTreePrev() {
          PsiElement prev = getPrevSibling();
          return prev == null ? null : prev.getNode();
        }
      };
    }

    @Override
    public String getText() {
      if (leafText != null) return leafText;
      StringBuilder text = new StringBuilder();
      // Walks the whole subtree on every call; nothing is cached.
      for (PsiElement child : children) text.append(child.getText());
      return text.toString();
    }

    @Override
    public int getTextLength() {
      return getText().length();
    }

    /** Offsets follow the text: an element starts where its earlier siblings end. */
    @Override
    public TextRange getTextRange() {
      int offset = getTextOffset();
      return new TextRange(offset, offset + getTextLength());
    }

    @Override
    public int getTextOffset() {
      // Example: with a root at(10) whose children are "ab" and "c", the child "c" starts at 10 +
      // 2 = 12.
      if (parent == null) return start;
      int offset = parent.getTextOffset();
      for (PsiElement sibling : parent.children) {
        if (sibling == this) break;
        offset += sibling.getTextLength();
      }
      return offset;
    }

    @Override
    public PsiElement getParent() {
      return parent;
    }

    @Override
    public PsiElement getFirstChild() {
      return children.isEmpty() ? null : children.get(0);
    }

    @Override
    public PsiElement getLastChild() {
      return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    @Override
    public PsiElement[] getChildren() {
      return children.toArray(PsiElement.EMPTY_ARRAY);
    }

    @Override
    public PsiElement getNextSibling() {
      // A root has no siblings, and an element no longer in its parent's list gets -1 from indexOf
      // and so null.
      int i = parent == null ? -1 : parent.children.indexOf(this);
      return i < 0 || i + 1 >= parent.children.size() ? null : parent.children.get(i + 1);
    }

    @Override
    public PsiElement getPrevSibling() {
      int i = parent == null ? -1 : parent.children.indexOf(this);
      // i <= 0 covers both a first child and an element not found in its parent's list.
      return i <= 0 ? null : parent.children.get(i - 1);
    }

    /** Puts the new element in this one's place under its parent; a new leaf of the factory takes this one's place. */
    @Override
    public PsiElement replace(PsiElement newElement) {
      // Needs a parent; the new element takes the same index, so its offset is where this one's
      // was.
      parent.children.set(parent.children.indexOf(this), newElement);
      // Only a factory LeafElement is handed this element's node through setTreePlace; other
      // elements are placed as they are.
      if (newElement instanceof com.intellij.psi.impl.source.tree.LeafElement) {
        ((com.intellij.psi.impl.source.tree.LeafElement)newElement).setTreePlace(getNode());
      }
      return newElement;
    }

    @Override
    public void delete() {
      parent.children.remove(this);
    }

    @Override
    public PsiElement addBefore(PsiElement element, PsiElement anchor) {
      // The anchor must be a child: otherwise indexOf gives -1 and add throws
      // IndexOutOfBoundsException.
      children.add(children.indexOf(anchor), element);
      return element;
    }

    @Override
    public PsiElement addAfter(PsiElement element, PsiElement anchor) {
      children.add(children.indexOf(anchor) + 1, element);
      return element;
    }
  }

  /**
   * A leaf's text is fixed when it is built; its type comes from the lexer unless set.
   */
  public static class Leaf extends Element {
    Leaf(String text) {
      leafText = text;
    }
  }

  public static class Space extends Leaf implements PsiWhiteSpace {
    Space(String text) {
      super(text);
      // Whitespace gets the platform's whitespace type directly, never the lexer's.
      type = com.intellij.psi.TokenType.WHITE_SPACE;
    }
  }
}
