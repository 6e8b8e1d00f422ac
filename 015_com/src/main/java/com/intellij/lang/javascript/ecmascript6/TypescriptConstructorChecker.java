/*
 * Adds TypeScript rules to the shared JavaScript constructor checks. checkConstructor skips
 * overload declarations and constructors of ambient classes, and passes every other constructor to
 * the base checker. isBaseConstructorCallValid first requires the base rules to pass. Then, when
 * the class has a field with an initializer or the constructor has a property parameter, the
 * statement holding the base constructor call must be the first child element of the constructor
 * body; otherwise an error is reported through the inherited problem reporter.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.validation.JSAnnotatorProblemReporter;
import com.intellij.lang.javascript.validation.JSConstructorChecker;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypescriptConstructorChecker extends JSConstructorChecker {
  public TypescriptConstructorChecker(@NotNull JSAnnotatorProblemReporter problemReporter) {
    super(problemReporter);
  }

  @Override
  public void checkConstructor(@NotNull JSFunction constructor, @NotNull JSClass jsClass) {
    // Overload signatures are left out, so only the implementing constructor is checked.
    if (constructor instanceof TypeScriptFunction && ((TypeScriptFunction)constructor).isOverloadDeclaration()) {
      return;
    }
    JSAttributeList list = jsClass.getAttributeList();
    // The skip needs both an attribute list on the class and the class being an ambient
    // declaration.
    if (list != null && TypeScriptPsiUtil.isAmbientDeclaration(jsClass)) {
      return;
    }
    super.checkConstructor(constructor, jsClass);
  }

  @Override
  protected boolean isBaseConstructorCallValid(@NotNull JSFunction constructor,
                                               @NotNull JSClass jsClass,
                                               @Nullable JSCallExpression baseConstructorCall) {
    // A failure from the shared rules is returned as is, before the ordering rule is considered.
    if (!super.isBaseConstructorCallValid(constructor, jsClass, baseConstructorCall)) return false;

    // Property parameters are constructor parameters such as `constructor(private x: number)`.
    boolean hasPropertyParameters = ContainerUtil.or(constructor.getParameterVariables(),
                                                     TypeScriptPsiUtil::isFieldParameter);
    boolean hasInitializedFields = ContainerUtil.or(jsClass.getFields(), (JSField field) -> field.getInitializer() != null);
    JSBlockStatement constructorBody = constructor.getBlock();
    // This is null when there is no base constructor call or no enclosing statement, and that case
    // is accepted.
    JSStatement statement = PsiTreeUtil.getParentOfType(baseConstructorCall, JSStatement.class);
    if (statement == null) return true;
    List<JSElement> constructorBodyDeclarations = PsiTreeUtil.getChildrenOfTypeAsList(constructorBody, JSElement.class);

    // indexOf returns -1 when the statement is not a direct child of the body, for example when it
    // sits inside an `if` block, so an error follows whenever the rule applies.
    int statementIndex = constructorBodyDeclarations.indexOf(statement);
    // `&&` binds tighter than `||`. For example, with field `x = 1` and `super()` as the second
    // statement, the index is 1 and an error is reported.
    if (!hasInitializedFields && !hasPropertyParameters || statementIndex == 0) return true;

    String message =
      JavaScriptBundle.message("typescript.validation.message.base.constructor.must.be.first.statement");
    myProblemReporter.registerGenericError(baseConstructorCall, message);
    return false;
  }
}
