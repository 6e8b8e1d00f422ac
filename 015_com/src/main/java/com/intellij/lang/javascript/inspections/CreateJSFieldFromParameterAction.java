/*
 * Quick fix that declares a field, named by the caller, in the class around the function that owns
 * the parameter at the element. It works only when the function's dialect supports classes. It
 * finds its insertion anchor with BaseCreateFix.InsertPlaceInfo and starts a live template holding
 * the assembled declaration text at that place.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.validation.fixes.BaseCreateFix;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateJSFieldFromParameterAction extends FixAndIntentionAction {
  private final String myReferencedName;
  
  public CreateJSFieldFromParameterAction(String fieldName) {
    myReferencedName = fieldName;
  }

  @Override
  @NotNull
  public String getName() {
    return JavaScriptBundle.message("javascript.create.field.intention.name", myReferencedName);
  }

  @Override
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("javascript.create.variable.intention.family");
  }

  @Override
  protected void applyFix(Project project, PsiElement psiElement, @NotNull PsiFile file, @Nullable final Editor editor) {
    final JSParameter parameter = PsiTreeUtil.getParentOfType(psiElement, JSParameter.class);
    final JSFunction containingFunction = PsiTreeUtil.getParentOfType(parameter, JSFunction.class);
    final DialectOptionHolder dialectOptionHolder = DialectDetector.dialectOfElement(containingFunction);

    // A missing parameter, function or dialect, or a dialect without classes, makes the fix do
    // nothing.
    if (parameter == null || containingFunction == null || dialectOptionHolder == null || !dialectOptionHolder.hasFeature(JSLanguageFeature.CLASSES)) return;
    final BaseCreateFix.InsertPlaceInfo info =
      new BaseCreateFix.InsertPlaceInfo(containingFunction, containingFunction.getContainingFile(), true, true);

    if (info.anchor == null) return;

    final TemplateManager templateManager = TemplateManager.getInstance(project);
    final Template template = templateManager.createTemplate("", "");
    template.setToReformat(true);

    if (info.addNewLineBefore) {
      template.addTextSegment("\n");
    }

    addAccessModifiers(template, dialectOptionHolder, JSResolveUtil.calculateStaticFromContext(psiElement));

    // Outside an ES6 class implementation, the declaration starts with the var keyword.
    template.addTextSegment(JSClassUtils.isES6ClassImplementation(containingFunction) ? "" : "var ");
    template.addTextSegment(myReferencedName);

    final JSType type = parameter.getJSType();
    // Type text is added only when the dialect has types and the parameter has a type, and an
    // empty type text adds no colon. For example, in a TypeScript ES6 class with types enabled, a
    // non-static parameter of type number named count gives private count:number followed by the
    // style's semicolon.
    final String typeString = type != null && dialectOptionHolder.hasFeature(JSLanguageFeature.TYPES)
                              ?  type.getTypeText(JSType.TypeTextFormat.CODE) : null;

    if (!StringUtil.isEmpty(typeString)) {
      template.addTextSegment(":");
      template.addTextSegment(typeString);
    }

    template.addTextSegment(JSCodeStyleSettings.getSemicolon(containingFunction));
    if (info.toInsertNewLineAfter) {
      template.addTextSegment("\n");
    }

    // The anchor's start offset is passed to BaseCreateFix.navigate before the template starts at
    // the editor's caret.
    int offset = info.anchor.getTextRange().getStartOffset();
    BaseCreateFix.navigate(project, editor, offset, file.getVirtualFile());
    templateManager.startTemplate(editor, template);
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * Access modifiers go before the name: private for TypeScript and ECMA4 dialects, then static in
   * a static context, so a static context in those dialects gives private static.
   */
  private static void addAccessModifiers(Template template, DialectOptionHolder dialectOptionHolder, final boolean isStatic) {
    if (dialectOptionHolder.isTypeScript || dialectOptionHolder.isECMA4) {
      template.addTextSegment("private ");
    }
    if (isStatic) {
      template.addTextSegment("static ");
    }
  }
}
