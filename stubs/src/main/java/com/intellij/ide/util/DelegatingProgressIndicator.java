// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

public class DelegatingProgressIndicator implements com.intellij.openapi.progress.ProgressIndicator {
  private final com.intellij.openapi.progress.ProgressIndicator delegate;

  public DelegatingProgressIndicator(com.intellij.openapi.progress.ProgressIndicator delegate) {
    this.delegate = delegate;
  }


  public com.intellij.openapi.progress.ProgressIndicator getDelegate() { return delegate; }

  public double getFraction() { return delegate.getFraction(); }

  public void setText(String text) { delegate.setText(text); }

  public void setText2(String text) { delegate.setText2(text); }

  public void setFraction(double fraction) { delegate.setFraction(fraction); }

  public void setIndeterminate(boolean indeterminate) { delegate.setIndeterminate(indeterminate); }

  /** Over the current thread's indicator (none here: its calls go nowhere). */
  public DelegatingProgressIndicator() {
    this(new com.intellij.openapi.progress.ProgressIndicator() {
    });
  }
}
