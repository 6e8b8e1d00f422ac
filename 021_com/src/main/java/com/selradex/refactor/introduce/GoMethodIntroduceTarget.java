package com.selradex.refactor.introduce;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoReceiver;
import com.intellij.refactoring.introduce.IntroduceTarget;

/** The choice to extract the code into a method of the enclosing method's receiver. */
final class GoMethodIntroduceTarget implements IntroduceTarget {
  private final GoReceiver myReceiver;

  GoMethodIntroduceTarget(GoReceiver receiver) {
    myReceiver = receiver;
  }

  @Override
  public String render() {
    return GoBundle.message("go.refactoring.introduce.target.method", myReceiver.getText());
  }
}
