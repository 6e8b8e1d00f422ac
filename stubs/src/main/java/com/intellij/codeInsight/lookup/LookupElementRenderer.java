// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

/** Draws a completion item into its presentation. */
public abstract class LookupElementRenderer<T extends LookupElement> {
  public abstract void renderElement(T element, LookupElementPresentation presentation);
}
