/*
 * Quick fix that inserts an assignment of a parameter to a field at the top of the function owning
 * that parameter, using a live template. The insertion point is moved past super calls and past
 * assignments from earlier parameters, so the new line keeps parameter order. When a wrapped
 * action is given, finishing the template schedules a CreateJSFieldFromParameterAction so that a
 * declaration for the field is created too. The template listener carries the field name, possibly
 * edited by the user, from the template into that action.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignParameterToFieldAction extends FixAndIntentionAction {
  private final FixAndIntentionAction myAction;
  private final String myFieldName;
  private final String myParameterName;
  private final String myClassName;
  public static final String VAR_NAME = "__var_name";

  public AssignParameterToFieldAction(FixAndIntentionAction action, String fieldName, String parameterName, String className) {
    myAction = action;
    myFieldName = fieldName;
    myParameterName = parameterName;
    myClassName = className;
  }

  @Override
  @NotNull
  public String getName() {
    // A wrapped action lends its own name; otherwise the name is built from the parameter name.
    return myAction != null ? myAction.getName() :
           JavaScriptBundle.message("javascript.assign.parameter.to.field.intention.name", myParameterName);
  }

  @Override
  protected void applyFix(Project project, PsiElement psiElement, @NotNull final PsiFile file, @Nullable final Editor editor) {
    final JSFunction fun = PsiTreeUtil.getParentOfType(psiElement, JSFunction.class);
    if (fun == null) return;

    JSBlockStatement functionBlockStatement = fun.getBlock();
    if (functionBlockStatement == null) return ;

    final boolean isES6ClassImpl = JSClassUtils.isES6ClassImplementation(fun);

    final TemplateManager templateManager = TemplateManager.getInstance(project);
    final Template template = templateManager.createTemplate("", "");
    PsiElement insertBefore = functionBlockStatement.getFirstChild();

    final List<JSParameter> parameters = Arrays.asList(fun.getParameterVariables());
    // Position of the fixed parameter, or -1 when the element's parent is not one of the
    // parameters; in that case only super calls match below.
    int ourParameterIndex = parameters.indexOf(psiElement.getParent());

    // The predicate accepts super calls, and assignments whose right side resolves to a parameter
    // before ours. For example, with parameters (a, b) and fixing b, this.a = a matches because 0
    // < 1, while this.c = b does not.
    insertBefore = JSChangeUtil.findInsertionPlaceStartingFrom(insertBefore, true, element -> {
      if (element instanceof JSExpressionStatement) {
        final JSExpression expression = ((JSExpressionStatement)element).getExpression();

        if (expression instanceof JSCallExpression &&
            ((JSCallExpression)expression).getMethodExpression() instanceof JSSuperExpression) {
          return Boolean.TRUE;
        }
        if (expression instanceof JSAssignmentExpression) {
          final JSExpression rOperand = ((JSAssignmentExpression)expression).getROperand();

          if (rOperand instanceof JSReferenceExpression) {
            PsiElement resolve = ((JSReferenceExpression)rOperand).resolve();
            if (resolve instanceof JSParameter) {
              int i = parameters.indexOf((JSParameter)resolve);
              if (i != -1 && i < ourParameterIndex) return Boolean.TRUE;
            }
          }
        }
      }
      return Boolean.FALSE;
    });

    // When no place is found, the text is inserted at the block's last child.
    if (insertBefore == null) insertBefore = functionBlockStatement.getLastChild();

    final boolean isStatic = JSResolveUtil.calculateStaticFromContext(psiElement);

    // A leading newline is added only when the body already has statements.
    if (!ArrayUtil.isEmpty(functionBlockStatement.getStatementListItems())) template.addTextSegment("\n");

    // In the qualified form, a static context gives Foo.x for class Foo and otherwise this.x, and
    // the field name becomes the editable template variable VAR_NAME. Outside a class and not
    // static, the field name is plain text, so field x and parameter y give x = y.
    if (isES6ClassImpl || myFieldName.equals(myParameterName) || isStatic) {
      String res;

      if (isStatic) res = myClassName + ".";
      else res = "this.";
      template.addTextSegment(res);
      final Expression expression = new ConstantNode(myFieldName);
      template.addVariable(VAR_NAME, expression, expression, true);
    }
    else {
      template.addTextSegment(myFieldName);
    }

    // The closing text uses the semicolon chosen by the function's code style, followed by the end
    // marker where the caret lands.
    template.addTextSegment(" = " + myParameterName + JSCodeStyleSettings.getSemicolon(fun));
    template.addEndVariable();

    editor.getCaretModel().moveToOffset(insertBefore.getTextRange().getStartOffset());
    template.setToReformat(true);
    // The listener keeps the last accepted field name so that templateFinished can hand it on.
    templateManager.startTemplate(editor, template, new TemplateEditingAdapter() {
      String newFieldName = myFieldName;

      @Override
      public void beforeTemplateFinished(@NotNull TemplateState state, Template template) {
        final TextResult variableValue = state.getVariableValue(VAR_NAME);
        if (variableValue == null) return;
        final String fieldName = variableValue.getText();

        // An edited name that is not a valid identifier is ignored, and the original field name
        // stays.
        if (!LanguageNamesValidation.isIdentifier(JavaScriptSupportLoader.ECMA_SCRIPT_L4, fieldName, project)) return;
        newFieldName = fieldName;
      }

      @Override
      public void templateFinished(@NotNull Template template, boolean brokenOff) {
        if (myAction != null) {
          // This runs later, outside the template's finishing call, and is dropped if the project
          // is disposed first. The new action gets myAction's pointer before it is invoked.
          ApplicationManager.getApplication().invokeLater(() -> {
            final CreateJSFieldFromParameterAction createFieldFromParameterAction = new CreateJSFieldFromParameterAction(newFieldName);
            createFieldFromParameterAction.sharePointer(myAction);
            createFieldFromParameterAction.invoke(project, editor, file);
          }, project.getDisposed());
        }
      }
    });
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }
}
