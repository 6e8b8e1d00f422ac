/*
 * Implements the extract-function refactoring for JavaScript-family files. The editor selection
 * becomes a code fragment, either one expression or a run of statements, and its control flow is
 * checked. ContextInfo then analyses the fragment once and records, for every candidate
 * IntroductionScope, which outside variables must become parameters (usedVars), which values must
 * flow back out (outputVars) and what the return type is. After the user picks a scope, the
 * handler runs either an in-place template or a dialog. Inside a write command, doRefactoring then
 * builds the new function's text, inserts it before an anchor in the chosen scope, replaces the
 * fragment or every occurrence with a call, and returns smart pointers to the results. The user's
 * last choices are remembered in PropertiesComponent and reused as defaults.
 */
package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6FunctionProperty;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.flex.ImportUtils;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.frameworks.react.references.JSXResolveUtil;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.names.JSNamedEntityKind;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLoopStatement;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVarStatement.VarKeyword;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.JSYieldExpression;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.impl.JSXXmlLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.refactoring.HighlightingUtils;
import com.intellij.lang.javascript.refactoring.JSScopeSelectionUI;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceHandler;
import com.intellij.lang.javascript.refactoring.introduce.JSIntroducedExpressionUtil;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.introduce.inplace.AbstractInplaceIntroducer;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.CharArrayUtil;

import gnu.trove.THashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Only the editor-based invoke does anything; the element-array variant throws. One handler
 * instance can serve many invocations because the per-invocation state lives in ContextInfo and
 * IntroductionScope objects.
 */
public class JSExtractFunctionHandler implements RefactoringActionHandler {
  /**
   * Used as the function name in the scope-selection previews, and returned by suggestNames when
   * no better name can be derived from the expression.
   */
  public static final String DEFAULT_EXTRACTED_NAME = "extracted";
  /**
   * Keys for application-wide preferences that remember the last choices: function-expression
   * form, static, class-member visibility, and whether a global scope was picked.
   * getDefaultSuggestedScope and getInplaceSettings read them back.
   */
  private static final String DECLARE_AS_FUNCTION_EXPRESSION_PROPERTY_KEY = "js.extract.function.declare.as.expression";
  private static final String DECLARE_STATIC_PROPERTY_KEY = "js.extract.function.declare.static";
  private static final String CLASS_MEMBER_VISIBILITY_PROPERTY_KEY = "js.extract.function.last.visibility";
  private static final String GLOBAL_SCOPE_WAS_SELECTED_KEY = "js.extract.function.global.scope.was.selected";

  /**
   * Element types that findBase treats as possible containers for the new function. The list
   * reaches findBase through the overridable getScopeTypes, so subclasses can change it.
   */
  private static final Class[] classTypes = new Class[]{
    JSObjectLiteralExpression.class, JSClass.class, JSFile.class,
    JSBlockStatement.class, JSEmbeddedContent.class, TypeScriptModule.class
  };
  /**
   * Name of the temporary that holds the returned object when several output variables cannot be
   * destructured, e.g. `const __ret = extracted(); a = __ret.a;`.
   */
  public static final String RET_PREFIX = "__ret";
  /**
   * Return-type text used both as the marker for "no value" and as the fallback in
   * fillScopeReturnTypes; doRefactoring compares against it to decide whether the body gets a
   * return prefix.
   */
  private static final String VOID_TYPE_NAME = "void";
  /**
   * Creates the scope chooser for a given editor. In unit-test mode it is a synchronous selector,
   * so tests never see a popup.
   */
  private final Function<Editor, JSScopeSelectionUI<IntroductionScope>> myScopeSelectionUICreator;

  /**
   * In unit-test mode the selector picks the first scope of the list it is given; otherwise each
   * call creates a new popup for the editor.
   */
  public JSExtractFunctionHandler() {
    myScopeSelectionUICreator = ApplicationManager.getApplication().isUnitTestMode() ?
                                s -> JSScopeSelectionUI.<IntroductionScope>syncTestScopeSelector(scopes -> ContainerUtil.getFirstItem((List<IntroductionScope>)scopes)) :
                                JSIntroduceFunctionScopeSelectionPopup::new;
  }

  /**
   * Lets tests inject one fixed scope chooser, which is then returned for every editor.
   */
  @TestOnly
  public JSExtractFunctionHandler(@NotNull JSScopeSelectionUI<IntroductionScope> scopeSelectionUI) {
    myScopeSelectionUICreator = editor -> scopeSelectionUI;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    if (editor == null || file == null) {
      return;
    }
    invokeWithSettings(editor, file, null);
  }

  /**
   * When explicitSettings is non-null, the occurrence chooser and the dialog are skipped and those
   * settings drive the refactoring. The read-only check comes first, so nothing is analysed for a
   * file that cannot be changed.
   */
  public void invokeWithSettings(@NotNull final Editor editor, @NotNull final PsiFile file,
                                 @Nullable final DefaultJSExtractFunctionSettings explicitSettings) {
    if (!JSRefactoringUtil.checkReadOnlyStatus(file, editor, JavaScriptBundle.message("javascript.refactoring.extract.function.title"))) {
      return;
    }

    // With no selection, the whole caret line becomes the fragment, so invoking on a line of code
    // extracts that line.
    if (!editor.getSelectionModel().hasSelection()) {
      editor.getSelectionModel().selectLineAtCaret();
    }

    // Invoking again while an in-place extraction is running stops it first. If that introducer
    // was a function introducer that can give back its scope, the dialog opens at once for that
    // scope and the scope chooser is skipped.
    final AbstractInplaceIntroducer activeIntroducer = AbstractInplaceIntroducer.getActiveIntroducer(editor);
    if (activeIntroducer != null) {
      activeIntroducer.stopIntroduce(editor);

      final ContextInfo contextInfo = createContextInfo(editor, file);
      if (contextInfo == null) return;
      final IntroductionScope scopeFromInplace = activeIntroducer instanceof JSFunctionInplaceIntroducer ?
                                                 ((JSFunctionInplaceIntroducer)activeIntroducer).restoreUsedScope(contextInfo.introductionScopes) :
                                                 null;
      if (scopeFromInplace != null) {
        Pair<JSExpression, TextRange> expression = contextInfo.myCodeFragment.getExpression();
        // Occurrences are searched only under the scope's parent, because a call placed elsewhere
        // could not reach the new function.
        final JSExpression[] occurrences = JSUtils.findExpressionOccurrences(scopeFromInplace.getParent(), expression, true);
        performDialogRefactoringWithScope(contextInfo, scopeFromInplace, explicitSettings, occurrences);
        return;
      }
    }

    // Normal path: analyse the fragment, let the user choose a scope, then continue in the
    // callback. createContextInfo has already shown an error hint whenever it returns null.
    final ContextInfo contextInfo = createContextInfo(editor, file);
    if (contextInfo == null) return;
    Consumer<IntroductionScope> callback = scope -> performDialogOrInplaceRefactoringWithScope(contextInfo, scope, explicitSettings);
    chooseIntroductionScope(contextInfo, callback, editor, DEFAULT_EXTRACTED_NAME);
  }

  /**
   * Runs once a scope is known. It remembers whether that scope is global, so the next run can
   * suggest a global scope again. It then finds the occurrences and chooses between in-place and
   * dialog modes.
   */
  private void performDialogOrInplaceRefactoringWithScope(@NotNull final ContextInfo contextInfo,
                                                          @NotNull final IntroductionScope scope,
                                                          @Nullable final DefaultJSExtractFunctionSettings explicitSettings) {
    PropertiesComponent.getInstance().setValue(GLOBAL_SCOPE_WAS_SELECTED_KEY, scope.isGlobal());
    Pair<JSExpression, TextRange> expression = contextInfo.myCodeFragment.getExpression();
    final JSExpression[] occurrences = JSUtils.findExpressionOccurrences(scope.getParent(), expression, true);
    final boolean isInplaceRefactoring = shouldPerformInplaceRefactoring(contextInfo);

    // In in-place mode, explicit settings win over the stored preferences. If the template cannot
    // start (startInplaceIntroduceTemplate returns false), control falls through to the dialog, so
    // a failed in-place attempt still lets the user finish the refactoring.
    Pass<OccurrencesChooser.ReplaceChoice> callback = new Pass<OccurrencesChooser.ReplaceChoice>() {
      @Override
      public void pass(@Nullable OccurrencesChooser.ReplaceChoice choice) {
        if (isInplaceRefactoring) {
          DefaultJSExtractFunctionSettings inplaceSettings =
            ObjectUtils.coalesce(explicitSettings, getInplaceSettings(scope, choice));

          // The scope is forced onto the settings because explicit settings may have been built
          // for another scope.
          inplaceSettings.setIntroductionScope(scope);

          final JSFunctionInplaceIntroducer inplaceHandler =
            new JSFunctionInplaceIntroducer(JSExtractFunctionHandler.this, inplaceSettings, contextInfo, scope, occurrences);

          if (inplaceHandler.startInplaceIntroduceTemplate()) {
            return;
          }
        }

        performDialogRefactoringWithScope(contextInfo, scope, explicitSettings, occurrences);
      }
    };

    // The occurrence chooser appears only for interactive in-place extraction of an expression.
    // The LinkedHashMap keeps NO first, and ALL is offered only when more than one occurrence
    // exists, so a single occurrence shows just the one option.
    if (explicitSettings == null && isInplaceRefactoring && contextInfo.isExpression && expression != null) {
      Map<OccurrencesChooser.ReplaceChoice, List<JSExpression>> occurrencesMap = new LinkedHashMap<>();
      occurrencesMap.put(OccurrencesChooser.ReplaceChoice.NO, Collections.singletonList(expression.getFirst()));
      if (occurrences.length > 1) {
        occurrencesMap.put(OccurrencesChooser.ReplaceChoice.ALL, Arrays.asList(occurrences));
      }
      OccurrencesChooser.simpleChooser(contextInfo.editor).showChooser(callback, occurrencesMap);
    }
    else {
      // Without a chooser, the choice comes from the explicit settings; when there are none, only
      // the selected fragment is replaced.
      OccurrencesChooser.ReplaceChoice choice = explicitSettings != null && explicitSettings.isReplaceAllOccurrences() ?
                                                OccurrencesChooser.ReplaceChoice.ALL : OccurrencesChooser.ReplaceChoice.NO;
      callback.pass(choice);
    }
  }

  /**
   * Builds in-place settings from the remembered preferences. Visibility defaults to PRIVATE when
   * nothing is stored. Replace-all is true only for an ALL choice; a null choice counts as NO.
   */
  @NotNull
  private static DefaultJSExtractFunctionSettings getInplaceSettings(@NotNull final IntroductionScope scope,
                                                                     @Nullable final OccurrencesChooser.ReplaceChoice choice) {
    boolean declareAsFunctionExpression = getDeclareAsFunctionExpression();
    boolean declareStatic = getDeclareStatic();
    JSAttributeList.AccessType visibility = ObjectUtils.coalesce(getClassMemberVisibility(), JSAttributeList.AccessType.PRIVATE);

    return new DefaultJSExtractFunctionSettings(null,
                                                declareStatic, declareAsFunctionExpression, visibility, null, scope,
                                                choice == OccurrencesChooser.ReplaceChoice.ALL);
  }

