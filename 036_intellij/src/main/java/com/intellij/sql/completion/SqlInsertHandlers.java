/*
 * Adjusts the editor text after an SQL completion item is accepted, adding closing or wrapping
 * quotes, a trailing dot, table aliases, closing parentheses, new lines, qualifiers or an analytic
 * window clause. Most handlers are stateless shared constants, and chainHandlers composes them, so
 * a quote handler runs before the dot handler and the document is committed between steps.
 * getQuoteAndDotHandler chooses among the quote and dot constants from the symbol's prefix, the
 * code style and whether the caret is already inside quotes. createQualifierHandler resolves the
 * completed reference and prepends the shortest qualifier path that tells it apart from other
 * candidates. FunctionElementInsertHandler layers quoting, argument parentheses and an OVER clause
 * on function names.
 */
package com.intellij.sql.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlNamesGenerator;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.editor.SqlEditorOptions;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.intentions.SqlIntentionUtil;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlPrefixedElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlWindowClauseImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnstableApiUsage")
public class SqlInsertHandlers {
  /**
   * Adds a space after the item, with no ignored completion characters and no popup, but uses the
   * template check below to avoid disturbing a live template variable.
   */
  public static final InsertHandler<LookupElement> TEMPLATE_SAFE_INSERT_HANDLER = new TemplateSafeInsertHandler("", false);

  /**
   * When the user typed '.' to accept, that character is inserted anyway, so nothing is done;
   * otherwise a dot is ensured after the tail and the member popup is opened.
   */
  public static final InsertHandler<LookupElement> DOT_INSERT_HANDLER = (context, item) -> {
    if (context.getCompletionChar() != '.') {
      final String text = context.getDocument().getText();
      // Reuses a dot that already follows the tail instead of doubling it, and guards the charAt
      // against a tail at the end of the text.
      final boolean alreadyDot = text.length() > context.getTailOffset() && text.charAt(context.getTailOffset()) == '.';
      if (!alreadyDot) {
        context.getDocument().insertString(context.getTailOffset(), ".");
      }
      // Moves the caret one position right so it lands after the dot, whether the dot was just
      // inserted or already present.
      context.getEditor().getCaretModel().moveCaretRelatively(1, 0, false, false, true);
      AutoPopupController.getInstance(context.getProject()).autoPopupMemberLookup(context.getEditor(), null);
    }
  };

  /**
   * Closes a quoted identifier the user started typing, using the same kind of quote that opened
   * it rather than always the dialect's quote.
   */
  public static final InsertHandler<LookupElement> INSIDE_QUOT_INSERT_HANDLER = new InsertHandler<>() {

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      Document document = context.getDocument();
      CharSequence text = document.getCharsSequence();
      int end = context.getTailOffset();
      SqlReferenceExpression reference = PsiTreeUtil.findElementOfClassAtOffset(context.getFile(), context.getStartOffset(), SqlReferenceExpression.class, false);
      // A reference that was found but is not quoted needs no closing quote, so the handler leaves
      // the text alone.
      if (reference != null && !reference.isQuotedIdentifier()) return;
      PsiElement anchor = reference;
      if (anchor == null) {
        // Without a reference expression, an unclosed-token leaf still marks an opened quote, and
        // it becomes the anchor for guessing the quote character.
        LeafPsiElement leaf = PsiTreeUtil.findElementOfClassAtOffset(context.getFile(), context.getStartOffset(), LeafPsiElement.class, false);
        if (leaf != null && leaf.getElementType() == SqlTokens.SQL_UNCLOSED_TOKEN) {
          anchor = leaf;
        }
      }
      Dbms dbms = SqlImplUtil.getDbms(context.getFile());
      char closeQuote = guessQuote(anchor, NamingServices.getNamingService(dbms).closeQuote());
      // The close quote is inserted only when it is not already the next character, and the bounds
      // check covers a tail at the end of the document.
      if (end >= text.length() || text.charAt(end) != closeQuote) {
        document.insertString(end, String.valueOf(closeQuote));
      }
      context.getEditor().getCaretModel().moveToOffset(context.getEditor().getCaretModel().getOffset() + 1);
      // Pushes the tail past the closing quote so that a handler chained after this one, such as
      // the dot handler, inserts after the quote and not inside it.
      context.setTailOffset(end + 1);
    }

