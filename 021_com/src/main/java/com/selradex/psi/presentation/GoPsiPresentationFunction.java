package com.selradex.psi.presentation;

import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

/** Gives the text that {@link GoPsiPresentationBuilder} shows for an element (a type, field or signature owner). */
public interface GoPsiPresentationFunction extends Function<PsiElement, String> {
}
