/*
 * Resolves imported and exported names across ES6, CommonJS, TypeScript and JSON module scopes,
 * and adds small predicates on PSI elements and a text builder for destructuring patterns. A
 * lookup usually starts from a specifier or a from clause. getFromClauseResolvedReferences turns
 * the clause into target scopes. resolveSymbolInModules then either takes the default-export path
 * or walks each scope's exported symbols into a ResolveResultSink, falling back to collected inner
 * aliases when nothing valid is found. processExportDeclarationInScope walks one scope's exports
 * and feeds the given processor in order: CommonJS "exports" members, declarations filtered by
 * ES6ExportedElementsProcessor, export-all re-exports, then default export assignments. An
 * optional visited collection stops cycles between modules that re-export one another.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.json.psi.JsonElement;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6NamespaceExport;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedNameResolver;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringArrayRestElement;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSDestructuringShorthandedProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.ES6QualifiedNameResolver;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSCompleteTypeEvaluationProcessor;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSIndexBasedResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSQualifiedNameResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveProcessorBase;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.resolve.WalkUpResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.processors.JSCandidateResultProcessor;
import com.intellij.lang.javascript.psi.resolve.processors.JSQualifiedItemProcessorBase;
import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.AstLoadingFilter;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6PsiUtil {
  /**
   * Element types that processExportAllDeclarations picks out among a module's stub children when
   * it looks for "export * from" declarations.
   */
  public static final TokenSet DECLARATIONS = TokenSet.create(ES6StubElementTypes.EXPORT_DECLARATION);

  /**
   * Maps each element to its TypeScript export assignment, if it has one.
   */
  @NotNull
  public static Collection<PsiElement> getBindingAllPossibleExports(@NotNull Collection<? extends PsiElement> elements) {
    // One output element per input element, in input order: the element is replaced only when
    // findExportAssignment returns something for it.
    return ContainerUtil.map(elements, el -> {
      TypeScriptExportAssignment exportAssignment = TypeScriptPsiUtil.findExportAssignment(el);
      return exportAssignment != null ? exportAssignment : el;
    });
  }

  /**
   * Runs the onlyFirst variant, so the result is the first default export found: an export-default
   * assignment if there is one, otherwise a default-named export specifier, alias, namespace
   * export or binding, otherwise null.
   */
  @Nullable
  public static JSElement findDefaultExport(@NotNull final PsiElement scopeElement) {
    return ContainerUtil.getFirstItem(findDefaultExports(scopeElement, true));
  }

  /**
   * Collects every default export of the scope instead of stopping at the first, which matters
   * when a file has several export-default assignments.
   */
  @NotNull
  public static Collection<JSElement> findDefaultExports(@NotNull final PsiElement scopeElement) {
    return findDefaultExports(scopeElement, false);
  }

  @NotNull
  private static Collection<JSElement> findDefaultExports(@NotNull final PsiElement scopeElement, boolean onlyFirst) {
    // Export-default assignments and Flow "declare export" declarations are taken from stub
    // children first; only when none exist does the slower declaration walk below run.
    Stream<JSExportAssignment> subStream = JSStubBasedPsiTreeUtil.getFilteredFileOrModuleChildrenStream(scopeElement, EXPORT_DEFAULT_DECLARATIONS, JSExportAssignment.class);
    if (onlyFirst) {
      // With onlyFirst the stream is only consumed until one match, so the remaining children are
      // not collected.
      Optional<JSExportAssignment> first = subStream.findAny();
      if (first.isPresent()) {
        return Collections.singleton(first.get());
      }
    } else {
      List<JSElement> assignments = subStream.collect(Collectors.toList());
      if (assignments.size() > 0) {
        return assignments;
      }
    }

    final Ref<PsiElement> resultElement = Ref.create();
    // The processor is built with the name "default" and keeps the first of four export kinds it
    // meets; returning false stops the walk, so later matches are never seen.
    JSResolveProcessorBase processor = new JSResolveProcessorBase(DEFAULT_NAME) {
      @Override
      public boolean execute(@NotNull final PsiElement element, @NotNull ResolveState state) {
        if (element instanceof ES6ExportSpecifierAlias ||
            element instanceof ES6ExportSpecifier ||
            element instanceof ES6NamespaceExport ||
            element instanceof ES6ExportedDefaultBinding
          ) {
          resultElement.set(element);
          return false;
        }
        return true;
      }
    };
    JSStubBasedPsiTreeUtil.processDeclarationsInScope(scopeElement, processor, false);
    final PsiElement result = resultElement.get();
    // Also covers the case where nothing matched and the Ref still holds null, giving an empty
    // list.
    if (!(result instanceof JSElement)) {
      return Collections.emptyList();
    }
    // A specifier is followed to what it names, and only the first resolved element is kept; if
    // that is not a JSElement the list is empty. Aliases, namespace exports and default bindings
    // are returned unchanged.
    if (result instanceof ES6ExportSpecifier) {
      ResolveResult[] resolveResults = ((ES6ExportSpecifier)result).multiResolve(false);
      PsiElement resolveResult = ContainerUtil.getFirstItem(JSResolveResult.toElements(resolveResults));
      return ContainerUtil.createMaybeSingletonList(resolveResult instanceof JSElement ? (JSElement)resolveResult : null);
    } else {
      return ContainerUtil.createMaybeSingletonList((JSElement)result);
    }
  }

  /**
   * Null-tolerant wrapper, so callers can pass the result of a lookup that may find no function.
   */
  public static boolean isAsyncFunction(@Nullable JSFunction function) {
    return function != null && function.isAsync();
  }

  @Contract("null -> false")
  public static boolean isAwaitExpression(@Nullable PsiElement expression) {
    // Only a prefix expression whose operator is the await keyword counts; any other element,
    // including null, gives false.
    JSPrefixExpression prefixExpression = expression instanceof JSPrefixExpression ? (JSPrefixExpression)expression : null;
    if (prefixExpression != null) {
      return prefixExpression.getOperationSign() == JSTokenTypes.AWAIT_KEYWORD;
    }
    return false;
  }

  /**
   * Follows "export * from" declarations of a module scope and walks the exports of each target
   * into the processor. Non-module owners are skipped at once. Targets that are not JSElements, or
   * are equivalent to the owner itself, are skipped, so a module re-exporting itself does not
   * recurse. The result is true on every path, and the processor's stop signal from nested walks
   * is not passed back.
   */
  public static boolean processExportAllDeclarations(@NotNull final JSElement owner,
                                                     @NotNull final JSModuleElementsProcessor processor,
                                                     Collection<PsiElement> visited) {
    if (!isExternalModule(owner)) return true;
    for (PsiElement psiElement : JSStubBasedPsiTreeUtil.getChildrenByType(owner, DECLARATIONS)) {
      if (psiElement instanceof ES6ExportDeclaration) {
        ES6ExportDeclaration export = (ES6ExportDeclaration)psiElement;
        if (export.isExportAll()) {
          ES6FromClause fromClause = export.getFromClause();
          if (fromClause != null) {
            final Collection<PsiElement> referencedElements = getFromClauseResolvedReferences(fromClause);
            for (PsiElement element : referencedElements) {
              if (!(element instanceof JSElement) ||
                  element.isEquivalentTo(owner)) {
                continue;
              }
              // The set is created on first need and reused for the rest of this loop and for the
              // nested walks, so a chain of export-all modules shares one cycle guard. A caller
              // that passed null still holds null afterwards.
              if (visited == null) visited = new HashSet<>();
              processExportDeclarationInScope((JSElement)element, processor, null, false, visited);
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Maps each module the clause points to onto what it really exports. A module with a TypeScript
   * "export =" assignment is replaced by what the assignment's initializer name resolves to, for
   * example "export = Foo" resolves "Foo". A module whose assignment has no initializer reference
   * contributes nothing. Modules without such an assignment are kept as they are.
   */
  public static Collection<PsiElement> getFromClauseResolvedReferences(@NotNull ES6FromClause clause) {
    Collection<PsiElement> referencedElements = clause.resolveReferencedElements();
    Collection<PsiElement> out = new ArrayList<>(referencedElements.size());
    for (PsiElement element : referencedElements) {
      TypeScriptExportAssignment assignment = TypeScriptPsiUtil.findExportAssignment(element);
      if (assignment == null) {
        out.add(element);
      }
      else {
        String name = assignment.getInitializerReference();
        if (name != null) {
          JSTypeResolveResult resolveResult = TypeScriptImportHandler.getInstance().resolveName(name, assignment);
          out.addAll(resolveResult.getElements());
        }
      }
    }
    return out;
  }

  @NotNull
  public static Collection<PsiElement> resolveDefaultExport(@Nullable ES6ImportExportDeclaration declaration) {
    // An empty list results when there is no declaration, no from clause, or a from clause that
    // resolves to nothing.
    if (declaration == null) {
      return Collections.emptyList();
    }
    ES6FromClause fromClause = declaration.getFromClause();
    Collection<PsiElement> scopes = fromClause != null ? fromClause.resolveReferencedElements() : ContainerUtil.emptyList();
    if (scopes.isEmpty()) {
      return Collections.emptyList();
    }
    return resolveDefaultExport(scopes, declaration);
  }

  @NotNull
  private static Collection<PsiElement> resolveDefaultExport(@NotNull Collection<PsiElement> scopes, @NotNull PsiElement context) {
    final boolean isTypeScript = DialectDetector.isTypeScript(context);
    List<PsiElement> out = new SmartList<>();
    for (PsiElement scope : scopes) {
      if (scope instanceof JSElement) {
        Collection<JSElement> assignments = findDefaultExports(scope);
        if (assignments.size() > 0) {
          out.addAll(assignments);
        }
        else {
          TypeScriptExportAssignment exportAssignment = TypeScriptPsiUtil.findExportAssignment(scope);
          if (exportAssignment != null) {
            // The tsconfig is only looked up for a TypeScript context; from JS the null config is
            // harmless because !isTypeScript already passes the check below.
            TypeScriptConfig searchContextConfig = !isTypeScript ? null : TypeScriptConfigUtil.getConfigForPsiFile(scope.getContainingFile());
            VirtualFile contextFile = PsiUtilCore.getVirtualFile(context);
            // From TypeScript the "export =" assignment counts as a default export only when the
            // scope has no tsconfig, the config allows synthetic default imports, or the importing
            // file is a definition file.
            if (!isTypeScript || (searchContextConfig == null || searchContextConfig.allowSyntheticDefaultImports() ||
                                  (contextFile != null && TypeScriptUtil.isDefinitionFile(contextFile)))) {
              out.add(exportAssignment);
            }
          } else if (!isTypeScript && scope instanceof JSFile) {
            JSFile jsFile = (JSFile) scope;
            // For a plain JS file without ES6 default exports, its exported elements become the
            // default import.
            Collection<? extends PsiElement> exportedElements = JSResolveUtil.getExportedElements(jsFile);
            if (!exportedElements.isEmpty()) {
              out.addAll(exportedElements);
            } else {
              JSFile.ModuleStatus status = jsFile.getModuleStatus();
              // With no exported elements found, a CommonJS or maybe-CommonJS file, or an ES6
              // definition file, is itself treated as the default value.
              if (status == JSFile.ModuleStatus.COMMONJS || status == JSFile.ModuleStatus.MAYBE_COMMONJS ||
                  (status == JSFile.ModuleStatus.ES6 && TypeScriptUtil.isDefinitionFile(jsFile))) {
                out.add(scope);
              }
            }
          }
          else if (isExternalModule(scope) && !(scope instanceof TypeScriptModule && ((TypeScriptModule)scope).isAugmentation())) {
            PsiFile contextFile = scope.getContainingFile();
            TypeScriptConfig searchingScopeConfig = TypeScriptConfigUtil.getConfigForPsiFile(contextFile);
            // By operator precedence this reads as !isTypeScript || (config allows synthetic
            // defaults && (scope is not a file || file is a definition file)). From TypeScript, a
            // missing config therefore rejects the scope, unlike the "export =" branch above.
            if (!isTypeScript || (searchingScopeConfig != null && searchingScopeConfig.allowSyntheticDefaultImports()) &&
                                 (!(scope instanceof PsiFile) || TypeScriptUtil.isDefinitionFile(contextFile))) {
              out.add(scope);
            }
          }
        }
      }
      else {
        out.add(scope);
      }
    }
    return out;
  }

  /**
   * Element types that count as export-default declarations in findDefaultExports.
   */
  private static final TokenSet EXPORT_DEFAULT_DECLARATIONS =
    TokenSet.create(ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT,
                    FlowJSElementTypes.DECLARE_EXPORT_DECLARATION);
  
  /**
   * Name that resolveSymbolInModules treats specially, sending lookups of it to the default-export
   * rules instead of a named-symbol search.
   */
  public static final String DEFAULT_NAME = "default";

  public static ResolveResult @NotNull [] resolveSymbolInModule(@NotNull String name,
                                                                @NotNull PsiElement context,
                                                                @NotNull JSElement scope) {
    return resolveSymbolInModules(name, context, Collections.singleton(scope));
  }

  /**
   * Named lookup across several target scopes. Symbols are collected into a sink while types met
   * on the way are gathered as aliases. If no result is valid and aliases exist, a second lookup
   * through those aliases runs, and it replaces the first results only when it finds something.
   */
  private static ResolveResult @NotNull [] resolveSymbolInModules(@NotNull String name,
                                                                  @NotNull PsiElement context,
                                                                  @NotNull Collection<PsiElement> scopes) {
    if (StringUtil.equals(name, DEFAULT_NAME)) {
      return JSResolveResult.toResolveResults(resolveDefaultExport(scopes, context));
    }
    ResolveResultSink sink = new ResolveResultSink(context, name, true);
    List<JSType> aliases = processExportedSymbols(context, scopes, sink);
    ResolveResult[] results = sink.getResultsAsResolveResults();
    if (!ContainerUtil.exists(results, result -> result.isValidResult()) && !aliases.isEmpty()) {
      ResolveResult[] byAliases = resolveWithAliases(name, context, aliases);
      if (byAliases.length > 0) {
        return byAliases;
      }
    }
    return results;
  }

  /**
   * With strictTypeContainers only results whose element is a named type container definition are
   * kept; the others are dropped rather than marked invalid.
   */
  public static ResolveResult @NotNull [] resolveSymbolForSpecifier(@NotNull ES6ImportExportSpecifier specifier,
                                                                    boolean strictTypeContainers) {
    ResolveResult[] symbols = resolveSymbolForSpecifier(specifier);
    if (strictTypeContainers) {
      symbols = StreamEx.of(symbols).filter(el -> TypeScriptPsiUtil.isNamedTypeContainerDefinition(el.getElement())).nonNull().toArray(ResolveResult[]::new);
    }
    return symbols;
  }

  /**
   * With a from clause the name is looked up in the target modules. Without one, as in a local
   * "export { a }", it is resolved inside the current file through processSpecifier. A missing
   * name or declaration yields an empty array.
   */
  public static ResolveResult @NotNull [] resolveSymbolForSpecifier(@NotNull ES6ImportExportSpecifier specifier) {
    final String name = specifier.getReferenceName();
    final ES6ImportExportDeclaration decl = specifier.getDeclaration();
    if (name != null && decl != null) {
      final ES6FromClause fromClause = decl.getFromClause();
      if (fromClause != null) {
        return resolveSymbolInModules(name, specifier, getFromClauseResolvedReferences(fromClause));
      }
      else {
        ResolveResultSink sink = new ResolveResultSink(specifier, name, true);
        processSpecifier(specifier, sink);
        return sink.getResultsAsResolveResults();
      }
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  @NotNull
    public static List<JSType> processSpecifier(@NotNull ES6ImportExportSpecifier specifier, @NotNull ResultSink sink) {
      final ES6ImportExportDeclaration decl = specifier.getDeclaration();
      if (decl == null) {
        return Collections.emptyList();
      }

      final ES6FromClause fromClause = decl.getFromClause();
      if (fromClause != null) {
        return processExportedSymbols(specifier, getFromClauseResolvedReferences(fromClause), sink);
      }

      if (specifier instanceof ES6ExportSpecifier) {
        JSElement scope = getExportScope(specifier);
        if (scope != null) {
          final QualifiedItemProcessor<?> processor = createSpecifierResolveProcessor(specifier, scope, sink);
          // Skips other export specifiers and aliases, so "export { a }" resolves to the
          // declaration of a rather than to itself or to a sibling specifier.
          JSResolveProcessorBase holder = new JSResolveProcessorBase(processor.getName()) {
            @Override
            public boolean execute(@NotNull final PsiElement element, @NotNull final ResolveState state) {
              if (element instanceof ES6ExportSpecifier || element instanceof ES6ExportSpecifierAlias) {
                return true;
              }
              return processor.execute(element, state);
            }
          };
          JSStubBasedPsiTreeUtil.processDeclarationsInScope(scope, holder, false);
        }
      }
      return ContainerUtil.emptyList();
    }

    @NotNull
    private static List<JSType> processExportedSymbols(@NotNull PsiElement context, @NotNull Collection<PsiElement> scopes, @NotNull ResultSink sink) {
      List<JSType> innerAliases = new SmartList<>();
      JSDialectSpecificHandlersFactory factory = JSDialectSpecificHandlersFactory.forElement(context);
      QualifiedItemProcessor<? extends ResultSink> baseProcessor =
        sink.getName() != null ? factory.createQualifiedItemProcessor(sink, context) : factory.createCompletionItemProcessor(sink, context.getContainingFile());
      // The base processor is created once and shared by every non-TypeScript scope in the loop.
      baseProcessor.setSkipImplicitDeclarations(true);
      for (PsiElement scope : scopes) {
        boolean isTypeScript = DialectDetector.isTypeScript(scope);
        JSDelegatingModuleElementsProcessor processor =
          new JSDelegatingModuleElementsProcessor(isTypeScript ? createSpecifierResolveProcessor(context, scope, sink) : baseProcessor);
        if (isTypeScript) {
          processSpecifierForScope(processor, scope);
        }
        else {
          JSCompleteTypeEvaluationProcessor.evaluateTypes(scope, context.getContainingFile(), processor, true);
        }
        ContainerUtil.addAllNotNull(innerAliases, processor.getInnerAliases());
      }
      return innerAliases;
    }

  /**
   * JSON files offer their top-level properties. A JS variable offers its type through process,
   * which also records it as an inner alias, and a variable without a type contributes nothing.
   * Other JS elements have their exports walked. Scopes of any other kind are ignored.
   */
  private static void processSpecifierForScope(@NotNull JSModuleElementsProcessor processor, PsiElement scope) {
    if (scope instanceof JsonFile) {
      processDeclarationInJsonElement((JsonFile)scope, processor);
    }
    else if (scope instanceof JSElement) {
      if (scope instanceof JSVariable) {
        JSType possibleType = ((JSVariable)scope).getJSType();
        if (possibleType != null) {
          processor.process(possibleType, new JSEvaluateContext(scope.getContainingFile()), scope);
        }
      }
      else {
        ES6PsiUtil.processExportDeclarationInScope((JSElement)scope, processor);
      }
    }
  }

  /**
   * Offers each property of a JSON object to the processor and stops as soon as it returns false.
   * For a file the top-level value is read with AST loading allowed; for a property its own value
   * is used, which supports nested lookups. Arrays, primitives and missing values give nothing.
   */
  public static void processDeclarationInJsonElement(@NotNull JsonElement jsonFile, @NotNull JSResolveProcessor processor) {
    JsonValue value = null;
    if (jsonFile instanceof JsonFile) {
      JsonFile file = (JsonFile)jsonFile;
      value = AstLoadingFilter.forceAllowTreeLoading(file, () -> file.getTopLevelValue());
    } else if (jsonFile instanceof JsonProperty) {
      value = ((JsonProperty)jsonFile).getValue();
    }
    if (!(value instanceof JsonObject)) return;
    JsonObject jsonObject = (JsonObject)value;
    List<JsonProperty> list = jsonObject.getPropertyList();
    for (JsonProperty property : list) {
      if (!processor.execute(property, ResolveState.initial())) {
        return;
      }
    }
  }

  @NotNull
  public static QualifiedItemProcessor<?> createSpecifierResolveProcessor(@NotNull PsiElement context,
                                                                          @NotNull PsiElement scope,
                                                                          @NotNull ResultSink sink) {
    // The processor comes from the scope's dialect but the context's file. It is then set for
    // local resolve, type context and skipping implicit declarations before use.
    final QualifiedItemProcessor<?> processor =
      JSDialectSpecificHandlersFactory.forElement(scope).createCompletionItemProcessor(sink, context.getContainingFile());
    processor.setLocalResolve(true);
    processor.setTypeContext(true);
    processor.setSkipImplicitDeclarations(true);
    return processor;
  }

  public static void addInnerAliases(@NotNull List<? extends JSType> innerAliases, @NotNull BaseJSSymbolProcessor processor) {
    // Only namespace types extend the processor's type hierarchy; other alias types are ignored.
    for (JSType alias : innerAliases) {
      if (alias instanceof JSNamespace) {
        processor.addTypeHierarchy((JSNamespace)alias);
      }
    }
  }

  @Nullable
  public static JSElement getExportScope(@NotNull PsiElement element) {
    // Starts from the element's context, so the result is a scope strictly above the element.
    // Files and embedded blocks have no outer export scope and give null; a declaration inside a
    // TypeScript module gives that module.
    return !(element instanceof PsiFile) && !isEmbeddedBlock(element) ? getNonStrictExportScope(element.getContext()) : null;
  }

  @Nullable
  public static JSElement getNonStrictExportScope(@Nullable PsiElement element) {
    if (element == null) return null;
    // findFirstContext with strict false tests the element itself first, so a module or file
    // passed in is returned as its own scope.
    return (JSElement) PsiTreeUtil.findFirstContext(element, false, ES6PsiUtil::isExportScope);
  }
  
  public static boolean isExportScope(@Nullable PsiElement scope) {
    return scope instanceof TypeScriptModule || scope instanceof JSFile || isEmbeddedBlock(scope);
  }
  
  /**
   * Embedded content counts as a block only when its element type is in EMBEDDED_CONTENTS;
   * isEmbeddedModule below checks the separate MODULE_EMBEDDED_CONTENTS set.
   */
  public static boolean isEmbeddedBlock(@Nullable PsiElement scope) {
    return scope instanceof JSEmbeddedContent && JSExtendedLanguagesTokenSetProvider.EMBEDDED_CONTENTS.contains(((JSEmbeddedContent)scope).getElementType());
  } 
  
  public static boolean isEmbeddedModule(@Nullable PsiElement scope) {
    return scope instanceof JSEmbeddedContent && JSExtendedLanguagesTokenSetProvider.MODULE_EMBEDDED_CONTENTS.contains(((JSEmbeddedContent)scope).getElementType());
  }

  /**
   * Convenience form with no evaluate context, not entered through require, and no cycle guard.
   */
  public static boolean processExportDeclarationInScope(@NotNull final JSElement scope, @NotNull final JSModuleElementsProcessor processor) {
    return processExportDeclarationInScope(scope, processor, null, false, null);
  }
  
  /**
   * Walks everything a scope exports into the processor. The result is true only when the scope is
   * a JSFile walked in weak mode and it has no ES6 syntax. That tells the caller the file offers
   * no ES6 exports of its own.
   */
  public static boolean processExportDeclarationInScope(@NotNull final JSElement scope,
                                                        @NotNull final JSModuleElementsProcessor processor,
                                                        @Nullable JSEvaluateContext evaluateContext,
                                                        boolean fromRequire,
                                                        @Nullable Collection<PsiElement> visited) {
    // A null visited collection disables the cycle guard; a scope already present is skipped and
    // reported as true.
    if (visited != null && !visited.add(scope)) {
      return true;
    }

    ProgressManager.checkCanceled();

    boolean defaultExport = false;
    boolean typeScript = DialectDetector.isTypeScript(scope);
    // Weak mode covers any non-TypeScript scope, or TypeScript evaluated with a non-strict
    // context; a .ts file with no context is therefore strict.
    boolean weak = !typeScript || evaluateContext != null && !evaluateContext.isStrict();

    // The CommonJS pass runs for files and embedded modules in weak mode, or for any dialect when
    // the scope was reached through require.
    if ((scope instanceof JSFile || isEmbeddedModule(scope)) && (weak || fromRequire)) {
      JSExecutionScope executionScope = (JSExecutionScope)scope;
      // The underlying resolve processor is unwrapped from the delegating wrapper so its name can
      // be read and its skip-implicit flag changed.
      ResolveProcessor resolveProcessor = processor instanceof ResolveProcessor
                                          ? (ResolveProcessor) processor
                                          : (processor instanceof JSDelegatingModuleElementsProcessor
                                             ? ((JSDelegatingModuleElementsProcessor)processor).myDelegate
                                             : null);
      boolean skipImplicitDeclarations = false;
      if (resolveProcessor != null) {
        // The flag is forced to true only for the two namespace passes below and set from the
        // value saved here once they finish.
        skipImplicitDeclarations = resolveProcessor.isProcessingFromIndices();
        resolveProcessor.setSkipImplicitDeclarations(true);
      }
      Processor<JSPsiElementBase> exportProcessor = element -> {
        if (resolveProcessor != null) {
          String name = resolveProcessor.getName();
          // A nameless lookup, such as completion, hides private and private-looking members; a
          // lookup by name still reaches them.
          if (name == null && (element.getAccessType() == JSAttributeList.AccessType.PRIVATE || JSVisibilityUtil.seemsToBePrivateSymbol(element.getName()))) {
            return true;
          }
        }

        return processor.execute(element, ResolveState.initial());
      };
      // Members of both the "exports" and "module.exports" namespaces are offered, so either
      // CommonJS style is found.
      JSClassResolver.getInstance().processNamespaceMembers("exports", executionScope.getContainingFile(), exportProcessor);
      JSClassResolver.getInstance().processNamespaceMembers("module.exports", executionScope.getContainingFile(), exportProcessor);
      if (resolveProcessor != null) {
        resolveProcessor.setSkipImplicitDeclarations(skipImplicitDeclarations);
      }
    }

    if (scope instanceof JSFile && weak) {
      JSFile file = (JSFile)scope;
      // A plain script without ES6 syntax is reported back as having no ES6 exports.
      defaultExport = !file.hasES6Syntax();
    }

    // An existing export filter is reused rather than wrapped a second time.
    ES6ExportedElementsProcessor proxyProcessor =
      processor instanceof ES6ExportedElementsProcessor ? (ES6ExportedElementsProcessor)processor : new ES6ExportedElementsProcessor(processor);
    // ES6 export rules apply to every TypeScript scope, TypeScript modules, embedded modules and
    // files containing ES6 syntax; a plain CommonJS file skips this block.
    boolean es6ModuleScope = typeScript || scope instanceof TypeScriptModule ||
                             isEmbeddedModule(scope) ||
                             (scope instanceof JSFile && ((JSFile)scope).hasES6Syntax());

    if (es6ModuleScope) {
      // A JSClass scope gets the raw processor, without export filtering. Export-all re-exports
      // are followed only when the declaration walk returned true, that is, was not stopped.
      boolean skipImports = JSStubBasedPsiTreeUtil.processDeclarationsInScope(scope, scope instanceof JSClass ? processor : proxyProcessor, false);
      if (skipImports) {
        processExportAllDeclarations(scope, processor, visited);
      }
      // Only export-default assignments are passed on here, and their results are ignored.
      Collection<JSElement> defaultExports = findDefaultExports(scope);
      for (JSElement exp : defaultExports) {
        if (exp instanceof ES6ExportDefaultAssignment) {
          processor.execute(exp, ResolveState.initial());
        }
      }
    }

    return defaultExport;
  }

  /** @deprecated Use {@link JSFileReferencesUtil#createImportExportFromClauseReferences(PsiElement, int, String, PsiReferenceProvider)}. */
  @Deprecated
  public static PsiReference[] createImportExportFromClauseReferences(@NotNull final PsiElement host,
                                                                      final int offset,
                                                                      @NotNull final String text,
                                                                      @Nullable final PsiReferenceProvider provider) {
    // Forwards to JSFileReferencesUtil unchanged.
    return JSFileReferencesUtil.createImportExportFromClauseReferences(host, offset, text, provider);
  }

  public static boolean isElementCanBeExported(@NotNull PsiElement element) {
    // Only attribute-list owners qualify; members, parameters, object properties, fields and
    // TypeScript types are excluded even though some carry attribute lists.
    return element instanceof JSAttributeListOwner
           && !(element instanceof TypeScriptTypeMember)
           && !(element instanceof JSParameter)
           && !(element instanceof JSProperty)
           && !(element instanceof JSField)
           && !(element instanceof TypeScriptType);
  }

  @Contract("null->false")
  public static boolean isExternalModule(@Nullable PsiElement scope) {
    // A file counts only with ES6 module status; a CommonJS file gives false here.
    if (scope instanceof JSFile) {
      return ((JSFile)scope).getModuleStatus() == JSFile.ModuleStatus.ES6;
    }
    if (isEmbeddedModule(scope)) {
      return true;
    }
    // TypeScript modules count unless they are internal, so a non-internal module declared inside
    // a script still counts.
    return scope instanceof TypeScriptModule && !((TypeScriptModule)scope).isInternal();
  }

  @Nullable
  public static PsiElement findExternalModule(@NotNull PsiElement element) {
    return findExternalModule(element, true);
  }

  /**
   * With checkFile false the element itself is tested first, so a module passed in returns itself.
   * Otherwise the search starts at the enclosing export scope and climbs. It stops at the file,
   * giving null when the file is not an ES6 module. A file passed with checkFile true has no
   * enclosing scope and gives null.
   */
  @Nullable
  public static PsiElement findExternalModule(@NotNull PsiElement element, boolean checkFile) {
    if (!checkFile) {
      if (isExternalModule(element)) {
        return element;
      }
    }
    PsiElement scope = getExportScope(element);
    while (scope != null) {
      if (isExternalModule(scope)) {
        return scope;
      }

      if (scope instanceof PsiFile) {
        return null;
      }

      scope = getExportScope(scope);
    }
    return null;
  }

  private static ResolveResult @NotNull [] resolveWithAliases(@NotNull String name, @NotNull PsiElement context, @NotNull List<JSType> aliases) {
    // Alias fallback is never used for TypeScript; only JS lookups search through inner aliases.
    if (DialectDetector.isTypeScript(context)) {
      return ResolveResult.EMPTY_ARRAY;
    }
    if (aliases.isEmpty()) {
      return ResolveResult.EMPTY_ARRAY;
    }

    // Searches all indexed symbols with the alias namespaces added to the type hierarchy and keeps
    // only complete matches.
    WalkUpResolveProcessor processor = new WalkUpResolveProcessor(name, context.getContainingFile(), context);
    addInnerAliases(aliases, processor);
    processor.setAddOnlyCompleteMatches();
    JSIndexBasedResolveUtil.processAllSymbols(processor);
    return processor.getResults();
  }

  @Nullable
  public static ES6Decorator findDecoratorByName(@NotNull JSAttributeListOwner declaration, String...qualifiedNames) {
    JSAttributeList attributeList = declaration.getAttributeList();
    ES6Decorator[] decorators = attributeList != null ? attributeList.getDecorators() : ES6Decorator.EMPTY_ARRAY;

    return ContainerUtil.find(decorators, decorator -> {
      JSExpression expr = decorator.getExpression();
      if (expr instanceof JSCallExpression) {
        expr = ((JSCallExpression)expr).getMethodExpression();
      }

      JSReferenceExpression decoratorRef = ObjectUtils.tryCast(expr, JSReferenceExpression.class);
      return decoratorRef != null && JSSymbolUtil.isAccurateReferenceExpressionName(decoratorRef, qualifiedNames);
    });
  }

  @Nullable
  public static PsiElement computeFromFileForImportExport(@Nullable PsiElement parent) {
    final ES6ImportExportDeclaration declaration;
    declaration = PsiTreeUtil.getContextOfType(parent, ES6ImportExportDeclaration.class);
    if (declaration == null) return null;

    final ES6FromClause fromClause = declaration.getFromClause();
    if (fromClause == null) return parent instanceof ES6ExportSpecifier ? parent.getContainingFile() : null;

    final Collection<PsiElement> referencedElements = fromClause.resolveReferencedElements();
    if (referencedElements.size() != 1) return null;

    return referencedElements.iterator().next();
  }

  @Nullable
  public static PsiElement getDefaultElement(PsiElement element) {
    PsiElement targetElement = null;
    if (element instanceof JSExportAssignment || isDefaultExportThroughSpecifier(element)) {
      targetElement = element;
    }
    else {
      PsiElement parent = element.getContext();
      if (parent instanceof JSExportAssignment) {
        targetElement = parent;
      }
    }
    return targetElement;
  }

  private static boolean isDefaultExportThroughSpecifier(PsiElement element) {
    // Covers both specifier forms: a specifier whose declared name is "default", and an alias
    // named "default" as in "export { x as default }".
    return element instanceof ES6ExportSpecifier && DEFAULT_NAME.equals(((ES6ExportSpecifier)element).getDeclaredName()) ||
           element instanceof ES6ExportSpecifierAlias && DEFAULT_NAME.equals(((ES6ExportSpecifierAlias)element).getName());
  }

  public static boolean isLocalClass(@NotNull final JSClass jsClass) {
    // A class exported with default or with an explicitly declared namespace is not local.
    return !jsClass.isExportedWithDefault() && !jsClass.isNamespaceExplicitlyDeclared();
  }

  /**
   * Appends source-like text for a destructuring pattern. For example {a, b: [c, ...d], ...rest}
   * is rebuilt as "{a, b: [c, ...d], ...rest}": the shorthand a gets no name prefix, b gets "b: "
   * and then recurses into the array, and the rest property gets "...". With withDefaultValues, {a
   * = 1} becomes "{a = 1}".
   */
  public static void buildSignatureForDestructuringContainer(@NotNull JSDestructuringContainer target,
                                                             @NotNull StringBuilder signature,
                                                             boolean withDefaultValues) {
    if (target instanceof JSDestructuringObject) {
      signature.append('{');
      JSDestructuringProperty[] elements = ((JSDestructuringObject)target).getProperties();
      // The flag is true only before the first element, so ", " is written between elements and
      // never before the first.
      boolean previous = true;
      for (JSDestructuringProperty element : elements) {
        if (!previous) signature.append(", ");
        previous = false;

        if (element.isRest()) {
          signature.append("...");
        }
        else if (!(element instanceof JSDestructuringShorthandedProperty)) {
          signature.append(element.getName()).append(": ");
        }
        final JSInitializerOwner owner = element.getDestructuringElement();
        if (owner != null) {
          buildSignatureForInitializerOwner(owner, signature, withDefaultValues);
        }
      }
      signature.append('}');
    }
    else {
      signature.append('[');
      JSDestructuringArray array = (JSDestructuringArray)target;
      boolean previous = true;
      for (JSInitializerOwner element : array.getElements()) {
        if (!previous) signature.append(", ");
        previous = false;

        // A null element leaves an empty slot, so [, b] is rebuilt as "[, b]": the first pass
        // writes nothing, the second writes ", b".
        if (element != null) buildSignatureForInitializerOwner(element, signature, withDefaultValues);
      }

      JSDestructuringArrayRestElement rest = array.getRestElement();
      if (rest != null) {
        // The rest element gets a separator only when regular elements precede it, so [...r] stays
        // "[...r]".
        if (!previous) signature.append(", ");
        signature.append("...");
        JSVariable variable = rest.getVariable();
        if (variable != null) buildSignatureForInitializerOwner(variable, signature, withDefaultValues);
        JSDestructuringElement pattern = rest.getPattern();
        if (pattern != null) buildSignatureForInitializerOwner(pattern, signature, withDefaultValues);
      }
      signature.append(']');
    }
  }
  /**
   * A variable prints its name, and its initializer text only when defaults are wanted and the
   * initializer is a literal or reference. A nested destructuring element recurses into its
   * target. Any other owner prints nothing.
   */
  private static void buildSignatureForInitializerOwner(@NotNull JSInitializerOwner owner, @NotNull StringBuilder signature, boolean withDefaultValues) {
    if (owner instanceof JSVariable) {
      signature.append(owner.getName());
      final String literalOrReferenceInitializerText = ((JSVariable)owner).getLiteralOrReferenceInitializerText();
      if (withDefaultValues && literalOrReferenceInitializerText != null) signature.append(" = ").append(literalOrReferenceInitializerText);
    } else if (owner instanceof JSDestructuringElement){
      JSDestructuringContainer target = ((JSDestructuringElement)owner).getTarget();
      if (target != null) buildSignatureForDestructuringContainer(target, signature, withDefaultValues);
    }
  }

  @Nullable
  public static String getInitializerReference(@NotNull JSExportAssignment exportAssignment) {
    // Parentheses are stripped first, so "export default (a.b)" yields "a.b"; any expression that
    // is not a reference yields null.
    JSExpression expression = JSUtils.unparenthesize(exportAssignment.getExpression());

    if (expression instanceof JSReferenceExpression) {
      JSQualifiedName name = JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)expression);
      return name != null ? name.getQualifiedName() : null;
    }
    return null;
  }

  @NotNull
  public static JSQualifiedNameResolver createResolver(@NotNull PsiElement context) {
    // The resolver kind follows the dialect of the context; both are constructed with the same
    // boolean flag.
    return DialectDetector.isTypeScript(context) ? new TypeScriptQualifiedNameResolver(context, true) : new ES6QualifiedNameResolver(context, true);
  }

  @NotNull
  public static Collection<PsiElement> expandElements(@NotNull PsiElement context, @NotNull Collection<? extends PsiElement> elements) {
    JSQualifiedNameResolver resolver = createResolver(context);
    return resolver.expandElements(elements);
  }
  
  public static boolean checkNamesEquivalent(@NotNull JSElement element1, @NotNull JSElement element2) {
    String name1 = element1.getName();
    String name2 = element2.getName();
    // Two unnamed computed-property members are compared by the reference name of their computed
    // expressions. If either has no computed name the answer is false. In every other case,
    // including two null names on other element kinds, plain name equality decides.
    if (name1 == null && name2 == null && 
        element1 instanceof JSComputedPropertyNameOwner && element2 instanceof JSComputedPropertyNameOwner
    ) {
      JSComputedPropertyNameOwner propertyNameOwner1 = (JSComputedPropertyNameOwner)element1;
      JSComputedPropertyNameOwner propertyNameOwner2 = (JSComputedPropertyNameOwner)element2;
      ES6ComputedName propertyName1 = propertyNameOwner1.getComputedPropertyName();
      ES6ComputedName propertyName2 = propertyNameOwner2.getComputedPropertyName();
      if (propertyName1 != null && propertyName2 != null) {
        String computedName1 = propertyName1.getExpressionAsReferenceName();
        String computedName2 = propertyName2.getExpressionAsReferenceName();
        return Objects.equals(computedName1, computedName2);
      }
      return false;
    }
    return Objects.equals(name1, name2);
  }

  @Contract("null -> false")
  public static boolean isInsideDecorator(@Nullable PsiElement element) {
    // Climbs through enclosing arrow functions only. Inside "@Dec(() => x)" the reference x is
    // inside the decorator, but the first non-arrow function met ends the search with false.
    JSElement parent = PsiTreeUtil.getContextOfType(element, ES6Decorator.class, JSFunction.class);
    while (parent != null) {
      if (parent instanceof ES6Decorator) return true;
      if (!(parent instanceof JSFunction) || !((JSFunction) parent).isArrowFunction()) return false;

      parent = PsiTreeUtil.getContextOfType(parent, ES6Decorator.class, JSFunction.class);
    }

    return false;
  }

  @Contract("null -> null")
  public static JSClass getES6ConstructorClass(@Nullable PsiElement element) {
    // Only a constructor function literally named "constructor" maps to its containing class; any
    // other element, including null, gives null.
    if (element instanceof JSFunction && JSResolveUtil.isConstructorFunction(element) && "constructor".equals(((JSFunction)element).getName())) {
      return JSUtils.getMemberContainingClass(element);
    }
    return null;
  }

  /**
   * Forwards every call to its delegate and records each type passed to process as an inner alias.
   * processExportedSymbols collects those aliases for the alias fallback.
   * processExportDeclarationInScope reads myDelegate directly to reach the underlying resolve
   * processor.
   */
  public static class JSDelegatingModuleElementsProcessor extends JSQualifiedItemProcessorBase implements JSModuleElementsProcessor {
    @NotNull
    private final List<JSType> myInnerAliases = new SmartList<>();
    @NotNull
    private final QualifiedItemProcessor<?> myDelegate;

    @NotNull
    public List<JSType> getInnerAliases() {
      return myInnerAliases;
    }

    public JSDelegatingModuleElementsProcessor(@NotNull final QualifiedItemProcessor<?> delegate) {
      myDelegate = delegate;
    }

    @Override
    public boolean execute(@NotNull final PsiElement element, @NotNull final ResolveState state) {
      return myDelegate.execute(element, state);
    }


    @Override
    @Nullable
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void process(@NotNull final JSType type, @NotNull final JSEvaluateContext evaluateContext, PsiElement source) {
      myDelegate.process(type, evaluateContext, source);
      // The type is recorded after the delegate has processed it, for each call, so the list can
      // hold duplicates.
      myInnerAliases.add(type);
    }

    @Override
    public void executeCandidateResult(PsiElement element, String s) {
      myDelegate.executeCandidateResult(element, s);
    }

    @Override
    public void processResolvedElement(@NotNull PsiElement element, @NotNull JSEvaluateContext evaluateContext) {
      myDelegate.processResolvedElement(element, evaluateContext);
    }
  }

  /**
   * Passes only exported elements to a delegate. Namespace exports go straight through. Export and
   * exported import specifiers are replaced by the elements they resolve to. Other exported
   * elements pass unchanged. Anything else is reported to a candidate-result delegate with a
   * message key, and the walk continues.
   */
  public static class ES6ExportedElementsProcessor extends JSResolveProcessorBase {
    @NotNull
    private final PsiScopeProcessor myDelegate;

    public ES6ExportedElementsProcessor(@NotNull PsiScopeProcessor delegateProcessor) {
      // The name used for matching is borrowed from the delegate when it is a JSResolveProcessor;
      // otherwise the processor has no name.
      super(delegateProcessor instanceof JSResolveProcessor ? ((JSResolveProcessor)delegateProcessor).getName() : null);
      myDelegate = delegateProcessor;
    }

    @Override
    public boolean execute(@NotNull final PsiElement element, @NotNull final ResolveState state) {
      if (element instanceof ES6NamespaceExport) {
        return myDelegate.execute(element, state);
      }
      else if (element instanceof ES6ExportSpecifier || element instanceof ES6ImportSpecifier && ES6ImportHandler.isExported(element)) {
        // Both branches of the condition are import/export specifiers, so the cast holds.
        ES6ImportExportDeclaration declaration = ((ES6ImportExportSpecifier)element).getDeclaration();
        // Local export specifiers without a from clause are skipped. Re-exports, and imported names
        // the module exports (import {a} from "./m"; export {a}), are resolved, and each valid target is passed on.
        if (element instanceof ES6ExportSpecifier && declaration != null && declaration.getFromClause() == null) {
          return true;
        }
        ResolveResult[] resolveResults = ((ES6ImportExportSpecifier)element).multiResolve(false);
        for (ResolveResult result : resolveResults) {
          if (result.isValidResult()) {
            final PsiElement resolveResult = result.getElement();
            // A false from the delegate stops the walk at once and is passed up to the caller.
            if (resolveResult != null && !myDelegate.execute(resolveResult, state)) {
              return false;
            }
          }
        }
        return true;
      }
      else if (ES6ImportHandler.isExported(element)) {
        return myDelegate.execute(element, state);
      }
      final PsiScopeProcessor processor = myDelegate;
      if (processor instanceof JSCandidateResultProcessor) {
        // A default-exported element gets the key for "default instead of named"; any other
        // non-exported element gets the "need to be exported" key.
        String message = element instanceof JSPsiElementBase && ((JSPsiElementBase)element).isExportedWithDefault()
                         ? "javascript.element.default.instead.named"
                         : "javascript.element.need.to.be.exported";
        ((JSCandidateResultProcessor)processor).executeCandidateResult(element, message);
      }
      return true;
    }
  }
}
