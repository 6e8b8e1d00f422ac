/*
 * Tests two behaviours of the Drools element classes on hand-built trees, with no parser involved.
 * The first is that an additive expression lists as operands only its direct expression children,
 * in order. The second is that accept sends a DroolsVisitor to the node's own method but any other
 * visitor to visitElement. Node implements ASTNode by overriding only getPsi, getTreeParent,
 * getFirstChildNode and getTreeNext. Each node's element is made by the given constructor before
 * its children are linked.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsAdditiveExpr;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class DroolsPsiTest {
  /** A tree node for the test: links its children and holds the element made for it. */
  private static final class Node implements ASTNode {
    private final List<Node> children = new ArrayList<>();
    private Node parent;
    private PsiElement psi;

    /**
     * The element is created before the children are attached, so its constructor sees no
     * children; child lookups happen later, on the finished tree.
     */
    static Node of(Function<ASTNode, PsiElement> create, Node... children) {
      Node node = new Node();
      node.psi = create.apply(node);
      for (Node child : children) {
        child.parent = node;
        node.children.add(child);
      }
      return node;
    }

    @Override public PsiElement getPsi() { return psi; }
    @Override public ASTNode getTreeParent() { return parent; }
    /**
     * Null for a leaf, since the node has no first child.
     */
    @Override public ASTNode getFirstChildNode() { return children.isEmpty() ? null : children.get(0); }
    @Override public ASTNode getTreeNext() {
      if (parent == null) return null;
      // indexOf uses equals, which Node leaves as identity, so the node's own slot is found; the
      // last child gets null.
      int i = parent.children.indexOf(this);
      return i + 1 < parent.children.size() ? parent.children.get(i + 1) : null;
    }
  }

  @Test
  void additiveExpressionListsOnlyItsDirectOperandsInOrder() {
    Node left = Node.of(DroolsBooleanLiteralImpl::new);
    // This chunk between the operands must be skipped, as the expected list leaves it out.
    Node operator = Node.of(DroolsChunkImpl::new);
    // The right operand is itself additive with a literal child, and that inner literal must not
    // be listed, since only direct children count.
    Node right = Node.of(DroolsAdditiveExprImpl::new, Node.of(DroolsBooleanLiteralImpl::new));
    DroolsAdditiveExpr sum = (DroolsAdditiveExpr)Node.of(DroolsAdditiveExprImpl::new, left, operator, right).getPsi();

    List<DroolsExpression> operands = sum.getExpressionList();

    // Compared with the very element objects, left then right.
    assertEquals(List.of(left.getPsi(), right.getPsi()), operands);
  }

  @Test
  void acceptDispatchesDroolsVisitorsToTheirNodeMethodAndOthersToVisitElement() {
    // A lone additive node with no children is enough to test dispatch.
    PsiElement sum = Node.of(DroolsAdditiveExprImpl::new).getPsi();
    List<String> visits = new ArrayList<>();

    sum.accept(new DroolsVisitor() {
      @Override
      public void visitAdditiveExpr(DroolsAdditiveExpr o) {
        visits.add("additive");
      }

      @Override
      public void visitElement(PsiElement element) {
        visits.add("element");
      }
    });
    sum.accept(new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        visits.add("generic");
      }
    });

    // The DroolsVisitor got visitAdditiveExpr and never its visitElement, and the plain visitor
    // got visitElement.
    assertEquals(List.of("additive", "generic"), visits);
  }
}
