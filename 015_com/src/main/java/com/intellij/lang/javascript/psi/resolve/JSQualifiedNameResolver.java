/*
 * Resolves a dotted qualified name to PSI elements. It finds the first component at top level,
 * then looks up each later component inside the elements found so far. At every step the raw hits
 * go through expandElement, which follows TypeScript import statements, ES6 import/export
 * specifiers, default bindings and export assignments to what they refer to, and can swap a
 * variable for its meaningful element. Subclasses supply the top-level lookups, a nested resolver
 * for export-assignment initializers, an optional type-only filter and a final post-processing
 * hook. Cycles are cut per element by RecursionManager and along import chains by a shared visited
 * set.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.json.psi.JsonElement;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.ecmascript6.resolve.JSModuleElementsProcessor;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptModuleDeclarationsProcessor;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.processors.JSModuleElementsResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElementWithBackingItem;
import com.intellij.lang.javascript.psi.types.evaluable.JSRequireCallExpressionType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.AstLoadingFilter;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base resolver whose subclasses decide where top-level names come from; the member walk and the
 * import following are shared here.
 */
public abstract class JSQualifiedNameResolver {
  @NotNull
  protected final PsiElement myContext;
  /**
   * When true, variables expand to their meaningful element, and ordinary elements are searched as
   * object scopes, with a fallback to their type's properties.
   */
  protected final boolean myAcceptableObjectScope;

  public JSQualifiedNameResolver(@NotNull PsiElement context, boolean acceptObjectScopes) {
    myContext = context;
    myAcceptableObjectScope = acceptObjectScopes;
  }

  /**
   * Called by processAssignExpression so that an export assignment's initializer name is resolved
   * from the assignment's own position rather than from myContext.
   */
  @NotNull
  protected abstract JSQualifiedNameResolver createNestedResolver(@NotNull PsiElement context);

  @NotNull
  public final Collection<PsiElement> resolveQualifiedName(@NotNull String qName) {
    // A name with no components yields an empty result before any lookup.
    JSQualifiedNameImpl qualifiedName = JSQualifiedNameImpl.fromQualifiedName(qName);
    List<String> components = qualifiedName.toComponents();
    if (components.isEmpty()) {
      return ContainerUtil.emptyList();
    }
    String topLevelName = ContainerUtil.getFirstItem(components);
    if (topLevelName == null) {
      return ContainerUtil.emptyList();
    }

    // The top-level lookup is told it is a container whenever more components follow, e.g. "a" in
    // "a.b" but not in "a".
    boolean isUnqualifiedName = components.size() == 1;
    Collection<PsiElement> topLevelElements = getExpandedTopLevelElements(topLevelName, !isUnqualifiedName);
    if (isUnqualifiedName) {
      return postProcessResults(topLevelElements);
    }

    Collection<PsiElement> lastElements = topLevelElements;
    final List<String> localReferences = components.subList(1, components.size());
    for (int i = 0; i < localReferences.size(); i++) {
      ProgressManager.checkCanceled();
      final String word = localReferences.get(i);
      // False only for the last component, which is the only one that may not be merged with a
      // following one.
      boolean isQualifier = localReferences.size() - 1 != i;
      Collection<PsiElement> prevLastElements = lastElements;
      lastElements = getExpandedLocalElements(word, lastElements);
      // If a component is not found, it is joined with following components and retried against
      // the previous scopes. For "a.b.c.d" with "b" missing in a, "b.c" and then "b.c.d" are
      // tried, and i advances past each merged component so the loop resumes after them.
      if (lastElements.isEmpty()) {
        String accumulatedName = word;
        while (lastElements.isEmpty() && isQualifier) {
          accumulatedName += "." + localReferences.get(i + 1);
          lastElements = getExpandedLocalElements(accumulatedName, prevLastElements);
          i++;
          isQualifier = localReferences.size() - 1 != i;
        }
        // Reached when even the name joined through the last component finds nothing.
        if (lastElements.isEmpty()) {
          // terminate on first failed resolve
          return ContainerUtil.emptyList();
        }
      }
    }
    return postProcessResults(lastElements);
  }

