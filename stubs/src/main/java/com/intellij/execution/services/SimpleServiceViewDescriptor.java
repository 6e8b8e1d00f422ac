// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.services;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.ItemPresentation;

import javax.swing.Icon;

/** A descriptor that shows a name with an icon. */
public class SimpleServiceViewDescriptor implements ServiceViewDescriptor {
  private final PresentationData myPresentation = new PresentationData();
  private final String myId;

  public SimpleServiceViewDescriptor(String name, Icon icon) {
    myId = name;
    myPresentation.setPresentableText(name);
    myPresentation.setIcon(icon);
  }

  @Override
  public ItemPresentation getPresentation() {
    return myPresentation;
  }

  @Override
  public String getId() {
    return myId;
  }
}
