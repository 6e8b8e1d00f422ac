/*
 * Generate-action handler for overriding inherited members in TypeScript classes. It offers the
 * functions that can be overridden plus fields from super classes, then builds an
 * OverrideMethodsFix for the chosen members. isValidForTarget limits the action to TypeScript
 * elements that the base action treats as classes with members to generate.
 */
package com.intellij.lang.javascript.generation;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.validation.fixes.BaseCreateMembersFix;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptOverrideMembersHandler extends BaseJSGenerateHandler {

  @Override
  protected @Nullable @NlsContexts.DialogTitle String getTitle() {
    return JavaScriptBundle.message("members.to.override.chooser.title");
  }

  @Override
  protected @NotNull String getNoCandidatesMessage() {
    return JavaScriptBundle.message("no.members.to.override");
  }

  @Override
  protected BaseCreateMembersFix createFix(PsiElement clazz) {
    // Casts without a check, so the target must be a JSClass.
    return new OverrideMethodsFix((JSClass)clazz);
  }

  @Override
  protected void collectCandidates(PsiElement clazz, Collection<JSChooserElementNode> candidates) {
    final JSClass jsClass = (JSClass)clazz;
    // Overridable functions come from the inheritance utility. Fields are gathered separately
    // below, because this loop adds functions only.
    for (JSFunction function : JSInheritanceUtil.collectFunctionsToOverride(jsClass)) {
      candidates.add(new JSNamedElementNode(function));
    }
    // Scans only the classes returned by getSuperClasses. A field with no attribute list is always
    // included.
    for (final JSClass aClass : jsClass.getSuperClasses()) {
      for (JSField field : aClass.getFields()) {
        final JSAttributeList attributeList = field.getAttributeList();
        // do not add static or private fields to the candidate list
        if (attributeList == null || !isStaticOrPrivate(attributeList)) {
          candidates.add(new JSNamedElementNode(field));
        }
      }
    }
  }

  /**
   * True when the field has the static modifier or private access; either one excludes it from the
   * candidates.
   */
  private static boolean isStaticOrPrivate(JSAttributeList attributeList) {
    return attributeList.hasModifier(JSAttributeList.ModifierType.STATIC) ||
    attributeList.getAccessType() == JSAttributeList.AccessType.PRIVATE; 
  }

  @Override
  protected boolean isValidForTarget(PsiElement jsClass) {
    return BaseJSGenerateAction.isClassWithMembersToGenerate(jsClass) && DialectDetector.isTypeScript(jsClass);
  }

  @Override
  protected String getProductivityFeatureId() {
    return "codeassists.overrideimplement";
  }
}
