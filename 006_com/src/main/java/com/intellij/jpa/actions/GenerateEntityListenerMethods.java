package com.intellij.jpa.actions;

import com.intellij.codeInsight.generation.actions.BaseGenerateAction;
import com.intellij.jpa.generation.GenerateEntityListenerMethodsHandler;

/** The Generate menu's action that adds entity listener callbacks to a class. */
public class GenerateEntityListenerMethods extends BaseGenerateAction {
  public GenerateEntityListenerMethods() {
    super(new GenerateEntityListenerMethodsHandler());
  }
}
