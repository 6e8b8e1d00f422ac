/*
 * Works out the types of ES6 module bindings and ES6-only expressions on top of the base
 * JavaScript type evaluator. Resolve results such as namespace exports, export specifiers, default
 * bindings, import specifiers and export assignments are followed to the elements they refer to,
 * and those elements are evaluated in turn through addTypeFromResolveResult. Hops that can cycle
 * back are wrapped in processWithEvaluationGuard. Overridden hooks add types for spread,
 * import.meta, class, do, dynamic import, tagged template and JSX expressions, and for TypeScript
 * unique symbols. Static helpers build the type of a RegExp exec result with its named capture
 * groups.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.ES6DoExpression;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6NamespaceExport;
import com.intellij.lang.ecmascript6.psi.Es6MetaProperty;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSSpreadExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.ES6TaggedTemplateExpression;
import com.intellij.lang.javascript.psi.ecma6.FlowJSDeclareExportDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.JSXXmlLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluationHelper;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSimpleRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSpreadTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUniqueSymbolTypeImpl;
import com.intellij.lang.javascript.psi.types.evaluable.ES6ImportCallType;
import com.intellij.lang.javascript.psi.types.evaluable.JSClassExpressionType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.intellij.lang.regexp.RegExpFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Evaluator used for ES6 and later dialects; each override either reports types through the
 * inherited addType or hands the case back to the base class.
 */
public class ES6TypeEvaluator extends JSTypeEvaluator {
  public ES6TypeEvaluator(@NotNull JSEvaluateContext myContext, @NotNull JSTypeProcessor processor) {
    super(myContext, processor);
  }

  @Deprecated
  public ES6TypeEvaluator(JSEvaluateContext myContext, JSTypeProcessor processor, JSTypeEvaluationHelper typeEvaluationHelper) {
    super(myContext, processor);
  }

  /**
   * Dispatches on the kind of ES6 module element a reference resolved to. The namespace-export
   * check is a separate if, so such an element also goes on through the chain below and reaches
   * super unless it matches one of the later types.
   */
  @Override
  protected void addTypeFromElementResolveResult(@Nullable PsiElement resolveResult) {
    if (resolveResult instanceof ES6NamespaceExport) {
      final Collection<PsiElement> psiElements = ((ES6NamespaceExport)resolveResult).findReferencedElements();
      for (PsiElement element : psiElements) {
        addTypeFromResolveResult(element);
      }
    }

    // An alias is replaced by its parent; if that parent is not an export specifier, no type is
    // added for it.
    if (resolveResult instanceof ES6ExportSpecifierAlias) {
      resolveResult = resolveResult.getParent();
      if (resolveResult instanceof ES6ExportSpecifier) {
        var specifier = (ES6ExportSpecifier)resolveResult;
        // The guard is keyed on the specifier and context, so a re-export chain that leads back to
        // the same specifier does not recurse endlessly.
        processWithEvaluationGuard(specifier, myContext, () -> {
          final var exportSpecifierResults = specifier.multiResolve(false);
          for (var result : exportSpecifierResults) {
            // Only valid results with a non-null element are evaluated; invalid or empty results
            // contribute nothing.
            if (result.isValidResult()) {
              PsiElement element = result.getElement();
              if (element != null) {
                addTypeFromResolveResult(element);
              }
            }
          }
          return null;
        });
      }
    }
    else if (resolveResult instanceof ES6ImportedExportedDefaultBinding) {
      final Collection<PsiElement> referencedElements =
        ((ES6ImportedExportedDefaultBinding)resolveResult).findReferencedElements();

      for (PsiElement referencedElement : referencedElements) {
        addTypeFromResolveResult(referencedElement);
      }

      // A default import without specifiers may take its type from the JSDoc of the declaration
      PsiElement parent = resolveResult.getParent();
      // The JSDoc type is used only for an import with no named specifiers, such as `import foo
      // from './x'`; in TypeScript it applies only when the binding referenced nothing, so
      // resolved declarations take precedence there.
      if (parent instanceof ES6ImportDeclaration &&
          ((ES6ImportDeclaration)parent).getImportSpecifiers().length == 0 &&
          (!DialectDetector.isTypeScript(parent) || referencedElements.size() == 0)) {

        JSDocComment comment = JSStubBasedPsiTreeUtil.findDocComment(parent);

        if (comment != null) {
          String type = comment.getType();
          if (type != null) {
            addType(JSTypeUtils.createType(type, JSTypeSourceFactory.createTypeSource(comment, true)), resolveResult);
          }
        }
      }

      // With nothing referenced, the processor receives the binding itself, so it still gets an
      // element to work with.
      if (referencedElements.isEmpty()) {
        myTypeProcessor.processResolvedElement(resolveResult, myContext);
      }

      // The local-name type is added in every case of this branch, after the referenced and JSDoc
      // types.
      addTypeFromLocalName((PsiNamedElement)resolveResult);
    }
    else if (resolveResult instanceof ES6ImportSpecifierAlias) {
      addTypeFromES6ImportSpecifier((ES6ImportSpecifierAlias)resolveResult);
    }
    else if (resolveResult instanceof JSExportAssignment) {
      evaluateExportAssignment(((JSExportAssignment)resolveResult));
    }
    else {
      super.addTypeFromElementResolveResult(resolveResult);
    }
  }