  /**
   * Occurrences are highlighted only while the dialog is open and only when there is more than
   * one. The highlights are removed whether the dialog was confirmed or cancelled. A null result
   * means the user cancelled, and then nothing is changed.
   */
  private void performDialogRefactoringWithScope(@NotNull final ContextInfo contextInfo, @NotNull final IntroductionScope scope,
                                                 @Nullable final DefaultJSExtractFunctionSettings explicitSettings,
                                                 final JSExpression @NotNull [] occurrences) {
    if (explicitSettings != null) {
      explicitSettings.setIntroductionScope(scope);
    }

    JSExtractFunctionSettings settings = explicitSettings;

    if (settings == null) {
      ArrayList<RangeHighlighter> highlighters = null;
      if (occurrences.length > 1) {
        highlighters = HighlightingUtils.highlightOccurrences(contextInfo.project, contextInfo.editor, occurrences);
      }

      settings = showDialog(contextInfo, getSignatureGenerator(), scope, occurrences);
      if (highlighters != null) {
        for (RangeHighlighter highlighter : highlighters) {
          HighlightManager.getInstance(contextInfo.project).removeSegmentHighlighter(contextInfo.editor, highlighter);
        }
      }
    }
    if (settings == null) {
      return;
    }

    final JSExtractFunctionSettings finalSettings = settings;
    // doRefactoring asserts write access, so it must run inside this write command; it also
    // becomes one undoable step.
    WriteCommandAction.runWriteCommandAction(scope.parent.getProject(),
                                             JavaScriptBundle.message("javascript.extract.method.title"), null,
                                             () -> doRefactoring(contextInfo, finalSettings, occurrences));
  }

  /**
   * ActionScript and dialects without JavaScript syntax always use the dialog. Other files use
   * in-place mode only when the editor has in-place rename enabled and the file is physical;
   * in-memory files fall back to the dialog.
   */
  private static boolean shouldPerformInplaceRefactoring(@NotNull ContextInfo contextInfo) {
    if (contextInfo.holder != null && (contextInfo.holder.isECMA4 || !contextInfo.holder.hasJSSyntax())) return false;
    return contextInfo.editor.getSettings().isVariableInplaceRenameEnabled() && contextInfo.file.isPhysical();
  }

  /**
   * Turns the selection into an analysed ContextInfo, or shows an error hint and returns null.
   * Order matters: yield expressions inside an expression fragment are collected before
   * checkControlFlow, which also fills the return and continue sets that the ContextInfo
   * constructor consumes. The constructor runs the variable analysis, and only afterwards can
   * getProblem report a misuse it found.
   */
  @Nullable
  public final ContextInfo createContextInfo(final Editor editor, final PsiFile file) {
    int startOffset = getExtractFragmentStartOffset(editor);
    int endOffset = getExtractFragmentEndOffset(editor);
    JSCodeFragment codeFragment = getCodeFragment(file, startOffset, endOffset);

    if (codeFragment == null || !isValidFragment(codeFragment)) {
      reportProblem(JavaScriptBundle.message("javascript.refactoring.extract.function.bad.selection"), file.getProject(), editor);
      return null;
    }

    Set<JSContinueStatement> continueStatements = new THashSet<>();
    Set<JSReturnStatement> returnStatements = new THashSet<>();
    Set<JSYieldExpression> yieldExpressions = new THashSet<>();
    Pair<JSExpression, TextRange> expression = codeFragment.getExpression();
    if (expression != null) {
      SyntaxTraverser.psiTraverser(expression.first).filter(JSYieldExpression.class).addAllTo(yieldExpressions);
    }
    String controlFlowProblem = JSExtractFunctionUtil.checkControlFlow(codeFragment, codeFragment.getTextRange(), returnStatements, yieldExpressions, continueStatements);
    if (controlFlowProblem != null) {
      reportProblem(controlFlowProblem, file.getProject(), editor);
      return null;
    }

    final ContextInfo
      contextInfo = new ContextInfo(editor, file, codeFragment,
                                    findBases(codeFragment.getContextElement(), hasPrivateRefs(codeFragment)), returnStatements,
                                    yieldExpressions, continueStatements);
    String problem = contextInfo.getProblem();
    if (problem != null) {
      reportProblem(problem, file.getProject(), editor);
      return null;
    }

    return contextInfo;
  }

  /**
   * True when any statement of the fragment, or its expression, refers to a private or protected
   * member. findBases then stops at the enclosing class, because the function must stay where
   * those members are accessible.
   */
  private static boolean hasPrivateRefs(@NotNull final JSCodeFragment codeFragment) {
    for (PsiElement element : codeFragment.getStatementElements()) {
      if (hasPrivateOrProtectedReference(element)) {
        return true;
      }
    }
    Pair<JSExpression, TextRange> expression = codeFragment.getExpression();
    return expression != null && hasPrivateOrProtectedReference(expression.first);
  }

  /**
   * Subtrees of nested classes are skipped (forceIgnore), so private references inside a nested
   * class do not restrict where the extracted function may go.
   */
  private static boolean hasPrivateOrProtectedReference(@Nullable PsiElement e) {
    return SyntaxTraverser.psiTraverser(e)
      .forceIgnore(Conditions.instanceOf(JSClass.class))
      .filter(JSReferenceExpression.class)
      .filter(el -> isPrivateOrProtectedRef(el)).isNotEmpty();
  }

  /**
   * A `#name` private field access counts at once. Otherwise the reference must resolve to a
   * declaration with an attribute list whose access is PRIVATE or PROTECTED, in the same class
   * context as the reference. A private member of another class, or an unresolved reference, gives
   * false.
   */
  private static boolean isPrivateOrProtectedRef(JSReferenceExpression el) {
    if (JSUtils.isPrivateFieldSharpAccessContext(el)) return true;
    final PsiElement resolved = el.resolve();
    if (!(resolved instanceof JSAttributeListOwner)) return false;
    JSAttributeList list = ((JSAttributeListOwner)resolved).getAttributeList();
    if (list == null) return false;
    final JSAttributeList.AccessType type = list.getAccessType();
    return (type == JSAttributeList.AccessType.PRIVATE || type == JSAttributeList.AccessType.PROTECTED) &&
           JSResolveUtil.getClassOfContext(resolved) == JSResolveUtil.getClassOfContext(el);
  }

  /**
   * An expression fragment is always accepted. A statement fragment needs at least one JSStatement
   * among its elements, so a selection whose elements are all non-statements, or a null element
   * list, is rejected.
   */
  private static boolean isValidFragment(@NotNull final JSCodeFragment codeFragment) {
    final Pair<JSExpression, TextRange> expressionDescriptor = codeFragment.getExpression();
    if (expressionDescriptor != null) return true;

    return ContainerUtil.count(ContainerUtil.notNullize(codeFragment.getStatementElements()), JSStatement.class::isInstance) > 0;
  }

  /**
   * The dialog object itself serves as the settings. Null is returned for any exit code other than
   * OK.
   */
  @Nullable
  protected JSExtractFunctionSettings showDialog(@NotNull final ContextInfo ci,
                                                 @NotNull final ExtractedFunctionSignatureGenerator signatureGenerator,
                                                 @NotNull final IntroductionScope scope,
                                                 final JSExpression @NotNull [] occurrences
  ) {
    final JSExtractFunctionDialog dialog = new JSExtractFunctionDialog(signatureGenerator, ci, scope, occurrences);
    dialog.show();
    if (dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) return null;
    return dialog;
  }

  /**
   * Convenience overload that creates the scope chooser for the editor through the factory chosen
   * in the constructor.
   */
  public final void chooseIntroductionScope(final JSSignatureContext ci,
                                            final Consumer<? super IntroductionScope> callback,
                                            final Editor editor,
                                            final String name) {
    chooseIntroductionScope(ci, callback, myScopeSelectionUICreator.fun(editor), name);
  }

  /**
   * ActionScript skips the chooser and takes the default scope without consulting the remembered
   * global choice. A single scope is used directly. With several scopes, the innermost-first list
   * is reversed for display, and each entry gets a signature preview built with the given function
   * name and a hint at its anchor's start offset. Scopes without an anchor are left out. An empty
   * list invokes the callback not at all, so nothing happens.
   */
  public final void chooseIntroductionScope(@NotNull final JSSignatureContext signatureContext,
                                            @NotNull final Consumer<? super IntroductionScope> callback,
                                            @NotNull final JSScopeSelectionUI<IntroductionScope> scopeSelectionUi,
                                            @NotNull String functionName) {
    final List<IntroductionScope> introductionScopes = signatureContext.getIntroductionScopes();
    final PsiElement anchorElement = signatureContext.getContextElement();

    if (signatureContext.isActionScript()) {
      callback.consume(getDefaultSuggestedScope(introductionScopes, false));
      return;
    }

    if (introductionScopes.size() == 1) {
      callback.consume(introductionScopes.get(0));
    }
    else if (introductionScopes.size() > 1) {
      List<IntroductionScope> scopesInList = new ArrayList<>(introductionScopes);
      Collections.reverse(scopesInList);
      IntroductionScope defaultSuggestedScope = getDefaultSuggestedScope(introductionScopes, true);

      List<JSScopeSelectionUI.ScopePresentation<IntroductionScope>> presentations = ContainerUtil.mapNotNull(
        scopesInList,
        (scope) -> {
          final JSExtractFunctionSettings defaultSettings = new DefaultJSExtractFunctionSettings(functionName, scope);
          final PsiElement anchor = findFunctionAnchor(scope.parent, anchorElement);
          if (anchor == null) return null;
          int hintPosition = anchor.getTextRange().getStartOffset();
          return new JSScopeSelectionUI.ScopePresentation<>(
            scope,
            getSignatureGenerator().fun(defaultSettings, signatureContext),
            hintPosition);
        }
      );

      Pass<IntroductionScope> pass = new Pass<IntroductionScope>() {
        @Override
        public void pass(final IntroductionScope o) {
          callback.consume(o);
        }
      };
      scopeSelectionUi.show(defaultSuggestedScope, presentations, pass);
    }
  }

  /**
   * Scopes are checked innermost first. The first class scope wins. A global scope wins when the
   * code is not inside a package statement and, if checkLastSelectedScope is set, a global scope
   * was chosen last time. Otherwise the innermost scope is returned. Example: [function body,
   * class] gives the class; [function body, file] with no remembered global choice gives the
   * function body. The list must not be empty, because get(0) is read first.
   */
  private static IntroductionScope getDefaultSuggestedScope(@NotNull final List<? extends IntroductionScope> introductionScopes,
                                                            boolean checkLastSelectedScope) {
    IntroductionScope nearestScope = introductionScopes.get(0);

    PsiElement parent = PsiTreeUtil.getParentOfType(nearestScope.getParent(), JSPackageStatement.class, JSClass.class);
    boolean insidePackageStatement = parent instanceof JSPackageStatement;

    for (IntroductionScope scope : introductionScopes) {
      if (scope.isClassContext()) {
        return scope;
      }
      else if (scope.isGlobal() && !insidePackageStatement) {
        if (!checkLastSelectedScope ||
            PropertiesComponent.getInstance().getBoolean(GLOBAL_SCOPE_WAS_SELECTED_KEY))
        return scope;
      }
    }
    return nearestScope;
  }

  /**
   * Shows the message as an error hint near the editor, titled as the extract-function refactoring
   * and linked to its help id.
   */
  private static void reportProblem(@NlsContexts.DialogMessage @NotNull String problem, @NotNull Project project, @Nullable Editor editor) {
    CommonRefactoringUtil.showErrorHint(project, editor, problem,
                                        JavaScriptBundle.message("javascript.refactoring.extract.function.title"), "refactoring.extractFunction");
  }

  /**
   * Walks up from elementAt, starting with the element itself, to the first statement-level
   * element that JSExtractFunctionUtil accepts. start and end are not used by this implementation.
   */
  @Nullable
  protected PsiElement findStatement(final PsiElement elementAt, final int start, final int end) {
    return PsiTreeUtil.findFirstParent(elementAt, false, JSExtractFunctionUtil::isAcceptableStatementLevelElement);
  }

