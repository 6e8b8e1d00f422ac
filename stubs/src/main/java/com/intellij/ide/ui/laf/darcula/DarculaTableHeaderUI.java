// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui.laf.darcula;

public class DarculaTableHeaderUI extends javax.swing.plaf.basic.BasicTableHeaderUI {
}
