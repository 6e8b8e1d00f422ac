/*
 * Builds a quick fix that declares a missing function or method for an unresolved JavaScript,
 * TypeScript or ActionScript reference and writes the declaration as a live template. applyFix
 * picks the scope chooser: a deterministic picker in unit-test mode, otherwise a popup.
 * applyFixWithScopeSelection goes straight to doApplyFix when the reference's qualifier resolves
 * to a scope. Otherwise it filters the candidate introduction scopes and lets the chooser pick
 * one, then computes an insertion anchor inside it. The overridden template hooks supply the
 * declaration header, the parameter list with optional types, the return type and a body produced
 * either by TypeScript helpers or by a code file template.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.ecmascript6.JSInsertThisFix;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.inspections.ES6CreateClassOrInterfaceFix;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.ES6TaggedTemplateExpression;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSScopeSelectionUI;
import com.intellij.lang.javascript.refactoring.extractMethod.JSExtractFunctionHandler;
import com.intellij.lang.javascript.refactoring.extractMethod.JSIntroduceFunctionScopeSelectionPopup;
import com.intellij.lang.javascript.refactoring.extractMethod.JSSignatureContext;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class CreateJSFunctionIntentionAction extends CreateJSFunctionIntentionActionBase {
  /**
   * Selects the method-style header and the trailing semicolon, and, for ES6 classes, limits
   * unqualified references to class scopes.
   */
  private final boolean myIsMethod;
  /**
   * Module-scope targets use the function wording, skip the object-literal member form and force
   * the exported header for qualified names.
   */
  private final boolean myIsModuleScope;
  /**
   * Adds the async keyword to every header form this class writes.
   */
  private final boolean myIsAsync;
  /**
   * Used for the display name and as the suggested name when scopes are offered.
   */
  private final String myFunctionName;

  /**
   * Name of the code template looked up by getImplementedFunctionBodyText for non-TypeScript
   * bodies.
   */
  private static final String ourJSImplementedMethodBodyTemplate = "JavaScript Implemented Method Body.js";
  /**
   * Property keys for that template; their values are set to the strings "true" or "false".
   */
  private static final String ATTRIBUTE_IS_ASSIGNMENT_TARGET = "IS_ASSIGNMENT_TARGET";
  private static final String ATTRIBUTE_IS_NEW_CALL = "IS_NEW_CALL";
  private static final String ATTRIBUTE_HAS_EXPECTED_TYPE = "HAS_EXPECTED_TYPE";

  /**
   * Creates a non-async action.
   */
  public CreateJSFunctionIntentionAction(final String str, final boolean isMethod, final boolean isModuleScope) {
    this(str, isMethod, isModuleScope, false);
  }

  public CreateJSFunctionIntentionAction(final String str,
                                         final boolean isMethod,
                                         final boolean isModuleScope,
                                         final boolean isAsync) {
    // The method wording is used only for a method that is not at module scope; a module-scope
    // method is worded as a function.
    super(str, isMethod && !isModuleScope ? "javascript.create.method.intention.name" : "javascript.create.function.intention.name");
    myFunctionName = str;
    myIsMethod = isMethod;
    myIsModuleScope = isModuleScope;
    myIsAsync = isAsync;
  }

  @NotNull
  @Override
  public String getName() {
    // When the inherited myIsProperty flag is set, a property-specific message is built from the
    // function name instead of the base name.
    return myIsProperty ? JavaScriptBundle.message("javascript.create.function.property.intention.name", myFunctionName) : super.getName();
  }

  @Override
  protected void applyFix(final Project project,
                          final PsiElement psiElement,
                          @NotNull final PsiFile file,
                          @Nullable final Editor editor) {
    // In unit-test mode the lambda skips any popup and passes the scope picked by
    // chooseIntroductionScopeForTest directly to the callback.
    applyFixWithScopeSelection(project, psiElement, file, editor, ApplicationManager.getApplication().isUnitTestMode()
                                                                  ? ((defaultSuggestedScope, scopeList, cb) -> cb.pass(chooseIntroductionScopeForTest(psiElement, scopeList)))
                                                                  : new JSIntroduceFunctionScopeSelectionPopup(editor));
  }

  public void applyFixWithScopeSelection(final Project project,
                                         final PsiElement psiElement,
                                         final PsiFile file,
                                         final Editor editor,
                                         final JSScopeSelectionUI<JSExtractFunctionHandler.IntroductionScope> scopeSelectionUi) {
    if (psiElement == null) {
      return;
    }

    final JSExtractFunctionHandler extractFunctionHandler = new JSExtractFunctionHandler();
    // The first anchor computed from the element is taken as the unresolved reference, and may be
    // null.
    final JSReferenceExpression referenceExpr = (JSReferenceExpression)calculateAnchors(psiElement).first;
    // A qualified reference whose qualifier maps to a scope already has a target, so no scope is
    // offered.
    if (getScopeFromReferenceExpression(referenceExpr) != null) {
      doApplyFix(project, psiElement, file, editor);
      return;
    }

    final DialectOptionHolder dialect = DialectDetector.dialectOfElement(psiElement);
    List<JSExtractFunctionHandler.IntroductionScope> scopes = extractFunctionHandler.findBases(psiElement, false);
    // For unqualified references, object-literal scopes are never offered. In ES6-class dialects a
    // method may only go into class scopes and a function only into non-class scopes.
    if (referenceExpr != null && referenceExpr.getQualifier() == null) {
      final boolean isEs6Class = JSClassUtils.isES6ClassImplementation(dialect);
      scopes = ContainerUtil.filter(scopes, scope -> {
        if (scope.getParent() instanceof JSObjectLiteralExpression) {
          return false;
        }

        if (isEs6Class) return scope.isClassContext() == myIsMethod;
        return true;
      });
    }

    // Effectively final copy so the anonymous context class can capture the filtered list.
    final List<JSExtractFunctionHandler.IntroductionScope> finalScopes = scopes;
    final boolean isActionScript = dialect != null && dialect.isECMA4;
    final boolean isTypeScript = dialect != null && dialect.isTypeScript;

    // Context passed to chooseIntroductionScope, carrying the dialect flags, the usage element and
    // the filtered scopes.
    final JSSignatureContext context = new JSSignatureContext() {
      @Override
      public boolean isActionScript() {
        return isActionScript;
      }

      @Override
      public boolean isTypeScript() {
        return isTypeScript;
      }

      @Override
      public boolean isAsync() {
        return false;
      }

      @Override
      @NotNull
      public JSContext getJSContext() {
        return JSContext.UNKNOWN;
      }

      @Override
      public PsiElement getContextElement() {
        return psiElement;
      }

      @Override
      @NotNull
      public List<JSExtractFunctionHandler.IntroductionScope> getIntroductionScopes() {
        return finalScopes;
      }
    };

    // A class scope keeps doApplyFix's own anchoring. Any other scope gets an explicit anchor
    // inside the chosen scope's parent, widened to its leading comment if there is one, so the new
    // function is placed before that comment.
    final Consumer<JSExtractFunctionHandler.IntroductionScope> callback = scope -> {
      if (scope.isClassContext()) {
        doApplyFix(project, psiElement, file, editor);
      }
      else {
        // The code-style setting decides whether the anchor sits at the start of the scope or near
        // the usage.
        final boolean placeAtScopeStart = JSCodeStyleSettings.isLocalDeclarationsAtScopeStart(psiElement);
        PsiElement anchor = JSUtils.findFunctionAnchor(scope.getParent(), psiElement, placeAtScopeStart);
        anchor = JSPsiImplUtils.findLeadingCommentOrSelf(anchor);
        doApplyFix(project, psiElement, file, editor, anchor, scope.getParent());
      }
    };

    extractFunctionHandler.chooseIntroductionScope(context, callback, scopeSelectionUi, myFunctionName);
  }

  @TestOnly
  private static JSExtractFunctionHandler.IntroductionScope chooseIntroductionScopeForTest(@NotNull PsiElement usageElement,
                                                                                          @NotNull List<? extends JSScopeSelectionUI.ScopePresentation<JSExtractFunctionHandler.IntroductionScope>> presentations) {
    // Picks a scope without UI. An empty list throws, and a single scope is returned as is.
    // Otherwise a doc comment on the enclosing statement names the wanted scope, and with no doc
    // comment the last scope is taken.
    List<JSExtractFunctionHandler.IntroductionScope> scopes = ContainerUtil.map(presentations, presentation -> presentation.getScope());
    if (scopes.isEmpty()) {
      throw new RuntimeException("No available scopes");
    }
    if (scopes.size() == 1) {
      return scopes.get(0);
    }

    final JSStatement statement = PsiTreeUtil.getParentOfType(usageElement, JSStatement.class, false);
    if (statement == null) {
      throw new RuntimeException("Could not find statement from usage");
    }
    PsiElement docComment = JSDocumentationUtils.findDocComment(statement);
    if (!(docComment instanceof JSDocComment)) {
      return scopes.get(scopes.size() - 1);
    }
    final String scopePresentation = docComment.getText().substring(3, docComment.getTextLength() - 2).trim();
    for (JSExtractFunctionHandler.IntroductionScope scope : scopes) {
      if (scopePresentation.equals(scope.toString())) {
        return scope;
      }
    }
    throw new RuntimeException("Scope with name " + scopePresentation + " not found");
  }

  @Nullable
  private static PsiElement getScopeFromReferenceExpression(@Nullable JSReferenceExpression referenceExpr) {
    if (referenceExpr == null) {
      return null;
    }
    final JSExpression qualifier = referenceExpr.getQualifier();
    return qualifier != null ? getScope(qualifier, referenceExpr.getContainingFile()) : null;
  }

  @Override
  protected void writeFunctionAndName(final Template template,
                                      String createdMethodName, @NotNull final PsiElement anchorParent,
                                      @Nullable PsiElement clazz,
                                      final JSReferenceExpression referenceExpr) {
    // Never null; it is empty when no type arguments apply.
    String generics = getGenericArgumentsString(anchorParent, clazz, referenceExpr);

    // Object-literal member: only the last name segment is kept, so "a.b.foo" becomes "foo" (with
    // no dot, lastIndexOf gives -1 and the whole name stays). With shorthand methods this writes
    // "foo<T>"; without them it writes "foo: function <T>".
    if (anchorParent instanceof JSObjectLiteralExpression && !myIsModuleScope) {
      final int index = createdMethodName.lastIndexOf(".");
      createdMethodName = createdMethodName.substring(index + 1);

      template.addTextSegment(createdMethodName);
      if (!DialectDetector.hasFeature(anchorParent, JSLanguageFeature.METHOD_DEFINITION_SHORTHANDS)) {
        template.addTextSegment(": ");
        template.addTextSegment(getFunctionKeywords());
        template.addTextSegment(generics);
      } else {
        template.addTextSegment(generics);
      }
      return;
    }
    // Class member: the qualifier is dropped, "async " is written first when requested, and
    // createClassFunctionName forms the member name for the anchor's dialect.
    if (clazz != null) {
      if (createdMethodName.indexOf('.') != -1) {
        final int index = createdMethodName.lastIndexOf(".");
        createdMethodName = createdMethodName.substring(index + 1);
      }

      if (myIsAsync) {
        template.addTextSegment("async ");
      }
      template.addTextSegment(JSClassUtils.createClassFunctionName(createdMethodName, anchorParent));
      template.addTextSegment(generics);
    }
    else if (myIsMethod &&
          !isExportWithoutFrom() &&
          !DialectDetector.isActionScript(anchorParent) &&
          (!DialectDetector.isTypeScript(anchorParent) ||
           referenceExpr == null || referenceExpr.getQualifier() != null)
    ) {
      // The export form is used when there is no reference, or when a qualified name (dot after
      // the first character) targets another file or module scope. For example, "utils.helper"
      // created in another file gives "export function helper". Otherwise an assignment is
      // written: "var foo = function " for a bare name, or "ns.foo = function " for a qualified
      // one.
      int indexOfDot = createdMethodName.lastIndexOf('.');
      if (referenceExpr == null || (indexOfDot > 0 && (referenceExpr.getContainingFile() != anchorParent.getContainingFile() || myIsModuleScope  ))) {
        // export the function from the target module
        final String ecmaStyle = (isExportDefault() ? "export default " : "export ");
        template.addTextSegment(ecmaStyle);
        template.addTextSegment(getFunctionKeywords());
        template.addTextSegment(createdMethodName.substring(indexOfDot + 1));
        template.addTextSegment(generics);
      } else {
        if (indexOfDot == -1) {
          // A bare name needs a declaration keyword, taken from the anchor's dialect.
          template.addTextSegment(JSChangeUtil.getVariablePrefix(anchorParent) + " ");
        }
        template.addTextSegment(createdMethodName);
        template.addTextSegment(" = " + getFunctionKeywords());
        template.addTextSegment(generics);
      }
    }
    else {
      // Plain declaration form, such as "function foo<T>".
      template.addTextSegment(getFunctionKeywords());
      template.addTextSegment(createdMethodName);
      template.addTextSegment(generics);
    }
  }

  /**
   * Type arguments are taken only when the dialect supports generics and the reference is the
   * callee of a call item. The enclosing class's type parameter names are passed along with the
   * call's type arguments, and a null result becomes an empty string.
   */
  private static String getGenericArgumentsString(@NotNull PsiElement anchorParent, PsiElement clazz, @Nullable JSReferenceExpression referenceExpr) {
    String generics = null;
    if (referenceExpr != null && DialectDetector.hasFeature(anchorParent, JSLanguageFeature.GENERICS)) {
      PsiElement parent = referenceExpr.getParent();
      if (parent instanceof JSCallItem) {
        final JSCallItem callExpr = (JSCallItem)parent;
        final JSTypeDeclaration[] typeArguments = callExpr.getTypeArguments();
        final Set<String> containingClassTypeParameters = clazz instanceof TypeScriptTypeParameterListOwner
                                                          ? ContainerUtil.map2Set(((TypeScriptTypeParameterListOwner)clazz).getTypeParameters(),
                                                                                typeParameter -> ((TypeScriptTypeParameter)typeParameter).getName())
                                                          : Collections.emptySet();
        generics = ES6CreateClassOrInterfaceFix.getTypeArgumentsString(typeArguments, containingClassTypeParameters);
      }
    }
    if (generics == null) {
      generics = "";
    }
    return generics;
  }

  /**
   * Trailing space lets the name follow directly.
   */
  protected String getFunctionKeywords() {
    return myIsAsync ? "async function " : "function ";
  }

  @Override
  protected void addParameters(final Template template, final JSReferenceExpression methodExpression, @NotNull final PsiElement anchorParent) {
    PsiElement element = methodExpression.getParent();
    if (element instanceof JSCallLikeExpression) {
      final JSExpression[] arguments = ((JSCallLikeExpression)element).getArguments();
      if (element instanceof ES6TaggedTemplateExpression) {
        addParameter(template, "strings", DialectDetector.isTypeScript(methodExpression) ? "TemplateStringsArray" : null,
                     methodExpression, false);
        if (arguments.length > 0) {
          template.addTextSegment(", ");
        }  
      }
      addParameters(template, arguments, methodExpression, anchorParent);
    }
  }

  /**
   * One template parameter is written per argument. Reference arguments reuse their name, and
   * others get a name suggested from the expression. The loop stops after the first spread
   * argument, which becomes a rest parameter, so later arguments produce no parameters.
   */
  public static void addParameters(@NotNull final Template template,
                                   final JSExpression @NotNull [] expressions,
                                   @NotNull PsiElement callExpressionContext, PsiElement anchorParent) {
    final int paramCount = expressions.length;
    final Set<String> usedParameterNames = new THashSet<>();
    boolean hasSpread = false;
    for (int i = 0; i < paramCount && !hasSpread; i++) {
      String parameterName;
      final JSExpression passedParameterValue = expressions[i];

      if (passedParameterValue instanceof JSReferenceExpression) {
        final JSReferenceExpression referenceExpression = (JSReferenceExpression)passedParameterValue;
        parameterName = referenceExpression.getReferenceName();
      }
      else {
        parameterName = JSNameSuggestionsUtil.generateVariableNameFromExpression(passedParameterValue, callExpressionContext);
      }
      // Fallback names are positional: the first argument gets "param" and the third gets
      // "param3".
      if (parameterName == null || parameterName.length() == 0) {
        parameterName = "param" + (i != 0 ? Integer.toString(i + 1) : "");
      }
      else {
        // Repeated names get a numeric suffix starting at 2, so arguments x, x give parameters x
        // and x2.
        final String baseName = parameterName;
        int j = 2;
        while (usedParameterNames.contains(parameterName)) {
          parameterName = baseName + j++;
        }
        usedParameterNames.add(parameterName);
      }
      String typeName = null;
      final DialectOptionHolder holder = DialectDetector.dialectOfElement(anchorParent);
      if (passedParameterValue instanceof JSSpreadExpression) {
        hasSpread = true;
        // A rest parameter is typed from the spread's inner expression only if no later argument
        // is also a spread; otherwise its type is left out.
        if (shouldHaveType(holder)) {
          boolean eraseType = false;
          for (int j = i + 1; j < paramCount; j++) {
            if (expressions[j] instanceof JSSpreadExpression) {
              eraseType = true;
              break;
            }
          }
          if (!eraseType) {
            final JSType type = ((JSSpreadExpression)passedParameterValue).getInnerExpressionType();
            typeName = type == null ? null : getTypeText(type, anchorParent);
          }
        }
      }
      else if (shouldHaveType(holder)) {
        // In TypeScript a missing type, or one rendered as "null", leaves the parameter untyped.
        final JSType type = JSResolveUtil.getExpressionJSType(passedParameterValue);
        typeName = type == null ? null : getTypeText(type, anchorParent);
        if (holder.isTypeScript && (typeName == null || "null".equals(typeName))) {
          typeName = null;
        }
      }
      if (i != 0) {
        template.addTextSegment(", ");
      }
      addParameter(template, parameterName, typeName, callExpressionContext, hasSpread);
    }
  }

  /**
   * Types are written only for TypeScript and ActionScript (ECMA4) dialects; a null holder means
   * no types.
   */
  private static boolean shouldHaveType(final DialectOptionHolder holder) {
    return holder != null && (holder.isTypeScript || holder.isECMA4);
  }

  /**
   * Writes an optional "..." and then the name as an editable template variable whose default is
   * the name itself. When a type is known, ":" and a type variable follow.
   */
  private static void addParameter(@NotNull final Template template, @NotNull final String parameterName,
                                   @Nullable final String typeName,
                                   @NotNull PsiElement context,
                                   final boolean isRest
  ) {
    if (isRest) {
      template.addTextSegment("...");
    }
    final Expression expression = new ConstantNode(parameterName);
    template.addVariable(parameterName, expression, expression, true);
    if (typeName != null) {
      template.addTextSegment(":");
      addTypeVariable(template, parameterName, context, typeName);
    }
  }

  @Override
  protected void addReturnType(final Template template, final JSReferenceExpression referenceExpression, @NotNull PsiElement anchorParent) {
    // Return type is guessed from the reference and added as a template variable by the inherited
    // helper.
    guessTypeAndAddTemplateVariable(template, referenceExpression, anchorParent, true);
  }

  @Override
  protected JSReferenceExpression beforeStartTemplateAction(final JSReferenceExpression referenceExpression,
                                                   final Editor editor,
                                                   @NotNull PsiElement anchor,
                                                   final boolean isStaticContext) {
    // A null result from the base stops the fix from adding any qualifier.
    final JSReferenceExpression superRefExpression = super.beforeStartTemplateAction(referenceExpression, editor, anchor, isStaticContext);
    if (superRefExpression == null) return null;

    // An unqualified call inside a class member gets a qualifier: "this", or the class name in a
    // static context when the class has one. For example, bar() in a static method of Foo becomes
    // Foo.bar().
    if (shouldInsertQualifier(anchor, superRefExpression)) {
      final JSClass contextClass = JSUtils.getMemberContainingClass(anchor);
      String qualifier = "this";
      if (contextClass != null && isStaticContext) {
        final String name = contextClass.getName();
        if (name != null) {
          qualifier = name;
        }
      }
      final PsiElement psiElement = JSInsertThisFix.insertQualifier(superRefExpression, editor, qualifier);
      return (JSReferenceExpression) psiElement;
    }
    return superRefExpression;
  }

  /**
   * Qualification applies only outside ActionScript, to unqualified references, and when the
   * anchor lies inside a class member.
   */
  private static boolean shouldInsertQualifier(@Nullable PsiElement anchor, JSReferenceExpression superRefExpression) {
    return !DialectDetector.isActionScript(superRefExpression) &&
           superRefExpression.getQualifier() == null &&
           anchor != null &&
           null != JSUtils.getMemberContainingClass(anchor);
  }

  @Override
  protected void addBody(final Template template, final JSReferenceExpression refExpr, @NotNull final PsiElement anchorParent) {
    // The body goes between newlines. The selection variables wrap the generated body so it is
    // selected once the template finishes, and the end variable follows it.
    template.addTextSegment("\n");
    template.addSelectionStartVariable();
    appendFunctionBody(template, refExpr, anchorParent);
    template.addSelectionEndVariable();
    template.addEndVariable();
    template.addTextSegment("\n");
  }

  protected void appendFunctionBody(Template template, JSReferenceExpression refExpr, PsiElement anchorParent) {
    JSType expectedType;
    final PsiElement parent = refExpr.getParent();
    // An expected type is looked up only when the reference is a call's callee. Under await, a
    // promise's component type replaces it when one can be extracted.
    expectedType = parent instanceof JSCallExpression ? JSDialectSpecificHandlersFactory.findExpectedType(((JSCallExpression)parent)) : null;

    if (parent != null && ES6PsiUtil.isAwaitExpression(parent.getParent())) {
      final JSType type = expectedType == null ? null : JSTypeUtils.getPromiseComponentTypeOrNull(expectedType);
      if (type != null) expectedType = type;
    }

    final String methodName = refExpr.getReferenceName();
    assert methodName != null;

    // TypeScript bodies come from TypeScriptImplementMemberUtil; other dialects fill the code
    // template with call-site flags.
    if (DialectDetector.isTypeScript(anchorParent)) {
      StringBuilder methodBody = new StringBuilder();
      TypeScriptImplementMemberUtil.appendDefaultMethodBody(refExpr, expectedType, methodBody, methodName);
      template.addTextSegment(methodBody.toString());
    }
    else {
      buildImplementedFunctionBody(
        template, refExpr.getParent() instanceof JSNewExpression, anchorParent.getProject(),
        isAssignmentTarget(parent, expectedType), expectedType, methodName
      );
    }
  }

  private static void buildImplementedFunctionBody(@NotNull Template template,
                                            boolean isNewCall,
                                            @NotNull Project project,
                                            boolean isAssignmentTarget,
                                            @Nullable JSType expectedType,
                                            @NotNull String methodName) {
    template.addTextSegment(getImplementedFunctionBodyText(isNewCall, project, isAssignmentTarget, expectedType, methodName));
  }

  @NotNull
  public static String getImplementedFunctionBodyText(boolean isNewCall,
                                                      @NotNull Project project,
                                                      boolean isAssignmentTarget,
                                                      @Nullable JSType expectedType, @NotNull String methodName) {
    // Fills the body template with string properties. HAS_EXPECTED_TYPE is "true" only for a
    // non-null, non-void type, and DEFAULT_RETURN_VALUE is derived from that same type.
    final FileTemplateManager fileTemplateManager = FileTemplateManager.getInstance(project);

    final FileTemplate fileTemplate = fileTemplateManager.getCodeTemplate(ourJSImplementedMethodBodyTemplate);

    final Properties properties = FileTemplateManager.getInstance(project).getDefaultProperties();
    properties.setProperty(ATTRIBUTE_HAS_EXPECTED_TYPE, String.valueOf(expectedType != null && !(expectedType instanceof JSVoidType)));
    properties.setProperty(ATTRIBUTE_IS_NEW_CALL, String.valueOf(isNewCall));
    properties.setProperty(ATTRIBUTE_IS_ASSIGNMENT_TARGET, String.valueOf(isAssignmentTarget));
    properties.setProperty("DEFAULT_RETURN_VALUE", JSTypeUtils.defaultValueOfType(expectedType));
    properties.setProperty("METHOD_NAME", methodName);

    return TypeScriptImplementMemberUtil.getBodyTextFromTemplate(fileTemplate, properties);
  }

  /**
   * True whenever an expected type is known, or when the call's result is used: as the right side
   * of an assignment, a variable initializer, a returned value, or an argument. For let y = foo();
   * the parent is the call and its parent is the variable with that initializer, so the result is
   * true.
   */
  private static boolean isAssignmentTarget(final PsiElement parent, final JSType type) {
    final PsiElement parentParent = parent == null ? null : parent.getParent();

    return type != null ||
           parentParent instanceof JSAssignmentExpression && ((JSAssignmentExpression)parentParent).getROperand() == parent ||
           parentParent instanceof JSVariable && ((JSVariable)parentParent).getInitializer() == parent ||
           parentParent instanceof JSReturnStatement ||
           parentParent instanceof JSArgumentList;
  }

  @Override
  protected void buildTemplate(final Template template, final JSReferenceExpression referenceExpression, final boolean staticContext,
                               @NotNull final PsiElement anchorParent) {
    // Method-style headers written outside class-capable contexts and object literals, such as
    // ns.foo = function () {}, are statements, so a semicolon is appended after the base template.
    super.buildTemplate(template, referenceExpression, staticContext, anchorParent);
    if (myIsMethod && !JSClassUtils.canHaveClasses(anchorParent) && !(anchorParent instanceof JSObjectLiteralExpression)) {
      addSemicolonSegment(template, anchorParent);
    }
  }
}
