/*
 * Finds the types that implement a Go interface and shows gutter markers that lead to them. A
 * search starts at processQuery, which hands interface type specs to processTypeSpec. That method
 * narrows the scope and picks one method as an index key. It then gathers the receiver types of
 * matching method declarations and lets a candidate processor keep only the types that implement
 * the whole interface. The nested marker provider runs this search, the method search and the
 * shadowing search with a stop-at-first processor to decide which names get an icon, and each icon
 * opens a popup built from the same search.
 */
package com.selradex.go;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.stubs.index.GoMethodFingerprintIndex;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInsight.daemon.NavigateAction;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInheritorsSearch extends QueryExecutorBase<GoTypeSpec, DefinitionsScopedSearch.SearchParameters> {
  /**
   * Shared instance that the marker provider both probes with and passes to the popup, so an icon
   * and its popup run the same search.
   */
  @NotNull public static final GoInheritorsSearch INHERITORS_SEARCH = new GoInheritorsSearch();
  @NotNull public static final Icon IMPLEMENTED_ICON = AllIcons.Gutter.ImplementedMethod;
  @NotNull public static final Icon GO_TO_SHADOWING_ICON = AllIcons.Gutter.OverridenMethod;
  @NotNull public static final GoMethodInheritorsSearch METHOD_INHERITORS_SEARCH = new GoMethodInheritorsSearch();
  
  public GoInheritorsSearch() {
    // The true flag asks the base class to run processQuery inside a read action, which the PSI
    // and index access below need.
    super(true);
  }

  @Override
  public void processQuery(@NotNull DefinitionsScopedSearch.SearchParameters parameter, @NotNull Processor<? super GoTypeSpec> processor) {
    // Shallow searches return nothing; only deep definition searches look for implementing types.
    if (!parameter.isCheckDeep()) return;
    PsiElement element = parameter.getElement();
    if (element instanceof GoTypeSpec) {
      processTypeSpec(parameter, processor, (GoTypeSpec)element);
    }
  }

  static void processTypeSpec(@NotNull DefinitionsScopedSearch.SearchParameters parameter,
                              @NotNull Processor<? super GoTypeSpec> processor, @NotNull GoTypeSpec typeSpec) {
    // Only the underlying type matters, so a named type defined as an interface counts, while any
    // non-interface type gets no results.
    GoType t = typeSpec.getSpecType().getContextlessUnderlyingType();
    if (!(t instanceof GoInterfaceType)) return;
    GoInterfaceType interfaceType = (GoInterfaceType)t;

    List<GoMethodSpec> methods = interfaceType.getAllMethods();
    
    // The scope comes from the visibility of the interface methods, narrowed by the caller's scope
    // where GoGotoUtil decides that is needed.
    GlobalSearchScope searchScope = GoGotoUtil.intersectIfNeeded(parameter, getSearchScope(methods, typeSpec));
    Project project = typeSpec.getProject();
    // Index hits are only candidates that share one method with the interface; this check keeps
    // the types that implement the whole interface, with typeSpec passed along as the interface's
    // own spec.
    Condition<GoTypeSpec> condition = spec -> GoTypeUtil.isImplementsInterface(interfaceType, spec.getSpecType(), true, false, typeSpec);
    GoGotoUtil.searchInContentFirst(project, searchScope, scope -> processMethodOwners(
      project, methods, scope, GoGotoUtil.createCandidatesProcessor(project, processor, typeSpec, scope, condition)));
  }

  /**
   * Feeds the processor every receiver type of a method declaration matching one chosen method,
   * then the results of GoGotoUtil.processMethodInterfaces for that method, and stops as soon as
   * the processor returns false.
   */
  private static void processMethodOwners(@NotNull Project project,
                                          @NotNull List<GoMethodSpec> methods,
                                          @NotNull GlobalSearchScope scope,
                                          @NotNull Processor<? super GoTypeSpec> processor) {
    // the named method with the most parameters serves as the index key
    Optional<GoMethodSpec> first = methods.stream().filter(m -> m.getName() != null).min(Comparator.comparing(o -> -GoPsiImplUtil.getArity(o)));
    // An interface with no named method, such as one with no methods at all, has no key, so
    // nothing is reported.
    if (first.isEmpty()) return;
    GoNamedSignatureOwner method = first.get();
    String fingerprint = method.getName() + "/" + GoPsiImplUtil.getArity(method);
      
    // Several methods of one type can match the key, and this identity set hands each type to the
    // processor only once.
    Set<GoTypeSpec> visitedSpecs = new ReferenceOpenHashSet<>();
    boolean continueSearch = GoMethodFingerprintIndex.process(fingerprint, project, scope, declaration -> {
      ProgressManager.checkCanceled();
      GoTypeSpec spec = ((GoMethodDeclaration)declaration).resolveTypeSpec();
      // Returning true for an unresolved receiver or an already seen type keeps the index walk
      // going, so only the processor can stop it.
      return spec == null || !visitedSpecs.add(spec) || processor.process(spec);
    });
    // False means the processor asked to stop, so the second phase is skipped as well.
    if (!continueSearch) return;

    // This phase gets its own empty visited set, separate from visitedSpecs.
    GoGotoUtil.processMethodInterfaces(project, scope, processor, new ReferenceOpenHashSet<>(), method);
  }

  @NotNull
  private static GlobalSearchScope getSearchScope(@NotNull List<GoMethodSpec> methods, @NotNull GoTypeSpec o) {
    boolean canBeImplementedOutsidePackage = true;
    for (GoMethodSpec methodSpec : methods) {
      canBeImplementedOutsidePackage &= canBeUsedOutsidePackage(methodSpec);
    }
    GoFile file = o.getContainingFile();
    GlobalSearchScope scope = canBeImplementedOutsidePackage ? GoUtil.goPathUseScope(o) : GoPackageUtil.packageScope(file);
    // The declaring file is added in every case, so types declared next to the interface are
    // always searched.
    return scope.union(GlobalSearchScope.fileScope(file));
  }

  private static boolean canBeUsedOutsidePackage(@NotNull GoMethodSpec methodSpec) {
    return methodSpec.isPublic();
  }

  /**
   * Marks interface type names and interface methods that have implementations, and method
   * declarations that the shadowing search matches.
   */
  public static class GoInheritorMarkerProvider extends LineMarkerProviderDescriptor {
    @Nullable
    @Override
    public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
      // Returns nothing because every marker here needs a search, and all of them are built in
      // collectSlowLineMarkers.
      return null;
    }

    @Override
    public void collectSlowLineMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super LineMarkerInfo<?>> result) {
      // The whole batch is skipped when its first element comes from a generated file.
      if (GoPsiUtil.fromGeneratedFile(ContainerUtil.getFirstItem(elements))) return;
      // allSpecs holds the type specs already met in this batch, and specsWithImplementations
      // holds those with at least one implementation; together they let method checks skip types
      // known to have none.
      Set<GoTypeSpec> allSpecs = new ReferenceOpenHashSet<>();
      Set<GoTypeSpec> specsWithImplementations = new ReferenceOpenHashSet<>();
      
      for (PsiElement o : elements) {
        ProgressManager.checkCanceled();
        // Markers attach only to identifier leaves, so each name is considered once.
        if (!(o instanceof LeafPsiElement) || ((LeafPsiElement)o).getElementType() != GoTypes.IDENTIFIER) {
          continue;
        }
        // An identifier under a spec type that sits under a type spec is the declared type name.
        GoSpecType parent = ObjectUtils.tryCast(o.getParent(), GoSpecType.class);
        if (parent != null) {
          GoTypeSpec spec = ObjectUtils.tryCast(parent.getParent(), GoTypeSpec.class);
          if (spec != null) {
            allSpecs.add(spec);
            if (hasImplementations(spec)) {
              specsWithImplementations.add(spec);
              result.add(createTypeSpecInfo(o, spec));
            }
          }
        }

        GoMethodSpec method = ObjectUtils.tryCast(o.getParent(), GoMethodSpec.class);
        // Only method specs without a type reference get a method marker.
        if (method != null && method.getTypeReferenceExpression() == null) {
          GoTypeSpec spec = PsiTreeUtil.getParentOfType(method, GoTypeSpec.class);
          if (spec == null) {
            continue;
          }
          
          // A method is searched only when its type is unseen or known to have implementations,
          // because the method search runs the same implementer search on that type. For example,
          // if the type name was checked first and nothing was found, every method of that type is
          // skipped without a search.
          if ((!allSpecs.contains(spec) || specsWithImplementations.contains(spec)) && hasImplementations(method)) {
            specsWithImplementations.add(spec);
            result.add(createMethodInfo(o, method));
          }
          // The spec is recorded after the check, so a first method with no implementations also
          // rules out the later methods of a type whose name was never seen.
          allSpecs.add(spec);
          continue;
        }
        
        GoMethodDeclaration methodDeclaration = ObjectUtils.tryCast(o.getParent(), GoMethodDeclaration.class);
        // Any other identifier whose parent is a method declaration gets a shadowing marker when
        // the shadowing search finds a match.
        if (methodDeclaration != null && hasShadowingMethods(methodDeclaration)) {
          result.add(createShadowingMethodInfo(o, methodDeclaration));
        }
      }
    }

    @NotNull
    private static <T extends PsiElement> GutterIconNavigationHandler<PsiElement> getHandler(@NotNull T element,
                                                                                            @NotNull QueryExecutorBase<T, DefinitionsScopedSearch.SearchParameters> search, 
                                                                                            @NotNull Function<Integer, String> createTitle, 
                                                                                            @NotNull @Nls(capitalization = Nls.Capitalization.Title) String targetKind, 
                                                                                            @NotNull PsiElementListCellRenderer<PsiElement> renderer) {
      // The handler ignores its second argument and passes the element, the search, the title
      // function and the renderer to GoGotoUtil.showPopup.
      return (e, __) -> GoGotoUtil.showPopup(e, null, GoGotoUtil.param(element), x -> x, createTitle, targetKind, renderer, search);
    }

    private static LineMarkerInfo<PsiElement> createTypeSpecInfo(@NotNull PsiElement anchor, @NotNull GoTypeSpec spec) {
      // notNullize turns a missing name into an empty string for the message arguments.
      String name = StringUtil.notNullize(spec.getName());
      return createInfo(
        anchor, getHandler(spec, INHERITORS_SEARCH,
                           size -> GoBundle.message("go.navigation.go.to.type.implementation.popup.title", name, size),
                           GoBundle.message("go.navigation.go.to.implementation.find.usages.title", name), 
                           GoGotoUtil.getDefaultRenderer(anchor)), 
        GoBundle.message("go.navigation.go.to.implementation"), IMPLEMENTED_ICON);
    }

    private static LineMarkerInfo<PsiElement> createMethodInfo(@NotNull PsiElement anchor, @NotNull GoMethodSpec method) {
      String name = StringUtil.notNullize(method.getName());
      return createInfo(
        anchor, getHandler(method, METHOD_INHERITORS_SEARCH,
                           size -> GoBundle.message("go.navigation.go.to.method.implementation.popup.title", name, size),
                           GoBundle.message("go.navigation.go.to.implementation.find.usages.title", name), 
                           GoMethodRenderer.getSameNames(anchor)),
        GoBundle.message("go.navigation.go.to.implementation"), IMPLEMENTED_ICON);
    }

    private static LineMarkerInfo<PsiElement> createShadowingMethodInfo(@NotNull PsiElement anchor, @NotNull GoMethodDeclaration method) {
      String name = StringUtil.notNullize(method.getName());
      return createInfo(
        anchor, getHandler(method, GoShadowingMethodsSearch.SHADOWING_METHODS_SEARCH,
                           size -> GoBundle.message("go.navigation.go.to.shadowing.method.popup.title", name, size),
                           GoBundle.message("go.navigation.go.to.shadowing.method.find.usages.title", name), 
                           GoMethodRenderer.getSameNames(anchor)),
        GoBundle.message("go.navigation.go.to.shadowing.method"), GO_TO_SHADOWING_ICON);
    }

    @Nullable
    @Override
    public String getName() {
      return GoBundle.message("go.navigation.go.to.implementation");
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return IMPLEMENTED_ICON;
    }

    private static <T extends PsiElement> LineMarkerInfo<T> createInfo(@NotNull T o, 
                                                                      @NotNull GutterIconNavigationHandler<T> handler,
                                                                      @NotNull @Nls(capitalization = Nls.Capitalization.Title) String text, 
                                                                      @NotNull Icon icon) {
      // The marker spans the anchor identifier, shows a fixed tooltip built from the text and the
      // GotoImplementation action, and sits right-aligned in the gutter.
      LineMarkerInfo<T> info = new LineMarkerInfo<>(
        o, o.getTextRange(), icon, FunctionUtil.constant(GoGotoUtil.makeTooltipText(text, "GotoImplementation")), handler,
        GutterIconRenderer.Alignment.RIGHT);
      // Binds the marker to the GotoImplementation action under the same text.
      return NavigateAction.setNavigateAction(info, text, "GotoImplementation");
    }

    @Override
    public boolean isEnabledByDefault() {
      return true;
    }

    private static boolean hasImplementations(@NotNull GoTypeSpec o) {
      return hasImplementations(o, INHERITORS_SEARCH);
    }

    private static boolean hasImplementations(@NotNull GoMethodSpec method) {
      return hasImplementations(method, METHOD_INHERITORS_SEARCH);
    }
    private static boolean hasShadowingMethods(@NotNull GoMethodDeclaration method) {
      return hasImplementations(method, GoShadowingMethodsSearch.SHADOWING_METHODS_SEARCH);
    }

    /**
     * Runs the query directly with a find-first processor, which stops the search at the first
     * result, so each check costs at most one hit.
     */
    private static <T extends PsiElement> boolean hasImplementations(@NotNull T element, 
                                                                     @NotNull QueryExecutorBase<T, DefinitionsScopedSearch.SearchParameters> search) {
      CommonProcessors.FindProcessor<T> processor = new CommonProcessors.FindFirstProcessor<>();
      search.processQuery(GoGotoUtil.param(element), processor);
      return processor.isFound();
    }
  }
}
