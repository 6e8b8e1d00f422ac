// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import javax.swing.JLabel;

/** The count shown next to an item of a settings side panel. */
public class SidePanelCountLabel extends JLabel {
}
