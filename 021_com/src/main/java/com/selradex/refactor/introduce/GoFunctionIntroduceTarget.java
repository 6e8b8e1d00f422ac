package com.selradex.refactor.introduce;

import com.selradex.i18n.GoBundle;
import com.intellij.refactoring.introduce.IntroduceTarget;

/** The choice to extract the code into a function. */
final class GoFunctionIntroduceTarget implements IntroduceTarget {
  static final GoFunctionIntroduceTarget INSTANCE = new GoFunctionIntroduceTarget();

  @Override
  public String render() {
    return GoBundle.message("go.refactoring.introduce.target.function");
  }
}
