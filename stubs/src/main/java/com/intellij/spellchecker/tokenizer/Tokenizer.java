// Stand-in for the host platform: only what the parts call.
package com.intellij.spellchecker.tokenizer;

/** Splits an element's text into the words to check. */
public class Tokenizer<T extends com.intellij.psi.PsiElement> {
}
