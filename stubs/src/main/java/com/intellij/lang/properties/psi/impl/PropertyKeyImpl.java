// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.psi.impl;

import com.intellij.psi.PsiElement;

/** The key of a property. */
public class PropertyKeyImpl implements PsiElement {
}
