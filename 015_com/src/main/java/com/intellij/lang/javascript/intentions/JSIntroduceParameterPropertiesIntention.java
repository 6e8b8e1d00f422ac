/*
 * Offers, for TypeScript only, an action that passes each parameter picked in the base class's
 * selection dialog to the inherited applyAccessType. This subclass supplies only the family name
 * and dialog title, the dialect filter, the implicit-field choice and the per-parameter step.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSIntroduceParameterPropertiesIntention extends JSInitializeFieldsIntentionBase {

  @IntentionFamilyName
  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("intention.family.name.introduce.parameter.properties.for.unused.parameters");
  }

  @Override
  protected @NlsContexts.DialogTitle String getDialogTitle() {
    return JavaScriptBundle.message("dialog.title.select.parameters.to.convert.to.parameter.properties");
  }

  @Override
  protected ImplicitFields includeImplicitFields(PsiElement e) {
    // Implicit fields are always excluded, whatever element is passed in.
    return ImplicitFields.EXCLUDE;
  }

  @Override
  protected boolean isPassingDialect(DialectOptionHolder dialect) {
    // Any dialect other than TypeScript fails this check.
    return dialect.isTypeScript;
  }

  @Override
  protected void doInvoke(Project project, JSFunction fun, List<JSNamedElement> selected) {
    // The cast requires each selected element to be an attribute-list owner; any other element
    // type would throw ClassCastException here.
    for (JSNamedElement variable : selected) {
      applyAccessType((JSAttributeListOwner)variable, project);
    }
  }
}
