// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

public class LookupElement {

  public Object getObject() {
    return this;
  }

  /** The element that the lookup item stands for, when its object is one. */
  public com.intellij.psi.PsiElement getPsiElement() {
    Object o = getObject();
    return o instanceof com.intellij.psi.PsiElement ? (com.intellij.psi.PsiElement)o : null;
  }

  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.HashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }

  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    myUserData.put(key, value);
  }

  public void renderElement(LookupElementPresentation presentation) {
  }

  public String getLookupString() {
    return String.valueOf(getObject());
  }

  /** Every string the item is matched by: its lookup string. */
  public java.util.Set<String> getAllLookupStrings() {
    return java.util.Collections.singleton(getLookupString());
  }

  /** Called after the item's text is inserted. */
  public void handleInsert(com.intellij.codeInsight.completion.InsertionContext context) {
  }

  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];
}
