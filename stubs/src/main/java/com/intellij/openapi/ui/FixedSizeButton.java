// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JButton;

/** The browse button beside a field. */
public class FixedSizeButton extends JButton {
}
