// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.errorTreeView;

import com.intellij.pom.Navigatable;
import com.intellij.ui.CustomizeColoredTreeCellRenderer;

/** A message that leads somewhere when activated. */
public class NavigatableMessageElement extends ErrorTreeElement {
  private final ErrorTreeElement myParent;
  private final Navigatable myNavigatable;
  private final String myExportText;
  private final String myRendererTextPrefix;

  public NavigatableMessageElement(ErrorTreeElementKind kind, ErrorTreeElement parent, String[] message, Navigatable navigatable,
                                   String exportText, String rendererTextPrefix) {
    super(kind, message);
    myParent = parent;
    myNavigatable = navigatable;
    myExportText = exportText;
    myRendererTextPrefix = rendererTextPrefix;
  }

  public ErrorTreeElement getParent() {
    return myParent;
  }

  public Navigatable getNavigatable() {
    return myNavigatable;
  }

  public String getExportTextPrefix() {
    return myExportText;
  }

  public String getRendererTextPrefix() {
    return myRendererTextPrefix;
  }

  /** The renderer of the node's left part; null: the plain one. */
  public CustomizeColoredTreeCellRenderer getLeftSelfRenderer() {
    return null;
  }
}
