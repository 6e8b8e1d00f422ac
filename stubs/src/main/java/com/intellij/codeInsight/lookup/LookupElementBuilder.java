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

  public static LookupElementBuilder create(Object lookupObject) {
    return new LookupElementBuilder();
  }


  public LookupElementBuilder withInsertHandler(com.intellij.codeInsight.completion.InsertHandler<LookupElement> insertHandler) {
    return this;
  }

  public LookupElementBuilder withTypeText(String typeText) {
    return this;
  }

  /** The type text, greyed where asked. */
  public LookupElementBuilder withTypeText(String typeText, boolean grayed) {
    return withTypeText(typeText);
  }

  public static LookupElementBuilder createWithSmartPointer(String lookupString, com.intellij.psi.PsiElement element) {
    return new LookupElementBuilder();
  }

  public LookupElementBuilder withStrikeoutness(boolean strikeout) {
    return this;
  }

  public static LookupElementBuilder create(Object lookupObject, String lookupString) {
    return create(lookupString);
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

  public LookupElementRenderer<LookupElement> getRenderer() {
    return myRenderer;
  }

  public LookupElementBuilder withAutoCompletionPolicy(AutoCompletionPolicy policy) {
    return this;
  }
}
