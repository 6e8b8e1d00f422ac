/*
 * Implements the inline refactoring for Go variables and constants. It copies the initializer
 * expression into each usage, deletes the definition, then reformats the edited code and optimizes
 * imports in every touched file. inlineElement first runs its checks: where the definition lives,
 * read-only status, that an initializer exists and yields a single result, and for variables that
 * every usage is a read. It then runs one write command that calls inline for each usage outside
 * the SDK. Usages inside the SDK are only counted and reported in a hint. When the usage is the
 * spread last argument of a variadic call and the initializer is a slice or array literal, the
 * literal's elements are spliced into the argument list instead.
 */
package com.selradex.refactor;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.refactor.util.GoReferenceConverter;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.usages.GoReadWriteAccessDetector;
import com.intellij.codeInsight.actions.FileInEditorProcessor;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.find.FindBundle;
import com.intellij.lang.Language;
import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Offered only for Go var and const definitions; canInlineElement then narrows which of those can
 * actually be inlined.
 */
public class GoInlineVarOrConstHandler extends InlineActionHandler {
  @Override
  public boolean isEnabledForLanguage(Language l) {
    return l instanceof GoLanguage;
  }

  @Override
  public boolean isEnabledOnElement(PsiElement element) {
    return element instanceof GoVarOrConstDefinition;
  }

  @Override
  public boolean canInlineElement(PsiElement e) {
    if (e instanceof GoConstDefinition) return true;
    if (e instanceof GoVarDefinition) {
      // Variables bound by a range clause or a receive statement get their values from iteration
      // or a channel, so they have no single initializer to copy; every constant is accepted.
      PsiElement parent = PsiTreeUtil.getStubOrPsiParent(e);
      return !(parent instanceof GoRangeClause) && !(parent instanceof GoRecvStatement);
    }
    return false;
  }

