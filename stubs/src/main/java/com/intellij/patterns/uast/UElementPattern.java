// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns.uast;

import com.intellij.patterns.ElementPattern;
import org.jetbrains.uast.UElement;

/** A pattern of UAST elements. */
public abstract class UElementPattern<T extends UElement, Self extends UElementPattern<T, Self>> implements ElementPattern<T> {
}
