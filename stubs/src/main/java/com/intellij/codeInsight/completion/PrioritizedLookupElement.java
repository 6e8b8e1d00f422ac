// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class PrioritizedLookupElement<T extends LookupElement> extends LookupElement {
  private final T myDelegate;
  private final double myPriority;

  private PrioritizedLookupElement(T delegate, double priority) {
    myDelegate = delegate;
    myPriority = priority;
  }

  public static LookupElement withPriority(LookupElement element, double priority) {
    return new PrioritizedLookupElement<>(element, priority);
  }

  public T getDelegate() {
    return myDelegate;
  }

  public double getPriority() {
    return myPriority;
  }

  @Override
  public Object getObject() {
    return myDelegate.getObject();
  }

  @Override
  public String getLookupString() {
    return myDelegate.getLookupString();
  }
}
