/*
 * Converts a React function component, given as a function or a variable holding one, into an
 * equivalent class component in place. The editor entry point finds the declaration at the caret.
 * It looks for usages that call the function directly, reports them as conflicts, and infers props
 * from a destructured first parameter. It then does the rewrite in one write command. The function
 * body becomes a render body that reads `this.props` and `this.context`, a file template for a
 * class is filled and expanded, and that class replaces the original declaration. Static
 * `propTypes` and `defaultProps` assignments found at file level are carried into the class
 * template.
 */
package com.intellij.lang.javascript.refactoring.react;

import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.frameworks.react.ReactXmlExtension;
import com.intellij.lang.javascript.frameworks.react.references.JSXResolveUtil;
import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactComponentUtil;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.refactoring.react.extractComponent.ReactExtractComponentHandler;
import com.intellij.lang.javascript.refactoring.react.extractComponent.ReactExtractComponentHandlerBase;
import com.intellij.lang.javascript.refactoring.react.extractComponent.ReactExtractComponentHandlerBase.Prop;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.javascript.validation.fixes.JSAttributeListWrapper;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.refactoring.util.RefactoringUIUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The handler keeps no fields, so every step works only from the PSI element and editor passed to
 * it.
 */
public class ReactFunctionToClassComponentHandler implements RefactoringActionHandler {

  /**
   * Gate for offering the conversion: the element must resolve to a function whose signature looks
   * like a function component, and it must have a component-style name, or no name when anonymous
   * elements are allowed. A variable in a statement with several declarations, such as `const A =
   * () => <div/>, b = 1`, is rejected.
   */
  public boolean isAvailable(@NotNull JSNamedElement element, boolean allowAnonymous) {
    JSFunction function = JSPsiImplUtils.getPossibleFunction(element);
    if (function == null) return false;

    if (element instanceof JSVariable) {
      JSVarStatement varStatement = ((JSVariable)element).getStatement();
      if (varStatement != null && varStatement.getDeclarations().length > 1) return false;
    }

    // `&&` binds tighter than `||`, so an unnamed element passes only when allowAnonymous is true.
    // Both branches still need a function-component signature and no instance members assigned in
    // the file.
    return (JSXResolveUtil.isComponentName(element.getName()) || allowAnonymous && element.getName() == null)
           && ReactXmlExtension.isFunctionComponentBySignature(function)
           && !hasInstanceProperties(element);
  }

  /**
   * This overload performs no conversion; only the editor-based entry points start the
   * refactoring.
   */
  @Override
  public void invoke(final @NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {
    // ignore data context
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    // The caret offset is mapped to the enclosing declaration. A null result is passed on and
    // reported as an error hint by the next overload.
    invoke(project, editor,
           ReactFunctionToClassComponentAction.getParentDeclaration(file.findElementAt(editor.getCaretModel().getOffset())));
  }

  public void invoke(@NotNull Project project,
                     @NotNull Editor editor,
                     @Nullable JSNamedElement namedElement) {
    JSFunction function = JSPsiImplUtils.getPossibleFunction(namedElement);
    // Both checks are needed because getPossibleFunction is also given a null element and then
    // yields no function.
    if (namedElement == null || function == null) {
      String message = RefactoringBundle
        .getCannotRefactorMessage(JavaScriptBundle.message("react.function.to.class.caret.at.function"));
      showErrorHint(project, editor, message);
      return;
    }
    if (!JSRefactoringUtil.checkReadOnlyStatus(namedElement, editor, getRefactoringTitle())) {
      return;
    }

    // Conflicts are keyed by the referencing element so the conflicts dialog can point at each
    // usage.
    MultiMap<PsiElement, String> conflicts = new MultiMap<>();
    final String elementDescription = StringUtil.capitalize(RefactoringUIUtil.getDescription(namedElement, false));
    // The usage search runs under a modal, cancellable progress; a false result means the user
    // cancelled, and nothing is changed. The use scope is read inside a read action because the
    // search body runs off the UI thread.
    if (!ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
      final SearchScope useScope = ReadAction.compute(() -> namedElement.getUseScope());
      ReferencesSearch.search(namedElement, useScope).forEach(reference -> {
        final PsiElement refElement = reference.getElement();
        final PsiElement parentElement = refElement.getParent();
        // Only a reference whose direct parent is a call expression counts. A class cannot be
        // invoked as a plain function. The `new` case is tested first because a new-expression is
        // itself a call expression and gets its own message.
        if (refElement instanceof JSReferenceExpression && parentElement instanceof JSCallExpression) {
          final String message;
          if (parentElement instanceof JSNewExpression) {
            message = JavaScriptBundle.message("refactoring.react.function.to.class.used.in.new.conflict", elementDescription);
          }
          else {
            message = JavaScriptBundle.message("refactoring.react.function.to.class.used.in.call.conflict", elementDescription);
          }
          conflicts.putValue(refElement, message);
        }
        // Returning true keeps the search going, so every matching usage is collected rather than
        // only the first.
        return true;
      });
    }, JavaScriptBundle.message("javascript.refactoring.searching.usages"), true, project)) {
      return;
    }

