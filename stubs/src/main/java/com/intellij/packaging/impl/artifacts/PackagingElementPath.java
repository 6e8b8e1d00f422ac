// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.artifacts;

import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;

/** The place of an element in an artifact's layout: the elements that hold it, from the root. */
public class PackagingElementPath {
  public static final PackagingElementPath EMPTY = new PackagingElementPath();
  private final PackagingElementPath myParentPath;
  private final PackagingElement<?> myLastElement;

  public PackagingElementPath() {
    this(null, null);
  }

  private PackagingElementPath(PackagingElementPath parentPath, PackagingElement<?> lastElement) {
    myParentPath = parentPath;
    myLastElement = lastElement;
  }

  public PackagingElementPath appendComposite(CompositePackagingElement<?> element) {
    return new PackagingElementPath(this, element);
  }

  public String getPathString() {
    return getPathStringFrom("/", null);
  }

  /** The nearest composite element holding the element (none for an empty path). */
  public CompositePackagingElement<?> getLastParent() {
    for (PackagingElementPath path = this; path != null; path = path.myParentPath) {
      if (path.myLastElement instanceof CompositePackagingElement<?> composite) return composite;
    }
    return null;
  }

  /** The names of the composite elements below the ancestor (all where it is not on the path; the root has none), each after the separator. */
  public String getPathStringFrom(String separator, CompositePackagingElement<?> ancestor) {
    StringBuilder result = new StringBuilder();
    for (PackagingElementPath path = this; path != null && path.myLastElement != ancestor; path = path.myParentPath) {
      if (path.myLastElement instanceof CompositePackagingElement<?> composite && !composite.getName().isEmpty()) {
        result.insert(0, separator + composite.getName());
      }
    }
    return result.toString();
  }

  /** The nearest artifact that takes in the element's artifact. */
  public com.intellij.packaging.artifacts.Artifact findLastArtifact(com.intellij.packaging.elements.PackagingElementResolvingContext context) {
    for (PackagingElementPath path = this; path != null; path = path.myParentPath) {
      if (path.myLastElement instanceof com.intellij.packaging.impl.elements.ArtifactPackagingElement element) return element.findArtifact(context);
    }
    return null;
  }
}
