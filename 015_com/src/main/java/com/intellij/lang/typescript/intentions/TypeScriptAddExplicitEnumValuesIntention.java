/*
 * Offers to write out the numeric values of enum members that have no initializer, using the
 * constant values the PSI computes for them. isAvailable requires every member to be a
 * TypeScriptEnumField with a numeric, non-string constant value, and at least one member without
 * an initializer. invoke then appends an equals sign and a value to each such member. The number
 * base of each value follows the literal kind of the closest earlier initializer, through
 * getNumberFormat and formatNumber. findEnum and appendEnumValue are also used by the
 * string-values intention.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpressionKind;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptAddExplicitEnumValuesIntention extends JavaScriptIntention implements LowPriorityAction {

  @Override
  public @NotNull String getText() {
    return JavaScriptBundle.message("javascript.fix.add.enum.values");
  }


  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return JavaScriptBundle.message("javascript.fix.add.enum.values");
  }

  static public enum NumberFormat {
    Dec,
    Hex, // 0..9a..f
    Bin, // 01
    Oct // 0..7
  }

  @NotNull
  public static NumberFormat getNumberFormat(JSExpression initializer) {
    JSLiteralExpression expression = ObjectUtils.tryCast(initializer, JSLiteralExpression.class);
    if (expression != null) {

      JSLiteralExpressionKind kind = expression.getExpressionKind(true);
      switch (kind) {
        case HEX:
          return NumberFormat.Hex;
        case OCT:
        case OBSOLETE_OCT:
          return NumberFormat.Oct;
        case BIN:
          return NumberFormat.Bin;
      }
    }

    return NumberFormat.Dec;
  }


  @NotNull
  public static String formatNumber(int value, NumberFormat format) {
    switch (format) {
      case Hex: return "0x" + Integer.toHexString(value);
      case Bin: return "0b" + Integer.toBinaryString(value);
      case Oct: return "0o" + Integer.toOctalString(value);

      default:
        return String.valueOf(value);
    }
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    TypeScriptEnum tsEnum = findEnum(element);
    assert tsEnum != null;
    // Starts as decimal and switches to the base of each initializer seen. In A = 0x10, B, C the
    // computed values 17 and 18 are written as B = 0x11 and C = 0x12.
    NumberFormat format = NumberFormat.Dec;
    for (JSField field : tsEnum.getFields()) {
      assert field instanceof TypeScriptEnumField;
      JSExpression initializer = field.getInitializer();
      if (initializer != null) {
        format = getNumberFormat(initializer);
      }
      else {
        EnumConstantValue value = ((TypeScriptEnumField)field).getConstantValue();
        Double numericValue = value.getNumericValue();
        // isAvailable required a numeric constant value for every member, including the
        // uninitialized ones handled here.
        assert numericValue != null;
        // The cast truncates any fractional part toward zero before the value is formatted.
        int i = (int)numericValue.doubleValue();

        String valueToAppend = formatNumber(i, format);
        appendEnumValue(field, valueToAppend);
      }
    }
  }

  /**
   * Adds an equals token and then the value parsed as an expression in the field's context, in
   * that order. This turns a bare member into member = value, for both numeric and quoted string
   * values.
   */
  public static void appendEnumValue(@NotNull JSField field, @NotNull String valueToAppend) {
    field.addBefore(JSChangeUtil.createTokenElement(field, JSTokenTypes.EQ, "="), null);
    field.addBefore(JSPsiElementFactory.createJSExpression(valueToAppend, field), null);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;

    TypeScriptEnum tsEnum = findEnum(element);
    if (tsEnum == null) return false;

    boolean hasNonInitializedField = false;
    for (JSField field : tsEnum.getFields()) {
      JSExpression initializer = field.getInitializer();
      hasNonInitializedField |= initializer == null;
      if (!(field instanceof TypeScriptEnumField)) return false;
      EnumConstantValue value = ((TypeScriptEnumField)field).getConstantValue();

      // Any string-valued member, or any member whose value is not a known number, makes the enum
      // ineligible.
      if (value.getStringValue() != null) return false;
      if (value.getNumericValue() == null) return false;
    }

    return hasNonInitializedField;
  }

  @Nullable
  static TypeScriptEnum findEnum(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, TypeScriptEnum.class, false, JSBlockStatement.class);
  }
}
