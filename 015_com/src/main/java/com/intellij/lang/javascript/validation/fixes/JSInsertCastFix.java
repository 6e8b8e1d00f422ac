/*
 * Offers a high-priority quick fix that makes an expression fit a target type, either by rewriting
 * a literal between string and number form or by wrapping it in a cast. isAvailable and invoke
 * apply the same check: a string literal aimed at a numeric type is offered only if its unquoted
 * text parses as a number. invoke first resolves the shortest usable type name through
 * getShortestType. It then either converts the literal or builds cast text with getCast, whose
 * syntax depends on the dialect.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.flex.ImportUtils;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSInsertCastFix extends LocalQuickFixAndIntentionActionOnPsiElement implements HighPriorityAction {

  /**
   * Target type name as given by the caller; it may be qualified, and invoke shortens it against
   * the element before use.
   */
  private final String type;
  @IntentionFamilyName @NotNull private final String myMessage;

  public JSInsertCastFix(final String type, @NotNull final JSExpression expression) {
    super(expression);
    this.type = type;
    // The message key is chosen once, from whether the expression is TypeScript; getText and
    // getFamilyName both return this message.
    myMessage = JavaScriptBundle.message(DialectDetector.isTypeScript(expression)
                                         ? "typescript.insert.cast.fix"
                                         : "javascript.insert.cast.fix");
  }

  @Override
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Override
  @IntentionFamilyName
  @NotNull
  public String getFamilyName() {
    return myMessage;
  }

  @Override
  public boolean isAvailable(@NotNull Project project,
                             @NotNull PsiFile file,
                             @NotNull PsiElement startElement,
                             @NotNull PsiElement endElement) {
    if (startElement instanceof JSLiteralExpression) {
      JSLiteralExpression literalExpression = (JSLiteralExpression)startElement;
      JSType jsType = JSResolveUtil.getExpressionJSType(literalExpression);
      String literalType = jsType == null ? null : jsType.getTypeText(JSType.TypeTextFormat.CODE);

      // Only the string-literal-to-number case is filtered here; for example '12' toward int stays
      // available, while 'abc' does not.
      if (isNumericType(type) && "String".equals(literalType)) {
        return isValidNumber(StringUtil.unquoteString(literalExpression.getText()));
      }
    }

    // In TypeScript, a target named through an ambient external module is still offered if the
    // shortened name drops that module from the qualified name; if the shortened name keeps it,
    // the fix is hidden.
    if (DialectDetector.isTypeScript(startElement) &&
        TypeScriptUtil.hasAmbientExternalModuleInQName(type)) {
      final String shortestType = getShortestType(startElement);
      if (TypeScriptUtil.hasAmbientExternalModuleInQName(shortestType)) {
        return false;
      }
    }

    return true;
  }

  /**
   * A hex prefix parses the rest in base 16, a leading zero without a dot parses in base 8, and
   * anything else parses as a double: 0x1F gives 31, 017 gives 15, 09 fails, 1.5 passes, and an
   * empty string fails in parseDouble.
   */
  private static boolean isValidNumber(String value) {
    try {
      if (value.startsWith("0x") || value.startsWith("0X")) {
        Integer.parseInt(value.substring(2), 16);
      }
      else if (value.startsWith("0") && !value.contains(".")) {
        Integer.parseInt(value, 8);
      }
      else {
        Double.parseDouble(value);
      }
    }
    catch (NumberFormatException e) {
      return false;
    }
    return true;
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile file,
                     @Nullable Editor editor,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    PsiElement element = startElement;

    // getShortestType may change the file, since the non-TypeScript path goes through an import
    // helper. The element is therefore held by a smart pointer and read back afterwards; if it no
    // longer resolves, the fix does nothing.
    SmartPsiElementPointer pointer = SmartPointerManager.getInstance(project).createSmartPsiElementPointer(element);

    final String typeName = getShortestType(element);

    element = pointer.getElement();
    if (element == null) return;

    if (element instanceof JSLiteralExpression) {
      JSLiteralExpression literalExpression = (JSLiteralExpression)element;
      JSType jsType = JSResolveUtil.getExpressionJSType(literalExpression);
      String literalType = jsType == null ? null : jsType.getTypeText(JSType.TypeTextFormat.CODE);
      String text = literalExpression.getText();
      // A number literal aimed at String is wrapped in double quotes, so 42 becomes "42".
      if ("String".equals(typeName) && isNumericType(literalType)) {
        replaceElementWithText(element, '"' + text + '"');
        return;
      }
      // A string literal aimed at a numeric type is unquoted, so '12' becomes 12; if the text is
      // not a valid number, the element is left unchanged.
      if (isNumericType(typeName) && "String".equals(literalType)) {
        text = StringUtil.unquoteString(text);
        if (isValidNumber(text)) {
          replaceElementWithText(element, text);
        }
        return;
      }
    }

    // Every other case, including literals of other types, gets a cast built from the shortened
    // type name.
    final String expr = getCast(typeName, element.getText(), element);
    replaceElementWithText(element, expr);
  }

  /**
   * The numeric names checked are Number, int and uint; a null argument gives false.
   */
  private static boolean isNumericType(String literalType) {
    return "Number".equals(literalType) || "int".equals(literalType) || "uint".equals(literalType);
  }

  private static void replaceElementWithText(PsiElement element, String expr) {
    // The replacement is parsed with the old element as context before it is swapped in.
    JSExpression expression = JSPsiElementFactory.createJSExpression(expr, element);
    element.replace(expression);
  }

  @NotNull
  public static String getCast(@NotNull String type, @NotNull String expr, @NotNull PsiElement context) {
    final DialectOptionHolder holder = DialectDetector.dialectOfElement(context);

    // TypeScript without JSX uses angle-bracket syntax such as <Foo>x, unless the code style
    // prefers as-casts. JSX or that preference gives x as Foo. Any other dialect, or an unknown
    // one, gives the call form Foo(x).
    if (holder != null && holder.isTypeScript) {
      if (!holder.isJSX() && !JSCodeStyleSettings.getSettings(context).PREFER_AS_TYPE_CAST) {
        return "<" + type + ">" + expr;
      }
      else {
        return expr + " as " + type;
      }
    } else {
      return type + "(" + expr + ")";
    }
  }

  private String getShortestType(@NotNull PsiElement context) {
    // TypeScript with a non-null type asks TypeScriptUtil for the shortest name visible at
    // context. Otherwise the import helper is called and the first element of its returned pair is
    // used.
    if (DialectDetector.isTypeScript(context) && type != null) {
      return TypeScriptUtil.getShortestTypeNameInContext(type, context);
    }
    else {
      return ImportUtils.importAndShortenReference(type, context, true, true).first;
    }
  }
}