  @Override
  public void inlineElement(@NotNull final Project project, @Nullable final Editor editor, PsiElement o) {
    if (!(o instanceof GoVarOrConstDefinition)) return;
    boolean var = o instanceof GoVarDefinition;
    String definition = StringUtil.capitalize(var ? GoBundle.message("go.terms.variable") : GoBundle.message("go.terms.constant"));
    final GoVarOrConstDefinition def = (GoVarOrConstDefinition)o;
    final GoFile definitionFile = def.getContainingFile();
    final String name = ((GoVarOrConstDefinition)o).getName();

    // Variables defined in the SDK are refused outright, while SDK constants can still be inlined
    // into project code and keep their definition (see the check before deletion below).
    if (var && GoSdkUtil.isInSdk(definitionFile)) {
      showError(project, editor, GoBundle.message("go.refactoring.inline.defined.in.goroot.error.message", name));
      return;
    }

    if (!CommonRefactoringUtil.checkReadOnlyStatus(project, def)) {
      return;
    }
    GoExpression expression = GoPsiImplUtil.findVarOrConstExpression(def);
    final String text = expression != null ? expression.getText() : null;
    // A null text means no initializer was found, so there is nothing to substitute.
    if (text == null) {
      showError(project, editor, GoBundle.message("go.refactoring.inline.no.initializer.error.message", definition, name));
      return;
    }
    int count = GoInspectionUtil.getExpressionResultCount(expression);
    // An initializer yielding several results, such as a multi-value call, cannot stand in for one
    // name.
    if (count > 1) {
      showError(project, editor, GoBundle.message("go.refactoring.inline.defined.in.multi.value.context.error.message", definition, name));
      return;
    }
    // One-element arrays act as counters the lambdas can update: insideSdk counts SDK usages and
    // inProject counts rewritten usages, and both feed the final hint.
    final int[] insideSdk = {0};
    final int[] inProject = {0};
    if (var) {
      final boolean[] singleValue = {true};
      // The usage scan runs under a modal progress with a read lock;
      // runProcessWithProgressSynchronously returns false when the user cancels it.
      boolean cancelled = !ProgressManager.getInstance().runProcessWithProgressSynchronously(
        (Runnable)() -> ApplicationManager.getApplication().runReadAction((Runnable)() -> {
          GoReadWriteAccessDetector readWriteAccessDetector = GoReadWriteAccessDetector.getInstance();
          for (PsiReference psiReference : GoReferencesSearch.search(def).findAll()) {
            PsiElement host = psiReference.getElement();
            if (host instanceof GoReferenceExpression || host instanceof GoFieldName) {
              // Any non-read access means the variable may change after its definition, so
              // substituting the initializer could change behaviour; the scan stops at the first
              // such usage.
              if (readWriteAccessDetector.getExpressionAccess(host) != ReadWriteAccessDetector.Access.Read) {
                singleValue[0] = false;
                return;
              }
              GoFile file = (GoFile)host.getContainingFile();
              // The scan also stops at the first SDK usage, so during this pass insideSdk is at
              // most 1 and serves only to reject.
              if (GoSdkUtil.isInSdk(file)) {
                insideSdk[0]++;
                return;
              }
            }
          }
        }), FindBundle.message("find.usages.progress.title"), true, project);

      if (cancelled) {
        return;
      }
      if (!singleValue[0]) {
        showError(project, editor, RefactoringBundle.message("variable.has.no.dominating.definition"));
        return;
      }

      if (insideSdk[0] != 0) {
        showError(project, editor, usagesInGoRoot(def, insideSdk[0]));
        return;
      }
    }

    // Files that received replacements; their documents are reparsed once the command has
    // finished.
    final Set<VirtualFile> toReparse = new THashSet<>();
    CommandProcessor.getInstance().executeCommand(
      project, () -> ApplicationManager.getApplication().runWriteAction(() -> {
        List<PsiElement> replacements = new ArrayList<>();
        // For constants this is the only search, so their SDK usages are counted here and left
        // unchanged rather than rejected.
        for (PsiReference psiReference : GoReferencesSearch.search(def).findAll()) {
          PsiElement host = psiReference.getElement();
          if (host instanceof GoReferenceExpression || host instanceof GoFieldName) {
            GoFile hostFile = (GoFile)host.getContainingFile();
            if (GoSdkUtil.isInSdk(hostFile)) {
              insideSdk[0]++;
            }
            else {
              inProject[0]++;
              // The editor lookup returns one only if the host's file is open, so it may be null.
              inline(project, PsiEditorUtil.Service.getInstance().findEditorByPsiElement(host), host, expression, replacements);
              ContainerUtil.addIfNotNull(toReparse, hostFile.getVirtualFile());
            }
          }
        }

        if (!GoSdkUtil.isInSdk(definitionFile)) {
          // The parent is read before deleteDefinition because the deletion may remove the whole
          // spec, and isValid guards against the parent having gone as well.
          PsiElement spec = def.getParent();
          if (spec instanceof GoVarOrConstSpec) {
            PsiElement parent = spec.getParent();
            ((GoVarOrConstSpec)spec).deleteDefinition(def);
            if (parent.isValid()) {
              CodeEditUtil.markToReformat(parent.getNode(), true);
            }
          }
        }
        // Reformatting and import optimization run once per file, after every replacement is in
        // place.
        reformatAndOptimizeImports(replacements);
      }), RefactoringBundle.message("inline.command", StringUtil.decapitalize(definition)), null);
    PsiDocumentManager.getInstance(project).reparseFiles(toReparse, true);
    // The hint shows only when SDK usages were kept, reporting how many were skipped and how many
    // were inlined.
    showHint(editor, def, insideSdk[0], inProject[0]);
  }

  private static void reformatAndOptimizeImports(@NotNull List<PsiElement> replacements) {
    // Grouping lets each file be reformatted in a single pass over all of its replaced elements.
    MultiMap<PsiFile, PsiElement> groupedByFile = ContainerUtil.groupBy(replacements, element -> element.getContainingFile());
    for (Map.Entry<PsiFile, Collection<PsiElement>> entry : groupedByFile.entrySet()) {
      PsiFile file = entry.getKey();
      GoFormatterUtil.reformat(file, entry.getValue());
      // Inlined text can change which imports a file uses, so each touched file's imports are
      // optimized after it is reformatted.
      new GoImportOptimizer().processFile(file).run();
    }
  }

  private static void showError(@NotNull Project project, @Nullable Editor editor, @Nls @NotNull String message) {
    CommonRefactoringUtil.showErrorHint(project, editor,
                                        RefactoringBundle.getCannotRefactorMessage(message),
                                        RefactoringBundle.message("inline.variable.title"),
                                        "refactoring.inlineVariable");
  }

  private static void showHint(@Nullable Editor editor, @NotNull GoNamedElement def, int count, int in) {
    // count is the number of kept SDK usages and in is the number inlined; the hint needs a live,
    // visible editor.
    if (count > 0 && editor != null && !editor.isDisposed() && editor.getComponent().isShowing()) {
      String ending = GoBundle.message("go.refactoring.inline.kept.definition.and.inlined.message", in);
      FileInEditorProcessor.showHint(editor, usagesInGoRoot(def, count) + '\n' + ending, null);
    }
  }