  /**
   * Follows an import alias to the element it aliases, under the evaluation guard, and then adds
   * the type derived from the alias's own local name.
   */
  private void addTypeFromES6ImportSpecifier(ES6ImportSpecifierAlias resolveResult) {
    PsiElement aliasedElement = resolveResult.findAliasedElement();
    if (aliasedElement != null) {
      processWithEvaluationGuard(aliasedElement, myContext, () -> {
        addTypeFromResolveResult(aliasedElement);
        return null;
      });
    }
    addTypeFromLocalName(resolveResult);
  }

  /**
   * Picks one source of type for an export assignment; the order of the checks decides which
   * source wins. Only when no branch returns is the assignment's own JS type used.
   */
  protected void evaluateExportAssignment(@NotNull JSExportAssignment assignment) {
    JSElement element = assignment.getStubSafeElement();
    // A Flow declare-export carries an explicit declared type, so nothing else is consulted for
    // it, even when that type is null.
    if (assignment instanceof FlowJSDeclareExportDeclaration) {
      JSType type = assignment.getJSType();
      if (type != null) {
        addType(type, EXPLICIT_TYPE_MARKER_ELEMENT);
      }
      return;
    }
    else if (element instanceof JSClass || element != null && !(element instanceof JSExpression)) {
      addTypeFromResolveResult(element);
      return;
    }
    else if (element instanceof JSFunction) {
      processFunction((JSFunction)element);
      return;
    }
    else if (element instanceof JSObjectLiteralExpression) {
      addTypeFromObjectLiteralExpression((JSObjectLiteralExpression)element, false);
      return;
    }
    else if (DialectDetector.isTypeScript(assignment)) {
      String reference = assignment.getInitializerReference();
      if (reference != null) {
        // The referenced name is resolved as a TypeScript name at the assignment, and every
        // resolved element contributes its declared type.
        JSTypeResolveResult result = TypeScriptImportHandler.getInstance().resolveName(reference, assignment);
        Collection<? extends PsiElement> rawResult = result.getElements();
        for (PsiElement psiElement : rawResult) {
          final JSType type = JSResolveUtil.getElementJSType(psiElement, isContextualOverloadEvaluation());
          addType(type, null);
        }
        return;
      }
    }
    else if (element instanceof JSAssignmentExpression) {
      final JSDefinitionExpression definitionExpression = ((JSAssignmentExpression)element).getDefinitionExpression();
      // A null definition expression drops to the fallback type at the end.
      if(definitionExpression != null) {
        addTypeFromDefExpr(definitionExpression);
        return;
      }
    }
    else if (element != null) {
      // The target file is switched to the element's own file while its code-based type is
      // computed.
      runWithContext(
        myContext.withTargetFile(element.getContainingFile()),
        () -> addType(JSCodeBasedTypeFactory.getPsiBasedType(element, myContext), null)
      );
      return;
    }
    final JSType type = assignment.getJSType();
    if (type != null) {
      addType(type, assignment);
    }
  }

