// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.reference;

/** A class of the code graph that the unused-declaration check builds. */
public interface RefClass extends RefElement {
}
