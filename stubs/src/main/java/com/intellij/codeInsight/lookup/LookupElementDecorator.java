// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

/** A completion item that wraps another and changes how it is shown. */
public class LookupElementDecorator<T extends LookupElement> extends LookupElement {
  private final T myDelegate;
  private final LookupElementRenderer<LookupElementDecorator<T>> myRenderer;

  protected LookupElementDecorator(T delegate) {
    this(delegate, null);
  }

  private LookupElementDecorator(T delegate, LookupElementRenderer<LookupElementDecorator<T>> renderer) {
    myDelegate = delegate;
    myRenderer = renderer;
  }

  public static <T extends LookupElement> LookupElementDecorator<T> withRenderer(T element, LookupElementRenderer<? super LookupElementDecorator<T>> renderer) {
    @SuppressWarnings("unchecked") LookupElementRenderer<LookupElementDecorator<T>> r = (LookupElementRenderer<LookupElementDecorator<T>>)renderer;
    return new LookupElementDecorator<>(element, r);
  }

  private com.intellij.codeInsight.completion.InsertHandler<? super LookupElementDecorator<T>> myInsertHandler;

  /** The element inserted by the handler instead of its own. */
  public static <T extends LookupElement> LookupElementDecorator<T> withInsertHandler(T element, com.intellij.codeInsight.completion.InsertHandler<? super LookupElementDecorator<T>> handler) {
    LookupElementDecorator<T> decorator = new LookupElementDecorator<>(element, null);
    decorator.myInsertHandler = handler;
    return decorator;
  }

  @Override
  public String getLookupString() {
    return myDelegate.getLookupString();
  }

  @Override
  public java.util.Set<String> getAllLookupStrings() {
    return myDelegate.getAllLookupStrings();
  }

  @Override
  public void handleInsert(com.intellij.codeInsight.completion.InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
    else myDelegate.handleInsert(context);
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
