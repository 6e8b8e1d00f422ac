/*
 * Extracts a JSX literal in the editor into a new React component, declared just before the
 * top-level statement that holds it. invoke finds the literal through the subclass's
 * getSourceExpression and checks that the file is writable. It then locates the export scope and
 * the statement directly under that scope, asks the subclass for a name and component type, and
 * then for the props and body text. Finally it runs doRefactoring inside a write command. The
 * static helpers serve subclasses: addDeclarations expands a code template and inserts the result,
 * isContextDependant decides which references must become props, and replaceOccurrences rewrites
 * the extracted text.
 */
package com.intellij.lang.javascript.refactoring.react.extractComponent;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.frameworks.react.JSXPropTypesUtil;
import com.intellij.lang.javascript.frameworks.react.ReactXmlExtension;
import com.intellij.lang.javascript.frameworks.react.references.JSXResolveUtil;
import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactComponentUtil;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.refactoring.JSNamesValidation;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMemberUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

/**
 * Subclasses supply the literal to extract, the user's choices, the props with the body text, the
 * edit itself and the dialog title. Only the editor-based invoke carries out the refactoring.
 */
public abstract class ReactExtractComponentHandlerBase implements RefactoringActionHandler {
  public static final String HELP_ID = "javascript.refactoring.extractComponent";
  public static final DataKey<String> TEST_NAME_KEY = DataKey.create("javascript.refactoring.extractComponent.test.name");
  public static final DataKey<ComponentType> TEST_COMPONENT_TYPE_KEY =
    DataKey.create("javascript.refactoring.extractComponent.test.component.type");
  /**
   * Application-level property that holds the last chosen ComponentType as its enum constant name;
   * getLastComponentType reads it and setLastComponentType writes it.
   */
  public static final String COMPONENT_TYPE_PROPERTY_KEY = "javascript.refactoring.extractComponent.property.key";

  private static final String PROP_TYPES_NAMESPACE = "PropTypes";

  /**
   * Besides filling the template, expandTemplate reads this property back to pick the declaration
   * with the matching name out of the expanded text.
   */
  public static final String NAME_TEMPLATE_PROPERTY = "NAME";
  private static final String BODY_TEMPLATE_PROPERTY = "COMPONENT_BODY";
  public static final String PROP_TYPES_TEMPLATE_PROPERTY = "PROP_TYPES";
  public static final String DEFAULT_PROPS_TEMPLATE_PROPERTY = "DEFAULT_PROPS";
  /**
   * Set to "true" only when the component has at least one prop; otherwise it stays unset, so
   * templates can test whether it is defined.
   */
  public static final String HAS_PROPS_TEMPLATE_PROPERTY = "HAS_PROPS";

  /**
   * Orders elements by start offset, last first, so replaceOccurrences can splice text from the
   * end backwards without shifting the offsets of edits it has not yet made.
   */
  private static final Comparator<PsiElement> REVERSE_RANGE_COMPARATOR = Comparator
    .comparingInt((PsiElement t) -> t.getTextRange().getStartOffset())
    .reversed();

  /**
   * The action is offered exactly when the subclass can find a JSX literal at the caret or
   * selection.
   */
  public boolean isAvailable(@NotNull Editor editor, final @NotNull PsiFile file) {
    return getSourceExpression(editor, file) != null;
  }

