// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class PrioritizedLookupElement<T extends LookupElement> extends LookupElement {
  private final T myDelegate;
  private final double myPriority;
  private final int myGrouping;
  private final int myExplicitProximity;

  private PrioritizedLookupElement(T delegate, double priority) {
    this(delegate, priority, 0, 0);
  }

  private PrioritizedLookupElement(T delegate, double priority, int grouping, int explicitProximity) {
    myDelegate = delegate;
    myPriority = priority;
    myGrouping = grouping;
    myExplicitProximity = explicitProximity;
  }

  private static PrioritizedLookupElement<?> of(LookupElement element) {
    return element instanceof PrioritizedLookupElement ? (PrioritizedLookupElement<?>)element : new PrioritizedLookupElement<>(element, 0);
  }

  /** The element with the group it is sorted in (a higher one first). */
  public static LookupElement withGrouping(LookupElement element, int grouping) {
    PrioritizedLookupElement<?> e = of(element);
    return new PrioritizedLookupElement<>(e.myDelegate, e.myPriority, grouping, e.myExplicitProximity);
  }

  /** The element with its nearness to the place, which breaks ties of priority. */
  public static LookupElement withExplicitProximity(LookupElement element, int explicitProximity) {
    PrioritizedLookupElement<?> e = of(element);
    return new PrioritizedLookupElement<>(e.myDelegate, e.myPriority, e.myGrouping, explicitProximity);
  }

  public int getGrouping() {
    return myGrouping;
  }

  public int getExplicitProximity() {
    return myExplicitProximity;
  }

  /**
   * The platform unwraps an element that is already prioritized and keeps its grouping and
   * proximity; this stub wraps it again, so the new outer layer has grouping and proximity 0.
   */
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
  public void renderElement(com.intellij.codeInsight.lookup.LookupElementPresentation presentation) {
    myDelegate.renderElement(presentation);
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