    // Looks at the last dot-separated segment of the anchor text, so for an anchor reading s."tab
    // the segment "tab gives '"'. If the segment starts with neither a double nor a single quote,
    // or there is no segment, the dialect's close quote is used.
    private char guessQuote(@Nullable PsiElement anchor, char dialectQuote) {
      if (anchor == null) return dialectQuote;
      String text = ContainerUtil.getLastItem(StringUtil.split(anchor.getText(), "."));
      char c = text == null ? ' ' : text.charAt(0);
      return c == '"' || c == '\'' ? c : dialectQuote;
    }
  };
  /**
   * Appends a suggested alias after a completed table name, but only when the reference just
   * before the tail is a table reference that resolves to a database table.
   */
  static final InsertHandler<LookupElement> ADD_TABLE_ALIAS_HANDLER = new InsertHandler<>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      PsiFile file = context.getFile();
      int offset = context.getTailOffset();
      PsiReference reference = file.findReferenceAt(offset - 1);
      if (!(reference instanceof SqlReferenceImpl) || ((SqlReferenceImpl)reference).getReferenceElementType() != SqlCompositeElementTypes.SQL_TABLE_REFERENCE) return;
      PsiElement element = reference.getElement();
      if (!(element instanceof SqlReferenceExpression)) return;
      PsiElement resolveResult = ((SqlReferenceExpression)element).resolve();
      if (!(resolveResult instanceof DasTable)) return;
      String aliasName = SqlNamesGenerator.suggestAliasName(((DasTable)resolveResult).getName(), element);
      // With an alias "e" and a tail at 20, " e" is inserted at 20 and the caret moves to 20 + 1 +
      // 1 = 22, just after the alias.
      context.getDocument().insertString(offset, " " + aliasName);
      context.getEditor().getCaretModel().moveToOffset(offset + aliasName.length() + 1);
    }
  };


  /**
   * Zero handlers give DUMMY_HANDLER and a single handler is returned as is. With exactly two, a
   * null on either side yields the other, and any longer list becomes a lambda that skips null
   * entries.
   */
  public static InsertHandler<LookupElement> chainHandlers(InsertHandler<LookupElement>... handlers) {
    if (handlers.length == 0) return DUMMY_HANDLER;
    if (handlers.length == 1) return handlers[0];
    if (handlers.length == 2) {
      if (handlers[0] == null) return handlers[1];
      if (handlers[1] == null) return handlers[0];
    }
    return (context, item) -> {
      for (var handler : handlers) {
        if (handler != null) {
          handler.handleInsert(context, item);
          // Commits after every handler so the next one's PSI lookups see the text that the
          // previous one inserted.
          context.commitDocument();
        }
      }
    };
  }

  /**
   * Order matters: the quote handler moves the tail past the closing quote, so the dot lands after
   * it.
   */
  public static final InsertHandler<LookupElement> INSIDE_QUOT_DOT_INSERT_HANDLER = chainHandlers(INSIDE_QUOT_INSERT_HANDLER, DOT_INSERT_HANDLER);

  /**
   * Wraps the completed name in quotes when the file's quotation settings change it, reusing a
   * left quote the user already typed and adding or fixing the right one.
   */
  public static final InsertHandler<LookupElement> QUOT_INSERT_HANDLER = new InsertHandler<>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      // Built-in function prototypes are never quoted.
      if (isForBuiltInFunction(item)) return;

      Dbms dbms = SqlImplUtil.getDbms(context.getFile());
      NamingService namingService = NamingServices.getNamingService(dbms);
      String toInsert = item.getLookupString();
      String toInsertQuoted = SqlCompletionUtil.getNameQuotationSettingAware(toInsert, context.getFile());

      // An unchanged name means no quoting is required, so the text stays as inserted.
      if (toInsert.equals(toInsertQuoted)) return;

      Document document = context.getDocument();
      CharSequence text = document.getCharsSequence();
      int start = context.getStartOffset();
      int end = context.getTailOffset();
      // At document start there is no preceding character, so 0 stands for no quote.
      // closeQuote(leftChar) yields the matching close quote only when leftChar opens one, and
      // null becomes 0.
      char leftChar = start > 0 ? text.charAt(start - 1) : 0;
      char rightExpected = ObjectUtils.notNull(namingService.closeQuote(leftChar), (char)0);
      boolean leftIsQuote = rightExpected != (char)0;
      char rightChar = end < document.getTextLength() ? text.charAt(end) : (char)0;
      // The right side counts as quoted if the next character is any of the dialect's close
      // quotes, whether or not it matches the left one.
      boolean rightIsQuote = namingService.closeQuotes().indexOf(rightChar) != -1;

      // For example, with the name My Tab quoted as "My Tab" and no quotes around it, the first
      // character of the quoted form is inserted at start, shifting the old tail one position
      // right.
      if (!leftIsQuote) document.insertString(start, toInsertQuoted.substring(0, 1));

      //left quote inserted, we need to patch end offset
      final int endOff = !leftIsQuote ? 1 : 0;

      // If the left quote exists but the right one is missing or of another kind, the expected
      // close quote is added. If neither existed, the last character of the quoted form is added.
      // If both already match, nothing is inserted.
      if (leftIsQuote && (!rightIsQuote || rightExpected != rightChar)) {
        document.insertString(end+endOff, String.valueOf(rightExpected));
      }
      else if (!leftIsQuote) {
        document.insertString(end+endOff, toInsertQuoted.substring(toInsertQuoted.length() - 1));
      }

      // Moves the caret one step right so it ends up past the closing quote in every branch.
      context.getEditor().getCaretModel().moveCaretRelatively(1, 0, false, false, true);
    }

    private boolean isForBuiltInFunction(@NotNull LookupElement item) {
      return item.getObject() instanceof SqlFunctionDefinition.Prototype;
    }
  };

  public static final InsertHandler<LookupElement> QUOT_DOT_INSERT_HANDLER = chainHandlers(QUOT_INSERT_HANDLER, DOT_INSERT_HANDLER);

  /**
   * Starts a new line after the item unless the rest of the current line after the tail holds
   * non-blank text. At the very end of the document it always inserts.
   */
  public static final InsertHandler<LookupElement> NEW_LINE_INSERT_HANDLER = new InsertHandler<>() {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      String text = context.getDocument().getText();
      boolean insert = true;
      int offset = context.getTailOffset();
      if (text.length() > offset) {
        int lineEnd = context.getDocument().getLineEndOffset(context.getDocument().getLineNumber(offset));
        if (lineEnd > offset && !StringUtil.isEmptyOrSpaces(context.getDocument().getText(TextRange.create(offset, lineEnd)))) {
          insert = false;
        }
      }

      if (insert) {
        context.getDocument().insertString(offset, "\n");
        context.getEditor().getCaretModel().moveToOffset(offset + 1);
      }
    }
  };

  /**
   * A no-op handler, returned by chainHandlers for an empty list and by the function handler for
   * spaced functions without parameters.
   */
  public static final InsertHandler<LookupElement> DUMMY_HANDLER = (context, item) -> {

  };

  /**
   * Template-safe space handler that is given ",;" as the characters to ignore, without an auto
   * popup.
   */
  static final InsertHandler<LookupElement> WHITESPACE_PROTECTED = new TemplateSafeInsertHandler(",;", false);
  /**
   * Same as above, but also triggers the auto popup after the space.
   */
  static final InsertHandler<LookupElement> WHITESPACE_POPUP_PROTECTED = new TemplateSafeInsertHandler(",;", true);

  /**
   * Closes the reference list being completed: adds the right paren if it is missing,
   * otherwise moves past the existing one.
   */
  public static final InsertHandler<LookupElement> ADD_RPAREN_LOOKUP_HANDLER = (context, item) -> {
    // If the user typed ')' themselves, the paren is already coming, so nothing is added.
    if (context.getCompletionChar() != ')') {
      Editor editor = context.getEditor();
      Document document = editor.getDocument();
      // The commit is needed because the PSI lookups below must see the completed text. The
      // element just before the tail is used, since the tail itself may already be past the
      // identifier.
      context.commitDocument();
      int offset = context.getTailOffset();
      PsiElement at = context.getFile().findElementAt(offset > 1 ? offset - 1 : offset);
      SqlElement tcl = PsiTreeUtil.getParentOfType(at, SqlTableColumnsList.class);
      if (tcl == null) tcl = PsiTreeUtil.getParentOfType(at, SqlReferenceList.class);
      SqlValuesExpression values = PsiTreeUtil.getNextSiblingOfType(tcl, SqlValuesExpression.class);
      // A list followed by a VALUES expression, as in an INSERT column list, is left as is.
      if (values != null) return;

      SqlReferenceList list = PsiTreeUtil.getParentOfType(at, SqlReferenceList.class);
      if (list != null) {
        ASTNode right = list.getNode().findChildByType(SqlCommonTokens.SQL_RIGHT_PAREN);
        // With no right paren, ") " goes at the tail. With one whose node starts at 30, a single
        // space goes at 31 and the caret moves to 32, past both.
        String what = right == null ? ") " : " ";
        int where = right == null ? offset : right.getStartOffset() + 1;
        document.insertString(where, what);
        editor.getCaretModel().moveToOffset(where + what.length());

        AutoPopupController.getInstance(at.getProject()).autoPopupMemberLookup(editor, null);
      }
    }
  };

  /**
   * Single-reference variant: no whole-list qualification and no custom qualifiers.
   */
  @NotNull
  public static InsertHandler<LookupElement> createQualifierHandler(NamingService namingService) {
    return createQualifierHandler(namingService, false, ContainerUtil.emptyList());
  }

  /**
   * The handler finds the completed reference at the tail, checks the editor's qualification
   * options and prefixes it with qualifier paths. In whole-list mode it walks every sibling
   * reference under the same parent, and customQualifiers are matched to those siblings by index.
   */
  @NotNull
  public static InsertHandler<LookupElement> createQualifierHandler(NamingService namingService,
                                                                    boolean qualifyWholeList,
                                                                    List<PsiElement> customQualifiers) {
    return new InsertHandler<>() {
      @Override
      public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        context.commitDocument();
        // Without a tail offset in the map there is no position to inspect, so nothing is done.
        if (!context.getOffsetMap().containsOffset(InsertionContext.TAIL_OFFSET)) return;
        int offset = context.getTailOffset();
        DasSymbol symbol = SqlCompletionUtil.getTargetSymbol(item);
        if (symbol == null) return;
        DasObject obj = symbol.getDasObject();
        if (obj == null) return;
        SqlQualifiedResolveResult resolveResult = ObjectUtils.tryCast(item.getObject(), SqlQualifiedResolveResult.class);
        // An item carrying its own qualification takes priority, and otherwise the names along the
        // parent chain of the target's parent form the context that candidate qualifiers must
        // match.
        Iterable<String> forcedContext = resolveResult == null ? null : resolveResult.getQualification();
        if (forcedContext == null) forcedContext = qualification(obj.getDasParent());
        SqlReferenceExpression ref = PsiTreeUtil.getParentOfType(context.getFile().findElementAt(offset > 1 ? offset - 1 : offset), SqlReferenceExpression.class, false);
        SqlIdentifier identifier = ref == null ? null : ref.getIdentifier();
        // Only a bare identifier is qualified. A reference that already has a qualifier, or is
        // itself the qualifier part of a larger reference, is skipped.
        if (identifier == null || ref.getQualifierExpression() != null || ref.getParent() instanceof SqlReferenceExpression) {
          return;
        }
        // Keeps resolve targets of the same category as the completed object: SqlElement targets
        // when the object is an SqlElement, otherwise only non-SqlElement targets.
        Condition<ResolveResult> filter = obj instanceof SqlElement ?
                                          (ResolveResult o) -> o.getElement() instanceof SqlElement :
                                          (ResolveResult o) -> o.getElement() instanceof SqlElement == false;

        List<ResolveResult> resolveResults = ContainerUtil.filter(ref.multiResolve(false), filter);

        if (!shouldQualify(ref, resolveResults)) return;

        SqlLanguageDialectEx language = SqlImplUtil.getSqlDialectSafe(context.getFile());
        List<List<ObjectName>> qualifiers = getQualifier(language, resolveResults, forcedContext, obj);

        // Evaluates as (qualifyWholeList and custom qualifiers present) or (qualifier paths
        // found), so whole-list mode can run even when the first reference produced no path.
        if (qualifyWholeList && !customQualifiers.isEmpty() || !qualifiers.isEmpty()) {
          if (!qualifyWholeList)
            SqlIntentionUtil.qualifyReference(qualifiers, namingService, identifier, context.getEditor());
          else {
            PsiElement parent = ref.getParent();
            List<SqlReferenceExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(parent, SqlReferenceExpression.class);
            // Siblings that are already qualified or have no identifier are skipped. For other
            // siblings, a DasObject custom qualifier at the same index replaces the paths with
            // ones recomputed from that sibling's resolve results, with no name check. Otherwise
            // the last computed paths are reused.
            for (int i = 0; i < list.size(); i++) {
              SqlReferenceExpression expression = list.get(i);
              if (expression.getQualifierExpression() != null) continue;
              SqlIdentifier ident = expression.getIdentifier();
              if (ident == null) continue;

              if (i < customQualifiers.size()) {
                PsiElement qualifier = customQualifiers.get(i);
                if (qualifier instanceof DasObject) {
                  JBIterable<String> qualification = qualification((DasObject)qualifier);
                  resolveResults = ContainerUtil.filter(expression.multiResolve(false), filter);
                  qualifiers = getQualifier(language, resolveResults, qualification, null);
                }
              }

              // The caret is placed at the sibling's end before qualifyReference, which receives
              // the editor, and a commit follows so the next sibling is handled on a PSI tree that
              // includes this insertion.
              context.getEditor().getCaretModel().moveToOffset(expression.getTextRange().getEndOffset());
              SqlIntentionUtil.qualifyReference(qualifiers, namingService, ident, context.getEditor());
              context.commitDocument();
            }
          }
        }
      }

      // The kind comes from the first resolve result whose qualifier is a DasObject with a kind
      // other than NONE, or from the reference's target kind when nothing resolved. Table and view
      // kinds use the table option, local aliases use the alias option, and everything else uses
      // the namespace option. The chosen option decides from the number of results.
      private boolean shouldQualify(@NotNull SqlReferenceExpression ref, List<ResolveResult> resolveResults) {
        SqlEditorOptions options = SqlEditorOptions.getInstance();
        ObjectKind kind = ObjectKind.NONE;
        if (!resolveResults.isEmpty()) {
          for (ResolveResult result : resolveResults) {
            kind = DasUtil.getKind(ObjectUtils.tryCast(SqlImplUtil.getQualifier(result), DasObject.class));
            if (kind != ObjectKind.NONE) break;
          }
        }
        else {
          kind = ref.getReferenceElementType().getTargetKind();
        }
        SqlEditorOptions.QualificationType qualification =
          ModelConsts.TABLE_OR_VIEW_KINDS.contains(kind) ? options.getTableQualification() :
          kind == SqlDbElementType.LOCAL_ALIAS ? options.getAliasQualification() :
          options.getNamespaceQualification();
        return qualification.shouldQualify(resolveResults.size());
      }

      // Collects candidate qualifier objects, keeping only those whose element name matches obj
      // and whose parent chain equals forcedContext. It then builds for each kept one the shortest
      // name path that differs from all other candidates. When nothing resolved, obj's parent is
      // the only candidate.
      private @NotNull List<List<ObjectName>> getQualifier(@NotNull CasingProvider casingProvider,
                                                           @NotNull List<ResolveResult> results,
                                                           @Nullable Iterable<String> forcedContext,
                                                           @Nullable DasObject obj) {
        // The LinkedHashSet keeps resolve order for the returned paths, while all gathers every
        // valid qualifier, matching or not, for comparison.
        Set<DasObject> qualifiers = new LinkedHashSet<>(), all = new HashSet<>();
        if (results.isEmpty() && obj != null) {
          qualifiers.add(obj.getDasParent());
        }
        else {
          for (ResolveResult result : results) {
            PsiElement psi = SqlCompletionUtil.getQualifier(result);
            DasObject qual = ObjectUtils.tryCast(psi, DasObject.class);
            DasObject elem = ObjectUtils.tryCast(result.getElement(), DasObject.class);
            ObjectKind elementKind = elem == null ? null : elem.getKind();
            // Skips results whose qualifier is not a DasObject or whose element is not one. Apart
            // from tables, views and columns, only local aliases qualified by nothing or by
            // another local alias are kept.
            if (psi != null && qual == null || elem == null ||
                elementKind != ObjectKind.TABLE &&
                elementKind != ObjectKind.VIEW &&
                elementKind != ObjectKind.COLUMN &&
                (elementKind != SqlDbElementType.LOCAL_ALIAS ||
                 qual != null && qual.getKind() != SqlDbElementType.LOCAL_ALIAS)) continue;
            if (qual == null) qual = elem.getDasParent();
            if (qual == null) continue;
            if ((obj == null || Objects.equals(elem.getName(), obj.getName())) &&
                eq(qualification(qual), forcedContext)) {
              qualifiers.add(qual);
            }
            all.add(qual);
          }
        }
        List<List<ObjectName>> qualPaths = new SmartList<>();
        for (DasObject qualifier : qualifiers) {
          List<ObjectName> list = new SmartList<>();
          // The qualifier is removed from all before comparing, because matching its chain against
          // itself yields -1, which clamps to 0 and would force the full path every time. It is
          // added back for the following qualifiers.
          all.remove(qualifier);
          appendQualification(qualifier, all, list, casingProvider);
          all.add(qualifier);
          if (!list.isEmpty()) qualPaths.add(list);
        }
        return qualPaths;
      }

      // Maps the dasParents chain of obj to names, and passes null through so eq can tell "no
      // context" from an empty one.
      @Contract("null -> null; !null -> !null")
      private JBIterable<String> qualification(@Nullable DasObject obj) {
        return obj == null ? null : DasUtil.dasParents(obj).transform(DasUtil.TO_NAME);
      }

      // Two nulls are equal and one null is not. Otherwise names are compared pairwise and both
      // must run out together, so [a, b] against [a] is false.
      private boolean eq(@Nullable Iterable<String> it1, @Nullable Iterable<String> it2) {
        if (it1 == null || it2 == null) return it1 == it2;
        Iterator<String> i1 = it1.iterator();
        Iterator<String> i2 = it2.iterator();
        while (i1.hasNext() && i2.hasNext()) if (!Objects.equals(i1.next(), i2.next())) return false;
        return i1.hasNext() == i2.hasNext();
      }

      // Unnamed or null qualifiers add nothing. Otherwise the qualifier's chain is cut against
      // every other candidate's chain, and the names of what remains are appended.
      private void appendQualification(@Nullable DasObject qualifier, @NotNull Set<DasObject> other,
                                       @NotNull List<ObjectName> path, @NotNull CasingProvider casingProvider) {
        if (qualifier == null || StringUtil.isEmpty(qualifier.getName())) return;
        List<List<DasObject>> qualifications = ContainerUtil.map(other, (element) -> fullQualification(element));
        List<DasObject> qualification = fullQualification(qualifier);
        path.addAll(ContainerUtil.map(cutAllFromFirstDifferentElement(qualification, qualifications, casingProvider), DbSqlUtil::getName));
      }

      // Reverses the dasParents list so the outermost ancestor comes first and the object's end of
      // the chain comes last.
      private @NotNull List<DasObject> fullQualification(@NotNull DasObject object) {
        return ContainerUtil.reverse(DasUtil.dasParents(object).toList());
      }

      // Keeps the suffix from the smallest mismatch index over all other chains. For [A, B, C]
      // against [A, D, C] the index is 1, giving [B, C]. With no other chains the start is size −
      // 1, giving [C], and -1 clamps to 0, giving the whole chain.
      private @NotNull List<DasObject> cutAllFromFirstDifferentElement(@NotNull List<DasObject> qualification,
                                                                       @NotNull List<List<DasObject>> qualifications,
                                                                       @NotNull CasingProvider provider) {
        OptionalInt indices = qualifications.stream().mapToInt(list -> firstDifferentElement(qualification, list, provider)).min();
        int firstDifferentIndex = Math.max(indices.isPresent() ? indices.getAsInt() : qualification.size() - 1, 0);
        return ContainerUtil.subList(qualification, firstDifferentIndex);
      }

      // Walks both chains from their last element while names match under the provider's casing
      // rules. It returns the index in first where they diverge, or -1 when first is used up
      // without a mismatch.
      private int firstDifferentElement(@NotNull List<DasObject> first,
                                        @NotNull List<DasObject> second,
                                        @NotNull CasingProvider provider) {
        int firstIdx = first.size() - 1;
        int secondIdx = second.size() - 1;
        while (firstIdx >= 0 && secondIdx >= 0 && DasUtil.byName(first.get(firstIdx).getName(), provider).value(second.get(secondIdx))) {
          firstIdx--;
          secondIdx--;
        }
        return firstIdx;
      }
    };
  }

  /**
   * Replaces the typed range with the symbol's prefix followed by its name as scripted by the
   * naming service under the file's quote priority.
   */
  @NotNull
  public static InsertHandler<LookupElement> createPrefixHandler(String name, String prefix, NamingService namingService) {
    return new InsertHandler<>() {
      @Override
      public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        int start = context.getStartOffset();
        int end = context.getTailOffset();
        context.getDocument().replaceString(start, end,
                                            prefix + namingService.nameToScript(name, false,
                                                                                SqlPsiMiscUtil.settings(context.getFile()).getQuotesPriority()));
      }
    };
  }

  /**
   * A symbol with a name prefix always gets the prefix handler, ignoring addDot and isPlaceQuoted.
   * Otherwise, inside quotes the closing-quote handlers apply. Quotes may be omitted only for a
   * plain identifier when QUOTE_IDENTIFIER is not 2, in which case the result is the dot handler
   * or null (no handler) without a dot. Otherwise the quoting handlers apply.
   */
  public static @Nullable InsertHandler<LookupElement> getQuoteAndDotHandler(DasSymbol symbol,
                                                                             Project project,
                                                                             NamingService namingService,
                                                                             boolean addDot,
                                                                             boolean isPlaceQuoted) {
    SqlPrefixedElement prefixed = symbol instanceof PsiNamedElement ? SqlCompletionUtil.getPrefixed((PsiNamedElement)symbol) : null;
    String prefix = prefixed == null ? null : prefixed.getNamePrefix();
    if (prefix != null) {
      return SqlInsertHandlers.createPrefixHandler(symbol.getName(), prefix, namingService);
    }
    SqlCodeStyleSettings settings = SqlPsiMiscUtil.settings(symbol, project);
    boolean mayOmitQuotes = SqlCompletionUtil.hasPlainIdentifier(symbol) && settings.QUOTE_IDENTIFIER != 2;

    return isPlaceQuoted ? (addDot ? INSIDE_QUOT_DOT_INSERT_HANDLER : INSIDE_QUOT_INSERT_HANDLER) : (mayOmitQuotes
                                                                                                         ? (addDot ? DOT_INSERT_HANDLER : null)
                                                                                                         : (addDot ? QUOT_DOT_INSERT_HANDLER : QUOT_INSERT_HANDLER));
  }

  public static class TemplateSafeInsertHandler extends AddSpaceInsertHandler {

    public TemplateSafeInsertHandler(String ignoreOnChars, boolean triggerAutoPopup) {
      super(ignoreOnChars, triggerAutoPopup);
    }

    /**
     * Returns false only while a live template is active and the caret sits exactly at the end of
     * its current variable range, and true in every other case.
     */
    @Override
    protected boolean shouldOverwriteExistingSpace(Editor editor) {
      TemplateState state = TemplateManagerImpl.getTemplateState(editor);
      TextRange range = state == null ? null : state.getCurrentVariableRange();
      int offset = editor.getCaretModel().getOffset();
      return range == null || offset != range.getEndOffset();
    }
  }

  /**
   * Applies quoting, then argument handling, then an optional OVER clause, with the dialect
   * attributes of the function definition and prototype deciding the last step.
   */
  public static class FunctionElementInsertHandler implements InsertHandler<LookupElement> {
    private final Dbms myDbms;
    private final boolean myUseSpaces;
    private final boolean myNoParams;
    private final @Nullable String myParameterList;
    private final SqlFunctionDefinition myDefinition;
    private final SqlFunctionDefinition.Prototype myPrototype;

    /**
     * Dialect attributes are string-valued, so flags count only when equal to "true".
     */
    private static final String TRUE = "true";

    public FunctionElementInsertHandler(@NotNull Dbms dbms,
                                        boolean useSpaces,
                                        boolean noParams,
                                        @Nullable String parameterList,
                                        @Nullable SqlFunctionDefinition definition,
                                        @Nullable SqlFunctionDefinition.Prototype prototype) {
      myDbms = dbms;
      myUseSpaces = useSpaces;
      myNoParams = noParams;
      myParameterList = parameterList;
      myDefinition = definition;
      myPrototype = prototype;
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
      DasSymbol symbol = SqlCompletionUtil.getTargetSymbol(item);
      // Names that are not plain identifiers are quoted first, so parentheses and clauses follow
      // the closing quote.
      if (symbol != null && !SqlCompletionUtil.hasPlainIdentifier(symbol)) {
        QUOT_INSERT_HANDLER.handleInsert(context, item);
      }

      // When the reference can resolve to a function column under a dialect whose isPostgres check
      // holds, no parentheses or spaces are added.
      if (!isInsertingInPgFunctionColumn(context, myDbms)) getInsertHandler(myUseSpaces, myNoParams, myParameterList).handleInsert(context, item);

      if (myDefinition != null) {
        final SqlFunctionDefinition function = myDefinition;
        // Analytic means not an aggregate, or a rank function, and also flagged analytic on the
        // definition or the prototype. For example, an aggregate without rank is never treated as
        // analytic.
        boolean analytic = (!TRUE.equals(function.getDialectAttribute("aggregate")) || TRUE.equals(function.getDialectAttribute("rank"))) &&
                           (TRUE.equals(function.getDialectAttribute("analytic")) ||
                            myPrototype != null && TRUE.equals(myPrototype.getAttributes().get("analytic")));
        boolean withinGroup = TRUE.equals(function.getDialectAttribute("within_group"));

        if (analytic) {
          final int offset = context.getEditor().getCaretModel().getOffset();
          // Without parameters the clause goes at the caret. Otherwise it goes one past the caret,
          // which steps over the character there, such as the closing parenthesis when the caret
          // sits between the parentheses.
          final int insertionPlace = myNoParams ? offset : offset + 1;
          final PsiFile file = context.getFile();
          PsiElement element = file.findElementAt(insertionPlace);
          if (element instanceof PsiWhiteSpace) element = PsiTreeUtil.skipWhitespacesForward(element);
          // An existing OVER, or WITHIN for within-group functions, after the call means the
          // clause is already written.
          if (element != null && "over".equalsIgnoreCase(element.getText())) return;
          if (withinGroup && element != null && "within".equalsIgnoreCase(element.getText())) return;
          SqlCodeStyleSettings settings = SqlCodeStyles.getSqlSettings(file);
          Case keywordCase = settings.getKeywordCase();
          String withinGroupString = withinGroup ? " within group ( order by )" : "";
          // A following error element gets a trailing comma appended, and the whole string follows
          // the keyword case setting when that is upper case.
          String fullString = withinGroupString + " over ()" + (element instanceof PsiErrorElement ? "," : "");
          if (keywordCase == Case.UPPER) fullString = StringUtil.toUpperCase(fullString);

          context.getDocument().insertString(insertionPlace, fullString);

          // Points just inside "over (" so the caret can be placed between the parentheses.
          // Example: without within-group, insertion place 10 gives 10 + 7 = 17.
          int newOffset = insertionPlace + withinGroupString.length() + " over (".length();
          // Only parameterless calls move the caret into the new parentheses, while calls with
          // parameters keep the caret in their argument list.
          if (myNoParams) context.getEditor().getCaretModel().moveToOffset(newOffset);
          context.commitDocument();
          // The commit lets the PSI see the new text. If the query has a window clause, the two
          // characters around newOffset are deleted: with insertion at 10, '(' sits at 16 and ')'
          // at 17, leaving " over".
          SqlQueryExpression query = PsiTreeUtil.getParentOfType(context.getFile().findElementAt(newOffset), SqlQueryExpression.class);
          if (PsiTreeUtil.getChildrenOfTypeAsList(query, SqlWindowClauseImpl.class).size() > 0) {
            context.getDocument().deleteString(newOffset - 1, newOffset + 1);
          }
        }
      }
    }

    /**
     * Spaced functions get a space, or nothing when parameterless. Others get empty parentheses
     * when parameterless, the given parameter list inserted verbatim at the caret with the caret
     * after it, or else parentheses with the caret inside.
     */
    private static @NotNull InsertHandler<LookupElement> getInsertHandler(boolean useSpaces, boolean noParams, @Nullable String parameterList) {
      if (useSpaces) {
        return noParams ? DUMMY_HANDLER : AddSpaceInsertHandler.INSTANCE;
      }
      if (noParams) {
        return ParenthesesInsertHandler.NO_PARAMETERS;
      }
      if (parameterList != null) {
        return new InsertHandler<>() {
          @Override
          public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
            Editor editor = context.getEditor();
            CaretModel caretModel = editor.getCaretModel();
            int offset = caretModel.getOffset();
            editor.getDocument().insertString(offset, parameterList);
            caretModel.moveToOffset(offset + parameterList.length());
          }

        };
      }
      return ParenthesesInsertHandler.WITH_PARAMETERS;
    }

    /**
     * Only dialects whose isPostgres check holds are examined, and the reference at the start
     * offset decides through SqlImplUtil whether it may resolve to a function column.
     */
    private static boolean isInsertingInPgFunctionColumn(@NotNull InsertionContext context, @NotNull Dbms dbms) {
      if (dbms.isPostgres()) {
        PsiReference ref = context.getFile().findReferenceAt(context.getStartOffset());
        if (SqlImplUtil.canResolveToPgFunctionColumn(ref == null ? null : ref.getElement())) return true;
      }

      return false;
    }
  }
}
