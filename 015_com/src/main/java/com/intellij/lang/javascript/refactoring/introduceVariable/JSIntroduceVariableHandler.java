/*
 * Implements the "introduce variable" refactoring for JavaScript and ActionScript on top of the
 * shared introduce handler. invoke first offers the selection to registered custom handlers, then
 * falls back to the base flow. That flow calls back into validateSelectedExpression, into either
 * createDialog or getInplaceSettings plus createInplaceIntroducer, and finally into getDeclText
 * and prepareDeclaration. The declaration keyword (var, let or const) comes from a choice stored
 * per project under LAST_INTRODUCE, narrowed to what the dialect of the target element supports.
 */
package com.intellij.lang.javascript.refactoring.introduceVariable;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.names.JSNameSuggestionsUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElvisOwner;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSIntroduceTargetChooser;
import com.intellij.lang.javascript.refactoring.introduce.BaseIntroduceSettings;
import com.intellij.lang.javascript.refactoring.introduce.BasicIntroducedEntityInfoProvider;
import com.intellij.lang.javascript.refactoring.introduce.IntroducedEntityInfoProvider;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseInplaceIntroducer;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceHandler;
import com.intellij.lang.javascript.refactoring.introduceVariable.Settings.IntroducedVarType;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.xml.XmlElement;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSIntroduceVariableHandler extends JSBaseIntroduceHandler<JSSourceElement, BaseIntroduceSettings, JSIntroduceVariableDialog> {

  /**
   * Project-level property key whose value is the enum constant name of the last chosen
   * declaration kind, written by setLastIntroduceType and read by getLastIntroduceType.
   */
  private static final String LAST_INTRODUCE = "js.last.introduce.type";

  /**
   * LET and CONST count as enabled only when a dialect is known and has the matching definitions
   * feature, so a null holder disables both. VAR and any other kind are always enabled.
   */
  public static boolean varTypeEnabled(@Nullable final DialectOptionHolder dialectOptionHolder, @NotNull final Settings.IntroducedVarType type) {
    if (type == IntroducedVarType.LET) {
      return dialectOptionHolder != null && dialectOptionHolder.hasFeature(JSLanguageFeature.LET_DEFINITIONS);
    }
    if (type == IntroducedVarType.CONST) {
      return dialectOptionHolder != null && dialectOptionHolder.hasFeature(JSLanguageFeature.CONST_DEFINITIONS);
    }
    return true;
  }

  /**
   * The fallback is LET when the dialect allows it, else VAR. The stored name is parsed with
   * valueOf, so it must be an enum constant name, as setLastIntroduceType writes it. If the stored
   * kind is not enabled, the fallback wins: stored CONST in a dialect with let but without const
   * yields LET.
   */
  public static IntroducedVarType getLastIntroduceType(final Project project, @Nullable final DialectOptionHolder dialectOptionHolder) {
    final IntroducedVarType defaultValue = varTypeEnabled(dialectOptionHolder, IntroducedVarType.LET) ? IntroducedVarType.LET : IntroducedVarType.VAR;
    final String value = PropertiesComponent.getInstance(project).getValue(LAST_INTRODUCE, defaultValue.name());

    IntroducedVarType storedValue = IntroducedVarType.valueOf(value);
    return varTypeEnabled(dialectOptionHolder, storedValue) ? storedValue : defaultValue;
  }

  /**
   * Stores the enum name so that valueOf in getLastIntroduceType can restore it.
   */
  public static void setLastIntroduceType(final Project project, IntroducedVarType type) {
    PropertiesComponent.getInstance(project).setValue(LAST_INTRODUCE, type.name());
  }

  /**
   * The chooser is handed to the base handler, which uses it to choose among candidate
   * expressions.
   */
  public JSIntroduceVariableHandler(@NotNull final JSIntroduceTargetChooser<JSExpression> introducedExpressionChooser) {
    super(introducedExpressionChooser);
  }

  public JSIntroduceVariableHandler() {
  }

  @Override
  protected String getProductivityFeatureId() {
    return "refactoring.introduceVariable";
  }

  @Override
  protected String getRefactoringName() {
    return JavaScriptBundle.message("javascript.introduce.variable.title");
  }

  @Override
  protected String getCannotIntroduceVoidExpressionTypeMessagePropertyKey() {
    return "javascript.introduce.variable.error.expression.has.void.type";
  }

  @Override
  protected String getCannotIntroduceMessagePropertyKey() {
    return "javascript.introduce.variable.error.no.expression.selected";
  }

  @Override
  protected String getDeclText(final BaseIntroduceContext<BaseIntroduceSettings> baseIntroduceContext, final JSSourceElement anchor) {
    return calcDeclText(baseIntroduceContext, StringUtil.toLowerCase(((Settings)baseIntroduceContext.settings).getIntroducedVarType().toString()),
                        anchor);
  }

  @Override
  protected JSElement getElementForContextTypeCheck(BaseIntroduceContext<BaseIntroduceSettings> baseIntroduceContext,
                                                    JSSourceElement anchor) {
    // Only ActionScript uses the base handler's element for the context type check; other dialects
    // check the anchor itself.
    return DialectDetector.isActionScript(anchor) ? super.getElementForContextTypeCheck(baseIntroduceContext, anchor) : anchor;
  }

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, PsiFile file, DataContext dataContext) {
    if (editor != null) {
      for (JSCustomIntroduceVariableHandler handler : JSCustomIntroduceVariableHandler.EP_NAME.getExtensionList()) {
        if (handler.isAvailableOnEditorAndFile(editor, file)) {
          handler.invoke(editor, file);
          return;
        }
      }
    }

    super.invoke(project, editor, file, dataContext);
  }

  @Override
  protected JSBaseInplaceIntroducer<BaseIntroduceSettings> createInplaceIntroducer(final BaseIntroduceContext<BaseIntroduceSettings> context,
                                                                                   JSElement scope,
                                                                                   final Editor editor,
                                                                                   final Project project,
                                                                                   JSExpression[] occurrences,
                                                                                   final Runnable callback) {
    final JSExpression expression = context.expressionDescriptor.first;

    // When the selection is a whole expression statement, prepareDeclaration replaces that
    // statement with the declaration, so the statement must not also be rewritten as an
    // occurrence. Removal compares by identity and stops after the first match.
    if (expression.getParent() instanceof JSExpressionStatement)  { // the selected expression statement is not kept among the occurrences
      for(int i = 0; i < occurrences.length; ++i) {
        if (occurrences[i] == expression) {
          occurrences = ArrayUtil.remove(occurrences, i);
          break;
        }
      }
    }

    return createJSorASInplaceIntroducer(context, scope, editor, project, occurrences, callback);
  }

  @NotNull
  protected JSBaseInplaceIntroducer<BaseIntroduceSettings> createJSorASInplaceIntroducer(BaseIntroduceContext<BaseIntroduceSettings> context,
                                                                                         JSElement scope, Editor editor, Project project,
                                                                                         JSExpression[] occurrences, Runnable callback) {
    // An ActionScript scope gets the ActionScript in-place introducer. Any other scope gets the
    // JavaScript one, which also receives the silent flag.
    return DialectDetector.isActionScript(scope) ?
           new ASVariableInplaceIntroducer(project, editor, occurrences, this, context, callback) :
           new JSVariableInplaceIntroducer(project, editor, occurrences, this, context, callback, isSilent());
  }

  @Override
  protected JSIntroduceVariableDialog createDialog(final Project project, JSExpression selectedExpression, final JSExpression[] occurrences,
                                                   PsiElement scope) {
    // The dialog starts on the default declaration kind for the scope, so it remembers the last
    // choice within the dialect's limits.
    return new JSIntroduceVariableDialog(project, occurrences, selectedExpression, scope, getDefaultIntroduceType(scope));
  }

  @Override
  protected InplaceSettings<BaseIntroduceSettings> getInplaceSettings(final Pair<JSExpression, TextRange> expr,
                                                                      final JSExpression[] occurrences,
                                                                      final PsiElement scope,
                                                                      final OccurrencesChooser.ReplaceChoice choice) {
    // The chosen name is the first suggestion, trimmed. With no suggestions it is "newVar", made
    // unique in the scope; the empty set adds no extra names to avoid.
    final IntroducedEntityInfoProvider entityInfoProvider = new BasicIntroducedEntityInfoProvider(expr.first, occurrences, scope);
    final String[] candidateNames = entityInfoProvider.suggestCandidateNames();
    final String myIntroducedName;
    if (candidateNames.length > 0) {
      myIntroducedName = candidateNames[0].trim();
    }
    else {
      myIntroducedName = JSNameSuggestionsUtil.ensureUniqueVariableName("newVar", scope, new HashSet<String>(), false);
    }

    return new InplaceSettings<BaseIntroduceSettings>() {
      @Override
      public String[] getSuggestedNames() {
        return candidateNames;
      }

      @Override
      public Settings getSettings() {
        // Replace-all holds only for the ALL choice. The variable type is null, so no type
        // annotation is requested. The declaration kind is computed again on each call from the
        // stored preference.
        return new Settings() {
          @Override
          public boolean isReplaceAllOccurrences() {
            return choice == OccurrencesChooser.ReplaceChoice.ALL;
          }
          @Override
          public String getVariableName() {
            return myIntroducedName;
          }

          @Override
          public String getVariableType() {
            return null;
          }

          @Override
          public Settings.IntroducedVarType getIntroducedVarType() {
            return JSIntroduceVariableHandler.this.getDefaultIntroduceType(scope);
          }
        };
      }
    };
  }

  @Override
  protected JSExecutionScope getScopeWhenHavingAwait(JSExecutionScope scope) {
    return scope;
  }

  protected Settings.IntroducedVarType getDefaultIntroduceType(final PsiElement place) {
    return getDefaultVariableType(place);
  }

  /**
   * Looks up the element's dialect and the stored kind for it. A stored LET in a known dialect
   * without let definitions still drops to VAR here.
   */
  static Settings.IntroducedVarType getDefaultVariableType(final PsiElement place) {
    final DialectOptionHolder dialectOptionHolder = DialectDetector.dialectOfElement(place);
    final IntroducedVarType lastIntroduceType = getLastIntroduceType(place.getProject(), dialectOptionHolder);
    if (lastIntroduceType == IntroducedVarType.LET && dialectOptionHolder != null && !dialectOptionHolder.hasFeature(JSLanguageFeature.LET_DEFINITIONS)) {
      return IntroducedVarType.VAR;
    }
    return lastIntroduceType;
  }

  @Override
  protected Pair<JSVarStatement, Boolean> prepareDeclaration(String declText, BaseIntroduceContext<BaseIntroduceSettings> introduceContext,
                                                             Project project, @Nullable final JSLanguageDialect dialect,
                                                             JSSourceElement anchor, Editor editor) throws IncorrectOperationException {
    Pair<JSVarStatement, Boolean> pair = super.prepareDeclaration(declText, introduceContext, project, dialect, anchor, editor);
    JSVarStatement statement = pair.first;

    // When the selection is the expression statement at the anchor, the new declaration replaces
    // that statement outright. The caret moves to the declaration's end, and true in the returned
    // pair reports the replacement.
    if (isForExpressionStatement(introduceContext.expressionDescriptor, anchor)) {
      // the declaration takes the place of the expression statement
      statement = (JSVarStatement)anchor.replace(statement);
      editor.getCaretModel().moveToOffset(statement.getTextRange().getEndOffset());
      return Pair.create(statement, true);
    }
    else {
      JSExpression expression = introduceContext.expressionDescriptor.first;
      // When the selected expression is an elvis access or part of an optional chain,
      // setElvisAfter is applied to every occurrence before the base result is returned.
      if (expression instanceof JSElvisOwner && JSPsiImplUtils.isElvisOrInOptChain((JSElvisOwner)expression)) {
        for (JSExpression occurrence : introduceContext.occurrences) {
           JSChangeUtil.setElvisAfter(occurrence);
        }
      }

      return pair;
    }
  }


  @Override
  protected boolean validateSelectedExpression(@NotNull PsiFile file,
                                               @NotNull Editor editor,
                                               @NotNull Pair<JSExpression, TextRange> expressionDescriptor) {
    if (!super.validateSelectedExpression(file, editor, expressionDescriptor)) {
      return false;
    }

    JSExpression expression = expressionDescriptor.first;
    if (DialectDetector.isActionScript(expression)) {
      return true;
    }

    if (file.getContext() instanceof XmlElement) {
      showErrorHint(editor, file,
                    JavaScriptBundle.message("javascript.introduce.variable.xml.embedded"));
      return false;
    }

    // This looks for `this` inside the selection without descending into ordinary functions, whose
    // `this` is bound separately. It is skipped when the selection is itself an ordinary function.
    // If `this` is found and the source anchor for the expression is a class, the variable would
    // land in class scope, so the selection is rejected.
    if (!skipFunction(expression) && SyntaxTraverser.psiTraverser(expression)
      .forceIgnore(e -> skipFunction(e)).filter(JSThisExpression.class).isNotEmpty()) {
      final JSSourceElement anchor = JSUtils.findSourceAnchor(expression, false);
      if (anchor instanceof JSClass) {
        showErrorHint(editor, file, JavaScriptBundle.message("javascript.introduce.incorrect.context"));
        return false;
      }
    }

    return true;
  }

  @Override
  protected boolean canInplaceIntroduceForSubexpression() {
    return true;
  }

  /**
   * Arrow functions take `this` from their enclosing scope, so they are not skipped. Every other
   * function introduces its own `this` and is skipped.
   */
  private static boolean skipFunction(PsiElement e) {
    return e instanceof JSFunction && !((JSFunction)e).isArrowFunction();
  }
}
