/*
 * Runs a JavaScript introduce refactoring, in which a selected expression is pulled out into a new
 * declaration and its occurrences are replaced by a reference to it. From the editor selection it
 * gathers candidate expressions, lets the user pick one and validates it, then resolves a scope
 * and the occurrences within it. It then either starts an in-place template or gets settings from
 * a dialog and runs doRefactoring in a write command. doRefactoring finds an anchor statement,
 * adjusts the tree, inserts the declaration, replaces occurrences, commits and reformats. The
 * descriptor pair holds the chosen expression and, for a partial selection, the selected range in
 * file offsets; subclasses supply dialogs, settings, message keys and many overridable hooks.
 */
package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.flex.ImportUtils;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSThrowExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSYieldExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.refactoring.HighlightingUtils;
import com.intellij.lang.javascript.refactoring.JSChangeVisibilityUtil;
import com.intellij.lang.javascript.refactoring.JSIntroduceTargetChooser;
import com.intellij.lang.javascript.refactoring.introduceVariable.InplaceSettings;
import com.intellij.lang.javascript.refactoring.introduceVariable.JSIntroduceVariableHandler;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NullableConsumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T is the anchor element type that declarations are inserted next to, S the settings type and D
 * the dialog type. getSettings casts the dialog to S, so the dialog object itself must implement
 * S.
 */
