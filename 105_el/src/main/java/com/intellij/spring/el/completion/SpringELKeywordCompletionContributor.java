/*
 * Supplies keyword completion inside Spring EL expressions using pattern-guarded providers
 * registered in the constructor. Operand keywords (`true`, `false`, `null`, `not`, `new`, `T`) are
 * offered after whitespace or at the start of an expression. Binary operator words are offered
 * only after whitespace that follows a leaf or an earlier expression. None of these are offered
 * after `.`, `@` or `#`. `beforeCompletion` adjusts the dummy identifier inside qualified types.
 * `fillCompletionVariants` suppresses every registered provider when the caret's original token is
 * an operation or selection token.
 */
package com.intellij.spring.el.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.TailTypeDecorator;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.jsp.el.ELBinaryExpression;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.el.lexer.SpringELTokenType;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELExpressionHolder;
import com.intellij.spring.el.psi.SpringELLiteralExpression;
import com.intellij.spring.el.psi.SpringELQualifiedType;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PlatformPatterns.psiElement;

public class SpringELKeywordCompletionContributor extends CompletionContributor implements DumbAware {

  /**
   * Matches any element nested within a SpEL expression holder; every operand-keyword registration
   * starts from this pattern.
   */
  private static final PsiElementPattern.Capture<PsiElement> SPEL_EXPRESSION_CAPTURE = psiElement().inside(SpringELExpressionHolder.class);
  /**
   * After member access, a bean reference or a variable marker a name is expected, so keywords are
   * excluded there.
   */
  private static final PsiElementPattern.Capture<PsiElement> AFTER_DOT_AT_HASH_CAPTURE = psiElement().afterLeaf(".", "@", "#");
  /**
   * Accepts the caret element only when its parent is directly preceded by whitespace, for example
   * `#{a o<caret>}`, where the typed word is separated from `a`.
   */
  private static final PsiElementPattern.Capture<PsiElement> WITH_PRECEDING_WHITESPACE =
    psiElement().with(new PatternCondition<PsiElement>("withPrecedingWhitespace") {
      @Override
      public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
        final PsiElement parent = element.getParent();
        return parent.getPrevSibling() instanceof PsiWhiteSpace;
      }
    });
  private static final PsiElementPattern.Capture<PsiElement> EMPTY_OR_START_OF_NEW_EXPRESSION =
    psiElement().with(new PatternCondition<PsiElement>("emptyExpression") {
      @Override
      public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
        // A literal parent means the caret is inside a string or number literal, where keywords
        // must not appear.
        PsiElement parent = element.getParent();
        if (parent instanceof SpringELLiteralExpression) return false;

        PsiElement prevSibling = PsiTreeUtil.skipWhitespacesBackward(parent);
        // No earlier non-whitespace sibling means the parent is first in its container, which
        // counts as the start of an expression.
        if (prevSibling == null) return true;

        // `#{`, `(` and `,` each open a new operand position, e.g. `#{<caret>}`, `f(<caret>` or
        // `f(a, <caret>`.
        IElementType elementType = prevSibling.getNode().getElementType();
        return elementType == SpringELTokenType.SPEL_EL_SHEBANG_START || elementType == SpringELTokenType.SPEL_LPARENTH ||
               elementType == SpringELTokenType.SPEL_COMMA;

      }
    });
  /**
   * Inserts `()` after the keyword, moves the caret back one position so it sits between the
   * parentheses, and schedules auto-popup so a type name can be completed at once.
   */
  private static final TailType PARENTHESES_WITH_AUTO_POPUP = new TailType() {
                @Override
                public int processTail(Editor editor, int tailOffset) {
                  tailOffset = insertChar(editor, tailOffset, '(', false);
                  tailOffset = insertChar(editor, tailOffset, ')', false);
                  AutoPopupController.getInstance(editor.getProject()).scheduleAutoPopup(editor);
                  return moveCaret(editor, tailOffset, -1);
                }
              };

  public SpringELKeywordCompletionContributor() {
    // Operand keywords: literals plus the unary `not`, each followed by an inserted space.
    registerKeywordsAllPositions(provider("true", "false", "null", "not"));

    registerKeywordsAllPositions(new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        // `new` gets a space and an auto-popup so the constructor type can be completed right
        // away.
        result.addElement(LookupElementBuilder.create("new").bold().withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
      }
    });

    registerKeywordsAllPositions(new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        // The `(...)` tail text is shown only in the lookup list; the actual parentheses come from
        // the tail type.
        LookupElementBuilder builder = LookupElementBuilder.create("T").bold().withTailText("(...)", true);
        result.addElement(TailTypeDecorator.withTail(builder, PARENTHESES_WITH_AUTO_POPUP));
      }
    });

    // Binary operators need whitespace before the word and must not be inside an existing binary
    // expression, at the start of an expression, or after `.`, `@` or `#`. Thus `#{a <caret>}`
    // offers them, while `#{<caret>}` does not.
    extend(CompletionType.BASIC, psiElement()
      .and(WITH_PRECEDING_WHITESPACE)
      .with(new PatternCondition<PsiElement>("isLeafOrAfterExpression") {
        @Override
        public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
          // A leaf caret element is accepted directly; otherwise its parent must have some earlier
          // SpEL expression sibling to act as the left operand.
          if (element instanceof LeafPsiElement) return true;
          PsiElement prev = element.getParent();
          return PsiTreeUtil.getPrevSiblingOfType(prev, SpringELExpression.class) != null;
        }
      }
      ).andNot(psiElement().inside(ELBinaryExpression.class))
      .andNot(EMPTY_OR_START_OF_NEW_EXPRESSION)
      .andNot(AFTER_DOT_AT_HASH_CAPTURE),

      provider("and", "or", "eq", "ne", "lt", "gt", "le", "ge", "instanceof",
               "div", "mod", "between", "matches"));
  }

  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    // The element at the completion start offset in the original file decides whether the dummy
    // identifier is changed.
    PsiElement element = context.getFile().findElementAt(context.getStartOffset());
    SpringELQualifiedType type = PsiTreeUtil.getParentOfType(element, SpringELQualifiedType.class);
    if (type != null) {
      // Inside a qualified type the trimmed dummy identifier is used, which has no trailing space,
      // so the type name stays a single token during completion.
      context.setDummyIdentifier(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED);
    }
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // This check runs before delegating, so no provider registered here contributes while the
    // caret is on an operator or selection token.
    if (insideForbiddenToken(parameters)) return;
    super.fillCompletionVariants(parameters, result);
  }

  private void registerKeywordsAllPositions(CompletionProvider<CompletionParameters> provider) {
    // Shared pattern for all operand keywords: inside a holder, not after `.`, `@` or `#`, and
    // either after whitespace or at the start of an expression.
    extend(CompletionType.BASIC,
           SPEL_EXPRESSION_CAPTURE
             .andNot(AFTER_DOT_AT_HASH_CAPTURE)
             .andOr(WITH_PRECEDING_WHITESPACE, EMPTY_OR_START_OF_NEW_EXPRESSION),
           provider);
  }

  /**
   * A union of operator tokens and selection tokens; completion is suppressed when the original
   * position is any of them.
   */
  private static final TokenSet FORBIDDEN_TOKENS = TokenSet.orSet(SpringELTokenType.OPERATIONS, SpringELTokenType.SELECTIONS);


  private static boolean insideForbiddenToken(CompletionParameters parameters) {
    PsiElement originalPosition = parameters.getOriginalPosition();
    // A missing original position or AST node is treated as not forbidden, so completion proceeds.
    final ASTNode node = originalPosition != null ? originalPosition.getNode() : null;
    if (node == null) return false;
    IElementType type = node.getElementType();
    return FORBIDDEN_TOKENS.contains(type);
  }

  private static CompletionProvider<CompletionParameters> provider(@NotNull final String... keywords) {
    return new CompletionProvider<CompletionParameters>() {
      @Override
      protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        // Each keyword is shown in bold and inserted with a trailing space, in the order given to
        // `provider`.
        for (String keyword : keywords) {
          result.addElement(LookupElementBuilder.create(keyword).bold().withInsertHandler(AddSpaceInsertHandler.INSTANCE));
        }
      }
    };
  }
}
