// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JPasswordField;

public class JBPasswordField extends JPasswordField {
}