    // The collected conflicts are shown to the user; a false result means they chose not to
    // proceed.
    if (!BaseRefactoringProcessor.processConflicts(project, conflicts)) {
      return;
    }

    JSLanguageDialect languageDialect = DialectDetector.languageDialectOfElement(function);
    // A dialect with the TYPES feature gets typed prop text and a typed class template; other
    // dialects get JS propTypes text.
    boolean isTypedDialect = languageDialect != null && languageDialect.getOptionHolder().hasFeature(JSLanguageFeature.TYPES);

    // Only the first parameter is inspected. An empty list comes back unless it is an object
    // destructuring pattern.
    List<Prop> inferredProps = inferPropsFromDestructuring(ArrayUtil.getFirstElement(function.getParameters()));

    String introducedName = namedElement.getName();
    // A name is asked for only in an untyped dialect, for an anonymous function with at least one
    // inferred prop. An empty answer from the dialog, including cancellation, ends the refactoring
    // before any write.
    if (!isTypedDialect && !inferredProps.isEmpty() && StringUtil.isEmpty(introducedName)) {
      introducedName = ReactClassToFunctionComponentHandler.showNameDialog(project, function);
      if (StringUtil.isEmpty(introducedName)) return;
    }

    // The lambda needs an effectively final copy because introducedName may be reassigned above.
    String finalIntroducedName = introducedName;
    WriteCommandAction.runWriteCommandAction(
      project,
      getRefactoringTitle(),
      null,
      () -> doRefactoringInWriteAction(finalIntroducedName, namedElement, function, editor, inferredProps)
    );
  }

  /**
   * Performs the actual edit. The order matters: the render body is built from the untouched
   * original function before the original declaration is replaced at the end, so parameter
   * references still resolve.
   */
  private static void doRefactoringInWriteAction(@Nullable final String introducedName,
                                                 @NotNull JSNamedElement namedElement,
                                                 @NotNull JSFunction function,
                                                 @NotNull Editor editor,
                                                 @NotNull List<Prop> inferredProps) {
    JSLanguageDialect languageDialect = DialectDetector.languageDialectOfElement(function);
    boolean isTypedDialect = languageDialect != null && languageDialect.getOptionHolder().hasFeature(JSLanguageFeature.TYPES);

    JSParameterListElement propsParameter = ArrayUtil.getFirstElement(function.getParameters());
    // A null body means the function has neither a block body nor an arrow expression to convert,
    // and nothing is changed.
    JSBlockStatement convertedRenderFunctionBody = getConvertedRenderFunctionBody(function);
    if (convertedRenderFunctionBody == null) return;

    FileTemplateManager fileTemplateManager = FileTemplateManager.getInstance(function.getProject());
    String codeTemplateName = ReactExtractComponentHandler.getCodeTemplateName(ReactExtractComponentHandlerBase.ComponentType.Class,
                                                                               isTypedDialect);

    // Both lookups find top-level `Name.defaultProps = ...` or `Name.propTypes = ...` statements
    // in the original file. They are null for an anonymous element.
    JSExpression defaultPropsProperty = findPropertyInitializerInCurrentFile(namedElement, "defaultProps");
    JSExpression propTypesProperty = findPropertyInitializerInCurrentFile(namedElement, "propTypes");

    // Template variables are added on top of the file template manager's default properties. NAME,
    // PROP_TYPES and DEFAULT_PROPS are set only when there is non-empty text for them.
    Properties properties = fileTemplateManager.getDefaultProperties();
    if (!StringUtil.isEmpty(introducedName)) {
      properties.setProperty("NAME", introducedName);
    }
    // HAS_PROPS is "true" whenever the function declares any first parameter, destructured or not.
    properties.setProperty("HAS_PROPS", Boolean.valueOf(propsParameter != null).toString());

    String propTypesText = getPropsText(namedElement, propsParameter, propTypesProperty, inferredProps, isTypedDialect);
    if (!StringUtil.isEmpty(propTypesText)) {
      properties.setProperty("PROP_TYPES", propTypesText);
    }
    String defaultValuesText = getDefaultPropsText(defaultPropsProperty, inferredProps);
    if (!StringUtil.isEmpty(defaultValuesText)) {
      properties.setProperty("DEFAULT_PROPS", defaultValuesText);
    }

    JSClass createdClass = ReactExtractComponentHandler.expandTemplate(namedElement, properties, codeTemplateName, JSClass.class);
    final PsiFile createdFile = createdClass != null ? createdClass.getContainingFile() : null;
    // The render method is looked up with kind SIMPLE, so a getter or setter named render in the
    // template is not picked.
    final JSFunction renderMethod = createdClass != null
                                    ? createdClass.findFunctionByNameAndKind("render",
                                                                             JSFunction.FunctionKind.SIMPLE)
                                    : null;
    JSBlockStatement templateBody = findFunctionBlockBody(renderMethod);
    JSSourceElement[] templateStatements = templateBody != null ? templateBody.getStatementListItems() : JSSourceElement.EMPTY_ARRAY;

    // Any template that yields no class, no render block, or an empty render block aborts with an
    // error hint naming the template. The original code is left as it was.
    if (createdClass == null || templateBody == null || templateStatements.length == 0) {
      String message = JavaScriptBundle.message("refactoring.react.could.not.find.in.template", introducedName, codeTemplateName);
      showErrorHint(namedElement.getProject(), editor, message);
      return;
    }

    copyExportStatus(namedElement, createdClass);

    ReactExtractComponentHandler.addRequiredImportsForClassComponent(createdClass, namedElement);
    // Copying the function's declared return type onto render keeps an explicit type such as a JSX
    // element type in typed code.
    copyReturnType(function, renderMethod);

    // The whole template render block, including its placeholder statements, is replaced by the
    // converted body.
    JSChangeUtil.replaceStatement(templateBody, convertedRenderFunctionBody);

    // Runs only after the class exists, so the check can see whether the template put the static
    // value inside the class as a field.
    deletePropertyIfNeeded(propTypesProperty, createdClass, "propTypes");
    deletePropertyIfNeeded(defaultPropsProperty, createdClass, "defaultProps");

    // The created class takes the place of the original declaration. The caret moves to the result
    // and the result is reformatted, since the converted body was built from raw text.
    PsiElement result = ReactClassToFunctionComponentHandler.expressionAwareReplace(namedElement, createdFile, createdClass, createdClass.getName());
    ReactClassToFunctionComponentHandler.moveCaretToElement(editor, result);
    FormatFixer.create(result, FormatFixer.Mode.Reformat).fixFormat();
  }

  /**
   * Does nothing unless the original file had the static assignment. An assignment of the same
   * property emitted by the template in its file is deleted. If the class now declares a field of
   * that name, the original top-level assignment is deleted too, so the value is not defined
   * twice.
   */
  private static void deletePropertyIfNeeded(@Nullable JSExpression existingProperty, @NotNull JSClass createdClass, @NotNull String propName) {
    if (existingProperty == null) return;

    JSExpression createdProperty = findPropertyInitializerInCurrentFile(createdClass, propName);
    if (createdProperty != null) {
      deleteContainingStatement(createdProperty);
    }
    if (createdClass.findFieldByName(propName) != null) {
      deleteContainingStatement(existingProperty);
    }
  }

  /**
   * Turns an object-destructured first parameter into props. For `({title, count = 1, ...rest})`
   * it yields title with no value and count with value "1". The rest element and unnamed entries
   * are dropped, and each type comes from the default initializer where one exists.
   */
  @NotNull
  private static List<Prop> inferPropsFromDestructuring(@Nullable JSParameterListElement propsParameter) {
    JSDestructuringContainer target = propsParameter instanceof JSDestructuringParameter ? ((JSDestructuringParameter)propsParameter).getTarget() : null;
    if (!(target instanceof JSDestructuringObject)) return ContainerUtil.emptyList();

    return ContainerUtil.mapNotNull(((JSDestructuringObject)target).getProperties(), property -> {
        String name = property.getName();
        if (StringUtil.isEmpty(name) || property.isRest()) return null;

        JSInitializerOwner initializerOwner = property.getDestructuringElement();
        JSExpression initializer = initializerOwner != null ? initializerOwner.getInitializer() : null;
        return new Prop(name, ReactExtractComponentHandler.getUsableExpressionType(initializer, property), initializer != null ? initializer.getText() : null);
    });
  }

  /**
   * Returns the declared type of a variable such as `const A: X<P> = ...` only when it is a single
   * type whose reference name is in TypeScriptReactComponentUtil's set of single-variant component
   * names. Otherwise it returns null.
   */
  @Nullable
  public static TypeScriptSingleType getSFCTypeDeclaration(@NotNull JSNamedElement namedElement) {
    if (namedElement instanceof JSTypeDeclarationOwner) {
      PsiElement typeElement = ((JSTypeDeclarationOwner)namedElement).getTypeElement();
      if (typeElement instanceof TypeScriptSingleType) {
        JSReferenceExpression typeReferenceExpression = ((TypeScriptSingleType)typeElement).getReferenceExpression();
        if (typeReferenceExpression != null &&
            TypeScriptReactComponentUtil.REACT_SINGLE_VARIANT_COMPONENT_NAMES.contains(typeReferenceExpression.getReferenceName())) {
          return (TypeScriptSingleType)typeElement;
        }
      }
    }
    return null;
  }

  /**
   * Picks the props type text by precedence: the type argument of a component type on the
   * declaration, then the parameter's own type annotation, then an existing propTypes assignment,
   * then text built from inferred props, then `{}` for Flow. A component type without a type
   * argument yields null without trying the later sources.
   */
  @Nullable
  private static String getPropsText(@NotNull JSNamedElement namedElement,
                                     @Nullable JSParameterListElement propsParameter,
                                     @Nullable JSExpression propTypesProperty,
                                     @NotNull List<Prop> inferredProps,
                                     boolean isTypedDialect) {
    TypeScriptSingleType sfcTypeDeclaration = getSFCTypeDeclaration(namedElement);

    if (sfcTypeDeclaration != null) {
      JSTypeDeclaration typeArg = ArrayUtil.getFirstElement(sfcTypeDeclaration.getTypeArguments());
      return typeArg != null ? typeArg.getText() : null;
    }

    PsiElement propsTypeElement = propsParameter != null ? propsParameter.getTypeElement() : null;
    if (propsTypeElement != null) {
      return propsTypeElement.getText();
    }

    // Flow is treated as requiring a props type argument. That gives `{}` when nothing else is
    // found and changes the flag passed to the typed builder.
    boolean isPropsTypeParameterRequired = DialectDetector.isFlow(namedElement);

    if (propTypesProperty != null) {
      return propTypesProperty.getText();
    }

    if (!inferredProps.isEmpty()) {
      if (isTypedDialect) {
        return ReactExtractComponentHandler.buildTypedPropTypesText(inferredProps, !isPropsTypeParameterRequired);
      }
      else {
        return ReactExtractComponentHandler.buildJSPropTypesText(inferredProps, namedElement);
      }
    }

    return isPropsTypeParameterRequired ? "{}" : null;
  }

  /**
   * Existing defaultProps text wins unchanged. Otherwise only inferred props with a default are
   * kept, so `({a, b = 2, c = "x"})` gives `{b: 2, c: "x"}`. When no prop has a default the result
   * is null and DEFAULT_PROPS is not set.
   */
  @Nullable
  private static String getDefaultPropsText(@Nullable JSExpression defaultPropsProp, @NotNull List<Prop> inferredProps) {
    if (defaultPropsProp != null) return defaultPropsProp.getText();

    inferredProps = ContainerUtil.filter(inferredProps, prop -> prop.value != null);
    if (inferredProps.isEmpty()) return null;

    return "{" + StringUtil.join(inferredProps, prop -> prop.name + ": " + prop.value, ", ") + "}";
  }

  /**
   * Scans only the direct children of the file. An assignment nested in a block, function or other
   * statement is not found, and the first match wins.
   */
  @Nullable
  private static JSExpression findPropertyInitializerInCurrentFile(@NotNull JSNamedElement namedElement,
                                                                   @NotNull String propName) {
    String namespace = namedElement.getName();
    if (namespace == null) return null;

    PsiFile file = namedElement.getContainingFile();
    for (PsiElement child : file.getChildren()) {
      JSExpression initializer = getInitializerIfProperty(child, namespace, propName);
      if (initializer != null) return initializer;
    }

    return null;
  }

  /**
   * Matches an expression statement of the form `namespace.propertyName = value` and returns the
   * right-hand side. Any other statement, or a compound target, yields null.
   */
  @Nullable
  private static JSExpression getInitializerIfProperty(@Nullable PsiElement candidate, @NotNull String namespace, @NotNull String propertyName) {
    if (!(candidate instanceof JSExpressionStatement)) return null;

    JSExpression expression = ((JSExpressionStatement)candidate).getExpression();
    if (!(expression instanceof JSAssignmentExpression)) return null;

    JSDefinitionExpression definitionExpression = ((JSAssignmentExpression)expression).getDefinitionExpression();
    if (definitionExpression == null) return null;

    if (JSSymbolUtil.isAccurateReferenceExpressionName(definitionExpression.getExpression(), namespace, propertyName)) {
      return definitionExpression.getInitializer();
    }

    return null;
  }

  /**
   * The processor stops at the first member declared in instance context. processNamespaceMembers
   * then returns false, which the negation turns into true. The search is limited to the element's
   * own file.
   */
  private static boolean hasInstanceProperties(@NotNull JSNamedElement namedElement) {
    if (namedElement.getName() == null) return false;

    GlobalSearchScope scope = GlobalSearchScope.fileScope(namedElement.getContainingFile());

    return !JSClassResolver
      .getInstance().processNamespaceMembers(namedElement.getName(), scope, (element -> {
        // Each namespace member is checked here, so any single instance-context member is enough
        // to block the conversion.
        if (element.getJSContext() == JSContext.INSTANCE) return false;
        return true;
      }));
  }


  /**
   * Builds the class render body as a detached block. For `(props) => <div>{props.a}</div>` the
   * result is `{ return <div>{this.props.a}</div>; }` with the dialect's semicolon. Destructured
   * parameters become `let ... = this.props` or `let ... = this.context` lines at the top of the
   * block.
   */
  @Nullable
  private static JSBlockStatement getConvertedRenderFunctionBody(@NotNull JSFunction function) {
    JSParameterListElement[] parameters = function.getParameters();
    JSParameterListElement propsParameter = parameters.length > 0 ? parameters[0] : null;
    JSParameterListElement contextParameter = parameters.length > 1 ? parameters[1] : null;

    JSBlockStatement functionBody = findFunctionBlockBody(function);
    JSExpression arrowFunctionReturned = JSPsiImplUtils.tryGetArrowFunctionReturnExpression(function);
    final String semicolon = JSCodeStyleSettings.getSemicolon(function);

    // A block body is preferred over an arrow's returned expression when both are present.
    JSElement toProcess = (JSElement)ObjectUtils.coalesce(functionBody, arrowFunctionReturned);
    if (toProcess == null) return null;

    String replacementText = replaceParameterReferences(toProcess, propsParameter, contextParameter);

    // An arrow expression body is wrapped in a block with an explicit return, since render needs a
    // block body.
    if (arrowFunctionReturned != null) {
      replacementText = String.format("{\nreturn %s%s\n}", replacementText, semicolon);
    }
    JSBlockStatement replacementStatement = JSPsiElementFactory.createJSStatement(replacementText, function, JSBlockStatement.class);

    if (propsParameter instanceof JSDestructuringParameter) {
      // A copy is edited so that stripping defaults and the type annotation leaves the original
      // function intact. Defaults are removed because they are carried into defaultProps instead.
      JSDestructuringParameter parameterCopy = (JSDestructuringParameter)propsParameter.copy();

      JSDestructuringObject destructuringObject = ObjectUtils.tryCast(parameterCopy.getTarget(), JSDestructuringObject.class);
      if (destructuringObject != null) {
        for (JSDestructuringProperty property : destructuringObject.getProperties()) {
          JSInitializerOwner element = property.getDestructuringElement();
          if (element != null) {
            JSRefactoringUtil.removeInitializer(element);
          }
        }
      }
      JSRefactoringUtil.removeInitializer(parameterCopy);
      JSRefactoringUtil.setType(parameterCopy, null);

      String text = String.format("let %s = this.%s%s", parameterCopy.getText(), "props", semicolon);
      JSStatement propsInitialization = JSPsiElementFactory.createJSStatement(text, propsParameter);
      addStatementAtStart(replacementStatement, propsInitialization);
    }
    // The context line is inserted after the props line, but also directly after `{`, so it ends
    // up first. `({a}, {theme})` gives `let {theme} = this.context;` followed by `let {a} =
    // this.props;`.
    if (contextParameter instanceof JSDestructuringParameter) {
      String text = String.format("let %s = this.%s%s", contextParameter.getText(), "context", semicolon);
      JSStatement contextInitialization = JSPsiElementFactory.createJSStatement(text, propsParameter);
      addStatementAtStart(replacementStatement, contextInitialization);
    }

    return replacementStatement;
  }

  /**
   * Inserts right after the opening brace so the statement becomes the block's first statement.
   */
  private static void addStatementAtStart(@NotNull JSBlockStatement block, @NotNull JSStatement toAdd) {
    ASTNode lbraceNode = block.getNode().findChildByType(JSTokenTypes.LBRACE);
    block.addAfter(toAdd, lbraceNode != null ? lbraceNode.getPsi() : null);
  }

  /**
   * The search includes the element itself, so a statement passed in is deleted directly.
   * Otherwise its nearest enclosing statement is deleted.
   */
  private static void deleteContainingStatement(@NotNull JSElement element) {
    JSSourceElement statement = PsiTreeUtil.getParentOfType(element, JSStatement.class, false);
    if (statement != null) {
      statement.delete();
    }
  }

  /**
   * Returns rewritten text and leaves the PSI unchanged. Each reference resolving to the props or
   * context parameter is mapped to `this.props` or `this.context`, so `props.title` becomes
   * `this.props.title`. The mapping applies only when that parameter is a JSParameter.
   */
  @NotNull
  private static String replaceParameterReferences(@NotNull JSElement toProcess,
                                                   @Nullable JSParameterListElement propsParameter,
                                                   @Nullable JSParameterListElement contextParameter) {
    Map<JSReferenceExpression, String> paramReferencesToReplace = new HashMap<>();

    PsiTreeUtil.processElements(toProcess, element -> {
      if (element instanceof JSReferenceExpression) {
        PsiElement resolved = ((JSReferenceExpression)element).resolve();

        // Props is checked before context, so a reference is mapped at most once even if both
        // comparisons could match.
        if (propsParameter instanceof JSParameter && propsParameter.isEquivalentTo(resolved)) {
          paramReferencesToReplace.put((JSReferenceExpression)element, "this.props");
        }
        else if (contextParameter instanceof JSParameter && contextParameter.isEquivalentTo(resolved)) {
          paramReferencesToReplace.put((JSReferenceExpression)element, "this.context");
        }
      }
      return true;
    });

    // All collected references are rewritten together over the full range of the processed
    // element, and the resulting text is returned.
    return ReactExtractComponentHandler.replaceOccurrences(toProcess, toProcess.getTextRange(), paramReferencesToReplace);
  }

  @Nullable
  public static JSBlockStatement findFunctionBlockBody(@Nullable JSFunction function) {
    // A null function, such as a template without a render method, gives a null block, which
    // callers treat as a failure.
    return function == null ? null : function.getBlock();
  }

  /**
   * Copies only an explicit return type annotation as text. It does nothing when either side is
   * not a function or the source has no declared return type.
   */
  public static void copyReturnType(@Nullable JSNamedElement owner, @Nullable JSNamedElement target) {
    if (owner instanceof JSFunction && target instanceof JSFunction) {
      PsiElement typeElement = ((JSFunction)owner).getReturnTypeElement();
      if (typeElement != null) {
        JSRefactoringUtil.setType((JSFunction)target, typeElement.getText());
      }
    }
  }

  /**
   * Makes the target's export modifier match the source. The export is added when the source is
   * exported and overridden to absent otherwise. A source that has no attribute list counts as not
   * exported.
   */
  public static void copyExportStatus(@NotNull JSNamedElement source, @NotNull JSAttributeListOwner target) {
    boolean isExported = source instanceof JSAttributeListOwner &&
                         JSPsiImplUtils.hasModifier((JSAttributeListOwner)source, JSAttributeList.ModifierType.EXPORT);

    JSAttributeListWrapper attributeListWrapper = new JSAttributeListWrapper(target);
    attributeListWrapper.overrideModifier(JSAttributeList.ModifierType.EXPORT, isExported);
    attributeListWrapper.applyTo(target);
  }

  /**
   * All error hints share the refactoring title so they are labelled consistently.
   */
  private static void showErrorHint(@NotNull Project project, @NotNull Editor editor, @NotNull @NlsContexts.DialogMessage String message) {
    CommonRefactoringUtil.showErrorHint(project, editor, message, getRefactoringTitle(), null);
  }

  /**
   * The localized title is also used as the read-only check title and the write command name.
   */
  @NlsContexts.DialogTitle
  public static String getRefactoringTitle() {
    return JavaScriptBundle.message("refactoring.react.function.to.class.refactoring.title");
  }
}