  @Nls
  @NotNull
  private static String usagesInGoRoot(@NotNull GoNamedElement def, int count) {
    return GoBundle.message("go.refactoring.inline.found.usages.in.goroot.message", count, def.getName());
  }

  private static void inline(@NotNull Project project,
                             @Nullable Editor editor,
                             @NotNull PsiElement host,
                             @NotNull GoExpression expression,
                             @NotNull List<PsiElement> replacements) {
    GoFile file = (GoFile)host.getContainingFile();
    // Renders the initializer's text as it should read inside the host's file, passing the
    // initializer itself as an element to skip.
    String newText = GoReferenceConverter.on(expression, file).withElementsToSkip(Collections.singleton(expression)).getText();
    // Example: with const c = a + b, the usage c * 2 becomes (a + b) * 2, not a + b * 2.
    String wrapIfNeeded = GoExpressionUtil.needParentheses(host, expression) ? "(" + newText + ")" : newText;
    GoExpression newExpression = GoElementFactory.createExpression(project, wrapIfNeeded);
    GoArgumentList arguments = ObjectUtils.tryCast(host.getParent(), GoArgumentList.class);
    // value is non-null only when the new expression is a composite literal, and it holds that
    // literal's element list.
    GoLiteralValue value = ObjectUtils.doIfCast(newExpression, GoCompositeLit.class, compositeLit -> compositeLit.getLiteralValue());
    if (canHandleVariadicArgument(host, arguments, value, newExpression)) {
      handleVariadicArgument(host, arguments, value, editor, replacements);
    }
    else {
      PsiElement replace = host.replace(newExpression);
      PsiElement parent = replace.getParent();
      // When the replacement is a call argument, the whole argument list is recorded so
      // reformatting also covers its neighbours.
      replacements.add(parent instanceof GoArgumentList ? parent : replace);
      GoRefactoringUtil.highlightSearchResults(project, editor, Collections.singletonList(replace));
    }
  }

  /**
   * Returns false whenever the argument list or the literal value is null.
   */
  @Contract("_, _, null, _ -> false; _, null, _, _ -> false")
  private static boolean canHandleVariadicArgument(@NotNull PsiElement host,
                                                   @Nullable GoArgumentList arguments,
                                                   @Nullable GoLiteralValue value,
                                                   @NotNull GoExpression newExpression) {
    // Example: with var xs = []int{1, 2}, the call f(a, xs...) qualifies because xs is the last
    // argument of a variadic list and its initializer is a slice literal.
    return arguments != null
           && arguments.isVariadic()
           && ContainerUtil.getLastItem(arguments.getExpressionList()) == host
           && value != null
           && newExpression.getGoType(null) instanceof GoArrayOrSliceType;
  }

  private static void handleVariadicArgument(@NotNull PsiElement host,
                                             @NotNull GoArgumentList arguments,
                                             @NotNull GoLiteralValue value,
                                             @Nullable Editor editor, @NotNull List<PsiElement> replacements) {
    // The token before host, usually a comma or the opening parenthesis, is captured before
    // deletion to serve as the insertion anchor.
    PsiElement prev = Objects.requireNonNull(PsiTreeUtil.skipWhitespacesBackward(host));
    host.delete();
    // The spread operator goes away because the elements are now passed one by one.
    Objects.requireNonNull(arguments.getTripleDot()).delete();
    List<GoElement> elements = value.getElementList();
    // For an empty literal, f(a, xs...) becomes f(a) by dropping the comma; if xs was the only
    // argument, prev is the opening parenthesis, no comma is found, and the result is f().
    if (elements.isEmpty()) {
      PsiElement comma = PsiTreeUtil.findSiblingBackward(prev, GoTypes.COMMA, false, null);
      if (comma != null) comma.delete();
    }
    else {
      // Copies the literal's elements and the commas between them after the anchor, so f(a, xs...)
      // becomes f(a, 1, 2); the first added element is returned.
      PsiElement element = arguments.addRangeAfter(ContainerUtil.getFirstItem(elements), ContainerUtil.getLastItem(elements), prev);
      replacements.add(element.getParent());
      List<PsiElement> toHighlight = new ArrayList<>();
      // Walks from the first added element up to the closing parenthesis, or an error element, to
      // collect everything inserted for highlighting.
      while (element != null && PsiUtilCore.getElementType(element) != GoTypes.RPAREN && !(element instanceof PsiErrorElement)) {
        toHighlight.add(element);
        element = element.getNextSibling();
      }
      GoRefactoringUtil.highlightSearchResults(host.getProject(), editor, toHighlight);
    }
  }
}
