// Stand-in for the host platform: only what the parts call.
package com.selradex.completion;

/** How a Go lookup element is made: its text, insert handler and resolve state. */
public class GoLookupElementOptions {
  private String myLookupString;
  private com.intellij.codeInsight.completion.InsertHandler<com.intellij.codeInsight.lookup.LookupElement> myInsertHandler;
  private com.intellij.psi.ResolveState myResolveState;

  public GoLookupElementOptions setLookupString(String lookupString) {
    myLookupString = lookupString;
    return this;
  }

  public GoLookupElementOptions setInsertHandler(com.intellij.codeInsight.completion.InsertHandler<com.intellij.codeInsight.lookup.LookupElement> handler) {
    myInsertHandler = handler;
    return this;
  }

  public GoLookupElementOptions setResolveState(com.intellij.psi.ResolveState state) {
    myResolveState = state;
    return this;
  }

  public String getLookupString() {
    return myLookupString;
  }

  public com.intellij.codeInsight.completion.InsertHandler<com.intellij.codeInsight.lookup.LookupElement> getInsertHandler() {
    return myInsertHandler;
  }

  public com.intellij.psi.ResolveState getResolveState() {
    return myResolveState;
  }
}
