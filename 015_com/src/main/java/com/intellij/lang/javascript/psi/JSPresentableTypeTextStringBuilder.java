package com.intellij.lang.javascript.psi;

/** Builds the text of a type shown to a person. */
public class JSPresentableTypeTextStringBuilder extends JSTypeTextStringBuilder {
}