  @Override
  public void invoke(@NotNull final Project project, PsiElement @NotNull [] elements, final DataContext dataContext) {
  }

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file, final DataContext dataContext) {
    Pair<JSXmlLiteralExpression, TextRange> sourceExpressionDescriptor = getSourceExpression(editor, file);
    if (sourceExpressionDescriptor == null) {
      error(project, editor, JavaScriptBundle.message("refactoring.extract.react.component.no.expression"));
      return;
    }

    JSExpression sourceExpression = sourceExpressionDescriptor.first;
    if (!JSRefactoringUtil.checkReadOnlyStatus(sourceExpression, editor, getRefactoringTitle())) return;
    // Null when no enclosing class or function is recognised as a React component; it is still
    // passed to buildPropsAndComponentBody, which must cope with null.
    JSPsiElementBase sourceComponent = getContainingComponent(sourceExpression);
    JSElement introductionScope = getIntroductionScope(sourceExpression);
    // Walks up from the literal to the ancestor whose parent is the export scope, i.e. the
    // top-level statement the new declaration must precede.
    PsiElement parent = PsiTreeUtil.findFirstParent(sourceExpression, element -> element.getParent() == introductionScope);
    if (introductionScope == null || parent == null) {
      error(project, editor, JavaScriptBundle.message("refactoring.extract.react.component.no.scope"));
      return;
    }

    // Using the leading comment as anchor puts the new component above that comment, so the
    // comment stays attached to its statement.
    PsiElement anchor = JSPsiImplUtils.findLeadingCommentOrSelf(parent);

    Pair<String, ComponentType> userSettings = getUserSettings(introductionScope, dataContext);
    // A null result from the subclass ends the refactoring quietly, without an error hint.
    if (userSettings == null) return;
    ComponentType type = userSettings.second;
    String name = userSettings.first;

    // Props and body text are computed before the write command starts; only doRefactoring runs
    // inside the command that modifies the file.
    Pair<Collection<Prop>, String> result =
      buildPropsAndComponentBody(sourceExpressionDescriptor, sourceComponent, introductionScope, type);
    Collection<Prop> props = result.first;

    ComponentToExtract component = new ComponentToExtract(name, props, type);
    WriteCommandAction.runWriteCommandAction(sourceExpression.getProject(),
                                             getRefactoringTitle(),
                                             null,
                                             () -> doRefactoring(editor, sourceExpressionDescriptor, anchor, result.second, component));
  }

  protected abstract void doRefactoring(@NotNull Editor editor,
                                        @NotNull Pair<? extends JSExpression, TextRange> sourceExpressionDescriptor,
                                        @NotNull PsiElement anchor,
                                        @NotNull String componentBody,
                                        @NotNull ComponentToExtract component);

  protected abstract @Nullable Pair<String, ComponentType> getUserSettings(@NotNull JSElement introductionScope, @NotNull DataContext dataContext);

  /**
   * The error text checks identifier syntax first, then clashes with names already declared in the
   * scope, and reports only the first clash found. canClose accepts anything, so only checkInput
   * decides whether the entered name is valid.
   */
  public static @NotNull InputValidatorEx createNameValidator(final @NotNull PsiElement introductionScope) {
    return new InputValidatorEx() {
      @Override
      public @Nullable String getErrorText(String inputString) {
        boolean isIdentifier = JSNamesValidation.isIdentifier(inputString, introductionScope);
        if (!isIdentifier) {
          return JavaScriptBundle.message("invalid.identifier.value.0", inputString);
        }
        List<PsiElement> existing = JSRefactoringUtil.findExistingInScope(inputString, introductionScope, false);
        if (!existing.isEmpty()) {
          return JSRefactoringUtil.getMemberAlreadyExistsMessage(existing.get(0));
        }
        return null;
      }

      @Override
      public boolean checkInput(String inputString) {
        return getErrorText(inputString) == null;
      }

      @Override
      public boolean canClose(String inputString) {
        return true;
      }
    };
  }

  /**
   * Returns the nearest ancestor that is a class judged a component with certainty (a
   * ThreeState.MAYBE answer is rejected), or a function with a component signature whose name
   * passes the component-name check. Returns null when there is none.
   */
  private static @Nullable JSPsiElementBase getContainingComponent(final @Nullable JSExpression sourceExpression) {
    return PsiTreeUtil.findFirstParent(
      sourceExpression,
      parent -> {
        if (parent instanceof JSClass && ReactXmlExtension.isAcceptableClassComponent((JSClass)parent) == ThreeState.YES) {
          return true;
        }
        if (parent instanceof JSFunction && ReactXmlExtension.isFunctionComponentBySignature((JSFunction)parent)
            &&JSXResolveUtil.isComponentName(((JSFunction)parent).getName())) {
          return true;
        }
        return false;
      }
    );
  }

  /**
   * The export scope is where the new component is declared and where name clashes are checked; it
   * is null only for a null expression or when ES6PsiUtil finds no scope.
   */
  private static @Nullable JSElement getIntroductionScope(final @Nullable JSExpression sourceExpression) {
    return sourceExpression != null ? ES6PsiUtil.getExportScope(sourceExpression) : null;
  }

  protected abstract @Nullable Pair<JSXmlLiteralExpression, TextRange> getSourceExpression(@NotNull Editor editor, @NotNull PsiFile file);

  protected abstract @NotNull Pair<Collection<Prop>, String> buildPropsAndComponentBody(@NotNull Pair<JSXmlLiteralExpression, TextRange> sourceExpressionDescriptor,
                                                                                        @Nullable JSPsiElementBase sourceComponent,
                                                                                        @NotNull PsiElement introductionScope,
                                                                                        @NotNull ComponentType type);

  /**
   * textRange holds absolute file offsets inside toProcess, and each key must lie within
   * textRange. Example: toProcess starts at 100 and textRange is [110,130), so the fragment is
   * toProcess's text at [10,30); a key at [115,120) is spliced at fragment offsets [5,10). Working
   * last-to-first keeps earlier offsets valid even when a replacement changes length.
   */
  public static @NotNull String replaceOccurrences(@NotNull JSElement toProcess,
                                                  @NotNull TextRange textRange,
                                                  @NotNull Map<? extends PsiElement, String> replacements) {
    TextRange expressionRelativeRange = textRange.shiftLeft(toProcess.getTextRange().getStartOffset());
    StringBuilder result = new StringBuilder(expressionRelativeRange.substring(toProcess.getText()));
    for (PsiElement entry : ContainerUtil.sorted(replacements.keySet(), REVERSE_RANGE_COMPARATOR)) {
      TextRange rangeInFragment = entry.getTextRange().shiftLeft(textRange.getStartOffset());
      result.replace(rangeInFragment.getStartOffset(), rangeInFragment.getEndOffset(), replacements.get(entry));
    }
    return result.toString();
  }

  /**
   * True when the reference cannot stay as written in a standalone component and must become a
   * prop. Any qualified form not matched below, such as a.b.c or an imported namespace member,
   * returns false.
   */
  protected static boolean isContextDependant(@NotNull JSReferenceExpression referenceExpression,
                                              @Nullable JSPsiElementBase sourceComponent,
                                              @NotNull PsiElement introductionScope) {
    JSExpression qualifier = referenceExpression.getQualifier();
    if (qualifier == null) {
      // Check that there is no local variable or function with the same name in extracted JSX
      List<PsiElement> resolveResults = JSResolveResult.toElements(referenceExpression.multiResolve(false));
      // For an unqualified name, unresolved references count as dependent, as do names whose use
      // scope lies strictly inside the introduction scope. A local variable of the render method
      // is therefore dependent, while a module-level import, whose use scope is not strictly
      // inside, is not.
      return resolveResults.isEmpty() || ContainerUtil.or(resolveResults, element -> isLocallyDefined(introductionScope, element));
    }
    if (qualifier instanceof JSThisExpression || qualifier instanceof JSSuperExpression) {
      // Members accessed via this/super depend on the component instance
      return true;
    }
    // Covers this.props.x, this.state.x and their super-qualified forms; the component instance's
    // props and state are unavailable to the new component.
    if (isThisMemberAccess(qualifier, "props") || isThisMemberAccess(qualifier, "state")) {
      return true;
    }
    // A single-name qualifier is dependent when it resolves to a parameter of the source function
    // component, as in props.title inside function Card(props).
    if (qualifier instanceof JSReferenceExpression && ((JSReferenceExpression)qualifier).getQualifier() == null) {
      List<PsiElement> qualifierResolveResults = JSResolveResult.toElements(((JSReferenceExpression)qualifier).multiResolve(false));
      if (sourceComponent instanceof JSFunction && ContainerUtil.or(
        qualifierResolveResults,
        qualifierResolve -> qualifierResolve instanceof JSParameter && sourceComponent.isEquivalentTo(((JSParameter)qualifierResolve).getDeclaringFunction())
      )) {
        return true;
      }
      JSClass contextClass = JSResolveUtil.getClassOfContext(referenceExpression);
      // For Foo.bar inside class Foo, the member must become a prop if it is an instance member or
      // is private or protected; a public static member remains reachable through the class name.
      if (contextClass != null && isStaticClassAccess(qualifierResolveResults, contextClass)) {
        for (PsiElement resolved : JSResolveResult.toElements(referenceExpression.multiResolve(false))) {
          if (resolved instanceof JSPsiElementBase) {
            if (((JSPsiElementBase)resolved).getJSContext() != JSContext.STATIC) {
              return true;
            }
            final JSAttributeList.AccessType accessType = ((JSPsiElementBase)resolved).getAccessType();
            if (accessType == JSAttributeList.AccessType.PRIVATE ||
                accessType == JSAttributeList.AccessType.PROTECTED) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * True only for named elements whose use scope is a strict descendant of the introduction scope;
   * anything declared at scope level or outside it is not local.
   */
  private static boolean isLocallyDefined(@NotNull PsiElement introductionScope, @Nullable PsiElement resolved) {
    if (!(resolved instanceof JSNamedElement)) {
      return false;
    }
    PsiElement declarationScope = JSUseScopeProvider.getUseScopeElement((JSNamedElement)resolved);
    return declarationScope != null && PsiTreeUtil.isAncestor(introductionScope, declarationScope, true);
  }

  /**
   * True when any resolve result of the qualifier is the class that encloses the reference.
   */
  private static boolean isStaticClassAccess(@NotNull List<PsiElement> qualifierResolveResults, @NotNull JSClass contextClass) {
    return ContainerUtil.or(qualifierResolveResults, result -> contextClass.isEquivalentTo(result));
  }

  /**
   * Matches an expression like this.props or super.state whose last name equals memberName; a
   * longer chain such as this.a.props is matched as well, because only the direct qualifier is
   * checked.
   */
  private static boolean isThisMemberAccess(@Nullable JSExpression expression, @NotNull String memberName) {
    if (!(expression instanceof JSReferenceExpression)) return false;
    JSReferenceExpression refExpr = (JSReferenceExpression)expression;
    JSExpression qualifier = refExpr.getQualifier();
    return (qualifier instanceof JSThisExpression || qualifier instanceof JSSuperExpression) &&
           StringUtil.equals(refExpr.getReferenceName(), memberName);
  }

  /**
   * Adds the chosen name to existingNames, so repeated calls yield distinct suggested names. When
   * no name can be suggested, the fallback is "prop" for an empty set, or "prop" plus the set's
   * size, e.g. "prop2" when two names exist. The prop's value is the expression's source text.
   */
  protected static @NotNull Prop propFromExpression(@NotNull JSExpression e, @NotNull Set<String> existingNames) {
    String propName = ContainerUtil.getFirstItem(JSNameSuggestionsUtil.generateVariableNamesFromExpression(e, null, existingNames));
    if (propName != null) {
      propName = JSNameSuggestionsUtil.ensureUniqueVariableName(propName, null, existingNames, true);
    }
    if (propName == null) {
      propName = "prop" + (existingNames.isEmpty() ? "" : existingNames.size());
    }
    existingNames.add(propName);
    return new Prop(propName, getUsableExpressionType(e, e), e.getText());
  }

  /**
   * In plain JavaScript, a named type is turned into a function type when it is callable, and a
   * JSTypeImpl not backed by a class becomes any. A missing type also becomes any. Under Flow the
   * type is copied with TypeScript as its source language.
   */
  public static @NotNull JSType getUsableExpressionType(@Nullable JSExpression e, @NotNull PsiElement context) {
    JSType type = JSResolveUtil.getExpressionJSType(e);
    DialectOptionHolder dialectOptionHolder = DialectDetector.dialectOfElement(context);
    boolean isJavaScriptResolve = dialectOptionHolder != null && dialectOptionHolder.isJavaScript();
    if (type instanceof JSNamedType && isJavaScriptResolve) {
      // Only one function type is taken when several are available.
      JSType functionType = JSTypeUtils.getFunctionType(type, false, context).findAny().orElse(null);
      if (functionType != null) {
        PsiElement functionSource = type.getSource().getSourceElement();
        // A type backed by a function declaration is rebuilt from that declaration's signature;
        // any other source gets a generic function type from the named type's source.
        if (functionSource instanceof JSFunctionItem) {
          type = TypeScriptTypeParser.buildFunctionType((JSFunctionItem)functionSource);
        }
        else {
          type = JSNamedTypeFactory.createFunctionType(type.getSource());
        }
      }
      else if (type instanceof JSTypeImpl && !(type.getSource().getSourceElement() instanceof JSClass)) {
        type = JSAnyType.get(type.getSource());
      }
    }
    if (type == null) {
      type = JSAnyType.get(context, false);
    }
    type = dialectOptionHolder != null && dialectOptionHolder.isFlow
           ? JSTypeUtils.copyWithLanguageRecursive(type, JSTypeSource.SourceLanguage.TS)
           : type;
    return type;
  }

  /**
   * Returns a reformat step for the caller to run later. It returns null when there is no editor,
   * or when the template yields no declaration with the component's name; the latter also shows an
   * error hint.
   */
  protected @Nullable Runnable addDeclarations(@NotNull ComponentToExtract component,
                                               final Editor editor,
                                               final @NotNull PsiElement anchorBefore,
                                               @NotNull String componentBody) {
    JSLanguageDialect languageDialect = DialectDetector.languageDialectOfElement(anchorBefore);
    DialectOptionHolder optionHolder = languageDialect != null ? languageDialect.getOptionHolder() : null;
    boolean isTypedDialect = optionHolder != null && optionHolder.hasFeature(JSLanguageFeature.TYPES);
    // Typed dialects write the props as a type literal, and plain JS writes a PropTypes object.
    // Flow class components pass allowEmpty as false, so they get "{}" even with no props; every
    // other case gets null.
    String propTypesText = isTypedDialect
                           ? buildTypedPropTypesText(component.props, !optionHolder.isFlow || component.componentType != ComponentType.Class)
                           : buildJSPropTypesText(component.props, anchorBefore);
    FileTemplateManager fileTemplateManager = FileTemplateManager.getInstance(anchorBefore.getProject());
    Properties properties = fileTemplateManager.getDefaultProperties();
    properties.setProperty(NAME_TEMPLATE_PROPERTY, component.name);
    properties.setProperty(BODY_TEMPLATE_PROPERTY, componentBody);
    if (!component.props.isEmpty()) {
      properties.setProperty(HAS_PROPS_TEMPLATE_PROPERTY, "true");
    }
    // Null or empty text leaves the property unset. The JS path returns "" when the prop-types
    // module cannot be imported, so the template then omits prop types.
    if (!StringUtil.isEmpty(propTypesText)) {
      properties.setProperty(PROP_TYPES_TEMPLATE_PROPERTY, propTypesText);
    }
    final String templateName = getCodeTemplateName(component.componentType, isTypedDialect);
    final JSNamedElement createdDeclaration = expandTemplate(anchorBefore, properties, templateName, JSNamedElement.class);
    if (createdDeclaration == null) {
      final String message = JavaScriptBundle.message("refactoring.react.could.not.find.in.template", component.name, templateName);
      error(anchorBefore.getProject(), editor, message);
      return null;
    }
    PsiFile createdFile = createdDeclaration.getContainingFile();

    // The cast assumes that the class templates declare the named component as a class.
    if (component.componentType == ComponentType.Class) {
      addRequiredImportsForClassComponent((JSClass)createdDeclaration, anchorBefore);
    }

    // All top-level children of the parsed template, imports and comments included, go in as one
    // range before the anchor. The first inserted element marks where the later reformat begins.
    PsiElement firstAdded = JSChangeUtil
      .doAddRangeBefore(anchorBefore.getParent(), createdFile.getFirstChild(), createdFile.getLastChild(), anchorBefore).first;

    if (editor == null) {
      return null;
    }
    // Runs after the write command, so the anchor or the inserted code may have been invalidated
    // in between; in that case nothing is reformatted.
    return () -> {
      if (!(anchorBefore.isValid() && firstAdded.isValid())) {
        return;
      }
      JSCodeStyleSettings codeStyleSettings = JSCodeStyleSettings.getSettings(anchorBefore);
      boolean forceSemicolon = codeStyleSettings.FORCE_SEMICOLON_STYLE;
      boolean forceQuotes = codeStyleSettings.FORCE_QUOTE_STYlE;
      // The reformat range runs from the first inserted element to the anchor, exactly the
      // inserted text. Semicolon and quote style are forced only for that pass, and the finally
      // block restores the shared settings even if formatting throws.
      try {
        codeStyleSettings.FORCE_SEMICOLON_STYLE = true;
        codeStyleSettings.FORCE_QUOTE_STYlE = true;
        FormatFixer
          .create(firstAdded.getContainingFile(),
                  new TextRange(firstAdded.getTextRange().getStartOffset(), anchorBefore.getTextRange().getStartOffset()),
                  editor.getDocument(), FormatFixer.Mode.Reformat)
          .fixFormat();
      }
      finally {
        codeStyleSettings.FORCE_SEMICOLON_STYLE = forceSemicolon;
        codeStyleSettings.FORCE_QUOTE_STYlE = forceQuotes;
      }
    };
  }

  /**
   * Renders the code template, trims it and parses it in the context's dialect, then walks the
   * tree depth-first. The walk does not descend into elements of resultClass, even those whose
   * name does not match, so nested matches are never seen. The last match in traversal order wins,
   * and any element matches when the NAME property is empty; the result is null when nothing
   * matches.
   */
  public static @Nullable <T extends JSNamedElement> T expandTemplate(@NotNull PsiElement context,
                                                                      @NotNull Properties properties,
                                                                      @NotNull String templateName,
                                                                      @NotNull Class<T> resultClass) {
    FileTemplateManager fileTemplateManager = FileTemplateManager.getInstance(context.getProject());
    String componentName = properties.getProperty(NAME_TEMPLATE_PROPERTY);
    FileTemplate fileTemplate = fileTemplateManager.getCodeTemplate(templateName);
    String text = TypeScriptImplementMemberUtil.getBodyTextFromTemplate(fileTemplate, properties).trim();
    JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(context);
    JSFile expandedTemplateFile = (JSFile)JSChangeUtil.createJSFileFromText(context.getProject(), text, dialect);
    Ref<T> result = new Ref<>();
    expandedTemplateFile.accept(new JSRecursiveWalkingElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (resultClass.isInstance(element)) {
          if (StringUtil.isEmpty(componentName) || StringUtil.equals(((JSNamedElement)element).getName(), componentName)) {
            result.set((T)element);
          }
        }
        else {
          super.visitElement(element);
        }
      }
    });
    return result.get();
  }

  /**
   * Returns null for no props and "" when the prop-types namespace can be neither found nor
   * imported. Otherwise it returns an object literal with one "name: type" entry per typed prop,
   * joined by commas and newlines. It may insert a prop-types import as a side effect.
   */
  public static @Nullable String buildJSPropTypesText(@NotNull Collection<? extends Prop> props, @NotNull PsiElement context) {
    if (props.isEmpty()) {
      return null;
    }
    String importedName = importModuleAsNamespace(context, "prop-types", PROP_TYPES_NAMESPACE);
    if (importedName == null) {
      return "";
    }
    return "{" + props.stream().filter((prop) -> prop.type != null).map((prop) -> {
      String propType = JSXPropTypesUtil.toPropType(importedName, prop.type, context);
      return String.format("%s: %s", prop.name, propType);
    }).collect(Collectors.joining(",\n")) + "}";
  }

  /**
   * Props without a type are skipped. Example: title of type string and count of type number give
   * "{title: string,count: number}"; with allowEmpty false and no props the result is "{}".
   */
  public static @Nullable String buildTypedPropTypesText(@NotNull Collection<? extends Prop> props, boolean allowEmpty) {
    if (allowEmpty && props.isEmpty()) {
      return null;
    }
    return "{" + props.stream().filter((prop) -> prop.type != null).map((prop) -> {
      String propTypeText = prop.type.getTypeText(JSType.TypeTextFormat.CODE);
      return String.format("%s: %s", prop.name, propTypeText);
    }).collect(Collectors.joining(",")) + "}";
  }

  /**
   * Each extends clause whose text is a known React component base name is made resolvable. If
   * that name is reachable only through an existing default or namespace import, the clause is
   * rewritten to the qualified form, e.g. React.Component.
   */
  public static void addRequiredImportsForClassComponent(final @NotNull JSClass jsClass, @NotNull PsiElement context) {
    JSReferenceList extendsList = jsClass.getExtendsList();
    JSExpression[] extendsExpressions = extendsList != null ? extendsList.getExpressions() : JSExpression.EMPTY_ARRAY;
    for (JSExpression expression : extendsExpressions) {
      String extendsExpressionText = expression.getText();
      if (TypeScriptReactComponentUtil.REACT_COMPONENT_NAMES.contains(extendsExpressionText)) {
        String imported = importNamedElementIfNeeded(extendsExpressionText, context, "react");
        if (!StringUtil.equals(extendsExpressionText, imported)) {
          JSReferenceExpression replacement =
            JSChangeUtil.createExpressionPsiWithContext(imported, expression, JSReferenceExpression.class);
          if (replacement != null) {
            expression.replace(replacement);
          }
        }
      }
    }
  }

  /**
   * Returns the name under which elementName can be referenced. An existing named import gives the
   * plain name. Otherwise the first import from that module with a binding gives
   * "binding.elementName", e.g. React.Component after import React from "react". A module that
   * cannot be resolved also gives the plain name, but without adding an import. In every other
   * case a named import is inserted from the first resolved module.
   */
  protected static @NotNull String importNamedElementIfNeeded(@NotNull String elementName,
                                                             @NotNull PsiElement context,
                                                             @NotNull String targetModuleName) {
    PsiElement module = ObjectUtils.coalesce(ES6PsiUtil.findExternalModule(context),
                                             PsiTreeUtil.getParentOfType(context, JSFile.class, JSEmbeddedContent.class));
    if (module == null) {
      return elementName;
    }
    for (ES6ImportDeclaration importDeclaration : getImportDeclarationsByModuleName(module, targetModuleName)) {
      for (ES6ImportSpecifier specifier : importDeclaration.getImportSpecifiers()) {
        if (StringUtil.equals(specifier.getReferenceName(), elementName)) {
          return elementName;
        }
      }
      for (ES6ImportedBinding importedBinding : importDeclaration.getImportedBindings()) {
        return importedBinding.getName() + "." + elementName;
      }
    }
    Collection<PsiElement> targetModules = JSFileReferencesUtil.resolveModuleReference(context.getContainingFile(), targetModuleName);
    if (targetModules.isEmpty()) {
      return elementName;
    }

    ES6ImportPsiUtil.CreateImportExportInfo info = new ES6ImportPsiUtil.CreateImportExportInfo(
      elementName,
      null,
      ES6ImportPsiUtil.ImportExportType.SPECIFIER
    );
    ES6ImportPsiUtil.insertJSImport(context, info, targetModules.iterator().next(), null);
    return elementName;
  }

  /**
   * Reuses the first import of moduleName that has a binding and returns that binding's declared
   * name. Otherwise it inserts a namespace import under defaultName from the first resolved
   * module. It returns null when there is no enclosing module or file, or when the module cannot
   * be resolved.
   */
  private static @Nullable String importModuleAsNamespace(@NotNull PsiElement context,
                                                          @NotNull String moduleName,
                                                          @NotNull String defaultName) {
    PsiElement module = ObjectUtils.coalesce(ES6PsiUtil.findExternalModule(context),
                                             PsiTreeUtil.getParentOfType(context, JSFile.class, JSEmbeddedContent.class));
    if (module == null) {
      return null;
    }
    for (ES6ImportDeclaration element : getImportDeclarationsByModuleName(module, moduleName)) {
      if (element.getImportedBindings().length > 0) {
        return element.getImportedBindings()[0].getDeclaredName();
      }
    }
    Collection<PsiElement> targetModules = JSFileReferencesUtil.resolveModuleReference(context.getContainingFile(), moduleName);
    if (targetModules.isEmpty()) {
      return null;
    }
    ES6ImportPsiUtil.CreateImportExportInfo importExportInfo = new ES6ImportPsiUtil.CreateImportExportInfo(
      defaultName,
      null,
      ES6ImportPsiUtil.ImportExportType.IMPORT_BINDING_ALL,
      ES6ImportExportDeclaration.ImportExportPrefixKind.IMPORT
    );
    ES6ImportPsiUtil.insertJSImport(context, importExportInfo, targetModules.iterator().next(), null);
    return defaultName;
  }

  /**
   * Typed dialects use the .tsx templates, and everything else uses the .jsx ones; a Function type
   * maps to the function templates and anything else to the class templates.
   */
  public static @NotNull String getCodeTemplateName(ComponentType type, boolean useTypescript) {
    if (type == ComponentType.Class && useTypescript) {
      return "Typed React Class Component.tsx";
    }
    if (type == ComponentType.Function && useTypescript) {
      return "Typed React Function Component.tsx";
    }
    return type == ComponentType.Class ?
           "React Class Component.jsx" : "React Function Component.jsx";
  }

  /**
   * Keeps only import declarations among the stubbed children whose unquoted from-clause equals
   * moduleName exactly, in their source order; a relative path to the same module does not match.
   */
  protected static @NotNull List<ES6ImportDeclaration> getImportDeclarationsByModuleName(@Nullable PsiElement context, @NotNull String moduleName) {
    List<ES6ImportDeclaration> results = new ArrayList<>();
    for (PsiElement element : JSResolveUtil
      .getStubbedChildren(context, ES6ImportPsiUtil.ES6_IMPORT_DECLARATION)) {
      if (element instanceof ES6ImportDeclaration && moduleName.equals(
        ES6ImportPsiUtil.getUnquotedFromClauseText((ES6ImportExportDeclaration)element))) {
        results.add((ES6ImportDeclaration)element);
      }
    }
    return results;
  }

  protected void error(final Project project, final Editor editor, final @NlsContexts.DialogMessage String message) {
    CommonRefactoringUtil.showErrorHint(project, editor, message, getRefactoringTitle(), HELP_ID);
  }

  /**
   * Falls back to Class when nothing is stored or when the stored text does not name a constant.
   */
  public static ComponentType getLastComponentType() {
    final String strValue = PropertiesComponent.getInstance().getValue(COMPONENT_TYPE_PROPERTY_KEY);
    if (strValue == null) {
      return ComponentType.Class;
    }
    return StringUtil.parseEnum(strValue, ComponentType.Class, ComponentType.class);
  }

  /**
   * toString of an enum constant is its name, which is the form parseEnum reads back.
   */
  public static void setLastComponentType(ComponentType componentType) {
    PropertiesComponent.getInstance().setValue(COMPONENT_TYPE_PROPERTY_KEY, componentType.toString());
  }

  protected abstract @NlsContexts.DialogTitle String getRefactoringTitle();

  /**
   * Carries the user's choices and computed props from invoke to doRefactoring and
   * addDeclarations; the props collection is held as given, not copied.
   */
  protected static class ComponentToExtract {
    final String name;
    final @NotNull Collection<Prop> props;
    final ComponentType componentType;

    ComponentToExtract(@NotNull String name, @NotNull Collection<Prop> props, @NotNull ComponentType componentType) {
      this.name = name;
      this.props = props;
      this.componentType = componentType;
    }
  }

  /**
   * Each constant carries the resource-bundle key of its label for the component-type choice.
   */
  public enum ComponentType {
    Class("react.class.component.type.class"),
    Function("react.class.component.type.function");

    private final String myKey;

    ComponentType(@PropertyKey(resourceBundle = "messages.JavaScriptBundle") String key) {
      myKey = key;
    }

    @NlsContexts.RadioButton @NotNull String getDescription() {
      return JavaScriptBundle.message(myKey);
    }
  }

  /**
   * One prop of the new component. value holds the source text of the expression it replaces, for
   * use at the call site. The constructor takes its arguments as name, type, value, an order that
   * differs from the field order.
   */
  public static class Prop {
    public final @NotNull String name;
    public final @Nullable String value;
    public final @Nullable JSType type;

    public Prop(@NotNull String name, @Nullable JSType type, @Nullable String value) {
      this.name = name;
      this.type = type;
      this.value = value;
    }
  }
}
