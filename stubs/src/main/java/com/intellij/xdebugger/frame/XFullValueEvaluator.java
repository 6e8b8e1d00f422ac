// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

/** Gives a value's full text where its node shows it shortened, behind a link. */
public abstract class XFullValueEvaluator {
  private final String myLinkText;
  private boolean myShowValuePopup = true;

  protected XFullValueEvaluator() {
    this("View");
  }

  protected XFullValueEvaluator(String linkText) {
    myLinkText = linkText;
  }

  public void startEvaluation(XFullValueEvaluationCallback callback) {
  }

  public String getLinkText() {
    return myLinkText;
  }

  public XFullValueEvaluator setShowValuePopup(boolean value) {
    myShowValuePopup = value;
    return this;
  }

  public boolean isShowValuePopup() {
    return myShowValuePopup;
  }

  public interface XFullValueEvaluationCallback extends com.intellij.xdebugger.Obsolescent {
    default void evaluated(String fullValue) {
    }

    default void errorOccurred(String errorMessage) {
    }
  }
}
