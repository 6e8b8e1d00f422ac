/*
 * Maps an element's dialect to a fixed pair of class and interface icons, using one of three
 * shared instances built once. Callers get the provider through getForLanguage, then ask it for
 * the icon that fits the declaration's kind.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.psi.PsiElement;
import icons.JavaScriptPsiIcons;
import javax.swing.Icon;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The icons of classes and interfaces, by dialect: ActionScript's, TypeScript's or plain JavaScript's. */
public class JSIconProvider {
  /** The icon of an element that stands for a markup tag. */
  public static final Icon HTML_TAG_ICON = null;

  /**
   * Plain JavaScript has no interface icon of its own here, so both slots hold the class icon.
   */
  private static final JSIconProvider JAVASCRIPT = new JSIconProvider(JavaScriptPsiIcons.Classes.JavaScriptClass, JavaScriptPsiIcons.Classes.JavaScriptClass);
  private static final JSIconProvider TYPESCRIPT =
    new JSIconProvider(JavaScriptPsiIcons.Classes.JavaScriptClass, JavaScriptPsiIcons.Classes.Typescript_Interface);
  private static final JSIconProvider ACTIONSCRIPT =
    new JSIconProvider(JavaScriptPsiIcons.Classes.ActionScriptClass, JavaScriptPsiIcons.Classes.ActionScriptInterface);

  private final Icon myClassIcon;
  private final Icon myInterfaceIcon;

  protected JSIconProvider(Icon classIcon, Icon interfaceIcon) {
    myClassIcon = classIcon;
    myInterfaceIcon = interfaceIcon;
  }

  /** The provider of the element's dialect. */
  public static @NotNull JSIconProvider getForLanguage(@Nullable PsiElement element) {
    // ActionScript is tested before TypeScript, so an element that both detectors accept gets the
    // ActionScript icons. Anything neither detector claims falls back to the plain JavaScript
    // pair.
    if (DialectDetector.isActionScript(element)) return ACTIONSCRIPT;
    if (DialectDetector.isTypeScript(element)) return TYPESCRIPT;
    return JAVASCRIPT;
  }

  public Icon getClassIcon() {
    return myClassIcon;
  }

  public Icon getInterfaceIcon() {
    return myInterfaceIcon;
  }
}
