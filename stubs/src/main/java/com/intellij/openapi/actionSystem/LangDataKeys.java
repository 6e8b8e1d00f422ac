// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class LangDataKeys extends PlatformDataKeys {
  public static final DataKey<com.intellij.execution.ui.ConsoleView> CONSOLE_VIEW = DataKey.create("consoleView");
  public static final DataKey<com.intellij.execution.ui.RunContentDescriptor> RUN_CONTENT_DESCRIPTOR = DataKey.create("RUN_CONTENT_DESCRIPTOR");
  public static final DataKey<com.intellij.psi.PsiElement[]> PSI_ELEMENT_ARRAY = DataKey.create("psi.Element.array");

  public static final DataKey<com.intellij.openapi.module.Module> MODULE = DataKey.create("module");

  public static final DataKey<com.intellij.ide.IdeView> IDE_VIEW = DataKey.create("IDEView");

  public static final DataKey<com.intellij.openapi.module.Module> MODULE_CONTEXT = DataKey.create("context.Module");

  public static final DataKey<com.intellij.lang.Language> LANGUAGE = DataKey.create("Language");
}
