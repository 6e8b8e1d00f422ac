/*
 * Offers, on an enum whose members either lack initializers or hold their own names as strings, to
 * give each uninitialized member a string literal of its own name. isAvailable scans every field
 * to decide this. invoke then walks the fields again and relies on
 * TypeScriptAddExplicitEnumValuesIntention for finding the enum and for inserting the text.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class TypeScriptAddEnumStringValuesIntention extends JavaScriptIntention implements LowPriorityAction {

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return JavaScriptBundle.message("javascript.fix.add.string.enum.values");
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
    return JavaScriptBundle.message("javascript.fix.add.string.enum.values");
  }


  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    TypeScriptEnum tsEnum = TypeScriptAddExplicitEnumValuesIntention.findEnum(element);
    // Relies on isAvailable having accepted this element; invoke makes no check of its own.
    assert tsEnum != null;
    TypeScriptAddExplicitEnumValuesIntention.NumberFormat format = TypeScriptAddExplicitEnumValuesIntention.NumberFormat.Dec;
    for (JSField field : tsEnum.getFields()) {
      assert field instanceof TypeScriptEnumField;
      JSExpression initializer = field.getInitializer();
      // Members that already have any initializer are left unchanged.
      if (initializer == null) {
        String name = field.getName();
        if (name != null) {
          StringBuilder sb = new StringBuilder(field.getName());
          // Wraps the name in the first character of the quote configured in the enum's code
          // style, so member Red with single quotes becomes 'Red'.
          StringUtil.quote(sb, JSCodeStyleSettings.getQuote(tsEnum).charAt(0));
          // Appends the quoted name as the member's initializer, turning Red into Red = 'Red'.
          TypeScriptAddExplicitEnumValuesIntention.appendEnumValue(field, sb.toString());
        }
      }
    }
  }


  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // The base intention's own checks must pass before the enum is examined.
    if (!super.isAvailable(project, editor, element)) return false;

    TypeScriptEnum tsEnum = TypeScriptAddExplicitEnumValuesIntention.findEnum(element);
    if (tsEnum == null) return false;

    boolean hasNonInitializedField = false;
    for (JSField field : tsEnum.getFields()) {
      JSExpression initializer = field.getInitializer();
      // Recorded before the type check below; the intention is offered only when at least one
      // member has no initializer.
      hasNonInitializedField |= initializer == null;
      if (!(field instanceof TypeScriptEnumField)) return false;
      EnumConstantValue value = ((TypeScriptEnumField)field).getConstantValue();

      // Only initialized members are tested, and any explicit numeric or bigint value makes the
      // whole enum ineligible.
      if (initializer != null && (value.getNumericValue() != null || value.getBigIntValue() != null)) {
        return false;
      }

      String s = value.getStringValue();
      // A string value must equal the member's own name: A = "A" passes, while A = "x" rejects the
      // whole enum.
      if (s != null && !s.equals(field.getName())) return false;
    }

    return hasNonInitializedField;
  }


}
