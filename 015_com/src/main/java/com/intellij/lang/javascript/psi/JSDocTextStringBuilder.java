package com.intellij.lang.javascript.psi;

/** Builds the text of a type as JSDoc writes it (a record's members separated by commas, even in TypeScript code). */
public class JSDocTextStringBuilder extends JSTypeTextStringBuilder {
}
