package com.intellij.spring.el.psi;

import com.intellij.psi.PsiElement;

/** An entry {@code key: value} of an inline map. */
public interface SpringELInlineMapEntry extends PsiElement {
}
