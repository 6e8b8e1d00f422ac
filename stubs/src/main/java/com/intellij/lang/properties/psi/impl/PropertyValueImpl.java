// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties.psi.impl;

import com.intellij.psi.PsiElement;

/** The value of a property. */
public class PropertyValueImpl implements PsiElement {
}
