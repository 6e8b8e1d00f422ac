/*
 * Provides Go "go to super" navigation for types and methods, both as an editor action and as
 * gutter markers. The action finds the type spec or method declaration at the caret and opens a
 * popup. Type popups are fed by SUPER_SEARCH, which finds interface type specs the type
 * implements. Method popups are fed by GoSuperMethodSearch. GoSuperMarkerProvider runs the same
 * searches with a first-match processor to decide whether a marker is drawn. It also adds a
 * separate marker on method names when other same-named methods exist in the receiver type's
 * method set.
 */
package com.selradex.go;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInsight.daemon.NavigateAction;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FunctionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoGotoSuperHandler implements LanguageCodeInsightActionHandler {
  public static final Icon GO_TO_SUPER_ICON = AllIcons.Gutter.ImplementingMethod;
  public static final Icon GO_TO_SHADOWED_ICON = AllIcons.Gutter.OverridingMethod;
  /**
   * One shared executor is used both for the type popup and for the marker check in hasSuperType,
   * so a marker and its popup use the same search; the private constructor keeps it the only
   * instance.
   */
  public static final GoSuperSearch SUPER_SEARCH = new GoSuperSearch();

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    // findElementAt can return null, for example past the end of the text;
    // PsiTreeUtil.getParentOfType returns null for a null element, so the action then does
    // nothing.
    PsiElement at = file.findElementAt(editor.getCaretModel().getOffset());
    showPopup(editor, at);
  }

  private static void showPopup(@Nullable Editor editor, @Nullable PsiElement at) {
    // The enclosing type spec wins. A method declaration is looked for only when the caret is
    // outside every type spec, and with neither found no popup opens.
    GoTypeSpec typeSpec = PsiTreeUtil.getParentOfType(at, GoTypeSpec.class);
    if (typeSpec != null) {
      showPopup(null, editor, typeSpec);
    } else {
      GoMethodDeclaration method = PsiTreeUtil.getParentOfType(at, GoMethodDeclaration.class);
      if (method != null) {
        showPopup(null, editor, method);
      }
    }
  }

  private static void showPopup(@Nullable MouseEvent me, @Nullable Editor editor, @NotNull GoTypeSpec typeSpec) {
    String name = StringUtil.notNullize(typeSpec.getName());
    // Results are passed through unchanged (o -> o), and the count from the search fills the popup
    // title.
    GoGotoUtil.showPopup(me, editor, GoGotoUtil.param(typeSpec),
                         o -> o,
                         count -> GoBundle.message("go.navigation.go.to.super.popup.title", name, count),
                         GoBundle.message("go.navigation.go.to.super.find.usages.title", name),
                         GoGotoUtil.getDefaultRenderer(typeSpec), SUPER_SEARCH);
  }

  private static void showPopup(@Nullable MouseEvent me, @Nullable Editor editor, @NotNull GoNamedSignatureOwner o) {
    String name = StringUtil.notNullize(o.getName());
    // The mapper keeps each result only as a GoMethodSpec via tryCast, which gives null for any
    // other kind of element.
    GoGotoUtil.showPopup(me, editor, GoGotoUtil.param(o), 
                         (filter) -> ObjectUtils.tryCast(filter, GoMethodSpec.class),
                         count -> GoBundle.message("go.navigation.go.to.super.method.popup.title", name, count),
                         GoBundle.message("go.navigation.go.to.super.method.find.usages.title.kind", name),
                         GoMethodRenderer.getSameNames(o), GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH);
  }

  @Override
  public boolean startInWriteAction() {
    // Navigation only reads PSI and shows a popup, so no write action is needed.
    return false;
  }

  @Override
  public boolean isValidFor(Editor editor, @Nullable PsiFile file) {
    // Only files in the Go language get the action, and a null file is rejected.
    return file != null && file.getLanguage() == GoLanguage.INSTANCE;
  }
  
  public static final class GoSuperSearch extends QueryExecutorBase<GoTypeSpec, DefinitionsScopedSearch.SearchParameters> {
    private GoSuperSearch() {
      // Passing true makes QueryExecutorBase run processQuery inside a read action.
      super(true);
    }

    @Override
    public void processQuery(@NotNull DefinitionsScopedSearch.SearchParameters parameter,
                             @NotNull Processor<? super GoTypeSpec> processor) {
      PsiElement element = parameter.getElement();
      // Non-type elements and invalidated PSI end the query without feeding the processor.
      if (!(element instanceof GoTypeSpec) || !element.isValid()) return;
      GoTypeSpec typeSpec = (GoTypeSpec)element;
      processMethodOwners(parameter, processor, typeSpec, typeSpec.getAllMethods());
    }

    static void processMethodOwners(@NotNull DefinitionsScopedSearch.SearchParameters parameters, @NotNull Processor<? super GoTypeSpec> processor,
                                    @NotNull GoTypeSpec typeSpec, @NotNull List<GoNamedSignatureOwner> methods) {
      // The scope derived from the type's methods is combined with the scope in the request
      // parameters through GoGotoUtil.intersectIfNeeded.
      GlobalSearchScope searchScope = GoGotoUtil.intersectIfNeeded(parameters, getSearchScope(methods, typeSpec));
      Project project = typeSpec.getProject();
      GoGotoUtil.searchInContentFirst(project, searchScope, scope -> {
        // only interfaces implemented by typeSpec are accepted as super types
        Processor<GoTypeSpec> candidatesProcessor = GoGotoUtil.createCandidatesProcessor(project, processor, typeSpec, scope, o -> {
          GoTypeSpec spec = o;
          // The candidate's type is resolved in the context of typeSpec, and only interface types
          // reach the implementation check.
          GoType underlyingType = spec.getSpecType().getUnderlyingType(typeSpec);
          return underlyingType instanceof GoInterfaceType &&
                 GoTypeUtil.isImplementsInterface((GoInterfaceType)underlyingType, typeSpec.getSpecType(), true, false, typeSpec);
        });
        processMethodInterfaces(project, methods, scope, candidatesProcessor);
      });
    }

    @NotNull
    private static GlobalSearchScope getSearchScope(@NotNull List<GoNamedSignatureOwner> methods, @NotNull GoTypeSpec typeSpec) {
      // A Go interface declared in another package cannot name this package's unexported methods.
      // So a type whose methods are all unexported, say read and write, is searched only within
      // its own package. One exported method widens the search to the GOPATH resolve scope.
      boolean specHasExportedMethod = methods.stream().anyMatch(GoNamedElement::isPublic);
      GoFile file = typeSpec.getContainingFile();
      GlobalSearchScope defaultScope = specHasExportedMethod ? GoUtil.goPathResolveScope(typeSpec) : GoPackageUtil.packageScope(file);
      // The union keeps the declaring file itself in the scope whichever default scope was chosen.
      return defaultScope.union(GlobalSearchScope.fileScope(file));
    }

    private static void processMethodInterfaces(@NotNull Project project, 
                                                @NotNull List<? extends GoNamedSignatureOwner> methods,
                                                @NotNull GlobalSearchScope scope,
                                                @NotNull Processor<? super GoTypeSpec> processor) {
      // Reference set compared by identity, created once and shared across every method iteration.
      // Specs reached through several methods are tracked for the whole search rather than per
      // method.
      Set<GoTypeSpec> visitedSpecs = new ReferenceOpenHashSet<>();
      // Invalid methods are dropped. The key is the negated arity, so larger arity comes first:
      // arities 0, 2, 1 give keys 0, -2, -1 and the order 2, 1, 0.
      for (GoNamedSignatureOwner m : JBIterable.from(methods)
                                               .filter(PsiElement::isValid)
                                               .sort(Comparator.comparing(o -> -GoPsiImplUtil.getArity(o)))) {
        // A false result from the helper ends the search over the remaining methods.
        if (!GoGotoUtil.processMethodInterfaces(project, scope, processor, visitedSpecs, m)) {
          return;
        }
      }
    }
  }

  public static class GoSuperMarkerProvider extends LineMarkerProviderDescriptor {
    @Override
    public LineMarkerInfo<PsiElement> getLineMarkerInfo(@NotNull PsiElement element) {
      // The fast pass only looks at identifier leaves whose parent is a method declaration.
      if (element instanceof LeafPsiElement && ((LeafPsiElement)element).getElementType() == GoTypes.IDENTIFIER) {
        GoMethodDeclaration method = ObjectUtils.tryCast(element.getParent(), GoMethodDeclaration.class);
        // The receiver's type spec is resolved; when it cannot be resolved no shadowing marker is
        // produced.
        GoTypeSpec spec = ObjectUtils.doIfNotNull(method, GoMethodDeclaration::resolveTypeSpec);
        if (method != null && spec != null && hasShadowedMethod(method, spec)) {
          return createInfo(element,
                            (e, __) -> showShadowedPopup(e, method, spec), 
                            GoBundle.message("go.navigation.go.to.shadowed.method"),
                            GO_TO_SHADOWED_ICON);
        }  
      }
      return null;
    }

    private static boolean hasShadowedMethod(@NotNull GoMethodDeclaration method, @NotNull GoTypeSpec spec) {
      // findAny stops the stream at the first shadowed method, so the marker check does not
      // collect them all.
      return getShadowedMethodStream(method, spec).findAny().isPresent();
    }

    private static void showShadowedPopup(@Nullable MouseEvent e, @NotNull GoMethodDeclaration method, @NotNull GoTypeSpec spec) {
      // Without a mouse event there is no point to open the list at, so nothing is shown.
      if (e == null) return;
      String name = method.getName();

      // The stream is rebuilt on each click, so the list reflects the method set at that moment
      // rather than when the marker was made.
      StreamEx<GoMethodDeclaration> shadowedMethods = getShadowedMethodStream(method, spec);
      NavigatablePsiElement[] targets = shadowedMethods.toArray(NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY);
      String popupTitle = GoBundle.message("go.navigation.go.to.shadowed.method.popup.title", name, targets.length);
      PsiElementListNavigator.openTargets(e, targets, popupTitle, GoBundle.message("go.navigation.shadowed.method.usages.title", name),
                                          GoMethodRenderer.getSameNames(method));
    }

    @NotNull
    private static StreamEx<GoMethodDeclaration> getShadowedMethodStream(@NotNull GoMethodDeclaration method, @NotNull GoTypeSpec spec) {
      // Starts from every method of the receiver type and removes this declaration. It keeps only
      // method declarations, so interface method specs are dropped. Then it keeps those
      // GoPsiUtil.isSameNamedMethod matches with its flag set to true.
      return StreamEx.of(spec.getAllMethods())
                     .without(method)
                     .select(GoMethodDeclaration.class)
                     .filter(shadowed -> GoPsiUtil.isSameNamedMethod(method, shadowed, true));
    }

    @Override
    public void collectSlowLineMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super LineMarkerInfo<?>> result) {
      // The whole batch is skipped when its first element comes from a generated file, so one
      // check covers every element in the list.
      if (GoPsiUtil.fromGeneratedFile(ContainerUtil.getFirstItem(elements))) return;
      for (PsiElement o : elements) {
        // Each element may trigger a scoped search, so cancellation is checked before each one.
        ProgressManager.checkCanceled();
        if (o instanceof LeafPsiElement && ((LeafPsiElement)o).getElementType() == GoTypes.IDENTIFIER) {
          PsiElement parent = o.getParent();
          // Type markers go only on the type name: an identifier under a GoSpecType that sits
          // directly under a GoTypeSpec.
          if (parent instanceof GoSpecType) {
            PsiElement grand = parent.getParent();
            if (grand instanceof GoTypeSpec) {
              GoTypeSpec spec = (GoTypeSpec)grand;
              if (hasSuperType(spec)) {
                result.add(createInfo(o,
                                      (e, __) -> GoGotoSuperHandler.showPopup(e, null, spec),
                                      GoBundle.message("go.navigation.go.to.super"),
                                      GO_TO_SUPER_ICON));
              }
            }
          }
          // An identifier has one parent, so at most one of the two markers is added for it.
          if (parent instanceof GoMethodDeclaration) {
            GoMethodDeclaration method = (GoMethodDeclaration)parent;
            if (hasSuperMethod(method)) {
              result.add(createInfo(o,
                                    (e, __) -> GoGotoSuperHandler.showPopup(e, null, method),
                                    GoBundle.message("go.navigation.go.to.super.method"),
                                    GO_TO_SUPER_ICON));
            }
          }
        }
      }
    }

    private static boolean hasSuperType(@NotNull GoTypeSpec spec) {
      // FindFirstProcessor returns false after the first accepted element, letting the search stop
      // as soon as one super type is known to exist.
      CommonProcessors.FindProcessor<GoTypeSpec> processor = new CommonProcessors.FindFirstProcessor<>();
      // The executor is called directly with parameters built from the spec, in the same way as
      // the popup's search.
      SUPER_SEARCH.processQuery(GoGotoUtil.param(spec), processor);
      return processor.isFound();
    }
    
    public static boolean hasSuperMethod(@NotNull GoNamedSignatureOwner method) {
      // Same first-match pattern as hasSuperType, but using the method search, so one super method
      // is enough to return true.
      CommonProcessors.FindProcessor<GoNamedSignatureOwner> processor = new CommonProcessors.FindFirstProcessor<>();
      GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH.processQuery(GoGotoUtil.param(method), processor);
      return processor.isFound();
    }

    @Nullable
    @Override
    public String getName() {
      return GoBundle.message("go.navigation.go.to.super");
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return GO_TO_SUPER_ICON;
    }

    @Override
    public boolean isEnabledByDefault() {
      return true;
    }

    private static <T extends PsiElement> LineMarkerInfo<T> createInfo(@NotNull T element,
                                                                       @NotNull GutterIconNavigationHandler<T> navigationHandler,
                                                                       @Nls(capitalization = Nls.Capitalization.Title) @NotNull String text,
                                                                       @NotNull Icon icon) {
      // The tooltip text is computed once and returned unchanged for every hover. The icon is
      // aligned to the right of the gutter.
      LineMarkerInfo<T> info =
        new LineMarkerInfo<>(element, element.getTextRange(), icon,
                             FunctionUtil.constant(GoGotoUtil.makeTooltipText(text, IdeActions.ACTION_GOTO_SUPER_METHOD)),
                             navigationHandler, GutterIconRenderer.Alignment.RIGHT);
      // Ties the marker to the goto-super-method action under the given text.
      return NavigateAction.setNavigateAction(info, text, IdeActions.ACTION_GOTO_SUPER_METHOD);
    }
  }
}
