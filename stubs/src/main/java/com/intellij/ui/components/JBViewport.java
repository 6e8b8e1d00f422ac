// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JViewport;

public class JBViewport extends JViewport implements ZoomableViewport {
  /** The view's magnificator, kept in its client property. */
  @Override
  public Magnificator getMagnificator() {
    Component view = getView();
    return view instanceof JComponent ? (Magnificator)((JComponent)view).getClientProperty(Magnificator.CLIENT_PROPERTY_KEY) : null;
  }
}
