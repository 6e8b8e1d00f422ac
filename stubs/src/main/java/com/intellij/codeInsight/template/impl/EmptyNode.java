// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;

/** A template variable's expression that starts empty. */
public class EmptyNode extends Expression {
}
