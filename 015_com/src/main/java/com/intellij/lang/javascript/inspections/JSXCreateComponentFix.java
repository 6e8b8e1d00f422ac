/*
 * Quick fix that creates a React class or function component for a JSX element. The element's name
 * is captured when the fix is built. That name and the chosen component type decide the shown text
 * and family name. Both are also handed to ReactCreateComponentHandler when the fix is invoked.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.refactoring.react.extractComponent.ReactCreateComponentHandler;
import com.intellij.lang.javascript.refactoring.react.extractComponent.ReactExtractComponentHandlerBase;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSXCreateComponentFix extends LocalQuickFixAndIntentionActionOnPsiElement implements HighPriorityAction {

  /**
   * Read once in the constructor, so the text and the created component use the name the element
   * had when the fix was made.
   */
  private final String myComponentName;
  /**
   * Class selects the class-component messages; any other value selects the function-component
   * messages.
   */
  private final ReactExtractComponentHandlerBase.ComponentType myComponentType;

  public JSXCreateComponentFix(@NotNull final JSXmlLiteralExpression element,
                               @NotNull final ReactExtractComponentHandlerBase.ComponentType componentType) {
    super(element);
    myComponentName = element.getName();
    myComponentType = componentType;
  }

  @Override
  public void invoke(@NotNull final Project project,
                     @NotNull final PsiFile file,
                     @Nullable final Editor editor,
                     @NotNull final PsiElement startElement,
                     @NotNull final PsiElement endElement) {
    final JSXmlLiteralExpression element = ObjectUtils.tryCast(startElement, JSXmlLiteralExpression.class);
    // If the start element is no longer a JSX literal expression, the fix does nothing.
    if (element == null) return;
    final ReactCreateComponentHandler handler = new ReactCreateComponentHandler(element, myComponentName, myComponentType);
    // The editor may be null and is passed on unchanged, together with an empty data context.
    handler.invoke(project, editor, file, DataContext.EMPTY_CONTEXT);
  }

  @Override
  public @IntentionName @NotNull String getText() {
    return myComponentType == ReactExtractComponentHandlerBase.ComponentType.Class
                  ? JavaScriptBundle.message("javascript.fix.create.class.component.jsx.name", myComponentName)
                  : JavaScriptBundle.message("javascript.fix.create.function.component.jsx.name", myComponentName);
  }

  @Override
  public @IntentionFamilyName @NotNull String getFamilyName() {
    return myComponentType == ReactExtractComponentHandlerBase.ComponentType.Class
                        ? JavaScriptBundle.message("javascript.fix.create.class.component.jsx.family")
                        : JavaScriptBundle.message("javascript.fix.create.function.component.jsx.family");
  }

  @Override
  public boolean startInWriteAction() {
    // False means the platform does not wrap invoke in a write action, so the handler runs outside
    // one.
    return false;
  }
}
