// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

public class CssElementType extends com.intellij.psi.tree.IElementType {
}
