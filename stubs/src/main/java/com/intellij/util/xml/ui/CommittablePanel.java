// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A committable part of a form with its component. */
public interface CommittablePanel extends Committable {
  javax.swing.JComponent getComponent();
}
