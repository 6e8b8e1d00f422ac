// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.awt.Color;

/** A node of a hierarchy: its element, whether it is the base node, its text and the children kept for it. */
public class HierarchyNodeDescriptor extends NodeDescriptor<Object> {
  protected final boolean myIsBase;
  protected CompositeAppearance myHighlightedText = new CompositeAppearance();
  protected Color myColor;
  private final PsiElement myElement;
  private Object[] myCachedChildren;
  private Icon myIcon;

  protected HierarchyNodeDescriptor(Project project, NodeDescriptor<?> parentDescriptor, PsiElement element, boolean isBase) {
    super(project, parentDescriptor);
    myElement = element;
    myIsBase = isBase;
  }

  public PsiElement getPsiElement() {
    return myElement;
  }

  @Override
  public Object getElement() {
    return myElement;
  }

  public boolean isValid() {
    return myElement != null && myElement.isValid();
  }

  public boolean isBase() {
    return myIsBase;
  }

  public CompositeAppearance getHighlightedText() {
    return myHighlightedText;
  }

  public Object[] getCachedChildren() {
    return myCachedChildren;
  }

  public void setCachedChildren(Object[] cachedChildren) {
    myCachedChildren = cachedChildren;
  }

  protected boolean isMarkReadOnly() {
    return false;
  }

  /** Shows the node as no longer valid. */
  protected boolean invalidElement() {
    myHighlightedText = new CompositeAppearance();
    myHighlightedText.getEnding().addText("INVALID");
    myName = myHighlightedText.getText();
    return true;
  }

  /**
   * The icon comes back as given, with no base marker laid over it, unlike the platform, which
   * adds one.
   */
  protected Icon getBaseMarkerIcon(Icon sourceIcon) {
    return sourceIcon;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public static TextAttributes getPackageNameAttributes() {
    return new TextAttributes(Color.GRAY, null, null, null, java.awt.Font.PLAIN);
  }
}
