// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;

import java.util.ArrayList;
import java.util.List;

/** A tree node that presents itself: its text and its text fragments. */
public abstract class PresentableNodeDescriptor<E> extends NodeDescriptor<E> {
  private final List<ColoredFragment> myColoredFragments = new ArrayList<>();

  protected PresentableNodeDescriptor() {
  }

  protected PresentableNodeDescriptor(Project project, NodeDescriptor<?> parentDescriptor) {
    super(project, parentDescriptor);
  }

  @Override
  public boolean update() {
    String old = myName;
    myColoredFragments.clear();
    doUpdate();
    return !java.util.Objects.equals(old, myName);
  }

  /** Sets the node's text; called by update(). */
  protected void doUpdate() {
  }

  public void addColoredFragment(String text, SimpleTextAttributes attributes) {
    myColoredFragments.add(new ColoredFragment(text, attributes));
  }

  public List<ColoredFragment> getColoredText() {
    return myColoredFragments;
  }

  /** A piece of a node's text with its look. */
  public static class ColoredFragment {
    private final String myText;
    private final SimpleTextAttributes myAttributes;

    public ColoredFragment(String text, SimpleTextAttributes attributes) {
      myText = text;
      myAttributes = attributes;
    }

    public String getText() {
      return myText;
    }

    public SimpleTextAttributes getAttributes() {
      return myAttributes;
    }
  }
}
