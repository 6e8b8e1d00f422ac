/*
 * Resolves a value to the enum constant whose name equals the trimmed text in the class given at
 * construction, and lists the same constants for completion; both read the class's fields afresh
 * on each call.
 */
package com.intellij.microservices.config.hints;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A configuration value of an enum type: it resolves to the enum's constant of that name; the constants are the variants. */
public class EnumHintReferenceProvider extends HintReferenceProviderBase {
  private final PsiClass myEnumClass;

  public EnumHintReferenceProvider(@NotNull PsiClass enumClass) {
    myEnumClass = enumClass;
  }

  @NotNull
  @Override
  protected PsiReference createReference(PsiElement element, TextRange range, ProcessingContext context) {
    return new HintReferenceBase(element, range) {
      @Override
      protected @Nullable PsiElement doResolve() {
        // With false, only fields the enum declares itself are searched, not inherited ones.
        PsiField field = myEnumClass.findFieldByName(getValue().trim(), false);
        // An ordinary field of that name, such as a static one, is found too but yields null, so
        // only constants resolve.
        return field instanceof PsiEnumConstant ? field : null;
      }

      @Override
      public Object @NotNull [] getVariants() {
        List<String> names = new ArrayList<>();
        for (PsiField field : myEnumClass.getFields()) {
          if (field instanceof PsiEnumConstant) names.add(field.getName());
        }
        return names.toArray();
      }
    };
  }
}
