// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

public class LookupElementBuilder extends LookupElement {

  private String myLookupString = "";

  public static LookupElementBuilder create(java.lang.String p0) {
    LookupElementBuilder builder = new LookupElementBuilder();
    builder.myLookupString = p0;
    return builder;
  }

  public String getLookupString() {
    return myLookupString;
  }

  public LookupElementBuilder withTailText(String tailText) {
    return withTailText(tailText, false);
  }

  public LookupElementBuilder withTailText(java.lang.String p0, boolean p1) {
    return this;
  }

  /** Adds to the text shown after the item's name (the stand-in shows none). */
  public LookupElementBuilder appendTailText(String tailText, boolean grayed) {
    return this;
  }

  public LookupElementBuilder withCaseSensitivity(boolean caseSensitive) {
    return this;
  }

  public LookupElementBuilder withIcon(javax.swing.Icon p0) {
    return this;
  }

  /** An item of the object, named by its name where it has one, else by its text. */
  public static LookupElementBuilder create(Object lookupObject) {
    LookupElementBuilder builder = create(lookupObject instanceof com.intellij.psi.PsiNamedElement
                                          ? ((com.intellij.psi.PsiNamedElement)lookupObject).getName() : String.valueOf(lookupObject));
    builder.myObject = lookupObject;
    return builder;
  }

  private Object myObject;
  private com.intellij.codeInsight.completion.InsertHandler<LookupElement> myInsertHandler;

  @Override
  public Object getObject() {
    return myObject != null ? myObject : super.getObject();
  }

  /** The handler is kept and runs when the item is inserted. */
  public LookupElementBuilder withInsertHandler(com.intellij.codeInsight.completion.InsertHandler<LookupElement> insertHandler) {
    myInsertHandler = insertHandler;
    return this;
  }

  public com.intellij.codeInsight.completion.InsertHandler<LookupElement> getInsertHandler() {
    return myInsertHandler;
  }

  @Override
  public void handleInsert(com.intellij.codeInsight.completion.InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }

  public LookupElementBuilder withTypeText(String typeText) {
    return this;
  }

  /** The type text, greyed where asked. */
  public LookupElementBuilder withTypeText(String typeText, boolean grayed) {
    return withTypeText(typeText);
  }

  /** An item of the given name for the element. */
  public static LookupElementBuilder createWithSmartPointer(String lookupString, com.intellij.psi.PsiElement element) {
    LookupElementBuilder builder = create(lookupString);
    builder.myObject = element;
    return builder;
  }

  public LookupElementBuilder withStrikeoutness(boolean strikeout) {
    return this;
  }

  public static LookupElementBuilder create(Object lookupObject, String lookupString) {
    LookupElementBuilder builder = create(lookupString);
    builder.myObject = lookupObject;
    return builder;
  }

  public LookupElementBuilder withBoldness(boolean bold) {
    return this;
  }

  public LookupElementBuilder withPresentableText(String presentableText) {
    return this;
  }

  public LookupElementBuilder bold() {
    return withBoldness(true);
  }

  public LookupElementBuilder withLookupString(String lookupString) {
    return this;
  }

  private LookupElementRenderer<LookupElement> myRenderer;

  /** The renderer that presents the item, kept. */
  public LookupElementBuilder withRenderer(LookupElementRenderer<LookupElement> renderer) {
    myRenderer = renderer;
    return this;
  }

  /** The item for the element in place of the one it was made for. */
  public LookupElementBuilder withPsiElement(com.intellij.psi.PsiElement element) {
    myObject = element;
    return this;
  }

  private LookupElementRenderer<LookupElement> myExpensiveRenderer;

  /** The renderer of the presentation's slow part, kept. */
  public LookupElementBuilder withExpensiveRenderer(LookupElementRenderer<LookupElement> renderer) {
    myExpensiveRenderer = renderer;
    return this;
  }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    if (myRenderer != null) myRenderer.renderElement(this, presentation);
  }

  public LookupElementRenderer<LookupElement> getRenderer() {
    return myRenderer;
  }

  public LookupElementBuilder withAutoCompletionPolicy(AutoCompletionPolicy policy) {
    return this;
  }
}
