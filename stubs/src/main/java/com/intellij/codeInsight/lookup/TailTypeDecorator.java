// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.TailType;

public class TailTypeDecorator<T extends LookupElement> extends LookupElement {
  private final T myDelegate;
  private final TailType myTailType;

  private TailTypeDecorator(T delegate, TailType tailType) {
    myDelegate = delegate;
    myTailType = tailType;
  }

  public static <T extends LookupElement> TailTypeDecorator<T> withTail(T element, TailType type) {
    return new TailTypeDecorator<>(element, type);
  }

  public T getDelegate() {
    return myDelegate;
  }

  /**
   * Fixed here; the platform computes the tail per insertion.
   */
  public TailType getTailType() {
    return myTailType;
  }

  @Override
  public String getLookupString() {
    return myDelegate.getLookupString();
  }
}
