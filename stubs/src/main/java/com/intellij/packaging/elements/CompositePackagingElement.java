// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** An element of an artifact's layout that holds others (a folder, an archive). */
public class CompositePackagingElement<S> extends PackagingElement<S> {
  private final java.util.List<PackagingElement<?>> myChildren = new java.util.ArrayList<>();

  /** Adds the element unless an equal one is there; gives the one kept. */
  public <T extends PackagingElement<?>> T addOrFindChild(T child) {
    for (PackagingElement<?> element : myChildren) {
      if (element.equals(child)) return (T)element;
    }
    myChildren.add(child);
    return child;
  }

  /** The name of the folder or archive (the root's: empty). */
  public String getName() {
    return "";
  }

  public java.util.List<PackagingElement<?>> getChildren() {
    return myChildren;
  }

  public void removeAllChildren() {
    myChildren.clear();
  }

  public void addOrFindChildren(java.util.Collection<? extends PackagingElement<?>> children) {
    for (PackagingElement<?> child : children) addOrFindChild(child);
  }
}