  /**
   * Turns every used variable of the scope into a parameter, in usedVars order. The counter i
   * advances for every variable, so a ParameterInfo's index always equals the variable's position.
   * ActionScript variables and variables without collected types get no ParameterInfo. Example: [a
   * with type number, b untyped] gives variables [a, b] and options {a: index 0}; the sizes then
   * differ, and getOrderedParameters keeps the plain order.
   */
  @NotNull
  static JSExtractFunctionSettings.ParametersInfo createDefaultParametersInfo(@NotNull IntroductionScope scope) {
    JSExtractFunctionSettings.ParametersInfo parametersInfo = new JSExtractFunctionSettings.ParametersInfo();
    Set<JSNamedElement> usedVars = scope.usedVars;
    int i = -1;
    for (final JSNamedElement variable : usedVars) {
      i++;
      parametersInfo.variables.add(variable);
      final Collection<JSType> types = scope.usedVarTypes.get(variable);

      if (!types.isEmpty() && !DialectDetector.isActionScript(variable)) {
        // All types seen for the variable are merged into one union type, so a variable used as
        // both number and string gets a union parameter type.
        final JSType type = JSCompositeTypeFactory.createUnionType(JSTypeSourceFactory.createTypeSource(variable, true), types);

        // Generic parameter ids found anywhere in the union are collected in first-seen order and
        // stored with the parameter, so the signature can declare the type parameters it needs.
        final Set<JSTypeSubstitutor.JSTypeGenericId> genericIds = new LinkedHashSet<>();
        new JSRecursiveTypeVisitor() {
          @Override
          public void visitJSType(@NotNull JSType type) {
            if (type instanceof JSGenericParameterType) {
              genericIds.add(((JSGenericParameterType)type).getGenericId());
            }
            super.visitJSType(type);
          }
        }.visitJSType(type);

        parametersInfo.variableOptions.put(variable, new JSExtractFunctionSettings.ParameterInfo(
          variable.getName(),
          true,
          JSExtractedFunctionSignatureInfoBuilder.getTypeString(variable, type),
          i,
          genericIds
        ));
      }
    }
    return parametersInfo;
  }

  /**
   * Overridable so that subclasses can take the fragment bounds from somewhere other than the
   * selection.
   */
  protected int getExtractFragmentStartOffset(final Editor editor) {
    final SelectionModel selectionModel = editor.getSelectionModel();
    return selectionModel.getSelectionStart();
  }

  protected int getExtractFragmentEndOffset(final Editor editor) {
    final SelectionModel selectionModel = editor.getSelectionModel();
    return selectionModel.getSelectionEnd();
  }

  /**
   * An object-literal scope means the function is inserted as a property, which changes the call
   * prefix (`this.`), how the text is parsed and whether a terminator is added.
   */
  public static boolean isPropertyContext(PsiElement parent) {
    return parent instanceof JSObjectLiteralExpression;
  }

  /**
   * Expression fragment: "void" when the whole expression is an expression statement (second is
   * null), e.g. a selected `foo();`; otherwise the expression's type text. Statement fragment: one
   * valued return gives its type, several give "Object", none give null. Per scope, one output
   * variable overrides this with its declared type or "*", and several outputs give "Object". Any
   * scope left null ends as "void".
   */
  private static void fillScopeReturnTypes(@NotNull final JSCodeFragment codeFragment,
                                           @NotNull Collection<JSReturnStatement> returnStatements,
                                           @NotNull final List<IntroductionScope> introductionScopes) {
    String returnType;
    if (codeFragment.getExpression() != null) {
      JSExpression expression = codeFragment.getExpression().first;
      final boolean isExpressionFragment = codeFragment.getExpression().second != null;
      returnType = expression.getParent() instanceof JSExpressionStatement && !isExpressionFragment ? VOID_TYPE_NAME : getExpressionTypeText(expression);
    }
    else {
      final List<JSReturnStatement> returnsWithExpression = ContainerUtil.filter(
        returnStatements, statement -> statement.getExpression() != null);
      // Example: `return a;` and `return b;` in one fragment give "Object" whatever a and b are,
      // since no single type is computed for several returns.
      returnType = returnsWithExpression.size() == 1 ? getExpressionTypeText(returnsWithExpression.get(0).getExpression()) :
                   returnsWithExpression.size() > 1 ? "Object" :
                   null;

      for (IntroductionScope scope : introductionScopes) {
        int outputVarsSize = scope.outputVars.size();
        String scopeReturnType = returnType;
        if (outputVarsSize == 1) {
          JSNamedElement next = scope.outputVars.iterator().next();
          final JSType type = (next instanceof JSVariable) ? ((JSVariable)next).getJSType() : null;
          scopeReturnType = type == null ? null : type.getTypeText(JSType.TypeTextFormat.CODE);
          if (scopeReturnType == null) {
            scopeReturnType = "*";
          }
        }
        else if (outputVarsSize > 1) {
          scopeReturnType = "Object";
        }

        scope.returnType = scopeReturnType;
      }
    }

    for (IntroductionScope scope : introductionScopes) {
      if (scope.returnType == null) {
        scope.returnType = returnType == null ? VOID_TYPE_NAME : returnType;
      }
    }
  }

  /**
   * The end offset is stepped back by one, so the element looked up is the last character inside
   * the selection, not the one right after it; an end of 0 stays 0. Both ends are lifted to
   * statement level before the fragment is built from them.
   */
  @Nullable
  private JSCodeFragment getCodeFragment(final PsiFile file, final int start, final int end) {
    final PsiElement statement = findStatement(file.findElementAt(start), start, end);
    final PsiElement statement2 = findStatement(file.findElementAt(end > 0 ? end - 1 : end), start, end);
    return JSExtractFunctionUtil.getCodeFragment(statement, statement2, start, end);
  }

  /**
   * Builds and inserts the new function and replaces the fragment with a call. It returns null
   * when the function text does not produce a named element or no call reference can be found
   * afterwards. Must run with write access.
   */
  @Nullable
  public Result doRefactoring(@NotNull final ContextInfo contextInfo,
                              @NotNull final JSExtractFunctionSettings settings,
                              final JSExpression @NotNull [] occurrences
  ) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();

    final IntroductionScope introductionScope = settings.getIntroductionScope();
    // The selection is cleared before the document and PSI are edited.
    contextInfo.editor.getSelectionModel().removeSelection();

    // The text range, not the raw selection, defines the body text: it may be a simplified
    // expression range or widened to the start of the first line.
    final TextRange rangeInDocument = adjustTextRange(contextInfo);

    int startOffset = rangeInDocument.getStartOffset();

    // b starts as the document text of the range. startOffset converts document offsets from the
    // range markers into indices in b and is adjusted after every replacement.
    final StringBuilder b = new StringBuilder(rangeInDocument.substring(contextInfo.editor.getDocument().getText()));

    final JSExtractFunctionSettings.ParametersInfo parametersInfo = getNotNullParametersInfo(settings);
    // The terminator comes from the code style of the context, so every generated statement
    // follows the file's semicolon setting.
    final String semicolon = getStatementTerminator(contextInfo.getContextElement());

    // References to variables that became parameters are renamed to the parameter name, which the
    // dialog may have changed. Entries come in the visitor's traversal order. Example: range
    // starts at 100 and `count` (110..115) is renamed `n`: b.replace(10, 15, "n"), then
    // startOffset becomes 104, so a later reference at document offset 120 maps to index 16, its
    // position after the text shrank by 4.
    for (Map.Entry<RangeMarker, JSNamedElement> e : contextInfo.parameterReferences.entrySet()) {
      final JSExtractFunctionSettings.ParameterInfo parameterInfo = parametersInfo.variableOptions.get(e.getValue());
      if (parameterInfo == null) {
        continue; // this param is not passed
      }

      RangeMarker range = e.getKey();
      b.replace(range.getStartOffset() - startOffset, range.getEndOffset() - startOffset, parameterInfo.name);
      startOffset += e.getValue().getName().length() - parameterInfo.name.length();
    }
    // Each collected continue statement becomes `return` plus the terminator, and startOffset
    // moves by the length difference in the same way as above.
    for (final RangeMarker range : contextInfo.continueStatementsToReplaceWithReturn) {
      final int rangeStart = range.getStartOffset();
      final int rangeEnd = range.getEndOffset();
      final String toInsert = "return" + semicolon;
      b.replace(rangeStart - startOffset, rangeEnd - startOffset, toInsert);
      startOffset += rangeEnd - rangeStart - toInsert.length();
    }

    String text = b.toString();

    String callPrefix = "";
    String callSuffix = "";

    // second is non-null when only part of the expression was selected; both the JSX wrapping and
    // the replacers depend on that.
    final Pair<JSExpression, TextRange> expressionDescriptor = contextInfo.myCodeFragment.getExpression();

    // The expression becomes the body, prefixed with the return keyword unless the scope's return
    // type is void. Example: `a + b` with ";" becomes `return a + b;`. The terminator is appended
    // only when the text does not already end with it.
    if (expressionDescriptor != null) {
      final boolean exprIsVoid = VOID_TYPE_NAME.equals(introductionScope.returnType);

      // wrap text with "<>" and "</>" if only a part of an XML literal is extracted
      if (expressionDescriptor.first instanceof JSXXmlLiteralExpressionImpl &&
          expressionDescriptor.second != null) {
        // A multi-line partial JSX text gets line breaks inside the fragment tags so that it stays
        // on its own lines.
        text = "<>" + (StringUtil.contains(text, "\n")? "\n" + text + "\n" : text) + "</>";
      }

      text = (exprIsVoid ? "" : getReturnStatementPrefix()) + text;
      if (!text.endsWith(semicolon)) text = text + semicolon;
    }
    else {
      // Works on a copy, so the scope's outputVars are not changed. Output variables whose
      // ParameterInfo exists but is marked unused are dropped, so they are neither returned nor
      // assigned at the call site.
      List<JSNamedElement> outputVars = new ArrayList<>(introductionScope.outputVars);

      Iterator<JSNamedElement> i = outputVars.iterator();
      while (i.hasNext()) {
        JSNamedElement var = i.next();
        final JSExtractFunctionSettings.ParameterInfo parameterInfo = parametersInfo.variableOptions.get(var);
        if (parameterInfo != null && !parameterInfo.used) i.remove();
      }

      // One output variable: the body returns it and the call assigns it. If its declaration lies
      // inside the extracted range, that declaration moves into the function, so the call site
      // declares it again. Example: extracting `let total = a + b;` gives a body ending in `return
      // total;` and the call `let total = extracted(a, b);`. ActionScript also appends the
      // variable's type.
      if (outputVars.size() == 1) {
        JSNamedElement var = outputVars.get(0);
        final JSType type = var instanceof JSVariable ? ((JSVariable)var).getJSType() : null;
        text = text + getReturnText(semicolon, var);
        final boolean createVar = extractedRangeContainsDeclaration(contextInfo, var);
        callPrefix = (createVar ? getVariableDeclarationPrefix(var, contextInfo.holder) : "") + var.getName();

        if (contextInfo.isActionScript() && createVar && type != null) {
          callPrefix += ":" + type.getTypeText();
        }
        callPrefix += " = ";
      }
      else if (outputVars.size() > 1) {
        // Several outputs are returned as an object literal. Destructuring at the call site is
        // used only when the dialect supports it, every output is declared inside the range, and
        // one keyword fits them all, e.g. `let { x, y } = extracted();`. Otherwise the result goes
        // to `__ret`, and callSuffix copies each field back.
        text = text + getReturnLiteralObjectText(contextInfo, outputVars, semicolon);

        final JSVarStatement.VarKeyword commonVarKeyword;
        if (DialectDetector.hasFeature(contextInfo.holder, JSLanguageFeature.DESTRUCTURING_ASSIGNMENT) &&
            ContainerUtil.and(outputVars, (outputVar) -> extractedRangeContainsDeclaration(contextInfo, outputVar)) &&
            (commonVarKeyword = getCommonKeywordForDestructuring(outputVars, contextInfo.holder)) != null) {
          callPrefix = getOutputDestructuringDeclarationPrefix(commonVarKeyword, outputVars);
        }
        else {
          callPrefix = getVariableDeclarationPrefix(null, contextInfo.holder) + RET_PREFIX + (contextInfo.isActionScript() ? ":Object" : "") + " = ";
          callSuffix = getOutputVariablesInitialization(contextInfo, outputVars, semicolon);
        }
      }
    }