  /**
   * Returns true when the expression was fully handled here; false or the base result otherwise.
   */
  @Override
  protected boolean evaluateDialectSpecificTypes(JSExpression rawqualifier) {
    if (rawqualifier instanceof JSSpreadExpression) {
      JSType exprType = getExpressionTypeInContext(((JSSpreadExpression)rawqualifier).getExpression());

      // A spread whose inner type is unknown gets no spread type here; it falls through to the
      // base class.
      if (exprType != null) {
        addType(new JSSpreadTypeImpl(JSTypeSourceFactory.createTypeSource(rawqualifier, true), exprType), rawqualifier);
        return true;
      }
    }

    // import.meta is typed as the named type ImportMeta, marked explicit only in TypeScript. This
    // branch does not return, so the base class also runs.
    if (rawqualifier instanceof Es6MetaProperty && ((Es6MetaProperty)rawqualifier).getKind() == Es6MetaProperty.Kind.ImportMeta) {
      addType(JSNamedTypeFactory.createType("ImportMeta",
                               JSTypeSourceFactory.createTypeSource(rawqualifier, DialectDetector.isTypeScript(rawqualifier)),
                               JSTypeContext.INSTANCE), rawqualifier);
    }
    else if (rawqualifier instanceof JSClassExpression) {
      addTypeFromClassExpression((JSClassExpression)rawqualifier);
      return true;
    }
    else if (rawqualifier instanceof ES6DoExpression) {
      // A do-expression takes the type of its last statement only when that statement is an
      // expression statement. Evaluation continues into the base class afterwards.
      final ES6DoExpression doExpression = (ES6DoExpression)rawqualifier;
      final JSSourceElement lastStatement = ArrayUtil.getLastElement(doExpression.getStatementListItems());
      final JSExpressionStatement expressionStatement = lastStatement instanceof JSExpressionStatement ? (JSExpressionStatement)lastStatement : null;
      if (expressionStatement != null) {
        final JSExpression expression = expressionStatement.getExpression();
        if (expression != null) {
          evaluateTypes(expression);
        }
      }
    }
    else if (rawqualifier instanceof ES6ImportCall) {
      final ES6ImportCall expr = (ES6ImportCall)rawqualifier;
      var callType = new ES6ImportCallType(expr);
      //type queries return the types themselves
      final var isImportType = expr.getContext() != null && expr.getContext().getContext() instanceof TypeScriptSingleType;
      // A dynamic import used in code yields a Promise of the module type, while inside a
      // TypeScript type the module type is used directly.
      addType(isImportType ? callType : JSTypeUtils.wrapInPromiseType(callType, callType.getSource()), null);
      return true;
    }
    else if (rawqualifier instanceof ES6TaggedTemplateExpression) {
      // Tagged templates get a code-based type and skip the base handling.
      addCodeBasedType(rawqualifier);
      return true;
    }

    return super.evaluateDialectSpecificTypes(rawqualifier);
  }

  @Override
  protected void evaluateCallExpressionTypes(@NotNull final JSCallExpression callExpression) {
    // Only TypeScript gets unique symbol types; other dialects and non-matching calls use the base
    // call evaluation.
    if (DialectDetector.isTypeScript(callExpression)) {
      if (addUniqueSymbolForConst(callExpression)) {
        return;
      }
    }

    super.evaluateCallExpressionTypes(callExpression);
  }

  /**
   * Returns true and adds a unique symbol type when the call is exactly the initializer of a const
   * variable and calls a reference named Symbol. For `const key = Symbol()` this succeeds; for
   * `const k = wrap(Symbol())` the inner call is not the initializer, so it returns false.
   */
  private boolean addUniqueSymbolForConst(@NotNull final JSCallExpression callExpression) {
    final JSFieldVariable variable = PsiTreeUtil.getContextOfType(callExpression, JSFieldVariable.class);
    if(variable != null && variable.isConst() && variable.getInitializerOrStub() == callExpression) {
      JSExpression methodExpression = callExpression.getMethodExpression();
      if (!(methodExpression instanceof JSReferenceExpression)) return false;
      final JSReferenceExpression invoked = (JSReferenceExpression)methodExpression;
      String referencedName = invoked.getReferenceName();
      if (!"Symbol".equals(referencedName)) return false;
      addType(new JSUniqueSymbolTypeImpl(JSTypeSourceFactory.createTypeSource(variable, true), JSTypeContext.INSTANCE, true), variable);
      return true;
    }
    return false;
  }

  @Nullable
  public static JSType getTypeForRegexpGroups(@NotNull JSLiteralExpression regexp) {
    final RegExpFile injectedRegexpFile = findInjectedRegexpFile(regexp);

    //noinspection ConstantConditions
    if (injectedRegexpFile == null) return null;

    return getTypeForRegexpGroups(regexp, injectedRegexpFile);
  }

  @Nullable
  public static JSLiteralExpression findLiteralForRegexpExecCall(@NotNull JSReferenceExpression methodExpression) {
    if (!"exec".equals(methodExpression.getReferenceName()) || !DialectDetector.isES6(methodExpression)) return null;

    // Try to find a literal if method resolves to RegExp's exec

    boolean isRegexpExec = ContainerUtil.exists(methodExpression.multiResolve(false), result -> {
      PsiElement element = result.getElement();
      if (!(element instanceof TypeScriptFunction)) return false;

      JSQualifiedName ns = ((TypeScriptFunction)element).getJSNamespace().getQualifiedName();
      // A null parent means RegExp is top-level, so a RegExp nested inside another namespace does
      // not match.
      return ns != null && ns.getParent() == null && "RegExp".equals(ns.getName());
    });

    if (!isRegexpExec) return null;

    // Now try to find a literal

    JSExpression qualifier = methodExpression.getQualifier();
    if (qualifier == null) return null;

    JSType qualifierType = JSResolveUtil.getExpressionJSType(qualifier);
    if (qualifierType == null) return null;

    // The literal is found through the source element of the qualifier's type, so the qualifier's
    // type must come from a regexp literal.
    PsiElement sourceElement = qualifierType.getSourceElement();
    if (!(sourceElement instanceof JSLiteralExpression) || !((JSLiteralExpression)sourceElement).isRegExpLiteral()) return null;

    return (JSLiteralExpression)sourceElement;
  }