  @NotNull
  public Collection<PsiElement> postProcessResults(@NotNull Collection<PsiElement> elements) {
    return elements;
  }

  @NotNull
  public final Collection<PsiElement> getTopLevelElements(@NotNull String name, boolean isContainer) {
    if (name.startsWith("import(")) {
      return getTopLevelForImportType(name);
    }
    if (name.startsWith("module:")) {
      return getTopLevelForModulePrefix(name);
    }
    return getTopLevelElementsWalkUp(name, isContainer);
  }

  @NotNull
  protected abstract Collection<PsiElement> getTopLevelForModulePrefix(@NotNull String name);
  @NotNull
  protected abstract Collection<PsiElement> getTopLevelElementsWalkUp(@NotNull String name, boolean isContainer);

  @NotNull
  private Collection<PsiElement> getExpandedTopLevelElements(String topLevelName, boolean isContainer) {
    final Collection<PsiElement> rawTopLevelElements = getTopLevelElements(topLevelName, isContainer);
    return expandElements(rawTopLevelElements);
  }

  /**
   * When a subclass returns true, expandElements keeps only named type definitions and type
   * containers, and export-scope lookups ask for types only.
   */
  protected boolean isStrictTypeContext() {
    return false;
  }

  @NotNull
  public final Collection<PsiElement> getExpandedLocalElements(@NotNull String name, @NotNull Collection<? extends PsiElement> scopes) {
    final Collection<PsiElement> rawTopLevelElements = getLocalElements(name, scopes);
    return expandElements(rawTopLevelElements);
  }

  @NotNull
  public final Collection<PsiElement> getLocalElements(@NotNull final String name, @NotNull Collection<? extends PsiElement> scopes) {
    List<PsiElement> collectedElements = new SmartList<>();
    for (PsiElement scopeElement : scopes) {
      for (PsiElement el : getLocalElements(name, scopeElement)) {
        collectedElements.add(el);
      }
    }
    return collectedElements;
  }

  @NotNull
  public final Collection<PsiElement> expandElements(@NotNull Collection<? extends PsiElement> rawTopLevelElements) {
    // The first distinct avoids expanding the same input twice; the second is needed because
    // different inputs, such as two imports of one symbol, can expand to the same target.
    return rawTopLevelElements.stream()
      .distinct()
      .map(this::expandElement)
      .flatMap(Collection::stream)
      .filter(el -> !isStrictTypeContext() || isStrictTypeContextElement(el))
      .distinct()
      .collect(Collectors.toList());
  }

  private static boolean isStrictTypeContextElement(@NotNull PsiElement el) {
    return TypeScriptPsiUtil.isNamedTypeContainerDefinition(el) || TypeScriptPsiUtil.isNamedTypeDefinition(el);
  }

  @NotNull
  public final Collection<PsiElement> expandElement(@NotNull final PsiElement element) {
    ProgressManager.checkCanceled();
    Collection<PsiElement> results =
      RecursionManager.doPreventingRecursion(element, false, () -> {
        if (element instanceof TypeScriptImportStatement) {
          final TypeScriptExternalModuleReference externalModuleReference = ((TypeScriptImportStatement)element).getExternalModuleReference();
          final TypeScriptEntityName internalModuleReference = ((TypeScriptImportStatement)element).getInternalModuleReference();
          // An external module reference takes precedence; an internal entity-name reference is
          // used only when there is none.
          if (externalModuleReference != null) {
            final Collection<PsiElement> resolveResults = externalModuleReference.multiResolve();
            return processExternalModules(resolveResults);
          }
          else if (internalModuleReference != null) {
            final Collection<PsiElement> rawElements = JSResolveResult.toElements(internalModuleReference.multiResolve(false));
            final Collection<PsiElement> elements = processWithResolveImportReferences(rawElements, new HashSet<>());
            // If the internal reference resolves to nothing, control falls through and the import
            // statement itself is returned.
            if (!elements.isEmpty()) {
              return elements;
            }
          }
        }
        else if (isImportOrReExport(element)) {
          final Collection<PsiElement> resolvedImports = resolveImportOrReExport(element, new HashSet<>());
          // An import that resolves to nothing is likewise kept as itself rather than dropped.
          if (!resolvedImports.isEmpty()) {
            return resolvedImports;
          }
        }
        else if (element instanceof TypeScriptGlobalModuleExportDeclaration) {
          return processExternalModules(((TypeScriptGlobalModuleExportDeclaration)element).getModules());
        }
        else if ((myAcceptableObjectScope && element instanceof JSVariable) ||
                 (element instanceof JSTypeOwner && ((JSTypeOwner)element).getJSType() instanceof JSRequireCallExpressionType)) {
          // will try to resolve member inside variable
          return Collections.singletonList(JSStubBasedPsiTreeUtil.calculateMeaningfulElement(element));
        }
        else if (element instanceof TypeScriptProxyImplicitElementWithBackingItem) {
          // Proxy elements are replaced by the element that backs them.
          return Collections.singletonList(((TypeScriptProxyImplicitElementWithBackingItem)element).getBackingElement());
        }
        return Collections.singletonList(element);
      });
    return results == null ? ContainerUtil.emptyList() : results;
  }