    // A return with a value in the fragment makes the call itself a return. Yields make it `yield
    // * ...`, which delegates to the extracted generator. Because of the else-branch, both
    // prefixes are never used together.
    if (contextInfo.hasReturnValue) {
      callPrefix += getReturnStatementPrefix();
    }
    else if (contextInfo.hasYieldValue) {
      callPrefix += "yield * ";
    }
    // Only await expressions at the fragment's own function level set isAsync, so an await inside
    // a nested function adds no `await` here.
    if (contextInfo.isAsync()) {
      callPrefix += "await ";
    }
    // A function expression stored on an object literal or on a class reference found for the
    // scope is a member, so its call needs the `this.` qualifier.
    if (settings.makeFunctionExpression() && (isPropertyContext(introductionScope.parent) ||
                                              ExtractedFunctionSignatureGenerator.findClassRefForScope(
                                                contextInfo.getContextElement(),
                                                introductionScope.parent) != null)) {
      callPrefix += "this.";
    }

    // The signature generator gives the header, and addBodyToSignature wraps the prepared text in
    // braces.
    String introducedFunctionText = getSignatureGenerator().fun(settings, contextInfo);

    introducedFunctionText = addBodyToSignature(introducedFunctionText, text);

    // A function expression outside a property or class context is a statement, so it needs the
    // terminator; properties and class members must not get one.
    if (settings.makeFunctionExpression() && !isPropertyContext(introductionScope.parent) &&
        !introductionScope.isClassContext()) {
      introducedFunctionText = introducedFunctionText + semicolon;
    }

    // Nothing has been inserted yet at this point, so returning null leaves the file untouched.
    final PsiElement functionToAdd = createFunctionFromText(introductionScope, introducedFunctionText);
    if (functionToAdd == null || findExtractedNamedElement(functionToAdd) == null) {
      return null;
    }

    // Tracks the element handed back as the primary reference: first the original expression, then
    // the call expression that replaced it, and finally the reference with the method name inside
    // that call.
    Ref<PsiElement> selectedElement = Ref.create();
    List<JSIntroducedExpressionUtil.Replacer> replacers = ContainerUtil.emptyList();
    // Replace-all gives one replacer per occurrence with a null sub-range, so each whole
    // occurrence is replaced. Otherwise only the selected expression (with its possible sub-range)
    // is replaced.
    if (contextInfo.isExpression && expressionDescriptor != null) {
      selectedElement.set(expressionDescriptor.first);
      if (settings.isReplaceAllOccurrences()) {
        replacers = ContainerUtil.map(occurrences, occurrence -> JSIntroducedExpressionUtil.createReplacer(Pair.create(occurrence, null)));
      } else {
        replacers = Collections.singletonList(JSIntroducedExpressionUtil.createReplacer(expressionDescriptor));
      }
    }

    // fixSemicolon has to run before addBefore because it inspects the element just before the
    // anchor, where the function will go.
    final PsiElement functionAnchor = findFunctionAnchor(introductionScope.parent, contextInfo.getContextElement());
    fixSemicolon(functionAnchor, contextInfo, functionToAdd);

    final PsiElement created = introductionScope.parent.addBefore(functionToAdd, functionAnchor);

    // For ActionScript with a qualified return type, an import is added when the short name
    // differs from the full name. Example: `flash.events.Event` becomes `Event`, so the import is
    // needed for it to resolve.
    if (contextInfo.ecmaL4 && created instanceof JSFunction) {
      final PsiElement typeElement = ((JSFunction)created).getReturnTypeElement();
      String typeName = JSResolveUtil.getShortTypeName(introductionScope.returnType, true);
      if (typeElement != null && introductionScope.returnType.indexOf('.') != -1 && !introductionScope.returnType.equals(typeName)) {
        ImportUtils.doImport(typeElement, introductionScope.returnType, false);
      }
    }

    // Functions inside XML-backed classes are not queued for reformatting; all queued fixes run
    // together at the end.
    final List<FormatFixer> formatFixers = new ArrayList<>();

    if (!(introductionScope.parent instanceof XmlBackedJSClass)) {
      formatFixers.add(FormatFixer.create(created, FormatFixer.Mode.Reformat));
    }

    // The call arguments follow the ordered parameter list, and
    // createMethodCallStringAfterExtractMethod decides the receiver (`this`, the class name, or
    // `.call(this, ...)`).
    String callArgs = buildCallArguments(parametersInfo);
    String callString = createMethodCallStringAfterExtractMethod(contextInfo, settings, callArgs, callPrefix, introductionScope);
    final List<JSElement> callElements;

    // Each replacer gets its own parsed call statement, and the first expression in it replaces
    // the original occurrence; requireNonNull throws if the parsed text contains no expression.
    // The replacer whose original is the selected expression moves selectedElement to its new
    // call.
    if (contextInfo.isExpression) {
      callElements = ContainerUtil.mapNotNull(
        replacers,
        replacer -> {
          final JSStatement callStatement = JSPsiElementFactory.createJSStatement(callString + semicolon, contextInfo.getContextElement());
          JSExpression callExpression = Objects
            .requireNonNull(PsiTreeUtil.findChildOfType(callStatement, JSExpression.class));
          JSExpression newExpression = ObjectUtils.tryCast(callExpression, JSExpression.class);
          newExpression = newExpression != null ? replacer.replaceExpression(newExpression) : null;
          if (replacer.getOriginalExpression() == selectedElement.get()) {
            selectedElement.set(newExpression);
          }
          return newExpression;
        });
    } else {
      // A statement fragment is replaced by one call statement: the first extracted element is
      // swapped for it and the rest are deleted.
      final JSStatement callStatement = JSPsiElementFactory.createJSStatement(callString + semicolon, contextInfo.getContextElement());
      JSElement newStatement = (JSElement)replaceStatements(Objects.requireNonNull(callStatement), contextInfo.myCodeFragment.getStatementElements());
      selectedElement.set(newStatement);
      callElements = Collections.singletonList(newStatement);
    }

    // callSuffix holds the `x = __ret.x;` assignments. It is parsed once per call element, so each
    // insertion gets its own copy, and the range from the first parsed node to its last sibling is
    // added right after the call.
    if (callSuffix.length() > 0) {
      for (JSElement callElement : callElements) {
        final PsiElement callEpilogue = JSChangeUtil.createJSTreeFromTextWithContext(callSuffix, contextInfo.getContextElement()).getPsi();
        PsiElement last = callEpilogue.getNextSibling();
        while (last.getNextSibling() != null) last = last.getNextSibling();
        callElement.getParent().addRangeAfter(callEpilogue, last, callElement);
      }
    }
    // Reformatting is needed when several statements collapsed into one call or when assignments
    // were added after it; a single replaced statement or expression keeps its formatting.
    final boolean needReformat = !contextInfo.isExpression && contextInfo.myCodeFragment.getStatementElements().size() > 1 ||
                                 callSuffix.length() > 0;
    if (needReformat) {
      for (JSElement callElement : callElements) {
        formatFixers.add(FormatFixer.create(callElement, FormatFixer.Mode.Reformat));
      }
    }

    // The inserted declaration is looked up again from the element actually created. In each call
    // element, the first reference named like the new method counts as an occurrence; an element
    // with no such reference drops out.
    final JSNamedElement extractedNamedElement = findExtractedNamedElement(created);
    final List<JSReferenceExpression> newOccurrences = ContainerUtil.mapNotNull(
      callElements, (element) -> {
        final JSReferenceExpression referenceExpression = findReferenceByName(settings.getMethodName(), element);
        if (element == selectedElement.get()) {
          selectedElement.set(referenceExpression);
        }
        return referenceExpression;
      });

    if (extractedNamedElement == null || newOccurrences.isEmpty()) {
      return null;
    }

    // Smart pointers are created before FormatFixer.fixAll, because reformatting may rebuild PSI
    // elements, and the pointers follow such changes. The selected reference is kept apart and
    // left out of the occurrence list.
    final JSReferenceExpression selectedReference = ObjectUtils.tryCast(selectedElement.get(), JSReferenceExpression.class);
    final SmartPointerManager smartPointerManager = SmartPointerManager.getInstance(extractedNamedElement.getProject());
    final SmartPsiElementPointer<JSNamedElement> declarationPointer = smartPointerManager.createSmartPsiElementPointer(extractedNamedElement);
    final SmartPsiElementPointer<JSReferenceExpression> referencePointer =
      selectedReference != null ? smartPointerManager.createSmartPsiElementPointer(selectedReference) : null;
    final List<SmartPsiElementPointer<? extends JSReferenceExpression>> occurrencesPointers =
      ContainerUtil.mapNotNull(newOccurrences, (expression) -> {
        return expression != selectedReference ? smartPointerManager.createSmartPsiElementPointer(expression) : null;
      });
    FormatFixer.fixAll(formatFixers);

