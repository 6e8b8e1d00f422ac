/*
 * Completion item for a callable (macro, function or method) that shows an icon, the name, a
 * parameter signature and the result type, and that may append parentheses on insertion. The icon
 * is chosen once in the constructor by getCallableIcon, and equals and hashCode compare it
 * together with the name and type.
 */
package com.intellij.freemarker.psi;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PlatformIcons;

import icons.FreemarkerIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class FtlCallableLookupElement extends LookupElement {
  @NotNull private final String myName;
  private final FtlCallableType myType;
  private final boolean myBuiltIn;
  private final Icon myIcon;

  public FtlCallableLookupElement(@NotNull String name, FtlCallableType type, boolean isBuiltIn) {
    myName = name;
    myType = type;
    myBuiltIn = isBuiltIn;
    myIcon = getCallableIcon(type, isBuiltIn);
  }

  /**
   * The macro check runs first, so a built-in macro still gets the macro icon; otherwise a
   * function or any built-in gets the function icon, and only a non-built-in non-function gets the
   * method icon.
   */
  public static Icon getCallableIcon(FtlCallableType type, boolean isBuiltIn) {
    return type.isMacro() ? FreemarkerIcons.Macro : type.isFunction() || isBuiltIn ? PlatformIcons.FUNCTION_ICON : PlatformIcons.METHOD_ICON;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof FtlCallableLookupElement)) return false;

    FtlCallableLookupElement that = (FtlCallableLookupElement)obj;
    // The built-in flag takes part only through the icon, so two elements that differ only in that
    // flag are equal when their type is a macro or a function.
    if (!myIcon.equals(that.myIcon)) return false;
    if (!myName.equals(that.myName)) return false;
    if (!myType.equals(that.myType)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = myName.hashCode();
    result = 31 * result + myType.hashCode();
    result = 31 * result + myIcon.hashCode();
    return result;
  }

  @Override
  @NotNull
  public String getLookupString() {
    return myName;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context) {
    boolean hasParams = myType.getParameters().length > 0;
    // Macros never get parentheses, and a built-in gets them only when it has parameters; for
    // example, a non-built-in method with no parameters gets the no-parameter handler, while a
    // built-in with none gets nothing.
    if (!myType.isMacro() && (!myBuiltIn || hasParams)) {
      (hasParams ? ParenthesesInsertHandler.WITH_PARAMETERS: ParenthesesInsertHandler.NO_PARAMETERS).handleInsert(context, this);
    }
  }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    presentation.setIcon(myIcon);
    presentation.setItemText(myName);
    presentation.setTailText(getSignature(myType));
    final FtlType resultType = myType.getResultType();
    if (resultType != null) {
      presentation.setTypeText(resultType.getPresentableText());
    }
  }

  /**
   * Each parameter renders as its type text and name, or as the bare name when its type is null: a
   * String name and an untyped x give (String name, x), and no parameters give ().
   */
  public static String getSignature(FtlCallableType type) {
    return "(" + StringUtil.join(type.getParameters(), (FtlVariable variable) -> {
      final FtlType ftlType = variable.getType();
      return (ftlType == null ? "" : ftlType.getPresentableText() + " ") + variable.getName();
    }, ", ") + ")";
  }
}