  @NotNull
  private Collection<PsiElement> processWithResolveImportReferences(@NotNull Collection<? extends PsiElement> elements,
                                                                    @Nullable Set<PsiElement> visited) {
    // visited is shared along one import chain so a loop of re-exports stops; passing null turns
    // the cycle check off.
    if (elements.isEmpty()) return ContainerUtil.emptyList();
    final List<PsiElement> result = new SmartList<>();
    for (PsiElement importResolveElement : elements) {
      if (isImportOrReExport(importResolveElement)) {
        final Collection<PsiElement> resolved = resolveImportOrReExport(importResolveElement, visited);
        result.addAll(resolved);
      }
      else {
        result.add(importResolveElement);
      }
    }
    return result;
  }

  private static boolean isImportOrReExport(@Nullable PsiElement element) {
    return element instanceof ES6ImportExportSpecifier ||
           element instanceof ES6ImportedExportedDefaultBinding ||
           element instanceof TypeScriptImportStatement ||
           element instanceof ES6ImportExportSpecifierAlias ||
           element instanceof JSExportAssignment;
  }

  @NotNull
  private Collection<PsiElement> processExternalModules(@NotNull Collection<PsiElement> modules) {
    if (modules.isEmpty()) return ContainerUtil.emptyList();
    final List<PsiElement> result = new SmartList<>();
    for (PsiElement element : modules) {
      // Only a top-level container with an export assignment is replaced, by what that assignment
      // exports; other modules are kept as they are.
      if (TypeScriptPsiUtil.isTopLevelContainer(element)) {
        final TypeScriptExportAssignment exportAssignment = TypeScriptPsiUtil.findExportAssignment(element);
        if (exportAssignment != null) {
          // Each module gets a fresh visited set, so cycle tracking does not leak between modules.
          result.addAll(processAssignExpression(exportAssignment, new THashSet<>()));
          continue;          
        }
      }
      result.add(element);
    }  
    return result;
  }

  @NotNull
  private Collection<PsiElement> processAssignExpression(@NotNull JSExportAssignment assignment, @Nullable Set<PsiElement> visited) {
    // With an initializer reference name, the name is resolved as a qualified name from the
    // assignment, and any imports it hits are followed.
    final String referenceName = assignment.getInitializerReference();
    if (referenceName != null) {
      JSQualifiedNameResolver resolver = createNestedResolver(assignment);
      return processWithResolveImportReferences(resolver.resolveQualifiedName(referenceName), visited);
    }

    // The stub-provided element is preferred; only without it is the file's AST loaded to read the
    // expression.
    JSElement element = assignment.getStubSafeElement();
    if (element == null) {
      element = AstLoadingFilter.forceAllowTreeLoading(assignment.getContainingFile(), assignment::getExpression);
    }

    // Classes, function expressions and object types are exported as themselves.
    if (element instanceof JSClass ||
        element instanceof JSFunctionExpression ||
        element instanceof TypeScriptObjectType) {
      return Collections.singletonList(element);
    }

    // A reference expression is resolved and its imports followed with cycle checking off; any
    // other expression exports nothing.
    if (element instanceof JSReferenceExpression) {
      return processWithResolveImportReferences(JSResolveResult.toElements(((JSReferenceExpression)element).multiResolve(false)), null);
    }
    return ContainerUtil.emptyList();
  }