public abstract class JSBaseIntroduceHandler<T extends JSElement, S extends BaseIntroduceSettings, D extends JSBaseIntroduceDialog>
  implements RefactoringActionHandler {
  /**
   * Used by getAnchorToInsert to assert that a statement anchor could be turned into a source
   * element.
   */
  protected static final Logger LOG = Logger.getInstance(JSBaseIntroduceHandler.class);

  /**
   * Decides which expression to introduce when more than one candidate encloses the selection;
   * chooseElement skips it when there is exactly one candidate.
   */
  @NotNull private final JSIntroduceTargetChooser<JSExpression> myIntroducedExpressionChooser;
  /**
   * Shows no UI and just passes the last candidate, so the order in which
   * JSIntroducedExpressionUtil.findExpressionsInRange returns them decides the pick.
   */
  public static final JSIntroduceTargetChooser<JSExpression> DEFAULT_EXPRESSION_CHOOSER = (editor, elements, callback, presenter) -> {
    callback.pass(ContainerUtil.getLastItem(elements));
  };
  /**
   * An identifier spliced into the rest of a binary expression in validateSelectedExpression, so
   * that the precedence check can look up the spot where the extracted part used to be.
   */
  private static final String PLACEHOLDER = "_foobar_";

  /**
   * In unit test mode the non-interactive default chooser is used, because the popup chooser
   * cannot be answered there.
   */
  public JSBaseIntroduceHandler() {
    this(ApplicationManager.getApplication().isUnitTestMode() ? DEFAULT_EXPRESSION_CHOOSER : IntroduceTargetChooser::showChooser);
  }

  public JSBaseIntroduceHandler(@NotNull JSIntroduceTargetChooser<JSExpression> introducedExpressionChooser) {
    myIntroducedExpressionChooser = introducedExpressionChooser;
  }

  /**
   * Passed as the flag to JSUtils.findExpressionOccurrences in findOccurrences; subclasses
   * override it to change how occurrences are searched.
   */
  protected boolean visitInnerFunctions() {
    return true;
  }

  /**
   * Editor entry point. It checks write access, records feature usage, commits documents and reads
   * the selection. It then collects candidates and hands them to the chooser, whose callback
   * validates the chosen one and continues with introduceWithExpression.
   */
  @Override
  public void invoke(@NotNull final Project project, Editor editor, final PsiFile file, DataContext dataContext) {
    if (!JSRefactoringUtil.checkReadOnlyStatus(file, editor, getRefactoringName())) {
      return;
    }

    String productivityFeatureId = getProductivityFeatureId();
    if (productivityFeatureId != null) {
      FeatureUsageTracker.getInstance().triggerFeatureUsed(productivityFeatureId);
    }

    // PSI offsets are matched against the selection offsets below, so uncommitted editor changes
    // must be in the tree first.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    // With no selection, start and end are both the caret offset, and the candidate search works
    // from that point.
    int effectiveStart = editor.getSelectionModel().getSelectionStart();
    int effectiveEnd = editor.getSelectionModel().getSelectionEnd();

    List<Pair<JSExpression, TextRange>> dedupedVariables = getCandidateExpressions(editor, file, effectiveStart, effectiveEnd);
    // getCandidateExpressions has already shown a hint when nothing was found, or returned null on
    // purpose for anonymous event handlers, so this just stops.
    if (dedupedVariables == null || dedupedVariables.isEmpty()) return;

    // The chooser only knows expressions, so the chosen one is mapped back to its descriptor by
    // reference identity. Validation runs only after the choice, so error hints refer to the
    // candidate the user actually picked.
    Consumer<JSExpression> finalCallback = expr -> {
      Pair<JSExpression, TextRange> expressionDescriptor =
        ContainerUtil.find(dedupedVariables, descriptor -> descriptor.first == expr);
      if (expressionDescriptor == null) return;
      if (!validateSelectedExpression(file, editor, expressionDescriptor)) return;
      introduceWithExpression(editor, file, expressionDescriptor);
    };

    List<JSExpression> expressions = ContainerUtil.map(dedupedVariables, pair -> pair.getFirst());
    // Each candidate is labelled in the chooser by its source text.
    chooseElement(myIntroducedExpressionChooser, editor, expressions, finalCallback, PsiElement::getText);
  }

  /**
   * Hook run after an introduction: with inplace true when the template's completion Runnable
   * fires, with false right after the dialog-path command.
   */
  protected void afterIntroduce(boolean inplace, JSElement scope, Editor editor) {
  }

  /**
   * Scope resolution goes through a callback so that overrides of findIntroducedScope may ask the
   * user first. A null scope means the expression cannot leave its function. The hint then says
   * whether an await inside the expression or a reference to an arrow function's parameter is the
   * reason.
   */
  public void introduceWithExpression(@NotNull final Editor editor,
                                      @NotNull final PsiFile file,
                                      @NotNull Pair<JSExpression, TextRange> expressionDescriptor) {
    NullableConsumer<JSElement> callback = scope -> {
      if (scope == null) {
        JSExpression expression = expressionDescriptor.first;
        boolean awaitReferenced = SyntaxTraverser.psiTraverser(expression).filter(JSPrefixExpression.class)
          .filter(ES6PsiUtil::isAwaitExpression).isNotEmpty();
        String errorKey = awaitReferenced
                          ? "javascript.introduce.variable.arrow.await.referenced"
                          : "javascript.introduce.variable.arrow.function.parameter.referenced";
        showErrorHint(editor, file, JavaScriptBundle.message(errorKey));
        return;
      }
      introduceWithScope(editor, expressionDescriptor, scope);
    };
    findIntroducedScope(editor, expressionDescriptor, callback);
  }

  /**
   * Finds occurrences once, before any user choice, and decides on in-place or dialog mode.
   * In-place mode shows an occurrence chooser and continues in the callback. Dialog mode calls the
   * callback right away with a null choice, which makes getSettings open the dialog.
   */
  private void introduceWithScope(@NotNull final Editor editor,
                                  @NotNull final Pair<JSExpression, TextRange> expressionDescriptor,
                                  @NotNull final JSElement scope) {
    final Project project = expressionDescriptor.getFirst().getProject();
    final JSExpression[] occurrences = findOccurrences(expressionDescriptor, scope);

    // In-place editing is allowed for a partial selection only when the subclass opts in through
    // canInplaceIntroduceForSubexpression. Otherwise isInplaceIntroduce also has to agree.
    final boolean inplaceJavaScriptIntroduce = (canInplaceIntroduceForSubexpression() ||
      !JSIntroducedExpressionUtil.willReplacePartOfExpression(expressionDescriptor)) &&
      isInplaceIntroduce(editor, scope, expressionDescriptor.first.getContainingFile());

    final Pass<OccurrencesChooser.ReplaceChoice> callback = new Pass<OccurrencesChooser.ReplaceChoice>() {
      @Override
      public void pass(final OccurrencesChooser.ReplaceChoice replaceChoice) {
        // A false result from doPreprocess cancels before any settings are asked for.
        if (!doPreprocess(project, editor, expressionDescriptor, scope)) return;

        // Built for either path, but only read when an occurrence choice was made; with a null
        // choice the settings come from the dialog instead.
        final InplaceSettings<S> inplaceSettings =
          getInplaceSettings(expressionDescriptor, occurrences, scope, replaceChoice);

        final S settings = replaceChoice == null ?
                           getSettings(project, editor, expressionDescriptor, occurrences, scope) :
                           inplaceSettings.getSettings();

        // A null result means the dialog was cancelled, so nothing is changed.
        if (settings == null) return;

        // The selection is cleared before any template or document change is made.
        editor.getSelectionModel().removeSelection();

        final BaseIntroduceContext<S> introduceContext =
          new BaseIntroduceContext<>(expressionDescriptor, occurrences, scope, settings);
        if (inplaceJavaScriptIntroduce) {
          // The in-place introducer does the editing itself; afterIntroduce is passed on as the
          // Runnable it runs when it finishes.
          JSBaseInplaceIntroducer introducer =
            createInplaceIntroducer(introduceContext, scope, editor, project, occurrences, () -> afterIntroduce(true, scope, editor));
          introducer.startInplaceIntroduceTemplate();
        }
        else {
          // doRefactoring and performIntroduce run in one write action wrapped in a command named
          // after the refactoring, so both steps undo together. The true argument makes
          // doRefactoring replace occurrences.
          CommandProcessor.getInstance().executeCommand(
            project, () -> ApplicationManager.getApplication().runWriteAction(() -> {
              doRefactoring(project, editor, introduceContext, true);
              performIntroduce(introduceContext);
            }), getRefactoringName(), null);
          // Runs after the command has finished, outside the write action.
          afterIntroduce(false, scope, editor);
        }
      }
    };

    if (inplaceJavaScriptIntroduce) {
      // A LinkedHashMap keeps the "only this one" choice ahead of "all" in the chooser. "All" is
      // offered only when the search found more than one occurrence.
      Map<OccurrencesChooser.ReplaceChoice, List<JSExpression>> occurrencesMap = new LinkedHashMap<>();

      occurrencesMap.put(OccurrencesChooser.ReplaceChoice.NO, Collections.singletonList(expressionDescriptor.getFirst()));
      if (occurrences.length > 1) {
        occurrencesMap.put(OccurrencesChooser.ReplaceChoice.ALL, Arrays.asList(occurrences));
      }

      chooseOccurrencesToReplace(editor, occurrencesMap, callback);
    } else {
      callback.pass(null);
    }
  }

  /**
   * The default is false, so selecting part of a larger expression always goes through the dialog.
   */
  protected boolean canInplaceIntroduceForSubexpression() {
    return false;
  }

  /**
   * Searches the resolved scope for expressions matching the descriptor; the result always counts
   * as the occurrence list, including the selected expression itself when found.
   */
  protected JSExpression @NotNull [] findOccurrences(@NotNull Pair<JSExpression, TextRange> expressionDescriptor,
                                                     @NotNull JSElement scope) {
    return JSUtils.findExpressionOccurrences(scope, expressionDescriptor, visitInnerFunctions());
  }

  /**
   * For files in the ECMA_SCRIPT_L4 language only JSIntroduceVariableHandler may work in place. In
   * every case the editor's in-place rename setting must be enabled.
   */
  protected boolean isInplaceIntroduce(Editor editor, JSElement scope, PsiFile file) {
    return (file.getLanguage() != JavaScriptSupportLoader.ECMA_SCRIPT_L4 || (this instanceof JSIntroduceVariableHandler)) &&
           editor.getSettings().isVariableInplaceRenameEnabled();
  }

  /**
   * Shows the simple occurrence popup; this is an override point so another chooser can answer
   * without UI.
   */
  protected void chooseOccurrencesToReplace(Editor editor, Map<OccurrencesChooser.ReplaceChoice, List<JSExpression>> occurrencesMap,
                                            Pass<OccurrencesChooser.ReplaceChoice> callback) {
    OccurrencesChooser.simpleChooser(editor).showChooser(callback, occurrencesMap);
  }

  /**
   * Creates the template-driven introducer; it must call afterIntroduce once the template has
   * finished.
   */
  protected abstract JSBaseInplaceIntroducer<S> createInplaceIntroducer(BaseIntroduceContext<S> introduceContext,
                                                                        JSElement scope,
                                                                        Editor editor, Project project,
                                                                        JSExpression[] occurrences,
                                                                        Runnable afterIntroduce);

  /**
   * Hook that may change the tree or refuse before settings are gathered; true continues.
   */
  protected boolean doPreprocess(final Project project, Editor editor,
                                 @NotNull Pair<JSExpression, TextRange> expressionDescriptor,
                                 @NotNull final JSElement scope) {
    return true;
  }

  /**
   * When non-null, invoke reports this id to FeatureUsageTracker; null skips reporting.
   */
  @Nullable
  protected String getProductivityFeatureId() {
    return null;
  }

  /**
   * Only class-level settings carry an access type. Its code string is prepended with a space, so
   * a string s and base text "var foo" give s + " var foo". An empty string leaves the text
   * unchanged.
   */
  protected static String prependAccessModifier(final BaseIntroduceContext<? extends BaseIntroduceSettings> baseIntroduceContext,
                                                String baseDeclText) {
    if (baseIntroduceContext.settings instanceof ClassLevelIntroduceSettings) {
      JSAttributeList.AccessType accessType = ((ClassLevelIntroduceSettings)baseIntroduceContext.settings).getAccessType();
      final JSExpression expression = baseIntroduceContext.expressionDescriptor.first;
      String s = JSChangeVisibilityUtil.accessTypeToCodeString(accessType, expression);
      if (!StringUtil.isEmpty(s)) baseDeclText = s + " " + baseDeclText;
    }
    return baseDeclText;
  }

  /**
   * True when the element is the self-referencing name of a variable declaration.
   * replaceExpression then deletes that whole variable instead of replacing the name.
   */
  public static boolean introduceOverVariableNameRef(final PsiElement element) {
    final PsiElement parent = element.getParent();
    if (parent instanceof JSVariable && JSResolveUtil.isSelfReference(element)) return true;
    return false;
  }

  /**
   * Walks the occurrence and reports whether it uses local context. That is an unqualified
   * reference outside a strict type context that either does not resolve, or resolves to a
   * non-class-member variable or function declared outside the occurrence; or a this expression
   * when okToAccessThis is false. A non-null textRange limits checks to nodes inside it. For "a +
   * 1" where a is a local declared earlier, the common parent of a's declaration and the
   * occurrence is an enclosing block, not the occurrence, so the result is true.
   */
  public static boolean calcDependsOnContext(final PsiElement occurrence, @Nullable final TextRange textRange, final boolean okToAccessThis,
                                              final boolean okToAccessOccurrence) {
    if (occurrence == null) return false;
    // The flag is only ever set to TRUE, so it stays null, which means false, unless some node
    // triggers it.
    final Ref<Boolean> localContextDependent = new Ref<>();

    occurrence.accept(new JSRecursiveElementVisitor() {
      @Override
      public void visitJSReferenceExpression(JSReferenceExpression referenceExpression) {
        if (referenceExpression.getQualifier_2() == null && !JSResolveUtil.isExprInStrictTypeContext(referenceExpression) &&
            (textRange == null || textRange.contains(referenceExpression.getTextRange()))
           ) {
          ResolveResult[] resolveResults = referenceExpression.multiResolve(true);
          // An unresolved name counts as context-dependent, because nothing shows it is available
          // elsewhere.
          if (resolveResults.length == 0) localContextDependent.set(Boolean.TRUE);
          else {
            final PsiElement resolveElement = resolveResults[0].getElement();
            if (resolveElement instanceof JSVariable || resolveElement instanceof JSFunction) {
              if (!(JSResolveUtil.findParent(resolveElement) instanceof JSClass)) {
                final PsiElement commonParent = PsiTreeUtil.findCommonParent(resolveElement, occurrence);

                // A declaration inside the occurrence has the occurrence as common parent and is
                // skipped. When the occurrence's parent is the resolved element itself, it is
                // flagged only if okToAccessOccurrence is true.
                if (commonParent != occurrence &&
                    (occurrence.getParent() != resolveElement || okToAccessOccurrence)) {
                  localContextDependent.set(Boolean.TRUE);
                }
              }
            }
          }
        }
        // The recursion continues into children, so nested references and this expressions are
        // checked too.
        super.visitJSReferenceExpression(referenceExpression);
      }

      @Override
      public void visitJSThisExpression(JSThisExpression node) {
        if (!okToAccessThis && (textRange == null || textRange.contains(node.getTextRange()))) {
          localContextDependent.set(Boolean.TRUE);
        }
        super.visitJSThisExpression(node);
      }
    });

    return localContextDependent.get() == Boolean.TRUE;
  }

  /**
   * The traversal covers the whole subtree, so an await inside a nested function also makes this
   * true.
   */
  protected static boolean containsAwaitExpressions(@Nullable JSExpression expression) {
    return SyntaxTraverser.psiTraverser(expression).filter(JSPrefixExpression.class)
      .filter(ES6PsiUtil::isAwaitExpression).isNotEmpty();
  }

  /**
   * Like containsAwaitExpressions, this covers the whole subtree, nested functions included.
   */
  protected static boolean containsYieldExpressions(@Nullable JSExpression expression) {
    return SyntaxTraverser.psiTraverser(expression).filter(JSYieldExpression.class).isNotEmpty();
  }

  /**
   * Inserts a space on either side of e where the neighbouring leaf is a keyword, so that
   * replacing a bracketed e cannot fuse tokens. For example, "return(a+b)" with (a+b) replaced by
   * x would otherwise read "returnx".
   */
  public static void fixWhitespacesForParentheses(final JSElement e) {
    PsiElement leaf = PsiTreeUtil.prevLeaf(e);
    if (canBeKeyword(leaf)) {
      //noinspection ConstantConditions
      e.getParent().addBefore(JSChangeUtil.createTokenElement(leaf, JSTokenTypes.WHITE_SPACE, " "), e);
    }

    leaf = PsiTreeUtil.nextLeaf(e);
    if (canBeKeyword(leaf)) {
      //noinspection ConstantConditions
      e.getParent().addAfter(JSChangeUtil.createTokenElement(leaf, JSTokenTypes.WHITE_SPACE, " "), e);
    }
  }

  /**
   * The default picks the scope at once; a null passed to the callback makes
   * introduceWithExpression show the arrow-function error.
   */
  protected void findIntroducedScope(@NotNull final Editor editor, @NotNull Pair<? extends JSExpression, ? extends TextRange> expressionDescriptor,
                                     @NotNull NullableConsumer<? super JSElement> callback) {
    callback.consume(getStatementScope(expressionDescriptor));
  }

  /**
   * Starts from the nearest execution scope. An embedded-expression scope is skipped one level up.
   * For shorthand arrows and anonymous function expressions it decides whether the declaration may
   * leave the function. References to parameters keep it inside through
   * getScopeWhenHavingParameterReferences. An await inside an async function goes to
   * getScopeWhenHavingAwait. Anything else moves to the enclosing execution scope. For example,
   * selecting "x * 2" in "arr.map(x => x * 2)" references parameter x, so the arrow stays the
   * scope, while "foo()" in "() => foo()" lifts outward.
   */
  @Nullable
  private JSExecutionScope getStatementScope(Pair<? extends JSExpression, ? extends TextRange> expressionDescriptor) {
    JSExpression expression = expressionDescriptor.first;
    JSExecutionScope scope = PsiTreeUtil.getParentOfType(expression, JSExecutionScope.class);
    if (scope != null && scope.getNode().getElementType() == JSStubElementTypes.EMBEDDED_EXPRESSION) {
      return PsiTreeUtil.getParentOfType(scope.getParent(), JSExecutionScope.class);
    }
    if (scope instanceof JSFunctionExpression &&
        (((JSFunctionExpression)scope).isShorthandArrowFunction() || scope.getName() == null)) {
      JSParameter[] parameters = ((JSFunction)scope).getParameterVariables_2();
      // Parameters without a name, such as destructuring patterns, are not collected, so
      // references to their parts do not count as parameter references.
      THashSet<String> names = new THashSet<>();
      for (JSParameter parameter : parameters) {
        String name = parameter.getName();
        if (name != null) {
          names.add(name);
        }
      }
      TextRange range = expressionDescriptor.second;
      // Only unqualified references count, so a.x does not match a parameter named x. With a
      // partial selection only references inside the selected range matter.
      boolean hasParamRefs = SyntaxTraverser.psiTraverser(expression).filter(JSReferenceExpression.class)
        .filter(ref -> ref.getQualifier_2() == null && names.contains(ref.getReferenceName()) &&
                                            (range == null || range.contains(ref.getTextRange())))
        .isNotEmpty();

      boolean hasAwait = ((JSFunctionExpression)scope).isAsync() &&
                         SyntaxTraverser.psiTraverser(expression).filter(JSPrefixExpression.class)
                           .filter(ES6PsiUtil::isAwaitExpression).isNotEmpty();
      // Parameter references take priority over await, and the await check applies only to async
      // functions.
      return hasParamRefs ? getScopeWhenHavingParameterReferences(scope) :
             hasAwait ? getScopeWhenHavingAwait(scope) :
             PsiTreeUtil.getParentOfType(scope, JSExecutionScope.class);
    }
    return scope;
  }

  /**
   * The default keeps the function itself, so the declaration is placed inside the function that
   * owns the parameters.
   */
  protected JSExecutionScope getScopeWhenHavingParameterReferences(JSExecutionScope scope) {
    return scope;
  }

  /**
   * The default null means an await inside an async arrow or anonymous function blocks the
   * introduction, and the await-specific hint is shown.
   */
  protected JSExecutionScope getScopeWhenHavingAwait(JSExecutionScope scope) {
    return null;
  }

  /**
   * Used as the command name, the hint title and in read-only checks.
   */
  @NlsContexts.DialogTitle
  @NotNull
  protected abstract String getRefactoringName();

  /**
   * JavaScriptBundle key for the general "cannot introduce" hint, also used when the split-off
   * part does not parse.
   */
  protected abstract String getCannotIntroduceMessagePropertyKey();

  /**
   * JavaScriptBundle key for the hint shown when the expression's type is void.
   */
  protected abstract String getCannotIntroduceVoidExpressionTypeMessagePropertyKey();

  protected static boolean isIntroducingPartOfExpression(final Pair<JSExpression, TextRange> expressionDescriptor) {
    return JSIntroducedExpressionUtil.isIntroducingPartOfExpression(expressionDescriptor);
  }

  /**
   * Returns null after showing the default hint when nothing lies in the range. It returns null
   * without a hint when the first candidate is inside an anonymous event handler, as judged by
   * ActionScriptResolveUtil.
   */
  @Nullable
  protected List<Pair<JSExpression, TextRange>> getCandidateExpressions(@NotNull Editor editor,
                                                                        @NotNull PsiFile file,
                                                                        int startOffset,
                                                                        int endOffset) {
    List<Pair<JSExpression, TextRange>> dedupedVariables = JSIntroducedExpressionUtil.findExpressionsInRange(file, startOffset, endOffset);
    if (dedupedVariables == null || dedupedVariables.isEmpty()) {
      showDefaultErrorHint(editor, file);
      return null;
    }

    if (ActionScriptResolveUtil.isInsideAnonymousEventHandler(dedupedVariables.get(0).first)) {
      return null;
    }

    return dedupedVariables;
  }

  /**
   * Rejects, each with its own hint: void-typed expressions; any throw expression anywhere inside;
   * a partial binary selection whose extraction would change operator precedence; and an
   * expression directly inside embedded content that is itself a direct child of the file.
   */
  protected boolean validateSelectedExpression(@NotNull PsiFile file,
                                               @NotNull Editor editor,
                                               @NotNull Pair<JSExpression, TextRange> expressionDescriptor) {
    JSExpression expression = expressionDescriptor.first;

    final JSType expressionJSType = JSResolveUtil.getExpressionJSType(expression);
    if (expressionJSType instanceof JSVoidType) {
      showErrorHint(editor, file, JavaScriptBundle.message(getCannotIntroduceVoidExpressionTypeMessagePropertyKey()));
      return false;
    }
    if (SyntaxTraverser.psiTraverser(expression).filter(JSThrowExpression.class).isNotEmpty()) {
      showErrorHint(editor, file, JavaScriptBundle.message("javascript.introduce.throw.expressions.unsupported"));
      return false;
    }

    if (expression instanceof JSBinaryExpression &&
        JSIntroducedExpressionUtil.willReplacePartOfExpression(expressionDescriptor) &&
        expressionDescriptor.second != null) {
      // The descriptor range is in file offsets and is made relative to the expression text. For
      // "a + b * c" starting at offset 100 with "a + b" selected, [100,105) becomes [0,5), the
      // text before is empty and the text after is " * c".
      final TextRange range = expressionDescriptor.second.shiftLeft(expression.getTextOffset());

      final String introducedExpressionText = range.substring(expression.getText());
      final String expressionTextBefore = expression.getText().substring(0, range.getStartOffset());
      final String expressionTextAfter = expression.getText().substring(range.getEndOffset());

      // Continuing the example, this parses "_foobar_ * c" and "a + b". Both must parse cleanly,
      // or the selection does not split the expression into valid pieces.
      final JSExpression firstExpression = JSPsiElementFactory.createJSExpression(expressionTextBefore + PLACEHOLDER + expressionTextAfter, expression);
      final JSExpression secondExpression = JSPsiElementFactory.createJSExpression(introducedExpressionText, expression);

      if (hasSyntaxErrors(firstExpression) || hasSyntaxErrors(secondExpression)) {
        showErrorHint(editor, file, JavaScriptBundle.message(getCannotIntroduceMessagePropertyKey()));
        return false;
      }

      JSReferenceExpression first = SyntaxTraverser.psiTraverser(firstExpression).filter(JSReferenceExpression.class)
        .filter(e -> PLACEHOLDER.equals(e.getReferenceName())).first();
      // The placeholder reference is the operand position that the new variable would take. If
      // putting the selected text there would need parentheses, as "a + b" under "*" does,
      // extracting it would change the meaning. A missing reference also counts as a failure.
      if (first == null || JSParenthesesUtils.needsParenthesis(first, secondExpression, true)) {
        showErrorHint(editor, file, JavaScriptBundle.message("javascript.introduce.breaks.operator.precedence"));
        return false;
      }
    }

    final PsiElement expressionParent = expression.getParent();
    // Covers an expression whose parent is embedded content sitting directly under the file.
    if (expressionParent instanceof JSEmbeddedContent && expressionParent.getParent() == expression.getContainingFile()) {
      showErrorHint(editor, file, JavaScriptBundle.message("javascript.introduce.in.embedded.expression"));
      return false;
    }

    return true;
  }

  /**
   * Any error element anywhere in the parsed fragment counts as a syntax error.
   */
  private static boolean hasSyntaxErrors(JSExpression firstExpression) {
    return SyntaxTraverser.psiTraverser(firstExpression).filter(PsiErrorElement.class).isNotEmpty();
  }

  /**
   * Builds settings from the in-place occurrence choice; introduceWithScope reads them only when
   * that choice is non-null.
   */
  protected abstract InplaceSettings<S> getInplaceSettings(final Pair<JSExpression, TextRange> expressionDescriptor,
                                                                  final JSExpression[] occurrences,
                                                                  final PsiElement scope,
                                                                  final OccurrencesChooser.ReplaceChoice replaceChoice);

  /** @return null if canceled */
  @Nullable
  protected S getSettings(final Project project,
                          final Editor editor,
                          final Pair<JSExpression, TextRange> expressionDescriptor,
                          final JSExpression[] occurrences,
                          final PsiElement scope) {
    // Occurrences are highlighted only while the dialog is open, and only when there is more than
    // one; the highlighters are removed afterwards whatever the exit code.
    List<RangeHighlighter> highlighters = null;
    if (occurrences.length > 1) {
      highlighters = HighlightingUtils.highlightOccurrences(project, editor, occurrences);
    }

    final D dialog = createDialog(project, getReplacementExpression(expressionDescriptor), occurrences, scope);
    // In silent mode the dialog is confirmed without being shown, and its exit code is then
    // ignored below.
    if (!isSilent()) dialog.show();
    else dialog.doSilentOK();

    if (highlighters != null) {
      for (final RangeHighlighter highlighter : highlighters) {
        HighlightManager.getInstance(project).removeSegmentHighlighter(editor, highlighter);
      }
    }

    if (!isSilent() && dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
      return null;
    } else {
      return (S) dialog;
    }
  }

  protected boolean isSilent() {
    return false;
  }

  protected abstract D createDialog(Project project, JSExpression replacementExpression, JSExpression[] occurrences, PsiElement scope);

  /**
   * First spaces out bracketed occurrences next to keywords. Then, if the scope is a shorthand
   * arrow lying strictly inside the anchor statement, rewrites the arrow body into a block so the
   * declaration can go inside it. May return null when that rewrite fails, and doRefactoring then
   * shows the context error.
   */
  @Nullable
  protected Pair<BaseIntroduceContext<S>, T> adjustContext(@NotNull BaseIntroduceContext<S> introduceContext,
                                                           @NotNull T anchorStatement,
                                                           @NotNull Editor editor,
                                                           @NotNull Project project) {
    Pair<BaseIntroduceContext<S>, T> ctx =
      adjustParenthesizedOccurrences(introduceContext, anchorStatement, project, editor.getDocument());
    introduceContext = ctx.first;
    anchorStatement = ctx.second;
    final PsiElement scope = introduceContext.scope;
    if (scope instanceof JSFunctionExpression && ((JSFunctionExpression)scope).isShorthandArrowFunction() &&
        PsiTreeUtil.isAncestor(anchorStatement, scope, true)) {
      return adjustLambdaContext(introduceContext, editor, project, scope);
    }
    return Pair.create(introduceContext, anchorStatement);
  }

  /**
   * For each occurrence that starts or ends with a bracket next to a keyword leaf, inserts a
   * space, so "return(a)" becomes "return (a)" before (a) is replaced. The selected range is made
   * relative before the edits and re-anchored afterwards, because inserted whitespace shifts file
   * offsets. The context is rebuilt only when something changed.
   */
  protected Pair<BaseIntroduceContext<S>, T> adjustParenthesizedOccurrences(@NotNull BaseIntroduceContext<S> introduceContext,
                                                                            T anchorStatement,
                                                                            Project project, Document document) {
    final Pair<JSExpression, TextRange> descriptor = introduceContext.expressionDescriptor;
    TextRange relativeRange =
      descriptor.second == null ? null : descriptor.second.shiftLeft(descriptor.first.getTextOffset());
    boolean modified = false;
    for (JSExpression occurrence : introduceContext.occurrences) {
      IElementType leftLeaf = PsiUtilCore.getElementType(JSPsiImplUtils.getFirstLeafChild(occurrence));
      if (isLeftPar(leftLeaf)) {
        final PsiElement leaf = PsiTreeUtil.prevLeaf(occurrence);
        if (canBeKeyword(leaf)) {
          occurrence.getParent().addBefore(JSChangeUtil.createTokenElement(leaf, JSTokenTypes.WHITE_SPACE, " "), occurrence);
          modified = true;
        }
      }

      final IElementType rightLeaf = PsiUtilCore.getElementType(JSPsiImplUtils.getLastLeafChild(occurrence));
      if (isRightPar(rightLeaf)) {
        final PsiElement leaf = PsiTreeUtil.nextLeaf(occurrence);
        if (canBeKeyword(leaf)) {
          occurrence.getParent().addAfter(JSChangeUtil.createTokenElement(leaf, JSTokenTypes.WHITE_SPACE, " "), occurrence);
          modified = true;
        }
      }
    }

    if (!modified) {
      return Pair.create(introduceContext, anchorStatement);
    }
    // Committing applies the PSI whitespace edits to the document, so the text offsets read next
    // are current.
    PsiDocumentManager.getInstance(project).commitDocument(document);
    introduceContext = new BaseIntroduceContext<>(Pair.create(
      descriptor.first,
      relativeRange == null ? null : relativeRange.shiftRight(descriptor.first.getTextOffset())),
                                                  introduceContext.occurrences,
                                                  introduceContext.scope,
                                                  introduceContext.settings);
    return Pair.create(introduceContext, anchorStatement);
  }

  /**
   * Matches a closing parenthesis, bracket or brace token.
   */
  private static boolean isRightPar(IElementType rightLeaf) {
    return rightLeaf == JSTokenTypes.RPAR || rightLeaf == JSTokenTypes.RBRACKET || rightLeaf == JSTokenTypes.RBRACE;
  }

  /**
   * Matches an opening parenthesis, bracket or brace token.
   */
  private static boolean isLeftPar(IElementType leftLeaf) {
    return leftLeaf == JSTokenTypes.LPAR || leftLeaf == JSTokenTypes.LBRACKET || leftLeaf == JSTokenTypes.LBRACE;
  }

  /**
   * Covers ES6 reserved words plus TypeScript and Flow special words; a null leaf has a null
   * element type, so the result is false.
   */
  @Contract("null -> false")
  public static boolean canBeKeyword(@Nullable PsiElement leaf) {
    IElementType elementType = PsiUtilCore.getElementType(leaf);
    return JSKeywordSets.ES6_RESERVED_WORDS.contains(elementType) ||
           JSKeywordSets.TYPESCRIPT_SPECIAL_WORDS.contains(elementType) ||
           JSKeywordSets.FLOW_SPECIAL_WORDS.contains(elementType);
  }

  /**
   * Turns a shorthand arrow body into a block holding a return statement, then finds the
   * expression and occurrences again in the reparsed tree. Their positions are saved relative to
   * the old body and matched by exact text range against the new return expression. Returns null
   * when the arrow has no single return expression. The new return statement becomes the anchor.
   */
  @Nullable
  private Pair<BaseIntroduceContext<S>, T> adjustLambdaContext(@NotNull BaseIntroduceContext<S> introduceContext,
                                                               @NotNull Editor editor,
                                                               @NotNull Project project,
                                                               PsiElement scope) {
    Pair<JSExpression, TextRange> descriptor = introduceContext.expressionDescriptor;
    JSExpression expression = descriptor.first;
    List<JSExpression> occurrences = Arrays.asList(introduceContext.occurrences);
    Document document = editor.getDocument();
    JSExpression returnExpression = JSPsiImplUtils.tryGetArrowFunctionReturnExpression((JSFunction)scope);
    if (returnExpression == null) {
      return null;
    }

    TextRange rangeWithin = expression.getTextRange().shiftLeft(returnExpression.getTextOffset());
    // Equal lengths mean the expression is the whole arrow body, so the new return expression
    // itself can be used without a range search.
    boolean isFullyWithin = rangeWithin.getLength() == returnExpression.getTextRange().getLength();

    TextRange expressionFullRange = expression.getTextRange();
    List<TextRange> occurrenceRanges =
      ContainerUtil.map(occurrences, occurrence -> occurrence.getTextRange().shiftLeft(returnExpression.getTextOffset()));

    int scopeTextOffset = scope.getTextOffset();
    PsiFile file = scope.getContainingFile();
    String prefix = "{ return ";
    TextRange range = returnExpression.getTextRange();
    // The second insertion adds the prefix length because the first one shifted the body. For a
    // body at [10,13), "{ return " is 9 characters, so the body moves to [19,22) and the closing
    // text is inserted at 22.
    document.insertString(range.getStartOffset(), prefix);
    document.insertString(range.getEndOffset() + prefix.length(), JSCodeStyleSettings.getSemicolon(scope) + "}");
    PsiDocumentManager.getInstance(project).commitDocument(document);

    // The reparse can invalidate the old function element. Text before the arrow is unchanged, so
    // the element at its old offset leads to the new function expression.
    if (!scope.isValid()) {
      PsiElement at = file.findElementAt(scopeTextOffset);
      JSFunctionExpression function = PsiTreeUtil.getParentOfType(at, JSFunctionExpression.class);
      assert function != null;
      scope = function;
    }

    JSReturnStatement item = (JSReturnStatement)Objects.requireNonNull(((JSFunctionExpression)scope).getBlock()).getStatementListItems()[0];
    JSExpression newExpression = Objects.requireNonNull(item.getExpression());
    // Adding the new body offset to each saved relative range gives its position in the new tree,
    // and occurrences are then picked by exact range equality.
    Set<TextRange> remappedRanges =
      ContainerUtil.map2Set(occurrenceRanges, occurrenceRange -> occurrenceRange.shiftRight(newExpression.getTextOffset()));

    TextRange shiftedRange = rangeWithin.shiftRight(newExpression.getTextOffset());
    expression =
      isFullyWithin
      ? newExpression
      : SyntaxTraverser.psiTraverser(newExpression).filter(JSExpression.class)
        .filter(e -> e.getTextRange().equals(shiftedRange))
        .first();
    occurrences = SyntaxTraverser.psiTraverser(newExpression).filter(JSExpression.class)
      .filter(e -> remappedRanges.contains(e.getTextRange())).toList();

    T anchorStatement = (T)item;
    // Smart pointers carry the expression, anchor and occurrences across the block reformat, which
    // may replace or move their elements.
    SmartPsiElementPointer<JSExpression> pointer = SmartPointerManager.createPointer(expression);
    SmartPsiElementPointer<T> anchorPointer = SmartPointerManager.createPointer(anchorStatement);
    List<SmartPsiElementPointer<JSExpression>> occurrencePointers = ContainerUtil.map(occurrences,occurrence -> SmartPointerManager.createPointer(occurrence));
    FormatFixer.create(((JSFunctionExpression)scope).getBlock(), FormatFixer.Mode.Reformat).fixFormat();
    expression = pointer.getElement();
    anchorStatement = anchorPointer.getElement();
    occurrences = ContainerUtil.map(occurrencePointers, occurrencePointer -> occurrencePointer.getElement());
    assert expression != null;

    // diff is how far the expression's start moved. For example, 9 after the prefix was inserted
    // and nothing was reformatted, which would move a selected range [10,13) to [19,22). The
    // branches apply it for either sign.
    int diff = expression.getTextRange().getStartOffset() - expressionFullRange.getStartOffset();
    descriptor = Pair.create(expression, descriptor.second == null ? null : (diff >= 0 ? descriptor.second.shiftRight(diff) : descriptor.second.shiftLeft(-diff)));
    return Pair.create(new BaseIntroduceContext<>(descriptor, ContainerUtil.toArray(occurrences, JSExpression[]::new), scope, introduceContext.settings), anchorStatement);
  }

  /**
   * True only when the whole expression, not a part, forms an expression statement that is itself
   * the anchor, as with introducing "foo()" from the statement "foo();".
   */
  protected boolean isForExpressionStatement(Pair<JSExpression, TextRange> descriptor, final T sourceElement) {
    JSExpression expression = descriptor.first;

    boolean isForExpressionStatement =
      expression.getParent() instanceof JSExpressionStatement && sourceElement == expression.getParent() &&
                                       !isIntroducingPartOfExpression(descriptor);
    return isForExpressionStatement;
  }

  /**
   * Performs the edit and returns what was created. It returns null after a context hint when
   * there is no anchor or adjustContext fails, and null without a hint when the anchor is
   * read-only. With replaceExpressions false no occurrence is replaced when all occurrences are
   * chosen, but the main expression is still replaced when only it is chosen.
   */
  @Nullable
  IntroduceInfo doRefactoring(final Project project, Editor editor, BaseIntroduceContext<S> introduceContext, boolean replaceExpressions) {
    S settings = introduceContext.settings;
    final boolean replaceAllOccurrences = settings.isReplaceAllOccurrences();

    PsiFile file = introduceContext.expressionDescriptor.first.getContainingFile();
    T anchorStatement = findAnchor(introduceContext, replaceAllOccurrences);
    if (anchorStatement == null) {
      showErrorHint(editor, file, RefactoringBundle.message("refactoring.introduce.context.error"));
      return null;
    }

    if (!JSRefactoringUtil.checkReadOnlyStatus(anchorStatement, editor, getRefactoringName())) {
      return null;
    }

    // The declaration text is computed from the anchor found before adjustContext, which may swap
    // in a different anchor.
    @NonNls String varDeclText = getDeclText(introduceContext, anchorStatement);
    final SmartPointerManager smartPointerManager = SmartPointerManager.getInstance(project);

    Pair<BaseIntroduceContext<S>, T> adjustedContext = adjustContext(introduceContext, anchorStatement, editor, project);
    if (adjustedContext == null) {
      showErrorHint(editor, file, RefactoringBundle.message("refactoring.introduce.context.error"));
      return null;
    }
    introduceContext = adjustedContext.first;
    anchorStatement = adjustedContext.second;

    Pair<JSExpression, TextRange> descriptor = introduceContext.expressionDescriptor;
    JSExpression expression = descriptor.first;
    PsiElement scope = introduceContext.scope;

    List<JSExpression> occurrences = Arrays.asList(introduceContext.occurrences);

    boolean isForExpressionStatement = isForExpressionStatement(descriptor, anchorStatement);

    // The pointer keeps track of the selected expression while declarations are inserted around
    // it.
    SmartPsiElementPointer<JSExpression> expressionPointer = SmartPointerManager.createPointer(expression);

    // Built from the adjusted descriptor, so ranges match the current tree.
    JSIntroducedExpressionUtil.Replacer replacer = JSIntroducedExpressionUtil.createReplacer(descriptor);

    String type = settings.getVariableType();
    // Without an explicit type the type is inferred from the expression and occurrences and
    // qualified. When that yields null, the dialect's "any" type string is used.
    if (type == null) {
      BasicIntroducedEntityInfoProvider infoProvider =
        new BasicIntroducedEntityInfoProvider(expression, occurrences.toArray(JSExpression.EMPTY_ARRAY), scope);
      type = infoProvider.evaluateType();
      type = JSResolveUtil.getQualifiedTypeName(type);
      if (type == null) {
        type = JSClassUtils.getAnyTypeString(expression, true);
      }
    }

    if (DialectDetector.isActionScript(expression) && !isIntroducingPartOfExpression(descriptor)) {
      // In ActionScript the type name is imported and shortened, but not for partial selections.
      type = ImportUtils.importAndShortenReference(type, expression, true, true).first;
    }

    if (shouldAddTypeAnnotation(expression, introduceContext.settings) && type != null) {
      // The annotation uses colon syntax, so "var x" with type "Number" becomes "var x:Number".
      varDeclText = varDeclText + ":" + type;
    }

    JSLanguageDialect languageDialect = DialectDetector.languageDialectOfElement(expression);
    Pair<JSVarStatement, Boolean> preparedDeclarationStatus =
      prepareDeclaration(varDeclText, introduceContext, project, languageDialect, anchorStatement, editor);

    // When the second value is true, prepareDeclaration has already put the declaration where the
    // original expression was, so no separate insert or replacement of that expression is done.
    JSVarStatement declaration = preparedDeclarationStatus.first;
    boolean replacedOriginal = preparedDeclarationStatus.second;

    SmartPsiElementPointer<JSVariable> jsVariablePointer = null;
    SmartPsiElementPointer<JSVarStatement> jsVarStatementPointer = null;
    SmartPsiElementPointer<PsiElement> elementToFixFormat = null;
    String varName = null;
    if (!replacedOriginal) {
      // varName is kept so the variable can be found again after reformatting, including inside a
      // statement that declares several variables.
      JSVariable jsVariable = insertVariableDeclaration(anchorStatement, declaration, expression);
      varName = jsVariable.getName();
      PsiElement jsStatement = jsVariable.getParent();
      if (jsStatement instanceof JSVarStatement) {
        jsVarStatementPointer = smartPointerManager.createSmartPsiElementPointer((JSVarStatement) jsStatement);
      }  else {
        jsVariablePointer = smartPointerManager.createSmartPsiElementPointer(jsVariable);
      }
      elementToFixFormat = SmartPointerManager.createPointer(jsStatement);
    } else {
      jsVarStatementPointer = smartPointerManager.createSmartPsiElementPointer(declaration);
    }
    JSExpression refExpr = createRefExpr(declaration, settings, scope, languageDialect);

    // When the original was already consumed by prepareDeclaration it is skipped. The new
    // reference replacing the main expression becomes the tracked expression. The new references
    // and the declaration's initializer are highlighted afterwards.
    if (replaceExpressions && replaceAllOccurrences) {
      List<JSExpression> newOccurrences = new ArrayList<>();
      for (JSExpression occurrence : occurrences) {
        if (occurrence != expression || !replacedOriginal) {
          JSExpression jsExpression = replaceExpression(replacer, occurrence, refExpr);

          if (jsExpression != null) {
            if (occurrence == expression) expression = jsExpression;
            newOccurrences.add(jsExpression);
          }
        }

        occurrences = newOccurrences;
      }

      ArrayList<JSExpression> toHighlight = new ArrayList<>(occurrences);
      ContainerUtil.addIfNotNull(toHighlight, declaration.getVariables()[0].getInitializer());
      HighlightingUtils.highlightOccurrences(project, editor, toHighlight.toArray(JSExpression.EMPTY_ARRAY));
    }

    // Only the main expression is replaced. Its slot in the occurrence list points at the new
    // reference, and the pointer becomes null when replaceExpression deleted a self-referencing
    // variable instead.
    if (!replaceAllOccurrences && !replacedOriginal) {
      int expressionIndex = occurrences.indexOf(expression);
      expression = replaceExpression(replacer, Objects.requireNonNull(expressionPointer.getElement()), refExpr);
      if (expressionIndex >= 0) {
        occurrences.set(expressionIndex, expression);
      }
      //noinspection ConstantConditions
      expressionPointer = expression != null ? smartPointerManager.createSmartPsiElementPointer(expression) : null;
    }

    // Occurrences no longer valid after the edits are dropped here.
    final List<SmartPsiElementPointer<JSExpression>> occurrencePointers = createPointers(smartPointerManager, occurrences);

    //get rid of document operations before reparse:

    PsiDocumentManager instance = PsiDocumentManager.getInstance(project);
    final Document document = editor.getDocument();
    // Pending document operations from PSI edits must be released before the commit, otherwise the
    // document stays blocked for the reparse and reformat that follow.
    instance.doPostponedOperationsAndUnblockDocument(document);
    instance.commitDocument(document);

    // Only a newly inserted statement is reformatted; a declaration placed by prepareDeclaration
    // is not.
    if (elementToFixFormat != null) {
      fixFormat(elementToFixFormat, project, editor);
    }

    doPostprocess(declaration, settings, editor);

    JSVariable createdVar = null;
    if (jsVarStatementPointer != null) {
      JSVarStatement varStatement = jsVarStatementPointer.getElement();
      if (varStatement != null) {
        final String finalVarName = varName;
        JSVariable[] variables = varStatement.getVariables();
        // Lookup by name matters when the variable went into an existing multi-variable statement,
        // and the first variable is the fallback.
        createdVar = varName == null
                     ? variables[0]
                     : Arrays.stream(variables)
                       .filter(v -> finalVarName.equals(v.getName()))
                       .findFirst()
                       .orElse(variables[0]);
      }
    }
    else {
      createdVar = jsVariablePointer.getElement();
    }
    JSExpression expressionElement = expressionPointer != null ? expressionPointer.getElement() : null;

    // Must run after the reference has replaced the expression, since it checks the reference's
    // parent.
    moveExportDefaultDecorators(createdVar, expressionElement);

    return new IntroduceInfo(createdVar, expressionElement, derefPointers(occurrencePointers), isForExpressionStatement);
  }

  /**
   * ActionScript always gets a type annotation; TypeScript gets one only when the code style
   * prefers explicit variable types.
   */
  protected boolean shouldAddTypeAnnotation(JSExpression expression,
                                            S settings) {
    return DialectDetector.isActionScript(expression) || (DialectDetector.isTypeScript(expression) && JSCodeStyleSettings.isPreferExplicitVariableTypes(expression));
  }

  /**
   * When the replaced expression was the value of an export default and the new variable holds a
   * class expression, the decorators are copied onto that class expression. The attribute list of
   * the export is then deleted, so they are not kept in both places.
   */
  private static void moveExportDefaultDecorators(JSVariable createdVar, JSExpression expressionElement) {
    if (!(expressionElement instanceof JSReferenceExpression)) {
      return;
    }
    PsiElement parent = expressionElement.getParent();
    if (!(parent instanceof ES6ExportDefaultAssignment)) {
      return;
    }
    JSExpression initializer = createdVar == null ? null : createdVar.getInitializer();
    if (initializer instanceof JSClassExpression) {
      JSRefactoringUtil.copyDecorators((ES6ExportDefaultAssignment)parent, (JSClassExpression)initializer);
      JSAttributeList list = ((ES6ExportDefaultAssignment)parent).getAttributeList();
      if (list != null) list.delete();
    }
  }

  /**
   * Normally the declaration is added as a statement before the anchor. If the anchor is a var
   * statement whose declaration contains the expression, and the expression uses a variable of
   * that same statement, the new single variable goes into the statement right before that
   * declaration. So "var a = 1, b = a + 1;" becomes "var a = 1, c = a + 1, b = …;", and c is never
   * computed before a is set.
   */
  private JSVariable insertVariableDeclaration(T anchorStatement, JSVarStatement declaration, JSExpression expression) {
    JSInitializerOwner[] allNewVariables = declaration.getDeclarations();
    if (anchorStatement instanceof JSVarStatement && allNewVariables.length == 1 && allNewVariables[0] instanceof JSVariable) {
      for (JSInitializerOwner owner : ((JSVarStatement)anchorStatement).getDeclarations()) {
        if (PsiTreeUtil.isAncestor(owner, expression, false)) {
          Set<String> varNames = ContainerUtil.map2Set(((JSVarStatement)anchorStatement).getVariables(), JSVariable::getName);
          if (SyntaxTraverser.psiTraverser(expression).filter(JSReferenceExpression.class)
            .filter(ref -> ref.getQualifier_2() == null && varNames.contains(ref.getReferenceName()))
            .isNotEmpty()) {
            // The comma is added first, before the owner, and the new variable is then put before
            // that comma, giving "…, c = …, owner".
            PsiElement newComma = anchorStatement.addBefore(JSChangeUtil.createCommaPsiElement(expression), owner);
            return (JSVariable)anchorStatement.addBefore(
              JSPsiElementFactory.createParameterOrVariableItem(allNewVariables[0].getText(), expression, false, false), newComma);
          }
        }

      }
    }
    return addStatementBefore(anchorStatement, declaration);
  }

  /**
   * Returns null after deleting the whole variable when the target is a variable's
   * self-referencing name; otherwise it returns whatever the replacer put in the target's place.
   */
  @Nullable
  private static JSExpression replaceExpression(@NotNull JSIntroducedExpressionUtil.Replacer replacer,
                                                @NotNull JSExpression toReplace,
                                                @NotNull JSExpression refExpr) {
    if (introduceOverVariableNameRef(toReplace)) {
      toReplace.getParent().delete();
      return null;
    }

    return replacer.replaceOccurrence(toReplace, refExpr);
  }

  /**
   * Elements whose pointers no longer resolve come back as null entries in the list.
   */
  @NotNull
  private static List<JSExpression> derefPointers(final List<? extends SmartPsiElementPointer<JSExpression>> occurrencePointers) {
    return ContainerUtil.map(occurrencePointers, occurrencePointer -> occurrencePointer.getElement());
  }

  /**
   * Invalid occurrences are skipped, so this list can be shorter than the one passed in.
   */
  @NotNull
  private static List<SmartPsiElementPointer<JSExpression>> createPointers(final SmartPointerManager smartPointerManager,
                                                                           final List<? extends JSExpression> occurrences) {
    return ContainerUtil.mapNotNull(occurrences, occurrence -> {
      return occurrence.isValid() ? smartPointerManager.createSmartPsiElementPointer(occurrence) : null;
    });
  }

  /**
   * The variable name is parsed as an expression in the context of the given element.
   */
  public JSExpression createRefExpr(final PsiElement context, final S settings, final PsiElement scope, final JSLanguageDialect languageDialect) {
    return JSPsiElementFactory.createJSExpression(settings.getVariableName(), context);
  }

  /**
   * Unblocks the editor's document before reformatting, then reformats the element as newly added
   * within its parent. Nothing happens if the pointer no longer resolves.
   */
  protected static void fixFormat(@NotNull final SmartPsiElementPointer<? extends PsiElement> jsStatement,
                                  @NotNull final Project project, @Nullable final Editor editor) {
    if (editor != null) {
      PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
    }

    PsiElement element = jsStatement.getElement();
    if (element == null) return;
    PsiElement parent = element.getParent();
    if (parent != null) {
      CodeStyleManager.getInstance(jsStatement.getProject()).reformatNewlyAddedElement(parent.getNode(), element.getNode());
    }
  }

  /**
   * Hook called after the declaration is inserted, committed and reformatted.
   */
  protected void doPostprocess(final JSVarStatement declaration, final S settings, final Editor editor) {
  }

  /**
   * Hook run after doRefactoring within the same write action in the dialog path; the in-place
   * path does not call it here.
   */
  public void performIntroduce(@NotNull final BaseIntroduceContext<S> introduceContext) {
  }

  /**
   * @return pair (var statement, is original expression replaced)
   */
  protected Pair<JSVarStatement, Boolean> prepareDeclaration(final String varDeclText,
                                                             final BaseIntroduceContext<S> context,
                                                             final Project project,
                                                             @Nullable final JSLanguageDialect languageDialect,
                                                             T anchorStatement, Editor editor) throws IncorrectOperationException {
    // The declaration is parsed with initializer 0, which replaceInitializer swaps for the
    // replacement expression tree. Without a replacement expression no initializer is written. The
    // semicolon check uses the anchor, or the expression when the anchor is null.
    final JSExpression initializerReplacementExpression = getReplacementExpression(context.expressionDescriptor);
    String text =
      varDeclText + (initializerReplacementExpression != null ? " = 0" : "") + getSemicolonWithStatementASI(ObjectUtils.coalesce(anchorStatement,context.expressionDescriptor.first), context.expressionDescriptor.first, true);
    JSVarStatement declaration =
      JSPsiElementFactory.createJSStatement(text, context.expressionDescriptor.first, JSVarStatement.class);
    replaceInitializer(initializerReplacementExpression, declaration);
    return Pair.create(declaration, Boolean.FALSE);
  }

  /**
   * A new declaration followed by a statement starting with "(" or "[" needs an explicit ";",
   * because otherwise automatic semicolon insertion would join them, as in "var x = 1" followed by
   * "(f)()" parsing as a call on 1. When checkAfter is set and the anchor contains the expression,
   * the statement after the anchor is tested instead, and style rules apply if there is none.
   */
  protected static String getSemicolonWithStatementASI(JSElement anchorStatement, final JSExpression expression, final boolean checkAfter) {
    if (anchorStatement instanceof JSStatement) {
      if (checkAfter && PsiTreeUtil.isAncestor(anchorStatement, expression, true)) {
        final JSStatement nextStatement = PsiTreeUtil.getNextSiblingOfType(anchorStatement, JSStatement.class);

        if (nextStatement == null) {
          return JSCodeStyleSettings.getSemicolon(anchorStatement);
        }
        anchorStatement = nextStatement;
      }
      final String text = anchorStatement.getText();
      if (text.startsWith("(") || text.startsWith("[")) {
        return ";";
      }
    }
    return JSCodeStyleSettings.getSemicolon(anchorStatement);
  }

  /**
   * Only the first variable's initializer is replaced, and only when both it and the replacement
   * exist.
   */
  protected void replaceInitializer(JSExpression initializerReplacementExpression, JSVarStatement declaration) {
    JSVariable variable = declaration.getVariables()[0];
    JSExpression initializer = variable.getInitializer();

    if (initializer != null && initializerReplacementExpression != null) {
      initializer.replace(initializerReplacementExpression);
    }
  }

  /**
   * For a whole-expression selection without redundant parentheses the original element is
   * returned as is. Otherwise the text, either the selected part or the unwrapped expression, is
   * reparsed as the initializer of "var xxx = …". For example, "((a + b))" yields a fresh "a + b"
   * element.
   */
  protected JSExpression getReplacementExpression(Pair<JSExpression, TextRange> expressionDescriptor) {
    final JSExpression jsExpression = expressionDescriptor.first;
    if (!isIntroducingPartOfExpression(expressionDescriptor)) {
      Pair<JSExpression, TextRange> simplified = simplifyExpression(expressionDescriptor);
      if (simplified == expressionDescriptor) return jsExpression;
      expressionDescriptor = simplified;
    }

    final String value = getIntroducedExpressionText(expressionDescriptor);
    final JSVarStatement declaration = JSPsiElementFactory.createJSStatement("var xxx = " + value + JSCodeStyleSettings.getSemicolon(jsExpression), jsExpression, JSVarStatement.class);
    return declaration.getVariables()[0].getInitializer();
  }

  /**
   * Asks a replacer built from the descriptor for the text of the part being introduced.
   */
  protected String getIntroducedExpressionText(final Pair<JSExpression, TextRange> expressionDescriptor) {
    return JSIntroducedExpressionUtil.createReplacer(expressionDescriptor).getIntroducedExpressionText();
  }

  /**
   * Partial replacements are returned unchanged. Otherwise nested parentheses are stripped, and
   * the range becomes null because the whole inner expression is now the target. If unwrapping
   * ends at a null inner expression the original descriptor is kept.
   */
  public static Pair<JSExpression,TextRange> simplifyExpression(final Pair<JSExpression, TextRange> expressionDescriptor) {
    if (JSIntroducedExpressionUtil.willReplacePartOfExpression(expressionDescriptor)) return expressionDescriptor;
    final JSExpression initial = expressionDescriptor.first;
    JSExpression expression = initial;
    while (expression instanceof JSParenthesizedExpression) {
      expression = ((JSParenthesizedExpression)expression).getInnerExpression();
    }
    if (expression != null && expression != initial) {
      return Pair.create(expression, null);
    }
    return expressionDescriptor;
  }

  /**
   * The default declares with "var"; subclasses can pass other keywords through calcDeclText.
   */
  @NonNls
  protected String getDeclText(final BaseIntroduceContext<S> baseIntroduceContext, T anchor) {
    return calcDeclText(baseIntroduceContext, "var", anchor);
  }

  /**
   * Adds "static " only when the context is static and the anchor is not inside a function, which
   * means a class-level declaration. An empty keyword adds no space. For example, keyword "const"
   * and name "x" in a non-static context give "const x".
   */
  protected String calcDeclText(final BaseIntroduceContext<S> baseIntroduceContext, String keyword, T anchor) {
    final boolean isStatic = JSResolveUtil.calculateStaticFromContext(getElementForContextTypeCheck(baseIntroduceContext,anchor));
    final JSFunction fun = PsiTreeUtil.getParentOfType(anchor, JSFunction.class);
    if (keyword.length() > 0) {
      keyword += " ";
    }
    return (isStatic && fun == null ? "static " : "") + keyword + baseIntroduceContext.settings.getVariableName();
  }

  /**
   * Hook choosing which element decides whether the declaration is static; the default is the
   * selected expression.
   */
  protected JSElement getElementForContextTypeCheck(final BaseIntroduceContext<S> baseIntroduceContext, T anchor) {
    return baseIntroduceContext.expressionDescriptor.first;
  }

  /**
   * Adds the declaration through JSChangeUtil.addSourceElement relative to the anchor and returns
   * the first variable of the inserted statement.
   */
  protected JSVariable addStatementBefore(T anchor, JSVarStatement declaration) throws IncorrectOperationException {
    JSVarStatement statement = JSChangeUtil.addSourceElement((JSSourceElement)anchor, declaration, true);
    return statement.getVariables()[0];
  }


  /**
   * When all occurrences are replaced the anchor must come before every one of them; otherwise
   * only the main expression counts.
   */
  protected T findAnchor(BaseIntroduceContext<S> context, boolean replaceAllOccurrences) {
    JSExpression expression = context.expressionDescriptor.first;
    JSSourceElement anchorStatement = getAnchorToInsert(replaceAllOccurrences ? context.occurrences : new JSExpression[]{expression});
    return (T)anchorStatement;
  }

  /**
   * Starts from the statement around the first expression and climbs until the statement's parent
   * strictly contains every expression and none of them lies in the other branch of an if. For "if
   * (c) f(a+b); else g(a+b);" the then-statement fails the branch check, so the search climbs to
   * the if statement. Returns null when no statement anchor exists, and expects a non-empty array.
   */
  @Nullable
  private static JSSourceElement getAnchorToInsert(JSExpression[] expressions) {
    JSElement place = expressions[0];
    anchorSearch:
    while (true) {
      PsiElement statementAnchor = JSUtils.findStatementAnchor(place, true);
      if (statementAnchor == null) return null;
      // A statement anchor that is itself an expression, or not a source element, is converted to
      // the enclosing source element.
      JSSourceElement statement = statementAnchor instanceof JSSourceElement && !(statementAnchor instanceof JSExpression) ?
                                  (JSSourceElement)statementAnchor :
                                  JSUtils.findSourceAnchor(statementAnchor, DialectDetector.isActionScript(place));
      LOG.assertTrue(statement != null);
      PsiElement parent = statement.getParent();

      for (JSExpression expression : expressions) {
        if (!PsiTreeUtil.isAncestor(parent, expression, true) || isOtherIfBranch(parent, expression, place)) {
          place = statement;
          continue anchorSearch;
        }
      }

      return statement;
    }
  }

  /**
   * True when the parent is an if statement and the expression and the current place sit in
   * opposite branches, where a declaration placed in one branch would not reach the other.
   */
  private static boolean isOtherIfBranch(PsiElement parent, JSExpression expression, JSElement place) {
    if (parent instanceof JSIfStatement) {
      JSStatement then = ((JSIfStatement)parent).getThen();
      JSStatement anElse = ((JSIfStatement)parent).getElse();

      if (PsiTreeUtil.isAncestor(then, expression, false) && PsiTreeUtil.isAncestor(anElse, place, false)) return true;
      if (PsiTreeUtil.isAncestor(anElse, expression, false) && PsiTreeUtil.isAncestor(then, place, false)) return true;
    }
    return false;
  }

  /**
   * Picks the closest ancestor, starting from the expression itself, whose parent is a class or a
   * file. In ActionScript, when there is none or the expression is inside an anonymous event
   * handler, it uses the enclosing file or class instead, and a file is mapped to the class found
   * for it through getClassReferenceForXmlFromContext when there is one.
   */
  public static JSElement findClassAnchor(PsiElement expression) {
    PsiElement anchor = PsiTreeUtil.findFirstParent(expression, element -> element != null &&
                                                                           (element.getParent() instanceof JSClass || element.getParent() instanceof JSFile));
    if (!DialectDetector.isActionScript(expression)) return (JSElement)anchor;

    JSFunctionExpression functionExpression = PsiTreeUtil.getParentOfType(expression, JSFunctionExpression.class);

    if (anchor == null || (functionExpression != null && ActionScriptResolveUtil.isAnonymousEventHandler(functionExpression))) {
      JSElement elt = PsiTreeUtil.getParentOfType(expression, JSFile.class, JSClass.class);
      if (elt instanceof JSFile) {
        PsiElement classForMxmlFile = JSResolveUtil.getClassReferenceForXmlFromContext(elt);
        if (classForMxmlFile instanceof JSClass) {
          elt = (JSElement)classForMxmlFile;
        }
      }
      return elt;
    }
    return (JSElement)anchor;
  }

  /**
   * A class or file anchor receives the declaration at its end; any other anchor gets it inserted
   * just before itself in its parent.
   */
  protected static JSVariable addToClassAnchor(JSElement anchor, JSVarStatement declaration) throws IncorrectOperationException {
    JSVarStatement varStatement;
    if ((anchor instanceof JSClass || anchor instanceof JSFile)) {
      varStatement = (JSVarStatement)anchor.add(declaration);
    }
    else {
      varStatement = (JSVarStatement)anchor.getParent().addBefore(declaration, anchor);
    }
    return varStatement.getVariables()[0];
  }

  /**
   * Adapts a Consumer to the Pass-based overload.
   */
  public static <TElement> void chooseElement(@NotNull JSIntroduceTargetChooser<TElement> chooser, @NotNull Editor editor, @NotNull List<? extends TElement> elements, final @NotNull Consumer<? super TElement> callback, final @NotNull Function<? super TElement, String> presenter) {
    chooseElement(chooser,editor,elements, new Pass<TElement>() {
      @Override
      public void pass(final TElement t) {
        callback.accept(t);
      }
    }, presenter);
  }

  /**
   * An empty list does nothing and a single element goes straight to the callback, so the chooser
   * UI appears only for two or more elements.
   */
  public static <TElement> void chooseElement(@NotNull JSIntroduceTargetChooser<TElement> chooser, @NotNull Editor editor, @NotNull List<? extends TElement> elements,
                                              final @NotNull Pass<? super TElement> callback, final @NotNull Function<? super TElement, String> presenter) {
    if (elements.isEmpty()) return;
    if (elements.size() == 1) {
      callback.pass(elements.get(0));
    } else {
      chooser.invoke(editor, elements, callback, presenter);
    }
  }

  /**
   * Shows the subclass's generic "cannot introduce" message.
   */
  protected void showDefaultErrorHint(@NotNull Editor editor, @NotNull PsiFile file) {
    showErrorHint(editor, file, JavaScriptBundle.message(getCannotIntroduceMessagePropertyKey()));
  }

  /**
   * Shows the hint titled with the refactoring name.
   */
  protected void showErrorHint(@NotNull Editor editor, @NotNull PsiFile file, @NotNull @NlsContexts.DialogMessage String text) {
    CommonRefactoringUtil.showErrorHint(file.getProject(), editor, text, getRefactoringName(), null);
  }

  /**
   * This refactoring only starts from an editor; calling it with elements throws.
   */
  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {
    throw new RuntimeException("Not implemented");
  }


  /**
   * Holds the inputs of one introduction. Its fields are final, so adjusting methods build new
   * instances instead of changing an old one; the occurrences array itself can still be changed.
   */
  public static final class BaseIntroduceContext<S extends BaseIntroduceSettings> {
    public final S settings;
    public final JSExpression[] occurrences;
    public final PsiElement scope;
    public final Pair<JSExpression, TextRange> expressionDescriptor;

    public BaseIntroduceContext(Pair<JSExpression, TextRange> _mainOccurrence, JSExpression[] _occurrences, PsiElement _scope, S _settings) {
      this.occurrences = _occurrences;
      this.expressionDescriptor = _mainOccurrence;
      this.settings = _settings;
      this.scope = _scope;
    }
  }

  /**
   * Result of doRefactoring: the created variable, the reference that replaced the main
   * expression, and the occurrence list. Any of these may be null, and the list may hold null
   * entries when pointers stopped resolving; the flag records whether the expression was a whole
   * expression statement.
   */
  public static class IntroduceInfo {
    final JSVariable createdVariable;
    final JSExpression expression;
    final List<JSExpression> occurrences;
    final boolean isFromExpressionStatement;

    public IntroduceInfo(final JSVariable variable, final JSExpression expression, List<JSExpression> occurrences, boolean isForExpressionStatement) {
      this.createdVariable = variable;
      this.expression = expression;
      this.occurrences = occurrences;
      this.isFromExpressionStatement = isForExpressionStatement;
    }
  }

}
