// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

public class FoldingDescriptor {
  public static final FoldingDescriptor[] EMPTY = new FoldingDescriptor[0];

  private final ASTNode myNode;
  private final TextRange myRange;
  private com.intellij.openapi.editor.FoldingGroup myGroup;
  private String myPlaceholderText;
  private Boolean myCollapsedByDefault;
  private java.util.Set<?> myDependencies = java.util.Collections.emptySet();
  private boolean myCanBeRemovedWhenCollapsed;

  public FoldingDescriptor(ASTNode node, TextRange range) {
    myNode = node;
    myRange = range;
  }

  public FoldingDescriptor(ASTNode node, TextRange range, com.intellij.openapi.editor.FoldingGroup group, String placeholderText,
                           Boolean collapsedByDefault, java.util.Set<?> dependencies) {
    this(node, range);
    myGroup = group;
    myPlaceholderText = placeholderText;
    myCollapsedByDefault = collapsedByDefault;
    myDependencies = dependencies;
  }

  public com.intellij.openapi.editor.FoldingGroup getGroup() {
    return myGroup;
  }

  /** The placeholder given at creation, else null (the builder's). */
  public String getPlaceholderText() {
    return myPlaceholderText;
  }

  /** Whether the fold starts collapsed, as given at creation; null where the builder decides. */
  public Boolean isCollapsedByDefault() {
    return myCollapsedByDefault;
  }

  public void setCanBeRemovedWhenCollapsed(boolean canBeRemovedWhenCollapsed) {
    myCanBeRemovedWhenCollapsed = canBeRemovedWhenCollapsed;
  }

  public boolean canBeRemovedWhenCollapsed() {
    return myCanBeRemovedWhenCollapsed;
  }

  public FoldingDescriptor(com.intellij.psi.PsiElement element, TextRange range) {
    this(element.getNode(), range);
  }

  public ASTNode getElement() {
    return myNode;
  }

  public TextRange getRange() {
    return myRange;
  }

  /** What the fold's placeholder depends on besides its own file. */
  @SuppressWarnings("unchecked")
  public java.util.Set<Object> getDependencies() {
    return (java.util.Set<Object>)myDependencies;
  }
}