  @NotNull
  protected final Collection<PsiElement> resolveImportOrReExport(@NotNull PsiElement element, @Nullable Set<PsiElement> visited) {
    // Set.add returns false for an element already on this chain, so a cycle such as a
    // re-exporting b re-exporting a ends with an empty result.
    if (visited != null && !visited.add(element)) return ContainerUtil.emptyList();
    if (element instanceof TypeScriptImportStatement) {
      return processWithResolveImportReferences(((TypeScriptImportStatement)element).findReferencedElements(), visited);
    }
    if (element instanceof ES6ImportExportSpecifier) {
      return processWithResolveImportReferences(JSResolveResult.toElements(((ES6ImportExportSpecifier)element).resolveOverAliases()), visited);
    }
    if (element instanceof ES6ImportedExportedDefaultBinding) {
      return processWithResolveImportReferences(((ES6ImportedExportedDefaultBinding)element).findReferencedElements(), visited);
    }
    // An alias without a specifier falls through to the final line and is returned as itself, as
    // is any other element type.
    if (element instanceof ES6ImportExportSpecifierAlias) {
      final ES6ImportExportSpecifier specifier = ((ES6ImportExportSpecifierAlias)element).findSpecifierElement();
      if (specifier != null) {
        return processWithResolveImportReferences(JSResolveResult.toElements(specifier.resolveOverAliases()), visited);
      }
    }
    else if (element instanceof JSExportAssignment) {
      return processAssignExpression((JSExportAssignment)element, visited);
    }
    
    return Collections.singletonList(element);
  }

  @NotNull
  protected final Collection<? extends PsiElement> getLocalElements(final @NotNull String name,
                                                                    final @NotNull PsiElement scopeElement) {
    // Enums return the first field with exactly this name, or nothing.
    if (scopeElement instanceof TypeScriptEnum) {
      for (final JSField member : ((TypeScriptEnum)scopeElement).getFields()) {
        if (name.equals(member.getName())) {
          return Collections.singleton(member);
        }
      }
      return ContainerUtil.emptyList();
    }
    else if (ES6PsiUtil.isExportScope(scopeElement)) {
      final TypeScriptModuleDeclarationsProcessor processor = new TypeScriptModuleDeclarationsProcessor(name, isStrictTypeContext(), true);
      processES6DeclarationsInScope((JSElement)scopeElement, processor, true);
      return processor.getResults();
    }
    else if (myAcceptableObjectScope || scopeElement instanceof JsonElement) {
      final ResolveResult[] results = processDeclarationsForScope(name, scopeElement, true);
      // The type fallback is used only when object scopes are accepted, no declaration matched and
      // the element carries a JS type.
      if (!myAcceptableObjectScope || results.length > 0 || !(scopeElement instanceof JSTypeOwner)) {
        return JSResolveResult.toElements(results);
      }
      //partial type
      final PsiElement element = resolveFromType(name, ((JSTypeOwner)scopeElement).getJSType());
      return element != null ? Collections.singleton(element) : ContainerUtil.emptyList();
    }
    return ContainerUtil.emptyList();
  }

  @Nullable
  @Contract("_, null -> null")
  private static PsiElement resolveFromType(@NotNull String name, @Nullable JSType type) {
    // Looks the name up among the record form of the type's properties. For a variable typed {foo:
    // string}, asking for "foo" yields a synthetic property element named foo of type string. It
    // is anchored to the property's single source element or, failing that, to the type's source
    // element; with neither, it returns null.
    if (type == null) return null;
    JSRecordType recordType = type.asRecordType();
    JSRecordType.PropertySignature signature = recordType.findPropertySignature(name);
    if (signature == null) return null;
    PsiElement sourceElement = ObjectUtils.coalesce(signature.getMemberSource().getSingleElement(), type.getSourceElement());
    if (sourceElement == null) return null;
    return new JSLocalImplicitElementImpl(signature.getMemberName(),
                                          signature.getJSType(), sourceElement,
                                          JSImplicitElement.Type.Property);
  }

