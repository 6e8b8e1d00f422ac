/*
 * Finds Go types related to a type or method through the inheritance, alias and method-spec
 * indexes, builds renderers that list project content before libraries, and shows a navigation
 * popup of search results. processTypeSpec and processInheritedTypes call each other recursively
 * and share two visited sets, so each type spec and each method spec is handled once per walk.
 * createCandidatesProcessor makes those sets once and reuses them for every candidate it receives.
 * Any processor returning false stops the whole walk, and that false is passed back to the caller.
 * showPopup runs a search under a progress dialog, collects at most two targets, and opens a popup
 * from the editor or from the mouse event.
 */
package com.selradex.go;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.stubs.index.GoMethodSpecFingerprintIndex;
import com.selradex.stubs.index.GoMethodSpecInheritanceIndex;
import com.selradex.stubs.index.GoTypeAliasIndex;
import com.selradex.stubs.index.GoTypeSpecInheritanceIndex;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.codeInsight.navigation.BackgroundUpdaterTask;
import com.intellij.ide.util.DefaultPsiElementCellRenderer;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.psi.search.searches.WithScopeRestriction;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGotoUtil {

  /**
   * One shared instance, handed out whenever no context element is available.
   */
  public static final DefaultPsiElementCellRenderer DEFAULT_RENDERER = new DefaultPsiElementCellRenderer();

  @Contract(pure = true, value = "!null -> new")
  @NotNull
  public static DefaultPsiElementCellRenderer getDefaultRenderer(@Nullable PsiElement context) {
    // Without a context there is no project to consult, so the shared default is returned; with a
    // context a fresh renderer is built on every call, as the contract states.
    if (context == null) return DEFAULT_RENDERER;

    return new DefaultPsiElementCellRenderer() {
      @Override
      public Comparator<PsiElement> getComparator() {
        // Elements in project content come first; ties fall back to the default renderer's own
        // ordering.
        return getInContentComparator(context.getProject()).thenComparing(super.getComparator());
      }
    };
  }

  @NotNull
  public static Comparator<PsiElement> getInContentComparator(@NotNull Project project) {
    FileIndexFacade index = FileIndexFacade.getInstance(project);
    // Comparing.compare ranks false before true, so reversing it puts in-content elements first:
    // if o1 is in content and o2 is a library file, the inner result 1 becomes -1 and o1 sorts
    // ahead.
    return Collections.<PsiElement>reverseOrder((o1, o2) -> {
      boolean o1inContent = index.isInContent(o1.getContainingFile().getVirtualFile());
      boolean o2inContent = index.isInContent(o2.getContainingFile().getVirtualFile());
      return Comparing.compare(o1inContent, o2inContent);
    });
  }

  public static @NotNull DefinitionsScopedSearch.SearchParameters param(@NotNull PsiElement o) {
    return new DefinitionsScopedSearch.SearchParameters(o);
  }

  /**
   * Feeds to processTypeSpec every spec the inheritance index finds for typeSpec, then its
   * aliases, then, for interfaces only, the type specs that own method specs the method-spec index
   * returns. Returns false as soon as a nested call stops.
   */
  private static boolean processInheritedTypes(@NotNull Project project,
                                               @NotNull Processor<GoTypeSpec> processor,
                                               @NotNull Condition<GoTypeSpec> condition,
                                               @NotNull GoTypeSpec typeSpec,
                                               @NotNull GlobalSearchScope scope,
                                               @NotNull Set<GoMethodSpec> visited,
                                               @NotNull Set<GoTypeSpec> visitedSpecs,
                                               @Nullable PsiElement context) {
    String name = typeSpec.getName();
    // An unnamed spec counts as finished rather than stopped, so the walk goes on with its
    // siblings.
    if (name == null) return true;

    for (GoTypeSpec spec : GoTypeSpecInheritanceIndex.find(typeSpec, scope, context)) {
      if (!processTypeSpec(project, processor, condition, scope, visited, visitedSpecs, spec, context)) {
        return false;
      }
    }

    for (GoTypeSpec spec : GoTypeAliasIndex.find(typeSpec, scope, context)) {
      if (!processTypeSpec(project, processor, condition, scope, visited, visitedSpecs, spec, context)) {
        return false;
      }
    }

    // Only interfaces go on to the method-spec index lookup below.
    if (!GoTypeUtil.isInterface(typeSpec)) {
      return true;
    }

    for (GoMethodSpec methodSpec : GoMethodSpecInheritanceIndex.find(typeSpec, scope, context)) {
      // A method spec already seen in this walk is skipped, which keeps cycles between interfaces
      // from repeating work.
      if (!visited.add(methodSpec)) {
        continue;
      }

      GoSpecType union = PsiTreeUtil.getStubOrPsiParentOfType(methodSpec, GoSpecType.class);
      // Method specs with no enclosing type spec give null here and are passed over.
      GoTypeSpec spec = GoPsiImplUtil.getTypeSpecSafe(union);
      if (spec != null) {
        if (!processTypeSpec(project, processor, condition, scope, visited, visitedSpecs, spec, context)) {
          return false;
        }
      }
    }
    return true;
  }

  private static boolean processTypeSpec(@NotNull Project project,
                                         @NotNull Processor<GoTypeSpec> processor,
                                         @NotNull Condition<GoTypeSpec> condition,
                                         @NotNull GlobalSearchScope scope,
                                         @NotNull Set<GoMethodSpec> visited,
                                         @NotNull Set<GoTypeSpec> visitedSpecs,
                                         @NotNull GoTypeSpec spec,
                                         @Nullable PsiElement context) {
    // Checking for cancellation on every spec lets a long recursive walk stop promptly when the
    // user cancels.
    ProgressManager.checkCanceled();
    // A spec already visited returns true: the walk continues but neither reprocesses it nor
    // recurses from it again.
    if (!visitedSpecs.add(spec)) return true;

    // The condition only decides whether the processor sees this spec; recursion below happens
    // whether or not it matches.
    if (condition.value(spec)) {
      if (!processor.process(spec)) return false;
    }

    return processInheritedTypes(project, processor, condition, spec, scope, visited, visitedSpecs, context);
  }

  public static boolean processMethodInterfaces(@NotNull Project project,
                                                @NotNull GlobalSearchScope scope,
                                                @NotNull Processor<? super GoTypeSpec> processor,
                                                @NotNull Set<GoTypeSpec> visitedInterfaces,
                                                @NotNull GoNamedSignatureOwner method) {
    // The key combines name and arity, for example "Close/0" for a method named Close with arity
    // 0, so only interface method specs with the same key are visited.
    String fingerprint = method.getName() + "/" + GoPsiImplUtil.getArity(method);
    return GoMethodSpecFingerprintIndex.process(fingerprint, project, scope, methodSpec -> {
      ProgressManager.checkCanceled();
      GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(methodSpec, GoTypeSpec.class);
      // Returning true keeps the index scan going for method specs outside any type spec and for
      // interfaces already reported; only a false from the processor ends it.
      return typeSpec == null || !visitedInterfaces.add(typeSpec) || processor.process(typeSpec);
    });
  }

  static Processor<GoTypeSpec> createCandidatesProcessor(@NotNull Project project,
                                                         @NotNull Processor<? super GoTypeSpec> processor,
                                                         @NotNull GoTypeSpec typeSpec,
                                                         @NotNull GlobalSearchScope scope,
                                                         @NotNull Condition<GoTypeSpec> condition) {
    // Both sets use reference identity and live as long as the returned processor, so specs
    // reached from one candidate are not walked again for later candidates.
    Set<GoMethodSpec> visited = new ReferenceOpenHashSet<>();
    Set<GoTypeSpec> visitedSpecs = new ReferenceOpenHashSet<>();
    // The starting typeSpec itself is never handed to the caller's processor; matching it simply
    // yields true.
    Processor<GoTypeSpec> wrapper = t -> Comparing.equal(typeSpec, t) || processor.process(t);
    // typeSpec is passed as the context for every index lookup during the walk.
    return candidate -> processTypeSpec(project, wrapper, condition, scope, visited, visitedSpecs, candidate, typeSpec);
  }

  @Contract("_, null -> null")
  @Nullable
  public static GoNamedSignatureOwner getSameNamedMethodOfTypeSpec(@NotNull GoNamedSignatureOwner method, @Nullable GoTypeSpec spec) {
    if (spec == null) return null;

    String name = method.getName();
    // A method without a name or a signature yields null instead of a match.
    if (name == null) return null;

    GoSignature signature = method.getSignature();
    if (signature == null) return null;

    // Returns the first entry of the spec's getAllMethods list that GoPsiUtil.isSameNamedMethod
    // accepts, or null if none does.
    return ContainerUtil.find(spec.getAllMethods(), m -> GoPsiUtil.isSameNamedMethod(method, m, true));
  }

  static GlobalSearchScope intersectIfNeeded(@NotNull DefinitionsScopedSearch.SearchParameters parameter,
                                             @NotNull GlobalSearchScope searchScope) {
    SearchScope parameterScope = parameter.getScope();
    // The scope is narrowed only when the parameters carry a scope restriction and that scope is
    // global; otherwise searchScope comes back unchanged.
    return parameter instanceof WithScopeRestriction && parameterScope instanceof GlobalSearchScope
           ? searchScope.intersectWith((GlobalSearchScope)parameterScope)
           : searchScope;
  }

  @NotNull
  static String makeTooltipText(@NotNull String title, @NotNull String actionId) {
    Shortcut[] shortcuts = ActionManager.getInstance().getAction(actionId).getShortcutSet().getShortcuts();
    // Only the first shortcut bound to the action appears in the tooltip.
    Shortcut shortcut = ArrayUtil.getFirstElement(shortcuts);
    // If the action has no shortcut, the "or press" phrase is left out and the text just says to
    // click.
    return "<html>" +
           title +
           "<br>" +
           "<div style='margin-top: 5px'><font size='2'>" +
           "Click " +
           (shortcut == null ? "" : " or press " + KeymapUtil.getShortcutText(shortcut)) +
           " to navigate" +
           "</font></div>" +
           "</html>";
  }

  static <T extends PsiElement, D extends PsiElement> void showPopup(@Nullable MouseEvent me,
                                                                     @Nullable Editor editor,
                                                                     @NotNull DefinitionsScopedSearch.SearchParameters param,
                                                                     @NotNull Function<? super T, D> getElement,
                                                                     @NotNull Function<? super Integer, @NlsContexts.PopupTitle String> createTitle,
                                                                     @NotNull @Nls(capitalization = Nls.Capitalization.Title) String findUsagesTitle,
                                                                     @NotNull PsiElementListCellRenderer<PsiElement> renderer,
                                                                     @NotNull QueryExecutorBase<T, ? super DefinitionsScopedSearch.SearchParameters> search) {
    // A limit of two is enough to tell a single target from several, and the identity-based set
    // drops repeated elements.
    PsiElementProcessor.CollectElements<D> collector =
      new PsiElementProcessor.CollectElementsWithLimit<>(2, new ReferenceOpenHashSet<>());
    String progressTitle = GoBundle.message("go.navigation.progress.title", findUsagesTitle);
    // The progress dialog is parented to the editor's component, else to the mouse event's source
    // component, else to nothing.
    JComponent component = editor != null ? editor.getComponent() : (JComponent)ObjectUtils.doIfNotNull(me, ComponentEvent::getComponent);
    // Each search result is mapped through getElement before being collected; the collector stops
    // accepting once it holds two elements.
    boolean result = ProgressManager.getInstance().runProcessWithProgressSynchronously(
      () -> search.execute(param, t -> collector.execute(getElement.fun(t))), progressTitle, true, param.getProject(), component);
    // A false result means the user cancelled the progress dialog, so no popup is shown.
    if (!result) return;

    Collection<D> elements = collector.getCollection();
    // The title is built from the collected count, which is between zero and two.
    String popupTitle = createTitle.fun(elements.size());
    // The updater receives the parameters, title factory, search, renderer, element mapping and
    // the elements collected so far.
    BackgroundUpdaterTask updater = new GoListBackgroundUpdaterTask<>(param, popupTitle, createTitle, search, renderer, getElement, elements);
    NavigatablePsiElement[] targets = elements.toArray(NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY);
    // The editor takes precedence; the find-usages title is passed only in the mouse-event branch,
    // and with neither an editor nor an event nothing opens.
    if (editor != null) {
      PsiElementListNavigator.openTargets(editor, targets, popupTitle, null, renderer, updater);
    }
    else if (me != null) {
      PsiElementListNavigator.openTargets(me, targets, popupTitle, findUsagesTitle, renderer, updater);
    }
  }

  static void searchInContentFirst(@NotNull Project project,
                                   @NotNull GlobalSearchScope scope,
                                   @NotNull Consumer<GlobalSearchScope> searcher) {
    GlobalSearchScope projectContentScope = ProjectScope.getContentScope(project);
    // The searcher runs twice, first over the part of the scope inside project content, then over
    // the rest, so project results arrive before library results and the two passes never overlap.
    searcher.accept(scope.intersectWith(projectContentScope));
    searcher.accept(scope.intersectWith(GlobalSearchScope.notScope(projectContentScope)));
  }
}
