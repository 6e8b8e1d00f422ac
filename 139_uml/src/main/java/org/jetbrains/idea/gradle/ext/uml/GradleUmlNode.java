/*
 * Wraps one Gradle element as a diagram node for the given provider. The icon is read once in the
 * constructor, while the tooltip name and the FQN are read from the element on first use and then
 * cached.
 */
package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.DiagramNodeBase;
import com.intellij.diagram.DiagramProvider;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GradleUmlNode extends DiagramNodeBase<GradleElement> {

  private final GradleElement myElement;
  /**
   * Both stay null until first requested; after that the cached value is returned even if the
   * element's name or id changes.
   */
  private String            myFQN;
  private String            myName;
  private final Icon        myIcon;

  public GradleUmlNode(@NotNull GradleElement element, @NotNull DiagramProvider<GradleElement> provider) {
    super(provider);
    myElement = element;
    // Read only here, so a later change to the element's icon will not show on this node.
    myIcon = myElement.getIcon();
  }

  @Nullable
  @Override
  public String getTooltip() {
    if (myName == null) {
      myName = myElement.getName();
    }
    return myName;
  }

  @Override
  public Icon getIcon() {
    return myIcon;
  }

  @NotNull
  @Override
  public GradleElement getIdentifyingElement() {
    return myElement;
  }

  /**
   * The FQN is the element's id, the same value the VFS resolver reports as the qualified name.
   */
  protected String getFQN() {
    if (myFQN == null) {
      myFQN = myElement.getId();
    }
    return myFQN;
  }
}