    return new Result(declarationPointer, referencePointer, occurrencesPointers);
  }

  /**
   * Acts only for generator functions that are not async and carry no explicit access modifier or
   * readonly. If the element before the anchor is a var statement whose last declaration has an
   * initializer but no semicolon, one is inserted after it, so the generator text added next
   * cannot be read as part of that unterminated initializer.
   */
  private static void fixSemicolon(PsiElement functionAnchor,
                                   ContextInfo contextInfo,
                                   PsiElement functionToAdd) {
    if (!contextInfo.isGenerator()) return;
    if (contextInfo.isAsync()) return;
    if (functionToAdd instanceof JSAttributeListOwner) {
      JSAttributeList list = ((JSAttributeListOwner)functionToAdd).getAttributeList();
      if (list != null && (list.getExplicitAccessType() != null || list.hasModifier(JSAttributeList.ModifierType.READONLY))) return;
    }
    final PsiElement prevElement = PsiTreeUtil.skipWhitespacesAndCommentsBackward(functionAnchor);
    if (!(prevElement instanceof JSVarStatement)) return;
    final JSInitializerOwner lastDeclaration = (JSInitializerOwner)ArrayUtil.getLastElement(((JSVarStatement)prevElement).getDeclarations());
    if (lastDeclaration == null || lastDeclaration.getInitializer() == null) return;
    final PsiElement lastChild = lastDeclaration.getLastChild();
    if (lastChild == null || PsiUtilCore.getElementType(lastChild) == JSTokenTypes.SEMICOLON) return;
    lastDeclaration.addAfter(JSChangeUtil.createSemicolonPsiElement(lastChild, ";"), lastChild);
  }

  /**
   * An expression directly under a return or yield keeps its original range, without
   * simplification.
   */
  private static boolean shouldPreserveExpression(JSExpression expression) {
    PsiElement parent = expression == null ? null : expression.getParent();
    return parent instanceof JSReturnStatement || parent instanceof JSYieldExpression;
  }

  /**
   * For an expression that is not under return or yield, a simplified range is used when
   * simplifyExpression returned a different pair. Otherwise, in JavaScript-syntax files, the start
   * moves back to the beginning of the first non-blank line. Example: text "\n    foo();" selected
   * from the newline at 10: shiftForward stops at 15 ('f'), shiftBackward from 14 over spaces
   * stops at 10, +1 gives 11, so the leading newline is dropped and the indentation kept.
   */
  @NotNull
  protected TextRange adjustTextRange(final ContextInfo contextInfo) {
    final Pair<JSExpression, TextRange> expression = contextInfo.myCodeFragment.getExpression();
    if (expression != null && !shouldPreserveExpression(expression.first)) {
      final Pair<JSExpression, TextRange> simplified = JSBaseIntroduceHandler.simplifyExpression(expression);

      if (simplified != expression) {
        TextRange simplifiedRange = simplified.getFirst().getTextRange();
        if (simplified.getSecond() != null) {
          return simplified.getSecond();
        }
        else {
          return simplifiedRange;
        }
      }
    }

    TextRange range = contextInfo.possibleRange;

    if (!DialectDetector.hasJSSyntax(contextInfo.getContextElement())) {
      return range;
    }

    final int startOffset = range.getStartOffset();
    final String text = contextInfo.editor.getDocument().getText();
    final int firstNonWhitespace = CharArrayUtil.shiftForward(text, startOffset, "\n\t ");
    final int startOfFirstLine = CharArrayUtil.shiftBackward(text, firstNonWhitespace - 1, "\t ") + 1;

    return new TextRange(startOfFirstLine, range.getEndOffset());
  }

  /**
   * Parameters are joined with "," in their ordered sequence. Unused ones are skipped, and a
   * variable without ParameterInfo counts as used. References to `arguments` that are not
   * parameters are passed once, at the end, as `arguments`. Example: [arguments, a, b] with b
   * unused gives "a,arguments".
   */
  @NotNull
  private static String buildCallArguments(@NotNull JSExtractFunctionSettings.ParametersInfo parametersInfo) {
    String callArgs = "";
    boolean referencesArguments = false;
    for (JSNamedElement var : getOrderedParameters(parametersInfo)) {
      if (isArgumentsReference(var)) {
        referencesArguments = true;
        continue;
      }

      final JSExtractFunctionSettings.ParameterInfo parameterInfo = parametersInfo.variableOptions.get(var);
      if (parameterInfo != null && !parameterInfo.used) {
        continue;
      }

      if (callArgs.length() > 0) {
        callArgs += ",";
      }
      callArgs += var.getName();
    }

    if (referencesArguments) {
      if (callArgs.length() > 0) {
        callArgs += ",";
      }
      callArgs += "arguments";
    }
    return callArgs;
  }

  /**
   * The list must not be empty (asserted). The first element is replaced by the call, and the
   * second through the last are deleted as one child range, which assumes they are consecutive
   * siblings of one parent.
   */
  private static PsiElement replaceStatements(@NotNull final JSStatement callStatement,
                                              @NotNull final List<? extends PsiElement> extractedElements) {
    assert !extractedElements.isEmpty();
    PsiElement result = extractedElements.get(0).replace(callStatement);

    if (extractedElements.size() > 1) {
      PsiElement first = extractedElements.get(1);
      PsiElement last = extractedElements.get(extractedElements.size() - 1);
      first.getParent().deleteChildRange(first, last);
    }
    return result;
  }

  /**
   * One keyword shared by all declarations is returned directly. A mix that includes var gives
   * null, which rules out destructuring. A let/const mix gives let, because a let binding can hold
   * both the constants and the reassigned variables. Example: {let, const} gives let.
   */
  @Nullable
  private static VarKeyword getCommonKeywordForDestructuring(@NotNull List<JSNamedElement> outputDeclarations,
                                                             @Nullable DialectOptionHolder holder) {
    Set<VarKeyword> keywords = ContainerUtil.map2Set(outputDeclarations, (element) -> getKeywordForDeclaration(element, holder));

    if (keywords.size() == 1) {
      return keywords.iterator().next();
    }

    if (keywords.contains(VarKeyword.VAR)) {
      return null;
    }

    return keywords.contains(VarKeyword.LET) ? VarKeyword.LET : VarKeyword.CONST;
  }

  /**
   * Null stands for the `__ret` temporary: const when the dialect has let-definitions, else var. A
   * variable inside a var statement keeps that statement's keyword, or var when none is set. Any
   * other named element, such as a function, gives const.
   */
  @NotNull
  private static VarKeyword getKeywordForDeclaration(@Nullable JSNamedElement variable, @Nullable DialectOptionHolder dialect) {
    if (variable == null) {
      return dialect != null && dialect.hasFeature(JSLanguageFeature.LET_DEFINITIONS) ? VarKeyword.CONST : VarKeyword.VAR;
    }
    else if (variable instanceof JSVariable) {
      JSVarStatement statement = ((JSVariable)variable).getStatement();
      if (statement != null) {
        return ObjectUtils.coalesce(statement.getVarKeyword(), VarKeyword.VAR);
      }
    }

    return VarKeyword.CONST;
  }

  /**
   * Uses the fragment's text range as analysed, not the adjusted range.
   */
  private static boolean extractedRangeContainsDeclaration(@NotNull ContextInfo contextInfo, @NotNull JSNamedElement declaration) {
    return extractedRangeContainsDeclaration(contextInfo.possibleRange, declaration);
  }

  /**
   * True only when the whole declaration lies inside the range; a declaration without a text range
   * gives false.
   */
  private static boolean extractedRangeContainsDeclaration(@NotNull TextRange extractedRange, @NotNull JSNamedElement declaration) {
    TextRange textRange = declaration.getTextRange();
    if (textRange == null) return false;
    return extractedRange.contains(textRange);
  }

  /**
   * Produces e.g. "\nreturn total;" so that the return starts on a new line after the body text.
   */
  private static String getReturnText(String semicolon, JSNamedElement var) {
    return "\nreturn " + var.getName() +
           semicolon;
  }

  /**
   * Produces e.g. "let { a, b } = " for the call site; the names follow the order of outputVars.
   */
  private String getOutputDestructuringDeclarationPrefix(@NotNull VarKeyword commonVarKeyword,
                                                         @NotNull List<JSNamedElement> outputVars) {
    final String variables = StringUtil.join(outputVars, (outputVar) -> outputVar.getName(), ", ");
    return getVarKeywordText(commonVarKeyword) + "{ " + variables + " } = ";
  }

  /**
   * One line per output variable. A variable whose declaration moved into the function is declared
   * again. Example: a declared inside the range and b outside give "\nlet a = __ret.a;\nb =
   * __ret.b;". The leading newline puts the first assignment on its own line after the call.
   */
  @NotNull
  private String getOutputVariablesInitialization(@NotNull ContextInfo contextInfo,
                                                  @NotNull List<JSNamedElement> outputVars,
                                                  @NotNull String semicolon) {
    String join = StringUtil.join(outputVars, (outputVar) -> {
      String varName = outputVar.getName();
      final boolean hasVariableDeclarationInExtractedText = extractedRangeContainsDeclaration(contextInfo, outputVar);

      final String varPrefix = hasVariableDeclarationInExtractedText ? getVariableDeclarationPrefix(outputVar, contextInfo.holder) : "";
      return varPrefix + varName + " = " + RET_PREFIX + "." + varName + semicolon;
    }, "\n");
    return "\n" + join;
  }

  /**
   * Uses shorthand properties when the dialect supports them: "return {a, b};", otherwise "return
   * {a:a, b:b};". Without a dialect holder, the long form is used.
   */
  @NotNull
  private static String getReturnLiteralObjectText(@NotNull ContextInfo contextInfo,
                                                   @NotNull List<JSNamedElement> outputVars,
                                                   @NotNull String semicolon) {
    DialectOptionHolder holder = contextInfo.holder;
    final boolean isShorthandPropertyAllow = holder != null && holder.hasFeature(JSLanguageFeature.SHORTHAND_PROPERTY_NAMES);
    return "\nreturn {" +
           StringUtil.join(outputVars, (outputVar) -> {
             String varName = outputVar.getName();
             return isShorthandPropertyAllow ? varName : varName + ":" + varName;
           }, ", ") +
           "}" +
           semicolon;
  }

  /**
   * In a class scope (not ActionScript) the receiver is `this`, or the class name when static was
   * requested and the context allows a static call. Elsewhere, a fragment that uses `this` is
   * called as `extracted.call(this, a)` to keep the same receiver, unless the function is a member
   * expression (which already got `this.`) or the file is ActionScript.
   */
  protected String createMethodCallStringAfterExtractMethod(final ContextInfo contextInfo,
                                                            final JSExtractFunctionSettings settings,
                                                            final String callArgs,
                                                            final String callPrefix,
                                                            final IntroductionScope scope) {
    final String methodName = settings.getMethodName();
    if (scope.isClassContext() && !contextInfo.ecmaL4) {
      final boolean isStaticCallFromInstanceContext = possibleToExtractStaticFromInstance(contextInfo, scope) && settings.makeStatic();
      final String className = ((JSClass)scope.getParent()).getName();
      final String scopePrefix = isStaticCallFromInstanceContext ? className : "this";
      return callPrefix + scopePrefix + "." + methodName + "(" + callArgs + ")";
    }
    else {
      PsiElement parent = scope.parent;
      final boolean shouldProvideDirectThis = !settings.makeFunctionExpression() ||
                                              settings.makeFunctionExpression() && ExtractedFunctionSignatureGenerator.findClassRefForScope(contextInfo.getContextElement(), parent) == null && !isPropertyContext(parent);
      if (shouldProvideDirectThis && !contextInfo.isActionScript() && contextInfo.hasThisUsage) {
        return callPrefix + methodName + ".call(this" + (callArgs.isEmpty() ? "" : ", ") + callArgs + ")";
      }
      else {
        return callPrefix + methodName + "(" + callArgs + ")";
      }
    }
  }

  /**
   * A class member is parsed in the class context. A property is parsed by wrapping the text in
   * braces as an object literal and taking its first property. Anything else is parsed as a
   * JavaScript tree in the scope's context, and null comes back if that parse gives no node.
   */
  @Nullable
  protected PsiElement createFunctionFromText(final IntroductionScope introductionScope, final String introducedFunctionText) {
    final PsiElement parent = introductionScope.getParent();
    if (introductionScope.isClassContext() && !DialectDetector.isActionScript(parent)) {
      return JSChangeUtil.createClassMemberPsiFromTextWithContext(introducedFunctionText, parent, JSElement.class);
    }
    else if (isPropertyContext(parent)) {
      final JSObjectLiteralExpression objectLiteralExpression = JSPsiElementFactory.createJSExpression("{" + introducedFunctionText + "}", parent, JSObjectLiteralExpression.class);
      return objectLiteralExpression.getFirstProperty();
    }
    else {
      final ASTNode node = JSChangeUtil.createJSTreeFromTextWithContext(introducedFunctionText, parent);
      return node != null ?
             node.getPsi() :
             null;
    }
  }

  /**
   * The context element is passed so that the file's code-style semicolon setting applies.
   */
  @SuppressWarnings("UnusedParameters")
  protected String getStatementTerminator(@NotNull PsiElement contextElement) {
    return JSCodeStyleSettings.getSemicolon(contextElement);
  }

  /**
   * Overridable prefix used for expression bodies and for calls that replace a return.
   */
  protected String getReturnStatementPrefix() {
    return "return ";
  }

  /**
   * A new generator is created on each call.
   */
  @NotNull
  protected ExtractedFunctionSignatureGenerator getSignatureGenerator() {
    return new ExtractedFunctionSignatureGenerator();
  }

  /**
   * Returns the keyword text plus a trailing space, chosen by getKeywordForDeclaration.
   */
  @NotNull
  protected String getVariableDeclarationPrefix(@Nullable JSNamedElement declaration, @Nullable DialectOptionHolder dialect) {
    return getVarKeywordText(getKeywordForDeclaration(declaration, dialect));
  }

  @NotNull
  protected String getVarKeywordText(@NotNull VarKeyword keyword) {
    return keyword.getText() + " ";
  }

  /**
   * Example: signature "function extracted(a)" and body "return a;" give "function
   * extracted(a){\nreturn a;\n}"; formatting is left to the later reformat.
   */
  protected String addBodyToSignature(final String signature, final String body) {
    return signature + "{\n" +
           body +
           "\n}";
  }

  /**
   * Honours the code-style option that puts local declarations at the start of the scope. When the
   * function belongs after the anchor, the next non-whitespace element becomes the anchor for
   * addBefore. Otherwise the anchor's leading comment is used, so the function goes above the
   * comment, not between comment and code.
   */
  @Nullable
  private PsiElement findFunctionAnchor(final PsiElement scope, PsiElement startElement) {
    boolean placeAtScopeStart = startElement != null && JSCodeStyleSettings.isLocalDeclarationsAtScopeStart(startElement);
    final PsiElement anchor = JSUtils.findFunctionAnchor(scope, startElement, placeAtScopeStart);

    return needInsertAfter(scope, anchor) ? PsiTreeUtil.skipWhitespacesForward(anchor) : JSPsiImplUtils.findLeadingCommentOrSelf(anchor);
  }

  /**
   * In classes and after a package statement, the function goes after the anchor instead of before
   * it.
   */
  @SuppressWarnings("UnusedParameters")
  protected boolean needInsertAfter(@NotNull PsiElement parent, final @Nullable PsiElement functionAnchor) {
    return parent instanceof JSClass ||
           functionAnchor instanceof JSPackageStatement;
  }

  @Override
  public void invoke(@NotNull final Project project, final PsiElement @NotNull [] elements, final DataContext dataContext) {
    throw new UnsupportedOperationException();
  }

  /**
   * Only a non-parameter named `arguments` counts; a parameter with that name is an ordinary
   * variable.
   */
  static boolean isArgumentsReference(final JSNamedElement var) {
    return "arguments".equals(var.getName()) && !(var instanceof JSParameter);
  }

  /**
   * For function expressions, only the body block is shown. Runs of newlines, carriage returns,
   * spaces and '|' become one space, and the result is cut to 30 characters, e.g. "starting with {
   * a: 1, b: 2 }".
   */
  private static String getExpressionElementPresentation(final PsiElement element) {
    PsiElement actualElement = element;
    if (element instanceof JSFunctionExpression) {
      JSBlockStatement block = ((JSFunctionExpression)element).getBlock();
      if (block != null) {
        actualElement = block;
      }
    }

    final String compactedText = actualElement.getText().replaceAll("[\\n|\\r| ]+", " ");
    return "starting with " + compactedText.substring(0, Math.min(compactedText.length(), 30));
  }

  /**
   * The description is based on the nearest enclosing scope type or function found by climbing out
   * of block statements, but the returned scope keeps the original parent, so insertion still
   * happens in the given element. An object literal is described by what it is assigned to and
   * forces the function-expression form, because only a property can live there.
   */
  @Nullable
  protected IntroductionScope createPairWithPresentation(final PsiElement parent) {
    if (parent == null) {
      return null;
    }

    String presentation = null;
    boolean forceMakeFunExpr = false;

    PsiElement element = parent;
    Class[] classes = ArrayUtil.append(getScopeTypes(), JSFunction.class);
    while (element instanceof JSBlockStatement) {
      element = PsiTreeUtil.getParentOfType(element, classes);
    }

    if (element instanceof JSObjectLiteralExpression) {
      PsiElement objectParent = element.getParent();
      PsiElement assignedTo = null;
      if (objectParent instanceof JSAssignmentExpression) {
        assignedTo = ((JSAssignmentExpression)objectParent).getLOperand();
      }
      else if (objectParent instanceof JSVariable) {
        assignedTo = ((JSVariable)objectParent).getNameIdentifier();
      }
      presentation = "object " + (assignedTo == null ?
                                  getExpressionElementPresentation(element) : "assigned to " + assignedTo.getText());
      forceMakeFunExpr = true;
    }
    else if (element instanceof JSFile) {
      presentation = JavaScriptBundle.message("javascript.language.term.global");
    }
    else if (element instanceof XmlTagChild) {
      presentation = JavaScriptBundle.message(element instanceof JSEmbeddedContent
                                      ? "javascript.language.term.global"
                                      : "javascript.language.term.xml.tag");
      if (element instanceof XmlTag) {
        presentation += " " + ((XmlTag)element).getName();
      }
    }
    else {
      presentation = new JSNamedElementPresenter(element).describeWithQualifiedName();
    }

    return new IntroductionScope(parent, presentation, forceMakeFunExpr);
  }

  /**
   * By default a plain block is never a scope by itself; findBase climbs past it unless other
   * rules apply.
   */
  @SuppressWarnings("UnusedParameters")
  protected boolean acceptBlockStatementAsScope(final JSBlockStatement blockStatement) {
    return false;
  }

  protected Class[] getScopeTypes() {
    return classTypes;
  }

  /**
   * Returns the nearest scope for the element, or null. Code in a decorator gets the decorator's
   * scope with class scopes skipped outward. An XML attribute value uses the file's script tag
   * content. Embedded expression content, and object literals not reached through a
   * function-valued property, are climbed past.
   */
  @Nullable
  public IntroductionScope findBase(final PsiElement at, boolean findAll) {
    PsiElement decorator = PsiTreeUtil.getParentOfType(at, ES6Decorator.class);
    if (decorator != null) {
      IntroductionScope base = findBase(decorator, findAll);
      while (base != null && base.getParent() instanceof JSClass) {
        base = findBase(base.getParent(), findAll);
      }
      return base;
    }

    PsiElement parent;

    if (at.getContainingFile() instanceof XmlFile &&
        PsiTreeUtil.getParentOfType(at, XmlAttributeValue.class) != null) {
      final PsiElement scriptTagAnchor = JSUtils.findScriptTagContent((XmlFile)at.getContainingFile());
      if (scriptTagAnchor != null) {
        return createPairWithPresentation(scriptTagAnchor);
      }
    }
    parent = PsiTreeUtil.getParentOfType(at, getScopeTypes());

    if (JSPsiImplUtils.isEmbeddedExpressionContent(parent)) {
      return findBase(parent.getParent(), findAll);
    }
    if (parent instanceof JSObjectLiteralExpression) {
      final JSProperty containingProp = PsiTreeUtil.getParentOfType(at, JSProperty.class);
      if (containingProp == null || containingProp.tryGetFunctionInitializer() == null) {
        return findBase(parent.getParent(), findAll);
      }
    }

    boolean stopOnNextParent = false;
    // With findAll, a function body block is returned at once. Otherwise a function with a class
    // reference stops the search at the next parent, and an immediately called function
    // expression, e.g. `(function(){ ... })()`, keeps its body as the scope. Other blocks are
    // climbed.
    while (parent instanceof JSBlockStatement) {
      if (acceptBlockStatementAsScope((JSBlockStatement)parent) || stopOnNextParent) {
        return createPairWithPresentation(parent);
      }
      final PsiElement grandParent = parent.getParent();
      if (grandParent instanceof JSFunction) {
        if (findAll) {
          return createPairWithPresentation(parent);
        }
        final PsiElement ref = ExtractedFunctionSignatureGenerator.findClassRef(parent);
        if (ref != null) {
          stopOnNextParent = true;
          parent = grandParent;
        }
        else {
          if (grandParent instanceof JSFunctionExpression &&
              !ActionScriptResolveUtil.isAnonymousEventHandler((JSFunctionExpression)grandParent)) {
            PsiElement grandParent2 = grandParent.getParent();
            if (grandParent2 instanceof JSParenthesizedExpression) {
              grandParent2 = grandParent2.getParent();
            }
            // Inner function expression is not scope, except function expression is function(){}(), and thus form parenthesized exp.
            if (grandParent2 instanceof JSCallExpression) {
              return createPairWithPresentation(parent);
            }
          }
        }
      }

      parent = PsiTreeUtil.getParentOfType(parent, getScopeTypes());
    }

    // A JavaScript file with a context, e.g. script embedded in XML, is replaced by the class that
    // the context refers to, when there is one.
    if (parent instanceof JSFile && parent.getContext() != null) {
      final PsiElement classFromContext = JSResolveUtil.getClassReferenceForXmlFromContext(parent);
      if (classFromContext != null) {
        parent = classFromContext;
      }
    }

    // An XML-backed class as the start element yields no scope, which ends the walk in findBases.
    if (at instanceof XmlBackedJSClass) return null;

    return createPairWithPresentation(parent);
  }

  /**
   * Collects scopes from innermost to outermost, which getDefaultSuggestedScope and
   * chooseIntroductionScope rely on. The walk stops at a file or XML tag child, and that last
   * scope is appended after the loop.
   */
  public List<IntroductionScope> findBases(final PsiElement at, final boolean hasPrivateRefs) {
    List<IntroductionScope> scopes = new ArrayList<>();
    IntroductionScope currentScope = findBase(at, true);
    boolean isInnerFunction = false;
    while (currentScope != null && !(currentScope.parent instanceof JSFile) && !(currentScope.parent instanceof XmlTagChild)) {
      final PsiElement scopeGrandParent = currentScope.parent.getParent();
      // Once a body of an ordinary non-arrow, non-property function outside any class is passed,
      // the flag stays set, and every class scope after it is skipped.
      if (scopeGrandParent instanceof JSFunction &&
          !((JSFunction)scopeGrandParent).isArrowFunction() &&
          !(scopeGrandParent instanceof ES6FunctionProperty) &&
          JSResolveUtil.getClassOfContext(scopeGrandParent) == null) { // filter out "inner" functions in methods paired with scopes in class context
        isInnerFunction = true;
      }
      if (!(currentScope.parent instanceof JSClass) || !isInnerFunction) scopes.add(currentScope);
      // with private/protected references the search stops at the enclosing class
      if (!hasPrivateRefs || !(currentScope.parent instanceof JSClass)) {
        currentScope = findBase(currentScope.parent, true);
      }
      else {
        currentScope = null;
      }
    }
    if (currentScope != null) {
      scopes.add(currentScope);
    }
    return scopes;
  }

  /**
   * Settings without parameter info get the default list built from the scope's used variables.
   */
  @NotNull
  public static JSExtractFunctionSettings.ParametersInfo getNotNullParametersInfo(final JSExtractFunctionSettings settings) {
    final JSExtractFunctionSettings.ParametersInfo parametersInfo = settings.getParametersInfo();

    return parametersInfo != null ?
           parametersInfo :
           createDefaultParametersInfo(settings.getIntroductionScope());
  }


  /**
   * Sorts by the index stored in each ParameterInfo. When some variable has no ParameterInfo, the
   * sort would fail on a null, so the plain variables order is returned. Example: indices {b: 0,
   * a: 1} give [b, a].
   */
  @NotNull
  public static List<JSNamedElement> getOrderedParameters(@NotNull JSExtractFunctionSettings.ParametersInfo parametersInfo) {
    final List<JSNamedElement> parameters = new ArrayList<>(parametersInfo.variables);

    // just for robustness
    if (parametersInfo.variables.size() != parametersInfo.variableOptions.size()) {
      return parameters;
    }

    /*
     * order parameters by created ParameterInfo's index (to be able to keep order)
     */
    parameters.sort(Comparator.comparingInt(o -> parametersInfo.variableOptions.get(o).index));

    return parameters;
  }

  /**
   * Null in gives null out. An expression whose type cannot be computed gets the "any" type's code
   * text, so a non-null expression always yields text.
   */
  private static String getExpressionTypeText(@Nullable JSExpression expression) {
    if (expression == null) return null;

    JSType type = JSResolveUtil.getExpressionJSType(expression);
    if (type == null) type = JSAnyType.get(expression, false);

    return type.getTypeText(JSType.TypeTextFormat.CODE);
  }

  /**
   * Derives accessor-style names with the "get" prefix from the selected expression within its
   * execution scope. Statement fragments, and expressions with no names suggested, fall back to
   * "extracted".
   */
  static String @NotNull [] suggestNames(@NotNull JSCodeFragment codeFragment) {
    final Pair<JSExpression, TextRange> expressionDescriptor = codeFragment.getExpression();
    if (expressionDescriptor != null) {
      final JSExpression expression = expressionDescriptor.getFirst();
      final PsiElement useScope = PsiTreeUtil.getParentOfType(expression, JSExecutionScope.class);
      if (expression != null && useScope != null) {
        List<String> name =
          JSNameSuggestionsUtil.generateVariableNamesFromExpression(expression, useScope, "get",
                                                                    Collections.emptyList(), JSNamedEntityKind.Accessor);
        if (!name.isEmpty()) {
          return ArrayUtilRt.toStringArray(name);
        }
      }
    }

    return new String[]{DEFAULT_EXTRACTED_NAME};
  }

  /**
   * Returns the first element with the name already present in the scope, other than toIgnore, so
   * an element can be checked without conflicting with itself.
   */
  @Nullable
  static PsiElement findConflictingElementInScope(@NotNull String name,
                                                  final PsiElement scope,
                                                  boolean isStatic,
                                                  @Nullable PsiElement toIgnore) {
    List<PsiElement> conflicts = JSRefactoringUtil.findExistingInScope(name, scope, isStatic);
    return ContainerUtil.find(conflicts, conflict -> conflict != toIgnore);
  }

  /**
   * Returns the first reference with the name in tree order; returning false from the processor
   * stops the walk at that match.
   */
  @Nullable
  private static JSReferenceExpression findReferenceByName(String name, JSElement element) {
    Ref<JSReferenceExpression> result = new Ref<>();
    PsiTreeUtil.processElements(element, t -> {
      if (t instanceof JSReferenceExpression &&
          StringUtil.equals(((JSReferenceExpression)t).getReferenceName(), name)
      ) {
        result.set(((JSReferenceExpression)t));
        return false;
      }
      return true;
    });
    return result.get();
  }

  /**
   * Maps the inserted element to its declared name: the element itself, the first variable of a
   * var statement, the defined target of an assignment statement, or a named expression. Anything
   * else gives null, and doRefactoring then gives up.
   */
  @Nullable
  private static JSNamedElement findExtractedNamedElement(@Nullable PsiElement created) {
    if (created instanceof JSNamedElement) {
      return ((JSNamedElement)created);
    }
    else if (created instanceof JSVarStatement) {
      return ((JSVarStatement)created).getVariables()[0];
    }
    else if (created instanceof JSExpressionStatement) {
      JSExpression expression = ((JSExpressionStatement)created).getExpression();
      if (expression instanceof JSAssignmentExpression) {
        return ((JSAssignmentExpression)expression).getDefinitionExpression();
      }
      return ObjectUtils.tryCast(expression, JSNamedElement.class);
    }
    return null;
  }

  /**
   * A static call is written with the class name, so the scope's class must have a non-empty name.
   * The scope's parent must be a JSClass, because it is cast without a check.
   */
  static boolean possibleToExtractStaticFromInstance(@NotNull JSSignatureContext context, @NotNull IntroductionScope introductionScope) {
    return context.getJSContext().isCompatibleWith(JSContext.STATIC) && !StringUtil.isEmpty(((JSClass)introductionScope.getParent()).getName());
  }

  /**
   * Unset preferences read as false.
   */
  static boolean getDeclareAsFunctionExpression() {
    return PropertiesComponent.getInstance().getBoolean(DECLARE_AS_FUNCTION_EXPRESSION_PROPERTY_KEY);
  }

  static void saveDeclareAsFunctionExpression(boolean value) {
    PropertiesComponent.getInstance().setValue(DECLARE_AS_FUNCTION_EXPRESSION_PROPERTY_KEY, value);
  }

  static boolean getDeclareStatic() {
    return PropertiesComponent.getInstance().getBoolean(DECLARE_STATIC_PROPERTY_KEY);
  }

  static void saveDeclareStatic(boolean value) {
    PropertiesComponent.getInstance().setValue(DECLARE_STATIC_PROPERTY_KEY, value);
  }

  /**
   * Null when nothing is stored; an unparseable stored value also gives null through parseEnum's
   * default.
   */
  @Nullable
  static JSAttributeList.AccessType getClassMemberVisibility() {
    String value = PropertiesComponent.getInstance().getValue(CLASS_MEMBER_VISIBILITY_PROPERTY_KEY);
    return StringUtil.isEmpty(value) ? null : StringUtil.parseEnum(value, null, JSAttributeList.AccessType.class);
  }

  /**
   * Null clears the stored value, so the next read falls back to PRIVATE in getInplaceSettings.
   */
  public static void saveClassMemberVisibility(@Nullable JSAttributeList.AccessType accessType) {
    PropertiesComponent propertiesComponent = PropertiesComponent.getInstance();
    if (accessType == null) {
      propertiesComponent.unsetValue(CLASS_MEMBER_VISIBILITY_PROPERTY_KEY);
    }
    else {
      propertiesComponent.setValue(CLASS_MEMBER_VISIBILITY_PROPERTY_KEY, accessType.toString());
    }
  }

  @NlsContexts.Command
  public static String getRefactoringName() {
    return RefactoringBundle.message("refactoring.extract.method.dialog.title");
  }

  /**
   * The analysis of one fragment. The constructor visits the fragment at once, filling every
   * scope's usedVars, usedVarTypes, outputVars and returnType, and setting the this/super/await
   * flags. It also records parameter references and a problem message if it finds a misuse.
   * Instances are created only by createContextInfo, which checks getProblem before use.
   */
  static final class ContextInfo implements JSSignatureContext {
    @NotNull
    public final JSCodeFragment myCodeFragment;
    @NotNull
    public final TextRange possibleRange;
    /**
     * Markers rather than plain ranges, so the positions stay attached to the text they cover if
     * the document changes.
     */
    private final List<RangeMarker> continueStatementsToReplaceWithReturn;
    /**
     * Maps each renamable reference to the declaration it resolves to; the LinkedHashMap keeps
     * visiting order, which doRefactoring's offset arithmetic follows.
     */
    private final Map<RangeMarker, JSNamedElement> parameterReferences;
    public final List<IntroductionScope> introductionScopes;
    @NotNull
    public final Project project;
    @NotNull
    final PsiFile file;
    /**
     * ecmaL4 marks ActionScript and selects its type annotations, imports and dialog-only mode;
     * both flags are false when no dialect is detected.
     */
    public final boolean ecmaL4, typescript;

    @NotNull
    public final Editor editor;
    final boolean isExpression;
    /**
     * True when at least one return in the fragment has a value; a bare `return;` does not count.
     */
    final boolean hasReturnValue;
    final boolean hasYieldValue;

    /**
     * Set by the visitor during construction and read later by call-string generation and
     * getJSContext.
     */
    boolean hasThisUsage;
    boolean hasSuperUsage;
    public boolean hasAwaitExpressions;

    private @NlsContexts.DialogMessage String myProblem;
    @Nullable
    public final DialectOptionHolder holder;

    private ContextInfo(final @NotNull Editor editor,
                        final @NotNull PsiFile file,
                        final @NotNull JSCodeFragment selectionCodeFragment,
                        final @NotNull List<IntroductionScope> introductionScopes,
                        final @NotNull Set<JSReturnStatement> returnStatements,
                        final @NotNull Set<JSYieldExpression> yieldExpressions,
                        final @NotNull Set<JSContinueStatement> continueStatements) {
      parameterReferences = new LinkedHashMap<>();
      this.editor = editor;
      Document document = editor.getDocument();
      this.possibleRange = selectionCodeFragment.getTextRange();
      this.file = file;
      this.project = file.getProject();
      this.myCodeFragment = selectionCodeFragment;
      isExpression = myCodeFragment.getExpression() != null;
      PsiElement contextElement = myCodeFragment.getContextElement();
      holder = DialectDetector.dialectOfElement(contextElement);
      ecmaL4 = holder != null && holder.isECMA4;
      typescript = holder != null && holder.isTypeScript;
      this.introductionScopes = introductionScopes;
      // A value-less return still leaves the fragment, but only a valued return makes the call
      // site `return ...`.
      hasReturnValue = ContainerUtil.find(returnStatements, statement -> statement.getExpression() != null) != null;
      hasYieldValue = !yieldExpressions.isEmpty();
      continueStatementsToReplaceWithReturn =
        ContainerUtil.map(continueStatements, (statement) -> document.createRangeMarker(statement.getTextRange()));

      // Visits only what lies in the fragment's range. It decides which names become parameters
      // and which values must be returned, and tracks nested functions so `this`, `super` and
      // `await` are attributed to the right level.
      JSRecursiveElementVisitor elementVisitor = new JSRecursiveElementVisitor() {
        // Ensures each declaration is analysed once, however many references lead to it.
        final Set<JSNamedElement> processed = new THashSet<>();
        FunctionVisitContext myFunctionVisitContext = new FunctionVisitContext();

        @Override
        public void visitJSReferenceExpression(final JSReferenceExpression node) {
          // References outside the range are ignored. Only unqualified, non-self references can be
          // free variables; the `b` in `a.b` is a property name.
          if (!possibleRange.contains(node.getTextRange())) return;
          super.visitJSReferenceExpression(node);
          if (node.getQualifier() == null &&
              !JSResolveUtil.isSelfReference(node)) {

            handleResolveResult(node, JSResolveUtil.getExpressionJSType(node));
          }
        }

        @Override
        public void visitJSLiteralExpression(JSLiteralExpression node) {
          super.visitJSLiteralExpression(node);

          // JSX literal inside the extracted range: handle the reference of its top-level tag
          if (node instanceof JSXXmlLiteralExpressionImpl &&
              possibleRange.contains(node.getTextRange())) {
            @NotNull final JSXmlLiteralExpression xmlLiteral = (JSXXmlLiteralExpressionImpl)node;
            @Nullable final PsiReference topLevelReference = ObjectUtils.coalesce(JSXResolveUtil.getFirstQualifierReference(xmlLiteral),
                                                                                  node.getReference());
            // A JSX literal with no resolvable top-level reference adds nothing.
            if (topLevelReference == null) return;
            handleResolveResult(topLevelReference, null);
          }
        }

        // Declarations inside the fragment are checked as possible outputs even if nothing in the
        // fragment refers to them.
        @Override
        public void visitJSVariable(JSVariable node) {
          super.visitJSVariable(node);
          handleDeclaration(node);
        }

        // Function expressions outside the range are skipped. Those inside are pushed and popped
        // around their children, so the context always reflects the current nesting.
        @Override
        public void visitJSFunctionExpression(@NotNull JSFunctionExpression node) {
          if (!possibleRange.contains(node.getTextRange())) return;
          myFunctionVisitContext.enter(node);
          super.visitJSFunctionExpression(node);
          myFunctionVisitContext.exit(node);
        }

        // Only an await at the fragment's own level makes the extracted function async; an await
        // inside any nested function belongs to that function.
        @Override
        public void visitJSPrefixExpression(JSPrefixExpression node) {
          if (!possibleRange.contains(node.getTextRange())) return;
          if (myFunctionVisitContext.getCurrent() == null &&
              node.getOperationSign() == JSTokenTypes.AWAIT_KEYWORD) {
            hasAwaitExpressions = true;
          }
          super.visitJSPrefixExpression(node);
        }

        // Named function declarations are analysed as declarations and also open a nesting level.
        @Override
        public void visitJSFunctionDeclaration(@NotNull JSFunction node) {
          handleDeclaration(node);
          myFunctionVisitContext.enter(node);
          super.visitJSFunctionDeclaration(node);
          myFunctionVisitContext.exit(node);
        }

        // Arrow functions keep the outer `this`, so `this` inside an arrow still counts. Inside a
        // nested ordinary function it refers to that function and is ignored. Example: `() =>
        // this.x` counts, `function(){ this.x }` does not.
        @Override
        public void visitJSThisExpression(JSThisExpression node) {
          if (!possibleRange.contains(node.getTextRange())) return;
          if (!myFunctionVisitContext.isNestedThisScope()) {
            hasThisUsage = true;
          }
          super.visitJSThisExpression(node);
        }

        // Unlike `this`, super usage counts only outside every nested function, arrows included.
        @Override
        public void visitJSSuperExpression(JSSuperExpression superExpression) {
          if (!possibleRange.contains(superExpression.getTextRange())) return;
          if (myFunctionVisitContext.getCurrent() == null) {
            hasSuperUsage = true;
          }
          super.visitJSSuperExpression(superExpression);
        }

        // Only declarations from the same file are analysed, since references elsewhere cannot be
        // renamed here. The type is dropped when it merely points back to an unannotated
        // declaration. A marker is stored so doRefactoring can rename the reference to its
        // parameter name.
        private void handleResolveResult(@NotNull PsiReference node, @Nullable JSType type) {
          PsiElement element = node.resolve();
          if (element instanceof JSNamedElement && element.getContainingFile().equals(file)) {
            JSNamedElement declaration = (JSNamedElement)element;
            handleReferenced(declaration, type != null && isHackyType(type, element) ? null : type);
            parameterReferences.put(document.createRangeMarker(node.getElement().getTextRange()), declaration);
          }
        }

        private boolean isHackyType(@NotNull JSType type, PsiElement element) {
          return type.getSourceElement() == element && !(element instanceof JSTypeDeclarationOwner && ((JSTypeDeclarationOwner)element).getTypeElement() != null);
        }

        // Class members are skipped, since they are reached through `this`. For each scope where
        // the declaration is not visible and not declared inside the fragment, it becomes a
        // parameter, with its type when known. Its output status is then checked as well.
        private void handleReferenced(@NotNull JSNamedElement declaration, @Nullable JSType type) {
          if (JSResolveUtil.findParent(declaration) instanceof JSClass) {
            return;
          }

          PsiElement declarationScope = JSUseScopeProvider.getUseScopeElement(declaration);
          for (IntroductionScope scope : introductionScopes) {
            if (reachableFromExtractScope(declarationScope, scope) || extractedRangeContainsDeclaration(possibleRange, declaration)) {
              continue;
            }
            else {
              scope.usedVars.add(declaration);
              if (type != null) {
                scope.usedVarTypes.putValue(declaration, type);
              }
            }
          }
          handleDeclaration(declaration);
        }

        // Decides whether the declaration's value must come back to the caller. Scopes count as
        // writing when the declaration is inside the fragment or when the fragment writes a
        // variable the scope cannot see. The variable becomes an output of those scopes only if
        // something outside reads it.
        private void handleDeclaration(@NotNull JSNamedElement declaration) {
          if (!processed.add(declaration)) {
            return;
          }

          if (JSResolveUtil.findParent(declaration) instanceof JSClass) {
            return;
          }

          boolean hasReadsOutOfBlock = false;
          Set<IntroductionScope> hasWritesInBlock = new THashSet<>();

          if (extractedRangeContainsDeclaration(possibleRange, declaration)) {
            hasWritesInBlock.addAll(introductionScopes);
          }

          PsiElement declarationScope = JSUseScopeProvider.getUseScopeElement(declaration);
          Set<IntroductionScope> varIsReachableFrom = new THashSet<>();

          for (IntroductionScope scope : introductionScopes) {
            if (reachableFromExtractScope(declarationScope, scope)) {
              varIsReachableFrom.add(scope);
            }
          }

          // Each reference in the file is classified. A function declared inside the fragment but
          // used before its declaration outside it is reported as a problem, and analysis of this
          // declaration stops.
          for (PsiReference ref : ReferencesSearch.search(declaration, new LocalSearchScope(declaration.getContainingFile()))) {
            final TextRange textRange = ref.getElement().getTextRange();

            if (declaration instanceof JSFunction &&
                extractedRangeContainsDeclaration(possibleRange, declaration) &&
                !possibleRange.contains(textRange) &&
                textRange.getEndOffset() <= declaration.getTextRange().getStartOffset()) {
              myProblem = JavaScriptBundle.message("javascript.refactoring.extract.function.function.used.before.declaring");
              return;
            }

            ReadWriteAccessDetector.Access access = JSReadWriteAccessDetector.ourInstance.getExpressionAccess(ref.getElement());

            // A read counts as outside when it lies outside the range or inside a loop around the
            // fragment. Example: with `for (...) { s = s + x; }`, extracting `s = s + x;` makes
            // the next iteration read the new s, so s becomes an output.
            if ((access != ReadWriteAccessDetector.Access.Write || JSResolveUtil.isSelfReference(ref.getElement())) &&
                (!possibleRange.contains(textRange) ||
                 declarationScope != null && isInsideLoop(ref.getElement(), declarationScope))
            ) {
              hasReadsOutOfBlock = true;
            }
            // A write inside the fragment needs to flow out only for scopes where the variable is
            // not visible; a visible variable can be written directly from the function.
            if (access != ReadWriteAccessDetector.Access.Read && possibleRange.contains(textRange)) {
              for (IntroductionScope scope : introductionScopes) {
                if (!varIsReachableFrom.contains(scope)) {
                  hasWritesInBlock.add(scope);
                }
              }
            }
          }

          if (hasReadsOutOfBlock) {
            for (IntroductionScope scope : hasWritesInBlock) {
              scope.outputVars.add(declaration);
            }
          }
        }

        // True when some loop between the element and the nearest ancestor of the same PSI class
        // as the use scope is not fully inside the range, i.e. the code may run again after the
        // fragment.
        private boolean isInsideLoop(final PsiElement element, final PsiElement scope) {
          PsiElement parent = PsiTreeUtil.getParentOfType(element, JSLoopStatement.class, scope.getClass());
          while (parent instanceof JSLoopStatement) {
            if (!possibleRange.contains(parent.getTextRange())) return true;
            parent = PsiTreeUtil.getParentOfType(parent, JSLoopStatement.class, scope.getClass());
          }
          return false;
        }

        // Stack of functions entered inside the fragment, plus the outermost non-arrow one, which
        // is what hides `this`. enter and exit must be called in pairs. Example: entering an arrow
        // and then a function expression sets topmost to the function expression, and leaving the
        // function expression clears it.
        class FunctionVisitContext {

          @NotNull
          private final Deque<JSFunction> myFunctions = new ArrayDeque<>();

          @Nullable
          private JSFunction topmostThisScopeFunction;

          @Nullable
          public JSFunction getCurrent() {
            return myFunctions.peekFirst();
          }

          public boolean isNestedThisScope() {
            return topmostThisScopeFunction != null;
          }

          public void enter(@NotNull JSFunction function) {
            myFunctions.push(function);
            if (topmostThisScopeFunction == null && !function.isArrowFunction()) {
              topmostThisScopeFunction = function;
            }
          }

          public void exit(@NotNull JSFunction function) {
            myFunctions.pop();
            if (topmostThisScopeFunction == function) {
              topmostThisScopeFunction = null;
            }
          }
        }
      };

      // Either the single expression or each statement is visited. Return types are computed
      // afterwards because they depend on the outputVars filled during the visit.
      if (myCodeFragment.getExpression() != null) {
        @SuppressWarnings("ConstantConditions")
        PsiElement expression = myCodeFragment.getExpression().first;
        expression.accept(elementVisitor);
      }
      else {
        List<? extends PsiElement> elements = myCodeFragment.getStatementElements();
        for (PsiElement element : elements) {
          element.accept(elementVisitor);
        }
      }

      fillScopeReturnTypes(myCodeFragment, returnStatements, introductionScopes);
    }

    /**
     * Whether a declaration is visible from where the function would be inserted. A null use scope
     * counts as visible. The scope's parent, or the parent's parent, being the use scope counts,
     * as does the use scope being an ancestor of the parent. Example: a variable of a function is
     * visible from that function's body block.
     */
    private static boolean reachableFromExtractScope(@Nullable PsiElement declarationScope, @NotNull IntroductionScope scope) {
      if (declarationScope == null) {
        return true;
      }
      PsiElement parent = scope.getParent();
      if (parent == declarationScope || parent.getParent() == declarationScope) {
        return true;
      }
      return PsiTreeUtil.findCommonParent(parent, declarationScope) == declarationScope;
    }

    @NlsContexts.DialogMessage
    public String getProblem() {
      return myProblem;
    }

    @Override
    public boolean isActionScript() {
      return ecmaL4;
    }

    @Override
    public boolean isTypeScript() {
      return typescript;
    }

    @Override
    public boolean isAsync() {
      return hasAwaitExpressions;
    }

    @Override
    public boolean isGenerator() {
      return hasYieldValue;
    }

    /**
     * A static context wins; otherwise `this` or `super` usage means instance; with neither the
     * context is unknown, and the function may be made static.
     */
    @Override
    @NotNull
    public JSContext getJSContext() {
      if (JSResolveUtil.calculateStaticFromContext(getContextElement())) {
        return JSContext.STATIC;
      }
      else if (hasSuperUsage || hasThisUsage) {
        return JSContext.INSTANCE;
      }
      else {
        return JSContext.UNKNOWN;
      }
    }

    @NotNull
    @Override
    public PsiElement getContextElement() {
      return myCodeFragment.getContextElement();
    }

    @NotNull
    @Override
    public List<IntroductionScope> getIntroductionScopes() {
      return introductionScopes;
    }
  }


  /**
   * A candidate insertion container with the analysis results specific to it, filled by
   * ContextInfo and read by the signature generator and doRefactoring. forceMakeFunExpr is set for
   * object literal scopes, where only a property function fits.
   */
  public static class IntroductionScope {
    @NotNull public final PsiElement parent; // composite element to insert new method to
    @NlsSafe public final String presentation;
    public final boolean forceMakeFunExpr;
    /**
     * Insertion order here becomes the default parameter order and the index stored in each
     * ParameterInfo.
     */
    public final Set<JSNamedElement> usedVars = new LinkedHashSet<>();
    /**
     * All types seen for each used variable; createDefaultParametersInfo merges them into one
     * union.
     */
    public final MultiMap<JSNamedElement, JSType> usedVarTypes = MultiMap.create();
    /**
     * Variables whose value must be returned from the function for this scope; ordered, so
     * returned objects and destructuring follow discovery order.
     */
    public final Set<JSNamedElement> outputVars = new LinkedHashSet<>();

    public String returnType; // recognized return type

    public IntroductionScope(@NotNull final PsiElement parent, @NlsSafe final String presentation) {
      this(parent, presentation, false);
    }

    public IntroductionScope(@NotNull final PsiElement parent, @NlsSafe final String presentation, final boolean forceMakeFunExpr) {
      this.parent = parent;
      this.presentation = presentation;
      this.forceMakeFunExpr = forceMakeFunExpr;
    }

    @Override
    public String toString() {
      return presentation;
    }

    /**
     * Class scopes insert members, change call receivers and are preferred by
     * getDefaultSuggestedScope.
     */
    public boolean isClassContext() {
      return parent instanceof JSClass;
    }

    /**
     * Both a whole file and embedded script content count as global; isGlobal is what gets
     * remembered as the last choice.
     */
    public boolean isGlobal() {
      return parent instanceof JSFile || parent instanceof JSEmbeddedContent;
    }

    @NotNull
    public PsiElement getParent() {
      return parent;
    }
  }


  /**
   * Holds smart pointers to the new declaration, the primary call reference and the other call
   * references. Each getter resolves its pointer at call time, so elements invalidated since then
   * come back as null or are left out.
   */
  public static class Result {
    @NotNull private final SmartPsiElementPointer<? extends JSNamedElement> myDeclaration;
    @Nullable private final SmartPsiElementPointer<? extends JSReferenceExpression> myExpression;
    @NotNull private final List<SmartPsiElementPointer<? extends JSReferenceExpression>> myOccurrences;

    public Result(@NotNull SmartPsiElementPointer<? extends JSNamedElement> declaration,
                  @Nullable SmartPsiElementPointer<? extends JSReferenceExpression> expression,
                  @NotNull List<SmartPsiElementPointer<? extends JSReferenceExpression>> occurrences) {
      myDeclaration = declaration;
      myExpression = expression;
      myOccurrences = occurrences;
    }

    @Nullable
    public JSNamedElement getDeclaration() {
      return myDeclaration.getElement();
    }

    @Nullable
    public JSReferenceExpression getExpression() {
      return myExpression != null ? myExpression.getElement() : null;
    }

    /**
     * Occurrences whose pointers no longer resolve are dropped from the list.
     */
    @NotNull
    public List<? extends JSReferenceExpression> getOccurrences() {
      return ContainerUtil.mapNotNull(myOccurrences, (occurrence) -> occurrence.getElement());
    }
  }

}
