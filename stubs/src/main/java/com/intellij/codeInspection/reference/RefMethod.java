// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.reference;

/** A method of the code graph that the unused-declaration check builds. */
public interface RefMethod extends RefElement {
}