  /**
   * Collects declarations named name in scopeElement through the dialect's qualified-item
   * processor; statics selects whether static members are processed.
   */
  public static ResolveResult @NotNull [] processDeclarationsForScope(@NotNull String name, final @NotNull PsiElement scopeElement, boolean statics) {
    ResolveResultSink sink = new ResolveResultSink(scopeElement, name, true);
    QualifiedItemProcessor<ResolveResultSink> processor = JSDialectSpecificHandlersFactory.forElement(scopeElement)
      .createQualifiedItemProcessor(sink, scopeElement);
    processor.getAccessibilityProcessingHandler().setProcessStatics(statics);

    if (scopeElement instanceof JsonElement) {
      ES6PsiUtil.processDeclarationInJsonElement((JsonElement)scopeElement, processor);
    }
    else {
      // Asking an interface for static members returns nothing without searching.
      if (statics && (scopeElement instanceof JSClass) && ((JSClass)scopeElement).isInterface()) return ResolveResult.EMPTY_ARRAY;

      processor.setLocalResolve(true);

      // The scope element is passed both as the last-parent and the place argument, so the search
      // covers the element's own declarations.
      scopeElement.processDeclarations(processor, ResolveState.initial(), scopeElement, scopeElement);
    }
    return sink.getResultsAsResolveResults();
  }

  /**
   * Feeds the declarations of an ES6 scope to processor. It returns false if the processor ever
   * returned false, and otherwise, when exportedElements is set, what the export-all pass returns.
   */
  public static boolean processES6DeclarationsInScope(@NotNull JSElement scope, @NotNull PsiScopeProcessor processor, boolean exportedElements) {
    // This maps a completion copy back to its original element.
    scope = (JSElement) ObjectUtils.coalesce(CompletionUtilCoreImpl.getOriginalElement(scope), scope);

    // The wrapper records a false result here but keeps walking, so every declaration still
    // reaches the processor.
    Ref<Boolean> result = Ref.create(true);

    JSResolveProcessorBase delegatingProcessor = new JSResolveProcessorBase(processor) {
      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        // skip named elements inside default export assignments
        if (exportedElements && element instanceof JSPsiElementBase && element.getParent() instanceof ES6ExportDefaultAssignment) {
          return true;
        }
        // When not collecting exports, export specifiers are skipped.
        if (!exportedElements && element instanceof ES6ExportSpecifier) return true;

        // processor.execute comes first in the && so that it still runs after an earlier false.
        result.set(processor.execute(element, state) && result.get());
        return true;
      }
    };

    JSStubBasedPsiTreeUtil.processDeclarationsInScope(scope, delegatingProcessor, false);

    // A false from the declaration pass stops before export-all declarations are visited.
    if (!result.get()) return false;

    // The processor is reused when it already is a module resolve processor, and wrapped
    // otherwise.
    JSModuleElementsProcessor moduleProcessor =
      processor instanceof JSModuleElementsResolveProcessor ? (JSModuleElementsProcessor)processor : new JSModuleElementsResolveProcessor(processor);

    // export * declarations are followed only for exported elements; otherwise the result is true.
    return !exportedElements || ES6PsiUtil.processExportAllDeclarations(scope, moduleProcessor, null);
  }

  @NotNull
  protected final Collection<PsiElement> getTopLevelForImportType(@NotNull String name) {
    // The name must end with ")"; for import("./a") the text between the parentheses is "./a", and
    // once unquoted it becomes ./a.
    if (!name.endsWith(")")) {
      return Collections.emptyList();
    }
    final String moduleRef = JSStringUtil.unquoteAndUnescapeString(name.substring("import(".length(), name.length() - 1));
    // An empty module reference resolves to nothing.
    if (moduleRef.isEmpty()) {
      return Collections.emptyList();
    }
    final PsiFile scope = myContext.getContainingFile();
    // The module path is resolved relative to the file that contains myContext, and the result is
    // then combined with whatever mergeWithAugmentations finds for that context.
    final Collection<PsiElement> elements = JSFileReferencesUtil.resolveModuleReference(scope, moduleRef);
    return JSFileReferencesUtil.mergeWithAugmentations(myContext, elements);
  }
}
