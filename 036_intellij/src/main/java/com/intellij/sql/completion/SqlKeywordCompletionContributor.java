/*
 * Offers SQL keyword completion by reparsing the text before the caret with a completion state
 * attached to the parser, so the dialect grammar itself reports which keywords may follow. The
 * provider registered in the constructor rejects strings, comments and qualified names, then lists
 * the reserved keywords for the generic dialect or calls suggestKeywords for the others.
 * suggestKeywords cuts a fragment from a statement start to the caret, closes its open
 * parentheses, builds a throwaway file, attaches a SqlCompletionState and forces parsing. Parsing
 * feeds candidate keywords to SqlCompletionState.addItem, which filters them by prefix and parser
 * frame, picks a case and weight, and adds lookup elements. The insert handlers built here add
 * whitespace, place the caret inside parentheses or collapse words of a multiword keyword that are
 * already in the document.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionLocation;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.StatisticsWeigher;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.database.Dbms;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.util.Case;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Builder;
import com.intellij.lang.parser.GeneratedParserUtilBase.CompletionState;
import com.intellij.lang.parser.GeneratedParserUtilBase.DummyBlock;
import com.intellij.lang.parser.GeneratedParserUtilBase.ErrorState;
import com.intellij.lang.parser.GeneratedParserUtilBase.Frame;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.statistics.StatisticsManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.completion.providers.SqlJoinSmartCompletionProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCodeBlockElement;
import com.intellij.sql.psi.SqlCodeFragmentImpl;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;
import com.intellij.util.text.CharSequenceSubSequence;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.parser.GeneratedParserUtilBase.DUMMY_BLOCK;
import static com.intellij.lang.parser.GeneratedParserUtilBase.isWhitespaceOrComment;
import static com.intellij.patterns.PlatformPatterns.psiElement;
import static com.intellij.patterns.StandardPatterns.instanceOf;
import static com.intellij.psi.SyntaxTraverser.psiTraverser;
import static com.intellij.psi.util.PsiTreeUtil.isContextAncestor;
import static com.intellij.psi.util.PsiTreeUtil.prevLeaf;
import static com.intellij.sql.completion.SqlInsertHandlers.DUMMY_HANDLER;
import static com.intellij.sql.completion.SqlInsertHandlers.NEW_LINE_INSERT_HANDLER;
import static com.intellij.sql.completion.SqlInsertHandlers.WHITESPACE_POPUP_PROTECTED;
import static com.intellij.sql.completion.SqlInsertHandlers.WHITESPACE_PROTECTED;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_DOUBLE_PERIOD;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_LEFT_PAREN;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_PERIOD;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_RIGHT_PAREN;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ANALYTIC_CLAUSE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_AS_EXPRESSION;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IDENTIFIER;
import static com.intellij.sql.psi.SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN;
import static com.intellij.sql.psi.SqlTokens.SQL_IDENT_DELIMITED;
import static com.intellij.sql.psi.SqlTokens.SQL_STRING_TOKEN;
import static com.intellij.sql.psi.impl.SqlImplUtil.getSqlDialectSafe;
import static com.intellij.util.text.KeyboardLayoutUtil.getAsciiForChar;

public final class SqlKeywordCompletionContributor extends CompletionContributor {
  /**
   * In addItem, a type keyword whose statistics use count reaches this value is rebuilt without a
   * whitespace handler and with one point of extra weight.
   */
  public static final int USAGE_THRESHOLD = 2;
  /**
   * Leaves of these token types are skipped when extractFragment counts parentheses, because
   * parentheses inside quoted identifiers and strings do not open or close SQL groups.
   */
  private static final TokenSet DO_NOT_BALANCE = TokenSet.create(SQL_IDENT_DELIMITED, SQL_STRING_TOKEN, SQL_CUSTOM_QUOTED_STRING_TOKEN);
  /**
   * Flag read from the PsiBuilder's user data in addItem; when it is TRUE the item's weight is
   * lowered by 0.1.
   */
  public static final Key<Boolean> FALLBACK_ARGUMENTS = Key.create("FALLBACK_ARGUMENTS");

  public SqlKeywordCompletionContributor() {
    extend(CompletionType.BASIC,
           psiElement().inFile(instanceOf(SqlFile.class)),
           new CompletionProvider<CompletionParameters>() {
             @Override
             public void addCompletions(@NotNull CompletionParameters parameters,
                                        @NotNull ProcessingContext context,
                                        @NotNull CompletionResultSet _result) {
               PsiFile file = parameters.getOriginalFile();
               if (!(file instanceof SqlFile)) {
                 return;
               }
               PsiElement position = parameters.getPosition();
               // String literals and comments take no keyword suggestions.
               if (position instanceof SqlStringTokenElement || position instanceof PsiComment) {
                 return;
               }
               // A period just before the identifier (or a double period in DB2) means a qualified
               // name is being typed, so keywords are not offered there.
               PsiElement prevSibling = position.getParent().getPrevSibling();
               if (prevSibling instanceof ASTNode) {
                 IElementType prevType = ((ASTNode)prevSibling).getElementType();
                 if (prevType == SQL_PERIOD || (getSqlDialectSafe(file).getDbms().isDb2() && prevType == SQL_DOUBLE_PERIOD)) {
                   return;
                 }
               }

               SqlLanguageDialect dialect = ((SqlFile)file).getSqlLanguage();
               // Case-insensitive matching lets a prefix such as "sel" match "SELECT".
               @NotNull CompletionResultSet result = _result.caseInsensitive();
               String prefix = result.getPrefixMatcher().getPrefix();

               SqlCodeStyleSettings settings = SqlPsiMiscUtil.settings(position.getContainingFile());
               // Any code-style case left as MIXED is replaced by the case Case.forString reports
               // for the typed prefix, if it reports one (see refineCase).
               Case prefixCase = Case.forString(prefix);
               Case keywordCase = refineCase(settings != null ? settings.getKeywordCase() : Case.MIXED, prefixCase);
               Case typeCase = refineCase(settings != null ? settings.getBuiltInTypeCase() : Case.MIXED, prefixCase);
               Case identifierCase = refineCase(settings != null ? settings.getIdentifierCase() : Case.MIXED, prefixCase);
               // The generic dialect is not reparsed: each reserved keyword that matches the
               // prefix is offered with zero weight.
               if (dialect == SqlDialects.getGenericDialect()) {
                 for (String s : dialect.getReservedKeywords()) {
                   if (!result.getPrefixMatcher().prefixMatches(s)) continue;
                   result.addElement(SqlCompletionUtil.createKeywordLookupElement(keywordCase, s, wrapHandlerIfNeeded(s, WHITESPACE_PROTECTED), 0));
                 }
               }
               else {
                 suggestKeywords(result, position, parameters, typeCase, keywordCase, identifierCase);
               }
             }
           });
  }

  /**
   * Keeps an explicit style setting; only MIXED gives way to the case implied by the prefix, and
   * only when that case is not null.
   */
  private static @NotNull Case refineCase(@NotNull Case originalCase, @Nullable Case implicitCase) {
    return originalCase == Case.MIXED && implicitCase != null ? implicitCase : originalCase;
  }

  /**
   * Used for items that addItem ends with " )" (e.g. "COUNT( )"). After insertion the handler
   * looks two characters before the caret, which is where the space of " )" sits when the caret
   * follows the inserted text. If the character before that position is not a space, it inserts
   * one and puts the caret after it; otherwise it puts the caret on that position. An offset below
   * 1 uses a non-space placeholder and so takes the inserting branch.
   */
  private static InsertHandler<LookupElement> wrapWithMoveIntoParenIfNeeded(String text, InsertHandler<LookupElement> prevHandler) {
    if (!StringUtil.endsWith(text, " )")) {
      return prevHandler;
    }
    return new InsertHandler<LookupElement>() {
      @Override
      public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        int offset = context.getEditor().getCaretModel().getOffset() - 2;
        CharSequence charSequence = context.getDocument().getCharsSequence();
        char c = offset < 1 ? 'x' : charSequence.charAt(offset - 1);
        if (c != ' ') {
          context.getDocument().insertString(offset, " ");
          context.getEditor().getCaretModel().moveToOffset(offset + 1);
        }
        else {
          context.getEditor().getCaretModel().moveToOffset(offset);
        }
      }
    };
  }

  /**
   * Composes the handlers. Single-word texts get just the paren handler, or prevHandler when the
   * text has no " )". Multiword texts get a wrapper: on Tab it first tries to remove words of the
   * keyword that already follow in the document. prevHandler still runs when that removal does not
   * happen, and always runs when the paren handler was applied.
   */
  private static InsertHandler<LookupElement> wrapHandlerIfNeeded(String text, InsertHandler<LookupElement> prevHandler) {
    InsertHandler<LookupElement> handler = wrapWithMoveIntoParenIfNeeded(text, prevHandler);
    boolean braceHandler = handler != prevHandler;
    if (text.indexOf(' ') == -1) {
      return handler;
    }
    return new InsertHandler<LookupElement>() {
      @Override
      public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        if (!handleMultiwordInsertion(context) || braceHandler) {
          handler.handleInsert(context, item);
        }
      }

      // Runs only for Tab and only when a space follows the tail offset. It matches the keyword's
      // later words, one by one, against the words after that space. Example: "LEFT OUTER JOIN"
      // inserted before " OUTER JOIN t" matches OUTER and then JOIN, so " OUTER JOIN" is deleted
      // from the space before dropStart up to dropEnd. A document word that fits the keyword's
      // next word skips the current keyword word. One unmatched document word is jumped over and
      // the same keyword word is retried; a second mismatch stops the scan.
      private boolean handleMultiwordInsertion(@NotNull InsertionContext context) {
        if (context.getCompletionChar() != '\t') {
          return false;
        }
        int offset = context.getTailOffset();
        CharSequence docContent = context.getDocument().getCharsSequence();
        if (offset >= docContent.length()) {
          return false;
        }
        if (docContent.charAt(offset) != ' ') {
          return false;
        }
        ++offset;
        List<String> parts = StringUtil.split(text, " ", true, true);
        int dropStart = -1;
        int dropEnd = -1;
        int mismatchCount = 0;
        for (int i = 1; i < parts.size(); ++i) {
          String part = parts.get(i);
          if (offset + part.length() > docContent.length()) {
            break;
          }
          CharSequence word = docContent.subSequence(offset, offset + part.length());
          if (!StringUtil.equalsIgnoreCase(word, part)) {
            if (i + 1 < parts.size() && offset + parts.get(i + 1).length() <= docContent.length() &&
                StringUtil.equalsIgnoreCase(parts.get(i + 1), docContent.subSequence(offset, offset + parts.get(i + 1).length()))) {
              continue;
            }
            if (mismatchCount != 0) {
              break;
            }
            ++mismatchCount;

            int nextWs = StringUtil.indexOf(docContent, ' ', offset + part.length());
            if (nextWs == -1) {
              return false;
            }

            if (dropStart == -1) {
              dropStart = offset;
            }
            offset = nextWs + 1;
            --i;
          }
          else {
            if (dropStart == -1) {
              dropStart = offset;
            }
            dropEnd = offset + part.length();
            offset = dropEnd + 1;
          }
        }
        // Nothing is deleted unless at least one word matched, inside the document and after its
        // first character, and the range is not empty.
        if (dropStart <= 0 || dropEnd == -1 || dropStart >= dropEnd) {
          return false;
        }
        
        context.getEditor().getCaretModel().moveToOffset(dropEnd);
        // The caret is moved before the deletion, so the deleted range includes the text the caret
        // was moved past and the caret ends up at dropStart - 1.
        context.getDocument().deleteString(dropStart - 1, dropEnd);
        return true;
      }
    };
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    if (SqlCompletionUtil.isCompletionAllowed(parameters)) {
      super.fillCompletionVariants(parameters, result);
    }
  }

  /**
   * Only non-generic dialects have a grammar that the reparsing path can query.
   */
  public static boolean isSupported(SqlLanguageDialect dialect) {
    return dialect != SqlDialects.getGenericDialect();
  }

  /**
   * Cached on the given element with that element as its dependency, so the map is computed again
   * after the file changes.
   */
  private static @NotNull Pair<Map<String, Integer>, Long> getTypeWeightMap(@NotNull PsiElement file, @NotNull Language dialect) {
    return CachedValuesManager.getCachedValue(file, () -> CachedValueProvider.Result.create(calcTypeWeightMap(file, dialect), file));
  }

  /**
   * Builds a case-insensitive map from type name to use count for the dialect, plus the total over
   * all types. Index keys start with the dialect ID, followed by two separator characters and then
   * the type name, which is why the substring skips id.length() + 2. Values for one key over the
   * project scope are summed: counts 3 and 2 give 5. When the index is disabled, the empty map and
   * zero total make correction return 0 for every type.
   */
  private static @NotNull Pair<Map<String, Integer>, Long> calcTypeWeightMap(@NotNull PsiElement file, @NotNull Language dialect) {
    if (!SqlTypesStatisticIndex.IS_ENABLED) return Pair.create(Collections.emptyMap(), 0L);
    String id = dialect.getID();
    FileBasedIndex index = FileBasedIndex.getInstance();
    Collection<String> keys = index.getAllKeys(SqlTypesStatisticIndex.NAME, file.getProject());
    Map<String, Integer> map = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    GlobalSearchScope scope = GlobalSearchScope.projectScope(file.getProject());
    long total = 0;
    for (String key : keys) {
      if (!key.startsWith(id)) continue;
      List<Integer> values = index.getValues(SqlTypesStatisticIndex.NAME, key, scope);

      int subTotal = 0;
      for (Integer value : values) {
        subTotal += value;
      }
      total += subTotal;
      map.put(key.substring(id.length() + 2), subTotal);
    }
    return Pair.create(map, total);
  }

  public static void suggestKeywords(@NotNull CompletionResultSet result,
                                     @NotNull PsiElement position,
                                     @NotNull CompletionParameters parameters,
                                     @NotNull Case typeCase,
                                     @NotNull Case keywordCase,
                                     @NotNull Case identifierCase) {
    // The root is the enclosing code block when there is one, otherwise the file; fragments are
    // cut and reparsed relative to it.
    PsiElement root = getStatementsRoot(position);
    PsiElement originalPosition = parameters.getOriginalPosition();
    // The dialect is read from the original file's position when it exists, so the language a code
    // block stored is used.
    Language dialect = getLanguage(originalPosition != null ? getStatementsRoot(originalPosition) : root);
    Pair<String, String> prefSuf = extractFragment(position, root, dialect);
    String fragment = prefSuf.first;
    String tailText = StringUtil.notNullize(InjectedLanguageUtil.getUnescapedLeafText(position, false));
    String tailTextTrimmed = StringUtil.trimEnd(tailText, CompletionInitializationContext.DUMMY_IDENTIFIER_TRIMMED);
    // The position leaf's text, without the dummy identifier that completion inserts, is appended
    // so the fragment ends with what the user typed.
    fragment = fragment + tailTextTrimmed;
    boolean empty = StringUtil.isEmptyOrSpaces(fragment);
    // Whitespace-only fragments are parsed as empty text; otherwise the closing parentheses from
    // extractFragment are appended so open groups are balanced.
    String text = empty ? "" : fragment + prefSuf.second;

    int offset = parameters.getOffset();

    // Caret offset inside the fragment: the fragment length, minus the leaf text, plus how far the
    // caret is into the leaf. With fragment "SELECT * FR" (11 chars), leaf text "FR" and the caret
    // 2 chars into the leaf, the result is 11 - (2 - 2) = 11.
    int completionOffset = empty ? 0 : fragment.length() - (tailTextTrimmed.length() - (offset - position.getTextRange().getStartOffset()));

    IElementType rootElementType = PsiUtilCore.getElementType(root);
    // The throwaway file matches the root's kind: a copy of a code fragment, a fragment of the
    // same code-block element type, or a plain SQL file in the dialect.
    PsiFile file = root instanceof SqlCodeFragmentImpl
                          ? new SqlCodeFragmentImpl((SqlCodeFragmentImpl)root, text)
                          : rootElementType instanceof SqlCodeBlockElement.SqlCodeBlockElementType && dialect instanceof SqlLanguageDialect
                          ? SqlPsiElementFactory.createFragmentFromText(text, (SqlLanguageDialect)dialect, rootElementType, root.getProject(), null)
                             : PsiFileFactory.getInstance(root.getProject()).createFileFromText("a.sql", dialect, text, true, false);
    // The PL sub-dialect flag is copied from the root so the fragment is parsed in the same mode.
    SqlFileElementType.setPlSubDialect(file, SqlFileElementType.isInPl(root));

    SqlCompletionState state = new SqlCompletionState(dialect, parameters, root, position, result, completionOffset,
                                                                typeCase, keywordCase, identifierCase, e -> StatisticsManager.getInstance().getUseCount(StatisticsWeigher.getBaseStatisticsInfo(e, new CompletionLocation(parameters))),
                                                                new HashSet<>());
    // The state must be attached before ensureParsed runs, because the parsing it triggers reads
    // the state from COMPLETION_STATE_KEY and reports expected items through it.
    file.putUserData(GeneratedParserUtilBase.COMPLETION_STATE_KEY, state);
    TreeUtil.ensureParsed(file.getNode());

    PsiElement last = file.findElementAt(completionOffset);
    if (last != null) {
      PsiTreeUtil.prevVisibleLeaf(last);
    }
  }

  /**
   * Recurses up to, but not including, ceil and returns the outermost ancestor of type T, counting
   * element itself. For a leaf inside a subquery statement inside an outer statement, the outer
   * statement is returned; it is null when element is ceil or nothing matches.
   */
  private static @Nullable <T extends PsiElement> T getTopmostParentOfType(@Nullable PsiElement element,
                                                                           @NotNull Class<T> clazz,
                                                                           @NotNull PsiElement ceil) {
    if (ceil == element) return null;
    return ObjectUtils.<T>chooseNotNull(
      element == null
      ? null
      : getTopmostParentOfType(element.getParent(), clazz, ceil),
      ObjectUtils.tryCast(element, clazz)
    );
  }

  /**
   * Returns the text to reparse and the closing parentheses it needs. The text starts at the
   * outermost statement around the position, or at an earlier statement that ends in an error
   * (findGoodStatement). Failing that, it starts after the nearest statement separator before the
   * position, or at the root. Parentheses are counted over leaves from that start to the position:
   * "SELECT count(a, " gives a balance of 1 and the suffix ")". A zero or negative balance adds
   * nothing.
   */
  private static @NotNull Pair<String, String> extractFragment(@NotNull PsiElement position,
                                                               @NotNull PsiElement root,
                                                               @NotNull Language dialect) {
    PsiFile rootFile = root.getContainingFile();
    PsiElement loBound = getTopmostParentOfType(position, SqlStatement.class, root);
    if (loBound != null) {
      loBound = findGoodStatement(loBound, root);
    }

    if (loBound != null) {
      loBound = loBound.getFirstChild();
    }
    if (loBound == null) {
      loBound = ObjectUtils.chooseNotNull(getFragmentBorderElement(dialect, root, position, true), root);
    }

    SyntaxTraverser<PsiElement> s = psiTraverser(root).expand(Conditions.alwaysTrue());
    s = ScriptModelUtil.inRange(s, TextRange.create(loBound.getTextRange().getStartOffset(), position.getTextRange().getStartOffset()))
      .filter(element -> {
        LeafPsiElement leaf = ObjectUtils.tryCast(element, LeafPsiElement.class);
        return leaf != null && !DO_NOT_BALANCE.contains(leaf.getElementType());
      });

    int balance = 0;
    for (PsiElement element : s) {
      balance += getParenBalance(element.getText());
    }

    String text = InjectedLanguageUtil.getUnescapedText(rootFile, loBound, position);
    return Pair.create(
      text,
      balance > 0 ? StringUtil.repeat(")", balance) : ""
    );
  }

  /**
   * Walks backwards over the range before stmt inside its block root, descending only into the
   * root itself and DUMMY_BLOCK wrappers. The first statement met is therefore a sibling at the
   * same level, not one nested inside another statement.
   */
  private static @Nullable SqlStatement getPrevStatementSameLevel(@NotNull PsiElement stmt) {
    PsiElement parent = blockRoot(stmt);
    SyntaxTraverser<PsiElement> s = ScriptModelUtil.inRange(SyntaxTraverser.revPsiTraverser().withRoot(parent), TextRange.create(0, stmt.getTextOffset()));
    return s.expandAndSkip(Conditions.or(Conditions.is(parent), Conditions.compose(s.api.TO_TYPE, Conditions.is(DUMMY_BLOCK)))).filter(SqlStatement.class).first();
  }

  /**
   * DUMMY_BLOCK wrappers are skipped so statements split across them count as being on one level.
   */
  private static @Nullable PsiElement blockRoot(@NotNull PsiElement stmt) {
    PsiElement parent = stmt.getParent();
    while (parent != null && parent.getNode() != null && parent.getNode().getElementType() == DUMMY_BLOCK) {
      parent = parent.getParent();
    }
    return parent;
  }

  /**
   * For stmt and each enclosing statement inside ceil, this checks whether the previous statement
   * on that level is followed, up to stmt, by an error. If so, that earlier statement is returned,
   * so the reparsed fragment also covers the statement whose parse broke just before stmt.
   * Otherwise stmt itself is returned.
   */
  static @NotNull PsiElement findGoodStatement(@NotNull PsiElement stmt, @NotNull PsiElement ceil) {
    for (PsiElement levelStatement = stmt;

         levelStatement != null && isContextAncestor(ceil, levelStatement, true);

         levelStatement = PsiTreeUtil.getParentOfType(levelStatement, SqlStatement.class)

      ) {
      SqlStatement prev = getPrevStatementSameLevel(levelStatement);
      if (prev != null && findError(prev, stmt) != null) {
        return prev;
      }
    }
    return stmt;
  }

  /**
   * Walks leaves backwards from end. The first leaf that lies inside an error element is returned.
   * Comments, blank leaves and leaves starting at or after stmt's end are passed over. Any other
   * leaf ends the search with null. The shared set keeps each ancestor from being checked twice.
   */
  private static @Nullable PsiElement findError(@NotNull PsiElement stmt, @NotNull PsiElement end) {
    Set<PsiElement> checked = new HashSet<>();
    for (PsiElement tmp = prevLeaf(end, false); tmp != null; tmp = prevLeaf(tmp, false)) {
      if (isError(tmp, checked)) {
        return tmp;
      }

      if (tmp instanceof PsiComment ||
          StringUtil.isEmptyOrSpaces(tmp.getText()) ||
          tmp.getTextRange().getStartOffset() >= stmt.getTextRange().getEndOffset()) continue;
      break;
    }
    return null;
  }

  /**
   * True when el or one of its ancestors is a PsiErrorElement; parents already in checked are not
   * visited again.
   */
  private static boolean isError(@NotNull PsiElement el, @NotNull Set<PsiElement> checked) {
    if (el instanceof PsiErrorElement) return true;
    PsiElement parent = el.getParent();
    if (parent != null && !checked.contains(parent)) {
      checked.add(parent);
      return isError(parent, checked);
    }
    return false;
  }

  /**
   * Code blocks store their language under LANGUAGE_KEY, with plain text as the default; other
   * elements use their SQL dialect.
   */
  private static @NotNull Language getLanguage(@NotNull PsiElement element) {
    return element instanceof SqlCodeBlockElement
           ? ILazyParseableElementType.LANGUAGE_KEY.get(element, PlainTextLanguage.INSTANCE)
           : getSqlDialectSafe(element);
  }

  private static @NotNull PsiElement getStatementsRoot(@NotNull PsiElement element) {
    SqlCodeBlockElement root = PsiTreeUtil.getParentOfType(element, SqlCodeBlockElement.class);
    return ObjectUtils.chooseNotNull(root, element.getContainingFile());
  }

  /**
   * Carries what addItem needs while the fragment is parsed. atOffset copies share the result set
   * and the added-keyword set, so each keyword is added at most once across all offsets.
   */
  public static class SqlCompletionState extends CompletionState {
    private final Set<String> myAddedKeywords;
    private final Case myTypeCase;
    private final Case myKeywordCase;
    private final Case myIdentifierCase;
    private final CompletionResultSet myResult;
    private final CompletionParameters myParameters;
    private final Language myDialect;
    private final PsiElement myPosition;
    private final Function<LookupElement, Integer> myUseCounter;
    private final PsiElement myRoot;

    SqlCompletionState(@NotNull Language dialect,
                       @NotNull CompletionParameters parameters,
                       @NotNull PsiElement root,
                       @NotNull PsiElement position,
                       @NotNull CompletionResultSet result,
                       int offset,
                       @NotNull Case typeCase,
                       @NotNull Case keywordCase,
                       @NotNull Case identifierCase,
                       @NotNull Function<LookupElement, Integer> useCounter,
                       @NotNull Set<String> addedKeywords) {
      super(offset);
      myTypeCase = typeCase;
      myKeywordCase = keywordCase;
      myIdentifierCase = identifierCase;
      myResult = result;
      myDialect = dialect;
      myPosition = position;
      myParameters = parameters;
      myUseCounter = useCounter;
      myRoot = root;
      myAddedKeywords = addedKeywords;
    }

    public SqlCompletionState atOffset(int offset) {
      return new SqlCompletionState(myDialect, myParameters, myRoot, myPosition, myResult, offset, myTypeCase, myKeywordCase, myIdentifierCase, myUseCounter, myAddedKeywords);
    }

    /**
     * Only keyword-like items reach the base conversion; anything else yields null and is not
     * offered.
     */
    @Override
    public @Nullable String convertItem(Object o) {
      Object keywordItem = transformKeywordItem(o);
      return keywordItem != null ? super.convertItem(keywordItem) : null;
    }

    /**
     * Strings and keyword tokens pass unchanged, and parenthesis tokens become "(" and ")". An
     * array is mapped element by element and stops at the first element with no mapping. The
     * original array is kept only when all elements mapped and none was a parenthesis. Otherwise
     * an Object[] of the mapped prefix is returned, e.g. a keyword followed by SQL_LEFT_PAREN
     * becomes {keyword, "("}.
     */
    private Object transformKeywordItem(Object o) {
      if (o instanceof String || o instanceof SqlKeywordTokenType) {
        return o;
      }
      else if (o == SQL_LEFT_PAREN) {
        return "(";
      }
      else if (o == SQL_RIGHT_PAREN) {
        return ")";
      }
      else if (o instanceof IElementType[]) {
        IElementType[] elementTypes = ((IElementType[])o);
        List<Object> types = new ArrayList<>(elementTypes.length);
        boolean hasParens = false;
        for (IElementType elementType : elementTypes) {
          Object item = transformKeywordItem(elementType);
          if (item == null) {
            break;
          }
          if (item instanceof String) {
            hasParens = true;
          }
          types.add(item);
        }
        return !hasParens && types.size() == elementTypes.length ? elementTypes : ContainerUtil.toArray(types, Object[]::new);
      }
      return null;
    }

    private static Set<String> createKeywordsSet(@NotNull String... elements) {
      return new THashSet<>(Arrays.asList(elements), CaseInsensitiveStringHashingStrategy.INSTANCE);
    }

    private static final Set<String> literalItemsNoWs = createKeywordsSet("default",
                                                                          "true",
                                                                          "false",
                                                                          "null",
                                                                          "unknown");
    private static final Set<String> frameTrailingWords = createKeywordsSet("preceding",
                                                                           "following");

    /**
     * Inside these frames the item gets no trailing-whitespace handler: types, privileges, literal
     * words such as NULL, and PRECEDING or FOLLOWING in frame clauses.
     */
    private static boolean skipWhitespace(@Nullable String frameName, @NotNull String itemText) {
      return "<type>".equals(frameName) ||
             "<privilege>".equals(frameName) ||
             "<literal>".equals(frameName) && literalItemsNoWs.contains(itemText) ||
             "<frame clause>".equals(frameName) && frameTrailingWords.contains(itemText);
    }

    /**
     * Innermost frame, walking outwards, that recorded an error position; -1 when none did.
     */
    public static int findReportedError(PsiBuilder builder) {
      for (Frame frame = ErrorState.get(builder).currentFrame; frame != null; frame = frame.parentFrame) {
        if (frame.errorReportedAt != -1) return frame.errorReportedAt;
      }
      return -1;
    }

    public void addItem(@NotNull PsiBuilder builder, @NotNull String itemText) {

      int errorAt = findReportedError(builder);
      // Nothing is offered at a token where the parser has already reported an error.
      if (errorAt >= 0 && errorAt == builder.rawTokenIndex()) {
        return;
      }
      String frameName = frameName(builder);


      if (isMergedWithPreviousToken(builder)) {
        return;
      }

      // IS in an expression also offers IS NULL and IS NOT NULL, which pass through the same
      // filters through the recursive calls.
      if (itemText.equals("IS") && "<expression>".equals(frameName)) {
        addItem(builder, "IS NULL");
        addItem(builder, "IS NOT NULL");
      }
      if (itemText.equals("INSERT") && ("<insert_statement>".equals(frameName) || "<insert statement>".equals(frameName))) {
        addItem(builder, "INSERT INTO");
      }

      boolean type = "<type>".equals(frameName);
      boolean funArg = "<function call expression>".equals(frameName);
      String trimForCorrection = trimForCorrection(itemText);
      double correction = correction(type, trimForCorrection);
      // Types use the built-in type case, PL directive clauses the identifier case, everything
      // else the keyword case.
      Case mode =
        type ? myTypeCase
             : Objects.equals(frameName, "<pl_directive_clause>") ? myIdentifierCase : myKeywordCase;
      PrefixMatcher prefixMatcher = myResult.getPrefixMatcher();
      // Matching uses the cased text without a trailing "(", so "COUNT(" is checked as "COUNT".
      if (!prefixMatcher.prefixMatches(mode.apply(trimForCorrection))) {
        return;
      }
      // Typing a prefix for a JOIN item (not NATURAL) in a join frame also asks the join provider
      // for suggestions.
      if ("<join>".equals(frameName) && itemText.contains("JOIN") && !itemText.contains("NATURAL") && !prefixMatcher.getPrefix().isEmpty() &&
          (itemText.equals("JOIN") || prefixMatcher.isStartMatch(itemText))) {
        SqlJoinSmartCompletionProvider.suggestForPredictedJoin(mode.apply(itemText), myParameters, myResult);
      }
      // Text already typed between the parser's position and the caret; it is limited to that
      // distance so buildSearchText does not return null.
      String completionPrefix = StringUtil.notNullize(buildSearchText(builder, Math.max(offset - builder.getCurrentOffset(), 0)));

      // An item with "(" whose part before the paren is not already typed gets " )", e.g. "COUNT("
      // becomes "COUNT( )", which makes the insert handler put the caret inside the parentheses.
      int lastParen = itemText.lastIndexOf('(');
      if (lastParen != -1) {
        if (!StringUtil.contains(completionPrefix, itemText.substring(0, lastParen))) {
          itemText = itemText + " )";
        }
      }
      // Items made only of parentheses and spaces are dropped.
      if (StringUtil.isEmptyOrSpaces(StringUtil.trimEnd(StringUtil.trimStart(itemText, "("), ')'))) return;

      if (Boolean.TRUE.equals(FALLBACK_ARGUMENTS.get(builder))) {
        correction -= 0.1;
      }

      // Arguments of function calls get one extra point of weight.
      LookupElement element = createKeywordLookupElement(mode, completionPrefix, itemText, myDialect, builder, frameName, !skipWhitespace(frameName, itemText), correction + (funArg ? 1 : 0), myAddedKeywords, myPosition, myParameters.getEditor());
      if (element == null) return;

      // The second element uses a fresh set because the first call has already put this keyword
      // into myAddedKeywords and would otherwise be rejected.
      if (type) {
        int count = myUseCounter.fun(element);
        if (count >= USAGE_THRESHOLD) {
          element =
            createKeywordLookupElement(mode, completionPrefix, itemText, myDialect, builder, frameName, false, correction + 1, new HashSet<>(), myPosition, myParameters.getEditor());
        }
      }
      assert element != null;
      myResult.addElement(element);
    }

    /**
     * Looks at the last production marker and scans back over earlier markers, stopping at an AS
     * expression. It reports true when the nearest identifier marker ends exactly where the last
     * marker starts, in which case addItem offers nothing.
     */
    private static boolean isMergedWithPreviousToken(@NotNull PsiBuilder builder) {
      List<PsiBuilderImpl.ProductionMarker> productions = ((Builder)builder).getProductions();
      if (productions != null && !productions.isEmpty()) {
        PsiBuilderImpl.ProductionMarker lastMarker = ContainerUtil.getLastItem(productions);
        int index = lastMarker.getStartIndex();
        for (int i = productions.size() - 2; i >= 0; i--) {
          PsiBuilderImpl.ProductionMarker marker = productions.get(i);
          IElementType tokenType = marker.getTokenType();
          if (tokenType == SQL_AS_EXPRESSION) break;
          if (tokenType == SQL_IDENTIFIER) {
            return marker.getEndIndex() == index;
          }
        }
      }
      return false;
    }

    /**
     * "COUNT(" becomes "COUNT"; text without a trailing "(" is returned as is.
     */
    private static @NotNull String trimForCorrection(@NotNull String itemText) {
      return StringUtil.endsWithChar(itemText, '(') ? itemText.substring(0, itemText.length() - 1).trim() : itemText;
    }

    /**
     * For types, the weight is the type's share of all recorded uses: 30 of 120 gives 0.25. LEFT
     * JOIN, RIGHT JOIN and NOT NULL get 0.1, and LIKE gets 0.1 once a prefix is typed.
     */
    private double correction(boolean type, @NotNull String text) {
      if (type) {
        Pair<Map<String, Integer>, Long> map = getTypeWeightMap(myRoot, myDialect);
        Integer count = map.first.get(text);
        return count != null && map.second != 0 ? 1.0 * count / map.second : 0;
      }
      String textToCheck = StringUtil.toLowerCase(text);
      if (RAISE_PRIORITY.contains(textToCheck)) {
        return 0.1;
      }
      if ("like".equals(textToCheck) && !myResult.getPrefixMatcher().getPrefix().isEmpty()) {
        return 0.1;
      }
      return 0;
    }

    /**
     * Joins the non-whitespace tokens from the parser's position to the caret with single spaces,
     * starting at the first token that convertItem accepts, and cuts the last token at the caret.
     * A trailing space is added when the caret lies past the last token, so "LEFT |" gives "LEFT
     * ". It returns null when the text reaches maxLength before the caret, meaning the typed text
     * is longer than the candidate. It returns "" when the parser already stands at the caret.
     */
    private @Nullable String buildSearchText(@NotNull PsiBuilder builder, int maxLength) {
      int builderOffset = builder.getCurrentOffset();
      if (offset == builderOffset) return "";

      StringBuilder compText = new StringBuilder();
      for (int i = 0; ; ++i) {
        IElementType type = builder.rawLookup(i);
        int tokenStart = builder.rawTokenTypeStart(i);
        if (tokenStart > offset || type == null) {
          compText.append(" ");
          break;
        }
        if (isWhitespaceOrComment(builder, type)) {
          continue;
        }

        int tokenEnd = Math.min(builder.rawTokenTypeStart(i + 1), offset);
        CharSequence token = builder.getOriginalText().subSequence(tokenStart, tokenEnd);
        if (compText.length() > 0 || convertItem(type) != null) {
          if (compText.length() != 0) compText.append(" ");
          compText.append(token);
        }

        if (compText.length() >= maxLength && tokenEnd != offset) {
          return null;
        }

        if (tokenEnd == offset) {
          break;
        }
      }
      return compText.length() > 0 ? compText.toString() : "";
    }

    /**
     * Null search text rejects the candidate and empty text accepts any. Otherwise characters are
     * mapped through getAsciiForChar before the base prefix check.
     */
    @Override
    public boolean prefixMatches(@NotNull PsiBuilder builder, @NotNull String text) {
      String searchText = buildSearchText(builder, text.length());
      return searchText != null && (searchText.isEmpty() || super.prefixMatches(convertLayout(searchText), text));
    }

    /**
     * Lower case, because correction lowercases the item before the lookup.
     */
    private static final Set<String> RAISE_PRIORITY = Set.of(
      "left join",
      "right join",
      "not null"
    );

    private static String convertLayout(String s) {
      char[] alternatePattern = new char[s.length()];
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        Character newC = getAsciiForChar(c);
        alternatePattern[i] = newC == null ? c : newC;
      }
      return new String(alternatePattern);
    }

    /**
     * Innermost frame with a non-empty name, walking outwards; null when none has one.
     */
    private static @Nullable String frameName(@NotNull PsiBuilder builder) {
      for (Frame frame = ErrorState.get(builder).currentFrame; frame != null; frame = frame.parentFrame) {
        if (StringUtil.isEmpty(frame.name)) continue;
        return frame.name;
      }
      return null;
    }
  }

  /**
   * Also matches non-breaking spaces, which \s does not cover.
   */
  private static final Pattern WHITESPACES = Pattern.compile("[\\u00A0\\s]+");

  /**
   * Net count of '(' minus ')': "f(a(b)" gives 1, and extra closing parens make it negative.
   */
  private static int getParenBalance(@NotNull CharSequence text) {
    int count = 0;
    int len = text.length();
    for (int i = 0; i < len; i++) {
      char c = text.charAt(i);
      if (c == '(') ++count;
      if (c == ')') --count;
    }
    return count;
  }

  /**
   * Returns null when the input has no whitespace at all. Otherwise it returns the pieces between
   * whitespace runs: "LEFT  OUTER JOIN" gives [LEFT, OUTER, JOIN]. Trailing whitespace yields an
   * empty last piece, so "ALTER " gives [ALTER, ""].
   */
  private static List<CharSequence> splitSpaces(CharSequence input) {
    List<CharSequence> res = null;
    Matcher matcher = WHITESPACES.matcher(input);
    if (!matcher.find()) return null;
    int start = 0;
    int end = matcher.start();
    while (true) {
      if (res == null) res = new SmartList<>();
      res.add(new CharSequenceSubSequence(input, start, end));
      if (end == input.length()) break;
      start = matcher.end();
      end = matcher.find() ? matcher.start() : input.length();
    }
    return res;
  }

  /**
   * Returns null when the keyword was already added or would start with "(". A multiword keyword
   * partly present in the typed text is shortened to its remaining words. A custom handler takes
   * precedence over the whitespace handler, which is used only when addWhitespace is true.
   * Unshortened items get underscore aliases: "LEFT JOIN" also matches "left_join" and
   * "LEFT_JOIN".
   */
  private static @Nullable LookupElement createKeywordLookupElement(@NotNull Case keywordCase,
                                                                    @NotNull String filePrefix,
                                                                    @NotNull String str,
                                                                    @NotNull Language dialect,
                                                                    @NotNull PsiBuilder builder,
                                                                    @Nullable String frameName,
                                                                    boolean addWhitespace,
                                                                    double correction,
                                                                    @NotNull Set<String> addedKeywords,
                                                                    @NotNull PsiElement position,
                                                                    @NotNull Editor editor) {
    String k = findMultiWordKeyword(filePrefix, str);
    InsertHandler<LookupElement> customHandler = findCustomInsertHandler(str, builder, frameName, dialect, position, editor);
    InsertHandler<LookupElement> handler =
      customHandler != null ? customHandler : addWhitespace ? wrapHandlerIfNeeded(str, WHITESPACE_PROTECTED) : null;
    if (!addedKeywords.add(k == null ? str : k)) {
      return null;
    }
    String keyword = k != null ? k : str;
    if (StringUtil.startsWithChar(keyword, '(')) {
      return null;
    }
    Collection<String> aliases = k != null
                                 ? ContainerUtil.emptyList()
                                 : Arrays.asList(StringUtil.toLowerCase(str).replaceAll(" ", "_"), str.replaceAll(" ", "_"));
    return SqlCompletionUtil.createKeywordLookupElement(keywordCase, keyword, handler, correction, aliases);
  }

  private static boolean isInsideAnalyticClause(@NotNull PsiBuilder builder) {
    for (Frame frame = ErrorState.get(builder).currentFrame; frame != null; frame = frame.parentFrame) {
      if (frame.elementType == SQL_ANALYTIC_CLAUSE) return true;
    }
    return false;
  }

  private static @Nullable InsertHandler<LookupElement> findCustomInsertHandler(@NotNull String str,
                                                                                @NotNull PsiBuilder builder,
                                                                                @Nullable String frameName,
                                                                                @NotNull Language dialect,
                                                                                @NotNull PsiElement position,
                                                                                @NotNull Editor editor) {
    // Inside analytic clauses none of the special handlers below apply.
    if (isInsideAnalyticClause(builder)) return null;
    if (str.equalsIgnoreCase("AUTO_INCREMENT") || frameName != null && frameName.endsWith("paren argument list>")) {
      return DUMMY_HANDLER;
    }
    // The VARCHAR family gets a parameter parenthesis handler except in the listed databases and
    // when the database is unknown.
    if (str.equalsIgnoreCase("VARCHAR") || str.equalsIgnoreCase("VARCHAR2") || str.equalsIgnoreCase("NVARCHAR")) {
      Dbms dbms = dialect instanceof SqlLanguageDialect dialect1 ? dialect1.getDbms() : Dbms.UNKNOWN;
      if (dbms == Dbms.UNKNOWN || dbms.isCassandra() || dbms.isH2() || dbms.isHive() ||
          dbms == Dbms.MARIA || dbms.isPostgres() || dbms.isSnowflake() || dbms.isSpark() || dbms.isTransactSql() || dbms.isVertica()) {
        return null;
      }
      return ParenthesesInsertHandler.WITH_PARAMETERS;
    }
    // These clause keywords get the popup-opening whitespace handler unless a live template is
    // active or more of the query follows the caret.
    if (str.equalsIgnoreCase("WHERE") ||
               str.equalsIgnoreCase("FROM") ||
               str.equalsIgnoreCase("ON") ||
               StringUtil.endsWithIgnoreCase(str, "JOIN") && "<join>".equals(frameName)) {
      return wrapHandlerIfNeeded(str, isTemplateOrHasFollowingTail(editor, position) ? WHITESPACE_PROTECTED : WHITESPACE_POPUP_PROTECTED);
    }
    if (str.equalsIgnoreCase("GO")) {
      return NEW_LINE_INSERT_HANDLER;
    }
    return null;
  }

  /**
   * True when a live template is running in the editor, or when the next leaf after the position
   * still belongs to the same query expression.
   */
  private static boolean isTemplateOrHasFollowingTail(@NotNull Editor editor, @NotNull PsiElement position) {
    if (TemplateManager.getInstance(position.getProject()).getActiveTemplate(editor) != null) {
      return true;
    }

    SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(position, SqlQueryExpression.class);
    PsiElement nextLeaf = PsiTreeUtil.nextLeaf(position);
    if (nextLeaf != null && PsiTreeUtil.isAncestor(queryExpression, nextLeaf, false)) {
      return true;
    }
    return false;
  }

  /**
   * Finds how much of a multiword keyword the typed text already holds and returns the rest. The
   * longest overlap is tried first. Example: "ALTER COLUMN" against "ALTER TABLE x ALTER COL" has
   * a partly typed last word at overlap 2, so one word counts as matched and "COLUMN" is returned.
   * Against "ALTER TABLE x ALTER " the empty last word gives the same result. Returns null for
   * single-word keywords or when no overlap matches.
   */
  public static @Nullable String findMultiWordKeyword(@NotNull String filePrefix, @NotNull String str) {
    List<CharSequence> kwSeq = splitSpaces(str);
    if (kwSeq == null) return null;
    List<CharSequence> fileSeq = splitSpaces(filePrefix);
    if (fileSeq == null) fileSeq = Collections.singletonList(filePrefix);

    for (int i = Math.min(kwSeq.size(), fileSeq.size()); i > 0; --i) {
      ThreeState comparison = compareFileSuffixWithKwPrefix(fileSeq, kwSeq, i);
      if (comparison != ThreeState.NO) {
        int matched = comparison == ThreeState.UNSURE ? i - 1 : i;
        return StringUtil.join(kwSeq.subList(matched, kwSeq.size()), " ");
      }
    }
    return null;
  }

  /**
   * The last size words of the file text are compared with the first size words of the keyword,
   * ignoring case. All but the last must be equal. The last file word must be a prefix of the
   * keyword word, giving YES when the lengths are equal and UNSURE when the keyword word is
   * longer.
   */
  private static ThreeState compareFileSuffixWithKwPrefix(@NotNull List<CharSequence> fileSeq,
                                                          @NotNull List<CharSequence> kwSeq,
                                                          int size) {
    assert size > 0;
    // we want to coerce, say, `ALTER COLUMN` to `ALTER TABLE x ALTER COLL|`
    // but vice-versa is not ok
    // also allow a partially matched last word
    for (int i = 0, end = size - 1; i < end; ++i) {
      CharSequence fileWord = fileSeq.get(fileSeq.size() - size + i);
      CharSequence keyWord = kwSeq.get(i);
      if (!StringUtil.equalsIgnoreCase(fileWord, keyWord)) {
        return ThreeState.NO;
      }
    }

    CharSequence fileWord = fileSeq.get(fileSeq.size() - 1);
    CharSequence keyWord = kwSeq.get(size - 1);
    if (keyWord.length() >= fileWord.length() &&
        StringUtil.equalsIgnoreCase(fileWord, keyWord.subSequence(0, fileWord.length()))) {
      return keyWord.length() == fileWord.length() ? ThreeState.YES : ThreeState.UNSURE;
    }
    return ThreeState.NO;
  }

  /**
   * Walks from the position towards the root through previous siblings (next ones when backward is
   * false), climbing to the parent when a sibling runs out. A preceding statement is returned
   * directly unless it ends with a separator, in which case the element after it is returned.
   * Batch and dummy blocks are checked by their deepest last leaf, and any other leaf that is a
   * separator returns the element after it. Null when the root is reached.
   */
  private static @Nullable PsiElement getFragmentBorderElement(@NotNull Language dialect, PsiElement root, PsiElement position, boolean backward) {
    int count = 0;
    PsiElement cur = position;
    while (cur != null && cur != root) {
      PsiElement next = backward ? cur.getPrevSibling() : cur.getNextSibling();
      if (next instanceof SqlStatement) {
        if (backward && isStatementClosingToken(dialect, next.getLastChild())) {
          return getNextElement(next);
        }
        return next;
      }
      if (next instanceof SqlBatchBlock ||
          next instanceof DummyBlock) {
        next = backward ? PsiTreeUtil.getDeepestLast(next) : PsiTreeUtil.getDeepestFirst(next);
        if (backward && isStatementClosingToken(dialect, next)) {
          return getNextElement(next);
        }
      }
      else if (next == null) {
        next = cur.getParent();
      }
      else {
        if (isStatementClosingToken(dialect, next)) {
          return getNextElement(next);
        }
      }
      cur = next;
      ++count;
    }
    return null;
  }

  /**
   * Nearest next sibling of the element or of one of its ancestors; the element itself when none
   * exists.
   */
  private static PsiElement getNextElement(PsiElement next) {
    PsiElement e = next;
    while (e != null) {
      PsiElement p = e.getNextSibling();
      if (p != null) return p;
      e = e.getParent();
    }
    return next;
  }

  /**
   * True only for leaves whose type is one of the SQL dialect's statement separators.
   */
  private static boolean isStatementClosingToken(@NotNull Language dialect, PsiElement child) {
    return dialect instanceof SqlLanguageDialect &&
           child instanceof LeafPsiElement &&
           ((SqlLanguageDialect)dialect).getStatementSeparators().contains(((LeafPsiElement)child).getElementType());
  }
}
