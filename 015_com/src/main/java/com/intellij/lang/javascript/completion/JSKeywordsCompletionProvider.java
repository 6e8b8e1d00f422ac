/*
 * Builds bold keyword completion items for JavaScript-family code by reading the PSI shape around
 * the caret. addCompletions takes variants from an expression code fragment when there is one, and
 * otherwise calls getDefaultKeywordVariants. That method checks the caret leaf, its parent and its
 * grandparent through a chain of tests, many of which return early. Keywords collect as (keyword,
 * priority, appendSpace) triples in one list, which the dialect's contributor also fills through a
 * consumer. createKeywordItems then merges duplicates, keeping the greatest priority, and turns
 * each keyword into a lookup element with an insert handler; code style settings decide whether a
 * space follows the keyword.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementInteractivity;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSHandlersFactory;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSConditionOwner;
import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.javascript.psi.JSDoWhileStatement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionCodeFragment;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLoopStatement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSThrowStatement;
import com.intellij.lang.javascript.psi.JSTryStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSKeywordsCompletionProvider extends CompletionProvider<CompletionParameters> implements DumbAware {
  /**
   * Literal keywords offered without a trailing space, both in embedded expressions and in
   * ordinary expression positions.
   */
  public static final JSCompletionKeyword[] TYPE_LITERAL_VALUES = {JSCompletionKeyword.TRUE, JSCompletionKeyword.FALSE, JSCompletionKeyword.NULL};
  /**
   * Seed of the no-space group in appendDefaultKeywords; WHILE, DO, FOR, FUNCTION, IF, TRY and
   * SWITCH join this group when their code-style space option is off.
   */
  private static final JSCompletionKeyword[] KEYWORDS_FOLLOWED_NOT_ONLY_BY_SPACE = {
    JSCompletionKeyword.TRUE,
    JSCompletionKeyword.FALSE,
    JSCompletionKeyword.NULL,
    JSCompletionKeyword.DEBUGGER
  };
  /**
   * Seed of the with-space group in appendDefaultKeywords; these keywords always get a trailing
   * space there, whatever the code style says.
   */
  private static final JSCompletionKeyword[] DEFAULT_KEYWORDS_WITH_WHITESPACE = {
    JSCompletionKeyword.DELETE, JSCompletionKeyword.NEW, JSCompletionKeyword.THROW, JSCompletionKeyword.TYPEOF, JSCompletionKeyword.VAR, JSCompletionKeyword.VOID
  };

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    // The original file is checked, not the completion copy, so that an expression code fragment
    // can supply its own variants.
    final PsiFile containingFile = parameters.getPosition().getContainingFile().getOriginalFile();
    final List<?> variants;
    if (containingFile instanceof JSExpressionCodeFragment) {
      // A code fragment decides its top-level variants itself, so none of the keyword analysis
      // below runs for it.
      variants = ((JSExpressionCodeFragment)containingFile).getTopLevelVariants(parameters.getPosition());
    }
    else {
      variants = getDefaultKeywordVariants(parameters.getPosition());
    }

    // Variants are untyped here because code fragments may return any objects; toBoldLookupElement
    // converts each one, while default keyword items are already lookup elements.
    final List<LookupElement> lookupElements = new ArrayList<>(variants.size());
    for (Object variant : variants) {
      lookupElements.add(JSLookupUtilImpl.toBoldLookupElement(variant));
    }
    result.addAllElements(lookupElements);
  }

  @NotNull
  public static List<LookupElement> getDefaultKeywordVariants(@NotNull PsiElement context) {
    List<Trinity<JSCompletionKeyword, JSLookupPriority, Boolean>> keywords = new ArrayList<>();
    // The dialect contributor runs first; when process returns false it has taken over, and only
    // what it already fed through the consumer is turned into items.
    JSCompletionKeywordsContributor contributor = JSHandlersFactory.forElement(context).newCompletionKeywordsContributor();
    KeywordCompletionConsumer consumer = createKeywordConsumer(keywords);
    if (!contributor.process(consumer, context)) {
      return createKeywordItems(keywords, context);
    }

    PsiElement parent = context.getParent();
    // Names, literals, strings, comments, attributes, break/continue labels and similar spots get
    // no keywords at all.
    if (isNoKeywordsContext(context, parent)) {
      return Collections.emptyList();
    }

    // At the head of a case clause only case and default make sense, so every other keyword is
    // skipped.
    if (isCaseClauseContext(context, parent)) {
      appendCaseKeywords(keywords);
      return createKeywordItems(keywords, context);
    }

    final CommonCodeStyleSettings commonSettings = JSCodeStyleSettings.getCommonSettings(context);
    final PsiElement grandParent = parent.getParent();

    if (parent instanceof JSReferenceExpression) {
      // A qualified reference, or one whose text holds '.' or ':', is a member or namespace
      // access, where no keyword can follow.
      if (((JSReferenceExpression)parent).getQualifier() != null ||
          parent.textContains('.') ||
          parent.textContains(':')) {
        return Collections.emptyList();
      }

      // After new only function is offered, spaced according to
      // SPACE_BEFORE_FUNCTION_LEFT_PARENTH.
      if (grandParent instanceof JSNewExpression) {
        final boolean appendSpace = JSCodeStyleSettings.getSettings(context).SPACE_BEFORE_FUNCTION_LEFT_PARENTH;
        appendKeywords(keywords, JSLookupPriority.KEYWORDS_PRIORITY, appendSpace, JSCompletionKeyword.FUNCTION);
        return createKeywordItems(keywords, context);
      }
      else if (grandParent instanceof JSStatement && isStatementContext(parent, grandParent)) {
        boolean appendSpace;
        // Directly inside a do-while statement only while is offered, and the method returns here.
        if (grandParent instanceof JSDoWhileStatement) {
          appendSpace = commonSettings.SPACE_BEFORE_WHILE_PARENTHESES;
          appendKeywords(keywords, JSLookupPriority.SMART_KEYWORDS_PRIORITY, appendSpace, JSCompletionKeyword.WHILE);
          return createKeywordItems(keywords, context);
        }
        else {
          // Keywords that continue the previous statement: else after an if, catch and finally
          // after a try. There is no return here, so later checks can add more keywords.
          PsiElement prevStatement = PsiTreeUtil.getPrevSiblingOfType(grandParent, JSStatement.class);
          if (prevStatement instanceof JSIfStatement) {
            appendSpace = commonSettings.SPACE_BEFORE_ELSE_LBRACE;
            appendKeywords(keywords, JSLookupPriority.SMART_KEYWORDS_PRIORITY, appendSpace, JSCompletionKeyword.ELSE);
          }
          else if (prevStatement instanceof JSTryStatement) {
            appendSpace = commonSettings.SPACE_BEFORE_CATCH_PARENTHESES;
            appendKeywords(keywords, JSLookupPriority.SMART_KEYWORDS_PRIORITY, appendSpace, JSCompletionKeyword.CATCH);

            appendSpace = commonSettings.SPACE_BEFORE_FINALLY_LBRACE;
            appendKeywords(keywords, JSLookupPriority.SMART_KEYWORDS_PRIORITY, appendSpace, JSCompletionKeyword.FINALLY);
          }
        }

        if (grandParent instanceof JSExpressionStatement) {
          // Text right after an else keyword gets if, so that "else |" can become "else if".
          PsiElement prevSibling = PsiTreeUtil.skipWhitespacesAndCommentsBackward(grandParent);
          if (prevSibling != null && prevSibling.getNode().getElementType() == JSTokenTypes.ELSE_KEYWORD) {
            appendSpace = commonSettings.SPACE_BEFORE_IF_PARENTHESES;
            appendKeywords(keywords, JSLookupPriority.SMART_KEYWORDS_PRIORITY, appendSpace, JSCompletionKeyword.IF);
          }

          final PsiElement grandParentParent = grandParent.getParent();
          // A statement inside a case clause body may also start the next clause.
          if (grandParentParent instanceof JSCaseClause) {
            appendCaseKeywords(keywords);
          }
          if (grandParentParent instanceof JSForStatement) {
            // An unfinished declaration may leave an error element between the var statement and
            // the caret; it is skipped so the var statement is still found.
            if (prevSibling instanceof PsiErrorElement) { // incomplete var statement
              prevSibling = PsiTreeUtil.skipWhitespacesAndCommentsBackward(prevSibling);
            }
            if (prevSibling instanceof JSVarStatement) {
              // only IN/OF can follow a var statement here
              appendKeywords(keywords, JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.OF, JSCompletionKeyword.IN);
              return createKeywordItems(keywords, context);
            }
          }
          else if (isContextForOperation(prevSibling)) {
            // After an unfinished expression, such as a return without a semicolon, binary keyword
            // operators are offered; as is TypeScript only. The method returns here, so no
            // statement keywords follow.
            appendKeywords(keywords, JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, true, JSCompletionKeyword.IN);
            appendKeywords(keywords, JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, true, JSCompletionKeyword.INSTANCEOF);
            if (DialectDetector.isTypeScript(context)) {
              appendKeywords(keywords, JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, true, JSCompletionKeyword.AS);
            }
            return createKeywordItems(keywords, context);
          }
        }
      }
      else {
        // Reached for a reference in an expression position; in a shorthand property such as {a|}
        // the name is the reference, so no keyword is offered.
        if (isES6ShortHandedProperty(parent, grandParent)) {
          return Collections.emptyList();
        }
        appendExpressionKeywords(keywords, commonSettings, grandParent);
        contributor.appendExpressionContextKeywords(consumer, context, grandParent);
        return createKeywordItems(keywords, context);
      }
    }

    // An embedded expression gets only literal values and int/uint, all without a trailing space.
    if (isEmbeddedContentExpression(grandParent)) {
      appendKeywords(keywords, JSLookupPriority.KEYWORDS_PRIORITY, false, TYPE_LITERAL_VALUES);
      appendKeywords(keywords, JSLookupPriority.KEYWORDS_PRIORITY, false, JSCompletionKeyword.INT, JSCompletionKeyword.UINT);
      return createKeywordItems(keywords, context);
    }

    // PsiTreeUtil.getParentOfType is strict, so these checks look at ancestors of grandParent, not
    // at grandParent itself.
    final boolean loopContext = isLoopContext(grandParent);
    if (loopContext) {
      appendKeywords(keywords, JSLookupPriority.KEYWORDS_PRIORITY, false, JSCompletionKeyword.CONTINUE);
    }
    if (loopContext || isCaseClauseBodyContext(grandParent)) {
      appendKeywords(keywords, JSLookupPriority.KEYWORDS_PRIORITY, false, JSCompletionKeyword.BREAK);
    }
    // return is only offered for an expression statement somewhere inside a function, and it is
    // ranked above plain keywords.
    if (isFunctionBodyStatementContext(grandParent)) {
      appendKeywords(keywords, JSLookupPriority.LOCAL_SCOPE_MAX_PRIORITY_EXOTIC, false, JSCompletionKeyword.RETURN);
    }
    if (isThisOwnerContext(grandParent)) {
      appendKeywords(keywords, JSLookupPriority.KEYWORDS_PRIORITY, false, JSCompletionKeyword.THIS);
    }

    // The visible leaf before the reference tells "for |" (each) apart from "for (|" (declaration
    // keywords).
    final PsiElement sibling = PsiTreeUtil.prevVisibleLeaf(parent);

    appendEachKeyword(keywords, commonSettings, sibling);

    // Inside a for header right after "(", only declaration keywords the dialect supports are
    // offered, each with a trailing space.
    if (sibling != null && sibling.getNode().getElementType() == JSTokenTypes.LPAR &&
        grandParent instanceof JSForStatement) {
      appendKeywords(keywords, JSLookupPriority.KEYWORDS_PRIORITY, true, JSCompletionKeyword.VAR);
      if (DialectDetector.hasFeature(parent, JSLanguageFeature.CONST_DEFINITIONS)) {
        appendKeywords(keywords, JSLookupPriority.KEYWORDS_PRIORITY, true, JSCompletionKeyword.CONST);
      }
      if (DialectDetector.hasFeature(parent, JSLanguageFeature.LET_DEFINITIONS)){
        appendKeywords(keywords, JSLookupPriority.KEYWORDS_PRIORITY, true, JSCompletionKeyword.LET);
      }
      return createKeywordItems(keywords, context);
    }

    // Otherwise the general statement keywords are added, followed by whatever dialect-specific
    // keywords the contributor adds for this grandparent.
    appendDefaultKeywords(keywords, context, commonSettings);
    contributor.appendSpecificKeywords(consumer, context, grandParent);

    return createKeywordItems(keywords, context);
  }

  /**
   * Offers each only when the previous leaf is the for keyword and the dialect has the FOR_EACH
   * feature; its space follows SPACE_BEFORE_FOR_PARENTHESES.
   */
  private static void appendEachKeyword(@NotNull List<Trinity<JSCompletionKeyword, JSLookupPriority, Boolean>> keywords,
                                        @NotNull CommonCodeStyleSettings commonSettings,
                                        @Nullable PsiElement sibling) {
    if (sibling != null &&
        DialectDetector.hasFeature(sibling, JSLanguageFeature.FOR_EACH) &&
        sibling.getNode().getElementType() == JSTokenTypes.FOR_KEYWORD){
      appendKeywords(keywords, JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, commonSettings.SPACE_BEFORE_FOR_PARENTHESES, JSCompletionKeyword.EACH);
    }
  }

  /**
   * Expression-position keywords. In a comparison that isn't an assignment, only literals, this
   * and typeof are offered; otherwise function, new and void are added too, plus delete outside
   * argument lists. For example, inside f(|) the result has void but not delete.
   */
  private static void appendExpressionKeywords(@NotNull List<Trinity<JSCompletionKeyword, JSLookupPriority, Boolean>> keywords,
                                               @NotNull CommonCodeStyleSettings commonSettings,
                                               @Nullable PsiElement grandParent) {
    // An argument list counts as an assignment context, so isAssignment overrides isComparison for
    // call arguments.
    final boolean isComparison = isComparisonContext(grandParent);
    final boolean isAssignment = isAssignmentContext(grandParent);

    JSLookupPriority priority = JSLookupPriority.KEYWORDS_PRIORITY;
    appendKeywords(keywords, priority, false, TYPE_LITERAL_VALUES);
    appendKeywords(keywords, priority, false, JSCompletionKeyword.THIS);
    if (isAssignment || !isComparison) {
      boolean appendSpace = commonSettings.SPACE_BEFORE_METHOD_PARENTHESES;
      appendKeywords(keywords, priority, appendSpace, JSCompletionKeyword.FUNCTION);
    }
    appendKeywords(keywords, priority, true, JSCompletionKeyword.TYPEOF);

    if (isAssignment || !isComparison) {
      appendKeywords(keywords, priority, true, JSCompletionKeyword.NEW);
    }

    if (isAssignment || !isComparison) {
      if (grandParent instanceof JSArgumentList) {
        appendKeywords(keywords, JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, true, JSCompletionKeyword.VOID);
      }
      else {
        appendKeywords(keywords, JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, true, JSCompletionKeyword.VOID, JSCompletionKeyword.DELETE);
      }
    }
  }

  /**
   * Returns false when parent is an operand the statement evaluates (condition, switch subject,
   * throw or return value, for-in collection), so the caller treats it as an expression rather
   * than a new statement.
   */
  private static boolean isStatementContext(@NotNull PsiElement parent, @NotNull PsiElement grandParent) {
    if (grandParent instanceof JSConditionOwner && ((JSConditionOwner)grandParent).getCondition() == parent) {
      return false;
    }
    if (grandParent instanceof JSSwitchStatement && ((JSSwitchStatement)grandParent).getSwitchExpression() == parent) {
      return false;
    }
    if (grandParent instanceof JSThrowStatement && ((JSThrowStatement)grandParent).getExpression() == parent) {
      return false;
    }
    if (grandParent instanceof JSReturnStatement && ((JSReturnStatement)grandParent).getExpression() == parent) {
      return false;
    }
    if (grandParent instanceof JSForInStatement && ((JSForInStatement)grandParent).getCollectionExpression() == parent) {
      return false;
    }
    return true;
  }

  /**
   * Tells whether prevSibling is an unfinished expression that a binary keyword operator could
   * continue. A bare error element counts unless it follows an attribute list, and so does an
   * expression that ends in an error. A return statement without a closing semicolon counts, and
   * so does an assignment statement ending in an error.
   */
  public static boolean isContextForOperation(@Nullable PsiElement prevSibling) {
    if (prevSibling instanceof PsiErrorElement) {
      return !(prevSibling.getPrevSibling() instanceof JSAttributeList);
    }
    // An expression whose innermost last child is an error element is incomplete, so an operator
    // can still continue it.
    if (prevSibling instanceof JSExpression && endsWithErrorElement(prevSibling)) return true;

    if (prevSibling instanceof JSReturnStatement) {
      return PsiUtilCore.getElementType(prevSibling.getLastChild()) != JSTokenTypes.SEMICOLON;
    }
    else if (prevSibling instanceof JSVarStatement) {
      final JSVarStatement prev = (JSVarStatement)prevSibling;
      final PsiElement child = prev.getLastChild();
      final PsiElement sibling = prev.getNextSibling();
      // A var statement with no children counts. Otherwise it must lack a closing semicolon and
      // not be followed by a newline: "var a = b |" on one line counts, while a newline before the
      // caret breaks the continuation.
      return child == null || (child.getNode().getElementType() != JSTokenTypes.SEMICOLON && (sibling == null || !sibling.textContains('\n')));
    }
    else if (prevSibling instanceof JSExpressionStatement) {
      final JSExpression nested = ((JSExpressionStatement)prevSibling).getExpression();
      if (nested instanceof JSAssignmentExpression) {
        if (prevSibling.getLastChild() instanceof PsiErrorElement) return true;
      }
    }
    return false;
  }

  /**
   * Descends through the last child for as long as it is an expression, then checks whether that
   * innermost node is an error element; null input gives false.
   */
  private static boolean endsWithErrorElement(@Nullable PsiElement prevSibling) {
    if (prevSibling == null) return false;
    while (prevSibling instanceof JSExpression) {
      prevSibling = prevSibling.getLastChild();
    }
    return prevSibling instanceof PsiErrorElement;
  }

  @NotNull
  private static KeywordCompletionConsumer createKeywordConsumer(final List<Trinity<JSCompletionKeyword, JSLookupPriority, Boolean>> keywords) {
    return new KeywordCompletionConsumer() {
      @Override
      public void consume(JSLookupPriority priority, boolean appendSpaces, JSCompletionKeyword... contributorKeywords) {
        appendKeywords(keywords, priority, appendSpaces, contributorKeywords);
      }
    };
  }

  /**
   * Comparison here means grandParent is a binary expression whose operator is in
   * EQUALITY_OPERATIONS.
   */
  private static boolean isComparisonContext(@Nullable PsiElement grandParent) {
    return grandParent instanceof JSBinaryExpression &&
           JSTokenTypes.EQUALITY_OPERATIONS.contains(((JSBinaryExpression)grandParent).getOperationSign());
  }

  /**
   * Call arguments and binary expressions with the EQ operator count as assignments; && binds
   * tighter than ||, so the argument-list test stands alone.
   */
  private static boolean isAssignmentContext(@Nullable PsiElement grandParent) {
    return grandParent instanceof JSArgumentList || grandParent instanceof JSBinaryExpression &&
           ((JSBinaryExpression)grandParent).getOperationSign() == JSTokenTypes.EQ;
  }

  /**
   * Public variant that starts from parentContext's parent and walks back over whitespace
   * siblings. Any whitespace holding a newline gives false, so an operator is offered only for a
   * continuation on the same line.
   */
  public static boolean isExactContextForOperation(@NotNull PsiElement parentContext) {
    final PsiElement gradParent = parentContext.getParent();
    if (gradParent == null) {
      return false;
    }
    PsiElement prev = gradParent.getPrevSibling();
    while (prev != null && prev instanceof PsiWhiteSpace) {
      if (prev.textContains('\n')) {
        return false;
      }
      prev = prev.getPrevSibling();
    }
    return isContextForOperation(prev);
  }

  /**
   * Splits statement keywords by code style: when a keyword's space option is on, it goes to the
   * with-space group and later gets AddSpaceInsertHandler, unless JSKeywordInsertHandlers supplies
   * a handler for it. with is added last at the lowest priority, always with a space.
   */
  private static void appendDefaultKeywords(@NotNull List<Trinity<JSCompletionKeyword, JSLookupPriority, Boolean>> keywords,
                                            @NotNull PsiElement context,
                                            @NotNull CommonCodeStyleSettings commonSettings) {
    List<JSCompletionKeyword> withoutSpace = new ArrayList<>(30);
    ContainerUtil.addAll(withoutSpace, KEYWORDS_FOLLOWED_NOT_ONLY_BY_SPACE);

    List<JSCompletionKeyword> withSpace = new ArrayList<>(20);
    ContainerUtil.addAll(withSpace, DEFAULT_KEYWORDS_WITH_WHITESPACE);
    (commonSettings.SPACE_BEFORE_WHILE_PARENTHESES ? withSpace : withoutSpace).add(JSCompletionKeyword.WHILE);
    (commonSettings.SPACE_BEFORE_DO_LBRACE ? withSpace : withoutSpace).add(JSCompletionKeyword.DO);
    (commonSettings.SPACE_BEFORE_FOR_PARENTHESES ? withSpace : withoutSpace).add(JSCompletionKeyword.FOR);
    (JSCodeStyleSettings.getSettings(context).SPACE_BEFORE_FUNCTION_LEFT_PARENTH ? withSpace : withoutSpace).add(JSCompletionKeyword.FUNCTION);
    (commonSettings.SPACE_BEFORE_IF_PARENTHESES ? withSpace : withoutSpace).add(JSCompletionKeyword.IF);
    (commonSettings.SPACE_BEFORE_TRY_LBRACE ? withSpace : withoutSpace).add(JSCompletionKeyword.TRY);
    (commonSettings.SPACE_BEFORE_SWITCH_PARENTHESES ? withSpace : withoutSpace).add(JSCompletionKeyword.SWITCH);

    appendKeywords(keywords, JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, false, withoutSpace.toArray(JSCompletionKeyword[]::new));
    appendKeywords(keywords, JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, true, withSpace.toArray(JSCompletionKeyword[]::new));
    keywords.add(Trinity.create(JSCompletionKeyword.WITH, JSLookupPriority.LOWEST_PRIORITY, true));
  }

  /**
   * True when the caret leaf is the clause's first child, ignoring whitespace and error elements,
   * i.e. where case or default would be written.
   */
  private static boolean isCaseClauseContext(@NotNull PsiElement context, @Nullable PsiElement parent) {
    return parent instanceof JSCaseClause &&
           SyntaxTraverser.psiTraverser().children(parent).filter(Conditions.not(Conditions
             .instanceOf(PsiErrorElement.class, PsiWhiteSpace.class)))
             .first() == context;
  }

  /**
   * True for any case clause ancestor, so break is offered anywhere in a case body, including
   * nested blocks.
   */
  private static boolean isCaseClauseBodyContext(@Nullable PsiElement context) {
    return PsiTreeUtil.getParentOfType(context, JSCaseClause.class) != null;
  }

  private static boolean isLoopContext(@Nullable PsiElement context) {
    return PsiTreeUtil.getParentOfType(context, JSLoopStatement.class) != null;
  }

  private static boolean isFunctionBodyStatementContext(@Nullable PsiElement grandParent) {
    return grandParent instanceof JSExpressionStatement && PsiTreeUtil.getParentOfType(grandParent, JSFunction.class) != null;
  }

  /**
   * this is suppressed inside a TypeScript enum unless a function, module, class or object literal
   * lies nearer. Outside any TypeScript module it is always allowed. Inside a module it is allowed
   * only within a function, reaching through lambdas, or within a field.
   */
  private static boolean isThisOwnerContext(@Nullable PsiElement parent) {
    // The TypeScript function, module and class types and JSObjectLiteralExpression are stop
    // types: the enum search ends at the first of them.
    if (PsiTreeUtil.getParentOfType(parent, TypeScriptEnum.class, true, TypeScriptFunction.class, TypeScriptModule.class, TypeScriptClass.class, JSObjectLiteralExpression.class) != null) {
      return false;
    }
    if (PsiTreeUtil.getParentOfType(parent, TypeScriptModule.class) == null) {
      return true;
    }
    JSPsiElementBase parentFunction = JSPsiImplUtils.getParentFunctionThroughLambdas(parent);
    if (parentFunction == null) {
      parentFunction = PsiTreeUtil.getParentOfType(parent, JSField.class);
    }
    return parentFunction != null;
  }

  /**
   * Any single match below suppresses all keywords, covering declaration names, string tokens,
   * comments, attributes, self references, typeof types and positions right after a literal.
   */
  private static boolean isNoKeywordsContext(@NotNull PsiElement context, PsiElement parent) {
    return parent instanceof JSBreakStatement ||
           parent instanceof JSContinueStatement ||
           parent instanceof JSLiteralExpression ||
           parent instanceof JSProperty ||
           parent instanceof JSVariable ||
           parent instanceof XmlAttribute ||
           parent instanceof XmlAttributeValue ||
           parent instanceof JSFunction && ((JSFunction)parent).getNameIdentifier() == context ||
           parent instanceof JSClass && ((JSClass)parent).getNameIdentifier() == context ||
           parent instanceof TypeScriptModule && ((TypeScriptModule)parent).getNameIdentifier() == context ||
           JSTokenTypes.STRING_LITERALS.contains(context.getNode().getElementType()) ||
           PsiTreeUtil.getNonStrictParentOfType(context, PsiComment.class) != null ||
           PsiTreeUtil.getNonStrictParentOfType(context, JSAttribute.class) != null ||
           (parent instanceof JSReferenceExpression && (JSResolveUtil.isSelfReference(parent) || parent.getParent() instanceof TypeScriptTypeofType)) ||
           parent != null && isJustAfterLiteral(parent);
  }

  /**
   * Looks at the leaf before parent, skipping one error element, and returns true only when that
   * leaf is a LITERALS token.
   */
  private static boolean isJustAfterLiteral(@NotNull PsiElement parent) {
    PsiElement leaf = PsiTreeUtil.prevLeaf(parent);
    if (leaf instanceof PsiErrorElement) {
      leaf = PsiTreeUtil.prevLeaf(leaf);
    }
    if (leaf == null || !JSTokenTypes.LITERALS.contains(PsiUtilCore.getElementType(leaf))) {
      return false;
    }
    return true;
  }

  /**
   * In shorthand {a} the property's name identifier is the reference itself, which is how this
   * case is detected.
   */
  private static boolean isES6ShortHandedProperty(PsiElement parent, PsiElement grandParent) {
    return grandParent instanceof JSProperty && ((JSProperty)grandParent).getNameIdentifier() == parent;
  }

  /**
   * Matches only embedded content whose node has the EMBEDDED_EXPRESSION element type; the null
   * node check guards the element type access.
   */
  private static boolean isEmbeddedContentExpression(PsiElement grandParent) {
    final ASTNode grandParentNode;
    return grandParent instanceof JSEmbeddedContent && (grandParentNode = grandParent.getNode()) != null &&
           grandParentNode.getElementType() == JSStubElementTypes.EMBEDDED_EXPRESSION;
  }

  /**
   * case takes a trailing space, while default does not.
   */
  private static void appendCaseKeywords(List<? super Trinity<JSCompletionKeyword, JSLookupPriority, Boolean>> keywords) {
    appendKeywords(keywords, JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.CASE);
    appendKeywords(keywords, JSLookupPriority.SMART_KEYWORDS_PRIORITY, false, JSCompletionKeyword.DEFAULT);
  }

  /**
   * Appends one triple per name in argument order without removing duplicates; merging happens
   * only in createKeywordItems.
   */
  public static void appendKeywords(List<? super Trinity<JSCompletionKeyword, JSLookupPriority, Boolean>> keywords,
                                    @NotNull JSLookupPriority priority, boolean appendSpace, JSCompletionKeyword... names) {
    for (JSCompletionKeyword name : names) {
      keywords.add(Trinity.create(name, priority, appendSpace));
    }
  }

  @NotNull
  private static List<LookupElement> createKeywordItems(@NotNull List<Trinity<JSCompletionKeyword, JSLookupPriority, Boolean>> keywords,
                                                        @NotNull PsiElement context) {
    // Merges duplicates: a later entry replaces an earlier one only when its priority compares
    // greater, so on a tie the first entry and its space flag win. THashMap iteration order is not
    // insertion order, so the output order carries no meaning; ranking comes from the attached
    // priority.
    Map<JSCompletionKeyword, Pair<JSLookupPriority, Boolean>> keywordsMap = new THashMap<>();

    for (Trinity<JSCompletionKeyword, JSLookupPriority, Boolean> keyword : keywords) {
      final Pair<JSLookupPriority, Boolean> oldKeywordValue = keywordsMap.get(keyword.first);
      if (oldKeywordValue != null && oldKeywordValue.first.compareTo(keyword.second) >= 0) {
        continue;
      }

      keywordsMap.put(keyword.first, Pair.create(keyword.second, keyword.third));
    }

    // Room for two items per keyword, since each keyword may produce an additional template item.
    List<LookupElement> result = new ArrayList<>(keywordsMap.size() * 2);
    for (Map.Entry<JSCompletionKeyword, Pair<JSLookupPriority, Boolean>> entry : keywordsMap.entrySet()) {
      final JSCompletionKeyword option = entry.getKey();
      final InsertHandler<LookupElement> insertHandler = getInsertHandler(option, entry.getValue().second);
      LookupElement item = LookupElementBuilder.create(option).withBoldness(true)
          .withInsertHandler(insertHandler);
      item = JSCompletionUtil.withJSLookupPriority(item, entry.getValue().first);
      // Items with a keyword-specific handler are marked always interactive; plain space or
      // default handlers are not.
      if (insertHandler instanceof JSKeywordInsertHandlerBase) {
        item.putUserData(LookupElementInteractivity.KEY, LookupElementInteractivity.ALWAYS);
      }

      result.add(item);

      // Some keywords in this context get a second item with tail text and its own handler, at the
      // same priority as the plain item.
      Pair<String, InsertHandler<LookupElement>> additionalElementData = JSKeywordTemplateInsertHandlers.getAdditionalKeywordElementData(option, context);
      if (additionalElementData != null) {
        LookupElement additionalElement = LookupElementBuilder.create(option).withBoldness(true)
          .withTailText(additionalElementData.first, true).withInsertHandler(additionalElementData.second);
        additionalElement = JSCompletionUtil.withJSLookupPriority(additionalElement, entry.getValue().first);
        if (additionalElementData.second instanceof JSKeywordInsertHandlerBase) {
          additionalElement.putUserData(LookupElementInteractivity.KEY, LookupElementInteractivity.ALWAYS);
        }
        result.add(additionalElement);
      }
    }
    return result;
  }

  @NotNull
  private static InsertHandler<LookupElement> getInsertHandler(@NotNull final JSCompletionKeyword option, final boolean addSpaceByDefault) {
    final InsertHandler<LookupElement> handlerForKeyword = JSKeywordInsertHandlers.INSTANCE.getInsertHandlerForKeyword(option);
    if (handlerForKeyword != null) {
      return handlerForKeyword;
    }
    if (addSpaceByDefault) {
      return AddSpaceInsertHandler.INSTANCE;
    }
    return JSInsertHandler.DEFAULT;
  }
}
