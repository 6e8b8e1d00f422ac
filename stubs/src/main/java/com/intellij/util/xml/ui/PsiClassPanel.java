// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A text panel for a class's qualified name. */
public class PsiClassPanel extends TextPanel {
}
