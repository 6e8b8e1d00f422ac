// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

/** A completion item that wraps another and changes how it is shown. */
public class LookupElementDecorator<T extends LookupElement> extends LookupElement {
  private final T myDelegate;
  private final LookupElementRenderer<LookupElementDecorator<T>> myRenderer;

  private LookupElementDecorator(T delegate, LookupElementRenderer<LookupElementDecorator<T>> renderer) {
    myDelegate = delegate;
    myRenderer = renderer;
  }

  public static <T extends LookupElement> LookupElementDecorator<T> withRenderer(T element, LookupElementRenderer<? super LookupElementDecorator<T>> renderer) {
    @SuppressWarnings("unchecked") LookupElementRenderer<LookupElementDecorator<T>> r = (LookupElementRenderer<LookupElementDecorator<T>>)renderer;
    return new LookupElementDecorator<>(element, r);
  }

  public T getDelegate() {
    return myDelegate;
  }

  @Override
  public Object getObject() {
    return myDelegate.getObject();
  }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    if (myRenderer != null) myRenderer.renderElement(this, presentation);
    else myDelegate.renderElement(presentation);
  }
}
