// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.controlflow;

/** A node that marks a place in the flow (a loop's exit, a return) rather than an element's evaluation. */
public interface TransparentInstruction extends Instruction {
  String getMarkerName();
}