  @NotNull
  private static JSType getTypeForRegexpGroups(@NotNull PsiElement context, @NotNull RegExpFile injectedFile) {
    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(context, true);
    List<JSRecordType.TypeMember> properties =
      ContainerUtil.mapNotNull(injectedFile.getGroups(), (group) -> {
        String name = group.isAnyNamedGroup() ? group.getGroupName() : null;
        JSType jsStringType = JSNamedTypeFactory.createType("string", typeSource, JSTypeContext.INSTANCE);

        if (name == null) return null;

        // Each group property is backed by an implicit element anchored at the context element.
        JSElement groupElement = new JSLocalImplicitElementImpl(name, jsStringType, context, JSImplicitElement.Type.Property);
        return new JSRecordTypeImpl.PropertySignatureImpl(name,
                                                          jsStringType,
                                                          true,
                                                          false,
                                                          groupElement);
      });

    // Create type for `groups` property itself (with group names as properties)

    JSRecordTypeImpl groupsType = new JSSimpleRecordTypeImpl(typeSource, properties);
    // The groups property gets an implicit element of its own, holding the record of named groups
    // as its type.
    JSElement groupsElement = new JSLocalImplicitElementImpl("groups", groupsType, context, JSImplicitElement.Type.Property);

    // Create type for `exec` result with the `groups` property (created above)

    return new JSSimpleRecordTypeImpl(typeSource, Collections.singletonList(new JSRecordTypeImpl.PropertySignatureImpl("groups",
                                                                                                                       groupsType,
                                                                                                                       false,
                                                                                                                       false,
                                                                                                                       groupsElement)));
  }

  @Nullable
  private static RegExpFile findInjectedRegexpFile(@NotNull PsiElement expression) {
    // Only the first injected file is considered, and only if it is a RegExpFile; null or empty
    // injection results give null.
    List<Pair<PsiElement, TextRange>> files = InjectedLanguageManager.getInstance(expression.getProject()).getInjectedPsiFiles(expression);
    return files != null && !files.isEmpty() ? ObjectUtils.tryCast(files.get(0).first, RegExpFile.class) : null;
  }

  /**
   * A named class expression that is not local is typed through its qualified namespace; any other
   * class expression gets a static class-expression type.
   */
  @Override
  public void addTypeFromClassExpression(@NotNull JSClassExpression classExpression) {
    final String qualifiedName = classExpression.getQualifiedName();
    if (qualifiedName != null && !ES6PsiUtil.isLocalClass(classExpression)) {
      addTypeFromClassWithQName(classExpression);
      return;
    }
    addType(new JSClassExpressionType(classExpression, JSContext.STATIC), null);
  }

  @Override
  protected void addTypeFromClassCandidate(@NotNull JSClass resolveResult) {
    if (resolveResult instanceof JSClassExpression) {
      addTypeFromClassExpression((JSClassExpression)resolveResult);
    } else {
      addTypeFromClassWithQName(resolveResult);
    }
  }

  /**
   * Adds the class's provided namespace; when there is no namespace or it lacks a qualified name,
   * nothing is added.
   */
  protected void addTypeFromClassWithQName(@NotNull JSClass resolveResult) {
    final JSNamespace namespace = JSNamedTypeFactory.buildProvidedNamespace(resolveResult, true);
    if (namespace != null && namespace.getQualifiedName() != null) {
      addType(namespace, resolveResult);
      return;
    }
  }

  @Override
  protected void processSuperQualifierExpression(JSSuperExpression rawqualifier, @Nullable final JSClass jsClass) {
    if (jsClass != null) {
      for (JSClass aClass : jsClass.getSuperClasses()) {
        addTypeFromClassCandidate(aClass);
      }
    }
  }

  @Override
  protected void addTypeFromLiteralExpression(@NotNull JSExpression rawQualifier) {
    if (rawQualifier instanceof JSXXmlLiteralExpressionImpl) {
      JSTypeSource source = JSTypeSourceFactory.createTypeSource(rawQualifier, true);
      addType(JSNamedTypeFactory.createType("JSX.Element", source, JSTypeContext.INSTANCE), rawQualifier);
      return;
    }
    super.addTypeFromLiteralExpression(rawQualifier);
  }

  @Override
  public void addTypeFromExternalModuleReferenceResolveResult(@NotNull PsiElement resolve, boolean isRequire) {
    if (resolve instanceof JSExportAssignment) {
      evaluateExportAssignment(((JSExportAssignment)resolve));
    } else {
      super.addTypeFromExternalModuleReferenceResolveResult(resolve, isRequire);
    }
  }
}
