/*
 * Finds, reuses and edits ES6 import declarations in a JavaScript or TypeScript PSI tree, and
 * builds the text of new imports and exports. Lookup starts in findExistingES6Import, which first
 * matches declarations by unquoted module text and then by the module their from clause resolves
 * to; isAcceptableAsExistingImport filters every candidate. Reuse goes through
 * tryToAddImportToExistingDeclaration, which may strip a type keyword, insert a default binding or
 * call insertImportSpecifier. That method gets a host, an anchor and comma needs from
 * getSpecifierInsertPlace, then adds parsed fragments inside write commands. Whole new statements
 * are placed with findPlaceByModuleName or findAnchorToInsert, which return an insert-after flag
 * and an anchor, while code style settings decide quotes, sorting and spacing.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.javascript.JSFileReference;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.actions.ES6AddImportExecutor;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration.ImportExportPrefixKind;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.ES6NamedImports;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.imports.JSOptimizeImportUtil;
import com.intellij.lang.javascript.modules.JSImportCandidateDescriptor;
import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.javascript.modules.LastImportRequireInScope;
import com.intellij.lang.javascript.modules.imports.JSImportCandidate;
import com.intellij.lang.javascript.modules.imports.JSImportDescriptor;
import com.intellij.lang.javascript.modules.imports.JSImportExportType;
import com.intellij.lang.javascript.modules.imports.JSImportedElementDescriptor;
import com.intellij.lang.javascript.modules.imports.JSModuleDescriptor;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSPsiReferenceElement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCompileTimeType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptAutoImportUtil;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.ObjectUtils.coalesce;

public class ES6ImportPsiUtil {
  public static final String DEFAULT = "default";

  /**
   * Holds only ES6 import declarations and is used for the stub child lookup in
   * findExistingES6Import.
   */
  public static final TokenSet ES6_IMPORT_DECLARATION = TokenSet.create(ES6ElementTypes.IMPORT_DECLARATION);

  /**
   * Element types that count as existing imports when findPlaceForImport scans past them;
   * TypeScript import statements are included as well as ES6 declarations.
   */
  public static final TokenSet IMPORT_ELEMENT_TYPES = TokenSet.create(TypeScriptElementTypes.IMPORT_STATEMENT,
                                                                      ES6ElementTypes.IMPORT_DECLARATION);

  /**
   * Shared descriptor of the BARE type, so it names no imported element; the delegating
   * constructor gives it the IMPORT prefix kind.
   */
  public static final CreateImportExportInfo BARE_INFO = new CreateImportExportInfo("", "", ImportExportType.BARE);

  private final static Logger LOGGER = Logger.getInstance(ES6ImportPsiUtil.class);

  /**
   * Orders module paths for sorted insertion: package-style paths sort before paths that start
   * with a dot, and ties fall back to case-insensitive text order. Example: "lodash" against
   * "./util" returns -1, so the package import goes first. The dot checks run only when the first
   * text is non-null.
   */
  public static final Comparator<String> IMPORT_FROM_PART_COMPARATOR = (fromClauseText1, fromClauseText2) -> {
    // nulls first
    if (fromClauseText1 != null) {
      if (fromClauseText2 == null) {
        return 1;
      }
      // A package path against a relative path: the package path sorts first, and the next check
      // is the mirror case.
      if (!fromClauseText1.startsWith(".") && fromClauseText2.startsWith(".")) {
        return -1;
      }
      if (fromClauseText1.startsWith(".") && !fromClauseText2.startsWith(".")) {
        return 1;
      }
    }
    return StringUtil.compare(fromClauseText1, fromClauseText2, true);
  };

  /**
   * Returns the first import declaration whose unquoted from clause, or unquoted module text when
   * there is no from clause, equals the descriptor's module name and which
   * isAcceptableAsExistingImport accepts. Elements that are not import declarations are skipped,
   * and an empty module name matches nothing, so null comes back.
   */
  @Nullable
  public static ES6ImportDeclaration findExistingES6ImportByFromText(@NotNull PsiElement @NotNull [] declarations,
                                                                     @NotNull JSImportDescriptor importDescriptor) {
    String unquotedModule = importDescriptor.getModuleName();
    if (!unquotedModule.isEmpty()) {
      for (PsiElement declaration: declarations) {
        if (declaration instanceof ES6ImportDeclaration) {
          String fromText = getUnquotedFromClauseOrModuleText((ES6ImportDeclaration)declaration);
          if (unquotedModule.equals(fromText) && isAcceptableAsExistingImport((ES6ImportDeclaration)declaration, importDescriptor)) {
            return (ES6ImportDeclaration)declaration;
          }
        }
      }
    }
    return null;
  }

  /**
   * Checks whether the element described by info can be added to the existing import declaration.
   *
   * @see #tryToAddImportToExistingDeclaration
   */
  public static boolean isAcceptableAsExistingImport(@NotNull ES6ImportDeclaration declaration, @NotNull JSImportDescriptor info) {
    // A typeof-import declaration never receives further elements.
    ImportExportPrefixKind kind = declaration.getImportExportPrefixKind();
    if (kind == ImportExportPrefixKind.IMPORT_TYPEOF) {
      return false;
    }
    JSImportExportType type = info.getImportType();
    // A bare import adds no names, so any other declaration of the module already covers it.
    if (type.isBare()) {
      return true;
    }
    // A type-context mismatch is allowed only in TypeScript, and only when the declaration lacks
    // the type keyword. Example: a type element and a plain TypeScript import pass on, while the
    // same pair in plain JavaScript or Flow is rejected.
    boolean hasTypeKeyword = kind == ImportExportPrefixKind.IMPORT_TYPE;
    ImportExportPrefixKind prefixKind = info.getImportExportPrefixKind();
    boolean infoTypeContext = prefixKind == ImportExportPrefixKind.IMPORT_TYPE
                              || prefixKind == ImportExportPrefixKind.IMPORT_TYPE_OR_SIMPLE;
    if (infoTypeContext != hasTypeKeyword) {
      if (!DialectDetector.isTypeScript(declaration)) {
        return false;
      }
      if (hasTypeKeyword) {
        // a type-only import can't take a non-type element
        return false;
      }
    }
    // Declarations that carry import module text are rejected here, even though
    // findExistingES6ImportByFromText can match them by that text.
    if (declaration.getImportModuleText() != null) {
      return false;
    }
    // Braces with specifiers already exist, so a new specifier can be appended.
    if (declaration.getImportSpecifiers().length > 0) {
      return true;
    }
    // With no specifiers, accept no bindings or one plain default binding. Example: `import a from
    // 'm'` passes, while `import * as ns from 'm'` fails because a namespace binding can't be
    // combined with braces.
    ES6ImportedBinding[] bindings = declaration.getImportedBindings();
    return bindings.length == 0 || bindings.length == 1 && !bindings[0].isNamespaceImport();
  }

  /**
   * Adds the element described by info to the existing import declaration.
   * Returns false if it can't be added there.
   */
  public static boolean tryToAddImportToExistingDeclaration(@NotNull ES6ImportDeclaration declaration, @NotNull JSImportedElementDescriptor info) {
    JSImportExportType type = info.getImportType();
    // A bare import is treated as already present in any declaration of the same module.
    if (type.isBare()) {
      return true;
    }
    // Declarations with parse errors are not edited, and false is reported.
    if (PsiTreeUtil.hasErrorElements(declaration)) {
      return false;
    }
    ImportExportPrefixKind kind = info.getImportExportPrefixKind();
    if (declaration.getImportExportPrefixKind() == ImportExportPrefixKind.IMPORT_TYPE
        && kind != ImportExportPrefixKind.IMPORT_TYPE && kind != ImportExportPrefixKind.IMPORT_TYPE_OR_SIMPLE) {
      // need to remove type-prefix first
      ASTNode node = declaration.getNode();
      // The keyword is removed from the AST inside a write command, and the declaration is read
      // back from the node so the later steps work on the updated PSI.
      ASTNode typeChild = node.findChildByType(JSTokenTypes.TYPE_KEYWORD);
      if (typeChild != null) {
        declaration = WriteCommandAction.writeCommandAction(declaration.getProject(), declaration.getContainingFile())
          .withName(JavaScriptBundle.message("remove.type.prefix"))
          .compute(()-> {
            node.removeChild(typeChild);
            return (ES6ImportDeclaration)node.getPsi();
          });
      }
    }
    // For a default import, a declaration without bindings gets a binding inserted, and a binding
    // with the same local name means nothing is needed. Any other case falls through and adds
    // `{default as name}` through insertImportSpecifier.
    if (type.isDefault()) {
      ES6ImportedBinding[] bindings = declaration.getImportedBindings();
      String importedBindingName = info.getImportedName();
      if (bindings.length == 0) {
        // insert default binding into bare import declaration
        return insertBinding(declaration, importedBindingName) != null;
      }
      if (importedBindingName != null) {
        for (ES6ImportedBinding binding : bindings) {
          if (importedBindingName.equals(binding.getName())) {
            // insertion is not needed
            return true;
          }
        }
      }
    }
    // Success means insertImportSpecifier found or created the specifier. Namespace and
    // TypeScript-only types can't be merged into an existing declaration and return false.
    if (type.isSpecifier() || type.isDefault()) {
      return insertImportSpecifier(declaration, info) != null;
    }
    return false;
  }



  /**
   * Returns (insertAfter, anchor) for a new import of moduleName. Without module-name sorting, or
   * with no ES6 imports in scope, it uses findPlaceForImport; otherwise it inserts after the last
   * declaration whose from text sorts before moduleName. Example: with imports from "a" and "c",
   * inserting "b" gives position 0, so the anchor is the "a" import with insertAfter true.
   */
  @NotNull
  public static Pair<Boolean, PsiElement> findPlaceByModuleName(@NotNull PsiElement scope, @NotNull String moduleName) {
    JSCodeStyleSettings settings = JSCodeStyleSettings.getSettings(scope);

    if (!settings.IMPORT_SORT_MODULE_NAME) {
      return findPlaceForImport(scope);
    }

    List<ES6ImportDeclaration> declarations = getImportDeclarations(scope);
    if (declarations.isEmpty()) {
      return findPlaceForImport(scope);
    }

    // A declaration without a from clause maps to null, which the comparator orders as a null
    // text.
    Function<ES6ImportDeclaration, String> function = declaration -> getUnquotedFromClauseText(declaration);
    int position = getInsertAfterPosition(declarations, function, IMPORT_FROM_PART_COMPARATOR, moduleName);

    PsiElement prevElement;
    boolean afterAnchor;

    // Position -1 means the module sorts before every existing import. The anchor is then the
    // first import, or the first comment that JSOptimizeImportUtil.getPrevComments finds just
    // above it, so the new import goes above those comments instead of between them and the
    // import.
    if (position == -1) {
      ES6ImportDeclaration importDeclaration = declarations.get(0);
      PsiElement insertBefore = importDeclaration;
      Document document = PsiDocumentManager.getInstance(scope.getProject()).getDocument(importDeclaration.getContainingFile());
      if (document != null) {
        List<PsiElement> comments = JSOptimizeImportUtil.getPrevComments(document, importDeclaration);
        if (comments.size() > 0) {
          insertBefore = comments.get(0);
        }
      }
      prevElement = insertBefore;
      afterAnchor = false;
    }
    else {
      prevElement = declarations.get(position);
      afterAnchor = true;
    }

    return Pair.create(afterAnchor, prevElement);
  }

  /**
   * Anchors after the last import statement among the leading children of scope, or before the
   * first real statement when there is none.
   */
  @NotNull
  public static Pair<Boolean, PsiElement> findPlaceForImport(@NotNull PsiElement scope) {
    return findAnchorToInsert(scope, IMPORT_ELEMENT_TYPES, true);
  }

  /**
   * @return (insertAfter, anchor)
   */
  @NotNull
  public static Pair<Boolean, PsiElement> findAnchorToInsert(@NotNull PsiElement scope, TokenSet elementTypesToSkip, boolean first) {
    // In a TypeScript module the scan starts after the opening brace, so the module header is not
    // taken as content.
    PsiElement startElement = scope.getFirstChild();
    if (scope instanceof TypeScriptModule) {
      ASTNode lBrace = scope.getNode().findChildByType(JSTokenTypes.LBRACE);
      if (lBrace != null) {
        startElement = lBrace.getPsi().getNextSibling();
      }
    }
    // An empty scope yields insert-after with a null anchor, which callers must handle.
    if (startElement == null) {
      return Pair.create(true, null);
    }
    PsiElement currentChild = startElement;
    // In a file, leading whitespace is skipped to reach the first real child; afterWhitespaces
    // remembers it so the code can later tell whether the scan stopped there.
    PsiElement afterWhitespaces = scope instanceof JSFile && currentChild instanceof PsiWhiteSpace ? PsiTreeUtil.skipWhitespacesForward(startElement) : null;
    if (afterWhitespaces != null) {
      currentChild = afterWhitespaces;
    }
    PsiElement lastElement = null;
    // Each element of a skipped type becomes the latest anchor. Until one is seen, the first child
    // that is not whitespace, a comment or a compiler directive ends the scan; after one is seen
    // the loop runs to the last sibling, so the last matching element wins.
    while (currentChild != null) {
      if (elementTypesToSkip.contains(currentChild.getNode().getElementType())) {
        lastElement = currentChild;
      } else if (lastElement == null && shouldInsertImportBeforeElement(currentChild)) {
        break;
      }
      currentChild = currentChild.getNextSibling();
    }
    // If the scan stopped on the first real child of a file, the anchor is the leading whitespace
    // with insertAfter false, which puts the import at the very start.
    if (afterWhitespaces != null && afterWhitespaces == currentChild) {
      return Pair.create(false, startElement);
    }
    PsiElement place = lastElement;
    // When nothing matched and first is false, the import goes after the last child, or in a
    // TypeScript module after the element before the closing brace. When first is true it goes
    // before the element where the scan stopped, which is null if the scan ran off the end.
    if (place == null) {
      if (!first) {
        place = scope.getLastChild();
        if (scope instanceof TypeScriptModule) {
          ASTNode rBrace = scope.getNode().findChildByType(JSTokenTypes.RBRACE);
          if (rBrace != null) {
            place = rBrace.getPsi().getPrevSibling();
          }
        }
        return Pair.create(true, place);
      } else {
        place = currentChild;
      }
    }
    // insertAfter is true only when an import-like element was found, and false means insert
    // before the stopping element.
    return Pair.create(lastElement != null, place);
  }

  /**
   * Whitespace, comments and compiler directive statements may stay above imports; any other
   * element stops the scan in findAnchorToInsert.
   */
  private static boolean shouldInsertImportBeforeElement(@Nullable PsiElement currentChild) {
    return !(currentChild instanceof PsiWhiteSpace) && !JSPsiImplUtils.isCompilerDirectiveStatement(currentChild) && !(currentChild instanceof PsiComment);
  }

  /**
   * Looks only at the stubbed import children of placeModule. The cheaper text match runs before
   * the module match, which needs reference resolution.
   */
  @Nullable
  public static ES6ImportDeclaration findExistingES6Import(@NotNull PsiElement placeModule, @NotNull JSImportDescriptor importDescriptor) {
    PsiElement[] declarations = JSResolveUtil.getStubbedChildren(placeModule, ES6_IMPORT_DECLARATION);
    if (declarations.length == 0) {
      return null;
    }
    ES6ImportDeclaration result = findExistingES6ImportByFromText(declarations, importDescriptor);
    if (result != null) return result;
    return findExistingES6ImportByFromModules(declarations, importDescriptor);
  }

  /**
   * Matches declarations whose from clause resolves to the descriptor's module element, keeping
   * only those that isAcceptableAsExistingImport accepts. It returns null when the descriptor has
   * no module element, and skips declarations without a from clause.
   */
  @Nullable
  public static ES6ImportDeclaration findExistingES6ImportByFromModules(PsiElement @NotNull [] declarations, @NotNull JSImportDescriptor descriptor) {
    JSModuleDescriptor moduleDescriptor = descriptor.getModuleDescriptor();
    PsiElement module = moduleDescriptor.getModule();
    if (module == null) {
      return null;
    }
    for (PsiElement declaration: declarations) {
      if (declaration instanceof ES6ImportDeclaration) {
        ES6ImportDeclaration es6Import = (ES6ImportDeclaration)declaration;
        ES6FromClause clause = es6Import.getFromClause();
        if (clause != null) {
          Collection<PsiElement> resolvedElements = clause.resolveReferencedElements();
          if (resolvedElements.contains(module) && isAcceptableAsExistingImport(es6Import, descriptor)) {
            return es6Import;
          }
        }
      }
    }
    return null;
  }

  /**
   * Name under which an element is exported. An unnamed expression inside an export assignment is
   * replaced by that assignment, and export assignments take the containing file's name without an
   * implicit extension. Specifiers give their declared name; anything else gives its own name,
   * which may be null.
   */
  public static String getExportedElementName(@NotNull JSElement element) {
    String name = element.getName();
    if (name == null && element instanceof JSExpression) {
      PsiElement parent = element.getContext();
      if (parent instanceof JSExportAssignment) {
        element = (JSElement)parent;
      }
    }

    if (element instanceof JSExportAssignment) {
      String fileName = element.getContainingFile().getName();
      return JSFileReference.getFileNameWithoutExtension(fileName, JSFileReference.IMPLICIT_EXTENSIONS);
    }
    if (element instanceof ES6ImportExportSpecifier) {
      return ((ES6ImportExportSpecifier)element).getDeclaredName();
    }

    return name;
  }

  /**
   * Uses the code style quote when quotes are forced or no literal is given. Otherwise it takes
   * the literal's first character, or a double quote when the literal text is empty. Example: a
   * literal `'./a'` yields a single quote.
   */
  @NotNull
  public static String getQuote(@NotNull PsiElement context, @Nullable ASTNode stringLiteralNode) {
    JSCodeStyleSettings settings = JSCodeStyleSettings.getSettings(context);
    if (settings.FORCE_QUOTE_STYlE || stringLiteralNode == null) {
      return JSCodeStyleSettings.getQuote(context);
    }
    else {
      String text = stringLiteralNode.getText();
      return StringUtil.isEmpty(text) ? "\"" : String.valueOf(text.charAt(0));
    }
  }

  /**
   * True only for compile-time type elements in the Flow dialect.
   */
  public static boolean isFlowTypeDefinition(@Nullable PsiElement current) {
    return current != null && DialectDetector.isFlow(current) && current instanceof TypeScriptCompileTimeType;
  }

  /**
   * Inserts created after the last import or require that LastImportRequireInScope finds, or at
   * findPlaceForImport's anchor when there is none. When that last element is a comment, the added
   * newline lands between the comment and the inserted element, keeping the new code off the
   * comment's line.
   */
  public static void findPlaceAndInsertRequire(@NotNull PsiElement scope, @NotNull PsiElement created, @Nullable Editor editor) {
    PsiElement last = new LastImportRequireInScope(false).findAndSelect(scope);
    Pair<Boolean, PsiElement> anchor = last != null ? Pair.create(Boolean.TRUE, last) : findPlaceForImport(scope);
    ES6CreateImportUtil.insertPsiElementToScope(created, scope, anchor, editor);
    if (last instanceof PsiComment) {
      scope.addAfter(JSChangeUtil.createNewLine(last), last);
    }
  }

  /**
   * Unlike getQuote, this always uses the code style quote and ignores any existing literal.
   */
  @NotNull
  public static String wrapWithQuotesFromSettings(String externalModuleName, @NotNull PsiElement context) {
    String quote = JSCodeStyleSettings.getQuote(context);
    externalModuleName = quote + externalModuleName + quote;
    return externalModuleName;
  }

  /**
   * Returns only direct stub children of scope, so imports nested deeper are not included.
   */
  @NotNull
  public static List<ES6ImportDeclaration> getImportDeclarations(@NotNull PsiElement scope) {
    return PsiTreeUtil.getStubChildrenOfTypeAsList(scope, ES6ImportDeclaration.class);
  }

  /**
   * Collects the declarations whose from clause, once unquoted, equals fromReferenceText exactly;
   * declarations without a from clause are skipped.
   */
  @NotNull
  public static ES6ExistingImports getExistingImports(@NotNull PsiElement scope, @NotNull String fromReferenceText) {
    Collection<ES6ImportDeclaration> elements = getImportDeclarations(scope);
    List<ES6ImportDeclaration> result = new ArrayList<>(elements.size());
    for (ES6ImportDeclaration declaration: elements) {
      String quotedFromClauseText = getFromClauseText(declaration);
      if (quotedFromClauseText != null && fromReferenceText.equals(JSStringUtil.unquoteStringLiteralValue(quotedFromClauseText))) {
        result.add(declaration);
      }
    }

    return new ES6ExistingImports(result);
  }

  /**
   * Returns the raw, still quoted from clause text; null for a missing declaration, a missing
   * clause or empty text.
   */
  @Nullable
  public static String getFromClauseText(@Nullable ES6ImportExportDeclaration declaration) {
    if (declaration == null) return null;
    ES6FromClause clause = declaration.getFromClause();
    if (clause == null) return null;
    return StringUtil.nullize(clause.getReferenceText());
  }

  /**
   * Prefers the from clause and falls back to the unquoted module text of an import declaration;
   * null when neither exists.
   */
  @Nullable
  public static String getUnquotedFromClauseOrModuleText(@NotNull ES6ImportExportDeclaration declaration) {
    String text = getUnquotedFromClauseText(declaration);
    if (text != null) {
      return text;
    }
    String moduleText = declaration instanceof ES6ImportDeclaration ? ((ES6ImportDeclaration)declaration).getImportModuleText() : null;
    return moduleText == null ? null : JSStringUtil.unquoteStringLiteralValue(moduleText);
  }

  @Nullable
  public static String getUnquotedFromClauseText(@NotNull ES6ImportExportDeclaration declaration) {
    String fromClauseText = getFromClauseText(declaration);
    return fromClauseText == null ? null : JSStringUtil.unquoteStringLiteralValue(fromClauseText);
  }

  /**
   * Precondition, asserted: the declaration has no bindings. A throwaway `import name from ''` is
   * parsed in the declaration's context to get a binding node, which is copied right after the
   * import keyword. Returns the first binding of the edited declaration.
   */
  @Nullable
  public static ES6ImportedBinding insertBinding(@NotNull ES6ImportDeclaration declaration, String name) {
    assert declaration.getImportedBindings().length == 0;
    ASTNode originalDeclarationNode = declaration.getNode();
    ASTNode importKeyword = originalDeclarationNode.findChildByType(JSTokenTypes.IMPORT_KEYWORD);
    assert importKeyword != null;
    // With specifiers present the throwaway text becomes `import name, {} from ''`, and the range
    // from the binding up to the element before its braces (comma and whitespace) is copied, so
    // `import {x} from 'm'` turns into `import name, {x} from 'm'`.
    boolean needComma = declaration.getImportSpecifiers().length > 0;
    ES6ImportDeclaration tempDeclaration= JSPsiElementFactory.createJSSourceElement("import " + name + (needComma ? ", {}" : "") + " from ''",
                                                           declaration,
                                                           ES6ImportDeclaration.class);
    ES6ImportedBinding binding = (ES6ImportedBinding)ArrayUtil.getFirstElement(tempDeclaration.getImportedBindings());
    assert binding != null;
    Project project = declaration.getProject();
    WriteCommandAction.writeCommandAction(project, declaration.getContainingFile())
      .withName(JavaScriptBundle.message("add.import.binding.to.import"))
      .run(() -> {
        if (needComma) {
          ES6NamedImports imports = tempDeclaration.getNamedImports();
          assert imports != null;
          declaration.addRangeAfter(binding, imports.getPrevSibling(), importKeyword.getPsi());
        } else {
          declaration.addAfter(binding, importKeyword.getPsi());
        }
      });
    return (ES6ImportedBinding)ArrayUtil.getFirstElement(declaration.getImportedBindings());
  }

  /**
   * Casts so that callers holding a CreateImportExportInfo reach the descriptor-based overload.
   */
  @Nullable
  public static ES6ImportSpecifier insertImportSpecifier(@NotNull ES6ImportDeclaration declaration,
                                                         @NotNull CreateImportExportInfo info) {
    return insertImportSpecifier(declaration, (JSImportedElementDescriptor)info);
  }

  /**
   * Adds one specifier to the declaration and returns it, or returns an existing specifier with
   * the same local name after logging a warning. The new specifier is parsed from the prefix plus
   * brace text, copied into the host after the anchor with any commas it needs, then the
   * declaration is reformatted and searched again. Null comes back when both names are missing, no
   * place or anchor is found, or parsing fails.
   */
  @Nullable
  public static ES6ImportSpecifier insertImportSpecifier(@NotNull ES6ImportDeclaration declaration,
                                                         @NotNull JSImportedElementDescriptor info) {
    Project project = declaration.getProject();
    String importedName = info.getImportedName();
    String exportedName = info.getExportedName();
    if (importedName == null && exportedName == null) {
      return null;
    }
    // Each missing name is taken from the other. Example: exported "foo" with imported null gives
    // "foo" for both.
    String actualExportedName = coalesce(exportedName, importedName);
    String actualImportedName = coalesce(importedName, exportedName);

    ES6ImportSpecifier[] specifiers = declaration.getImportSpecifiers();
    if (specifiers.length > 0) {
      ES6ImportSpecifier specifier = findImportSpecifierByReferenceName(declaration, actualImportedName);
      if (specifier != null) {
        // the import element exists
        LOGGER.warn("Import specifier with name '" + actualImportedName + "' already exists");
        return specifier;
      }
    }

    InsertPlaceInDeclaration insertPlace = getSpecifierInsertPlace(declaration, actualExportedName);
    if (insertPlace == null) {
      return null;
    }

    JSImportExportType type = info.getImportType();
    String importText =
      type.isSpecifier() ? getImportExportPartText(info, true, JSCodeStyleSettings.getSettings(declaration).SPACES_WITHIN_IMPORTS)
                         : "{default as " + actualImportedName + "}";
    ASTNode importNode = JSChangeUtil.createStatementFromTextWithContext(info.getPrefix() + " " + importText, declaration);
    if (importNode == null) {
      return null;
    }
    PsiElement anchor = insertPlace.getAnchor();
    if (anchor == null) {
      return null;
    }
    List<PsiElement> elementsToAdd = new ArrayList<>();
    ASTNode namedPart = importNode.findChildByType(ES6ElementTypes.NAMED_IMPORTS);
    assert namedPart != null;
    final PsiElement host = insertPlace.host();
    // When braces exist only the specifier node is copied, with commas as the place demands.
    // Otherwise the whole brace group is copied, with a comma first when bindings exist, turning
    // `import a from 'm'` into `import a, {b} from 'm'`.
    if (insertPlace.hasSpecifiers()) {
      if  (insertPlace.needCommaBefore()) {
        elementsToAdd.add(JSChangeUtil.createCommaPsiElement(declaration));
      }

      ASTNode specifier = namedPart.findChildByType(ES6ElementTypes.IMPORT_SPECIFIER);
      if (isInvalid(specifier)) return null;
      elementsToAdd.add(specifier.getPsi());

      if (insertPlace.needCommaAfter()) {
        elementsToAdd.add(JSChangeUtil.createCommaPsiElement(declaration));
      }
    }
    else {
      PsiElement namedImports = namedPart.getPsi().copy();
      if  (insertPlace.needCommaBefore()) {
        elementsToAdd.add(JSChangeUtil.createCommaPsiElement(declaration));
      }
      elementsToAdd.add(namedImports);
    }
    WriteCommandAction.writeCommandAction(project, declaration.getContainingFile())
      .withName(JavaScriptBundle.message("add.import.specifier.to.import"))
      .run(() -> {
        // Each added element becomes the anchor for the next, so commas and specifier keep their
        // order.
        PsiElement currentAnchor = anchor;
        for (PsiElement element: elementsToAdd) {
          currentAnchor = host.addAfter(element, currentAnchor);
        }
        CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(project);
        codeStyleManager.reformat(declaration);
      });
    // The declaration is searched again because the inserted copies and the reformat produce new
    // PSI elements.
    return findImportSpecifierByReferenceName(declaration, actualImportedName);
  }

  /**
   * Matches on declared name, not reference name; the first match wins, and null means none
   * matched.
   */
  @Nullable
  public static ES6ImportSpecifier findImportSpecifierByReferenceName(@NotNull ES6ImportDeclaration element, @NotNull String referenceName) {
    ES6ImportSpecifier[] specifiers = element.getImportSpecifiers();
    for (ES6ImportSpecifier importSpecifier : specifiers) {
      if (referenceName.equals(importSpecifier.getDeclaredName())) {
        return importSpecifier;
      }
    }
    return null;
  }

  /**
   * True exactly when the node is null, as the contract states.
   */
  @Contract("null->true")
  private static boolean isInvalid(@Nullable ASTNode node) {
    if (node != null) {
      return false;
    }
    return true;
  }

  /**
   * Chooses a default import when the target is an export assignment or an element exported with
   * default, and a named specifier otherwise. The local name and the exported name are both name.
   */
  public static void insertJSImport(@NotNull PsiElement contextToInsert, @NotNull String name,
                                    @NotNull PsiElement targetElement, @Nullable final Editor editor) {
    boolean isDefault = targetElement instanceof JSExportAssignment || targetElement instanceof JSElementBase &&
                                                                       ((JSElementBase)targetElement).isExportedWithDefault();
    ImportExportType importType = isDefault ? ImportExportType.DEFAULT : ImportExportType.SPECIFIER;
    insertJSImport(contextToInsert, name, importType, targetElement, editor);
  }

  public static void insertJSImport(@NotNull PsiElement contextToInsert, @NotNull String name, @NotNull ImportExportType type,
                                    @NotNull PsiElement targetElementOrFile, @Nullable Editor editor) {
    insertJSImport(contextToInsert, name, name, type, targetElementOrFile, editor, ImportExportPrefixKind.IMPORT);
  }

  /**
   * Each missing name is filled from the other, and nothing is inserted when both are null.
   */
  public static void insertJSImport(@NotNull PsiElement contextToInsert, @NotNull JSImportedElementDescriptor info,
                                    @NotNull PsiElement targetElementOrFile, @Nullable Editor editor) {
    String exportedName = info.getExportedName();
    String importedName = info.getImportedName();
    String actualExportedName = coalesce(exportedName, importedName);
    String actualImportedName = coalesce(importedName, exportedName);
    if (actualExportedName == null) {
      return; // no name to import
    }
    insertJSImport(contextToInsert, actualExportedName, actualImportedName, info.getImportType(), targetElementOrFile, editor, info.getImportExportPrefixKind());
  }

  /**
   * Does nothing when the target lies in the same file as the context, compared through the
   * original file, or when no module name can be computed for the target. Otherwise an ES6 import
   * candidate is built and passed to ES6AddImportExecutor, which does the actual insertion.
   */
  public static void insertJSImport(@NotNull PsiElement contextToInsert, @NotNull String exportedName, @NotNull String refName,
                                    @NotNull JSImportExportType type,
                                    @NotNull PsiElement targetElementOrFile, @Nullable Editor editor, @NotNull ImportExportPrefixKind prefixKind) {

    PsiFile targetFile = targetElementOrFile.getContainingFile().getOriginalFile();
    if (targetFile.equals(contextToInsert.getContainingFile())) {
      return;
    }

    JSModuleNameInfo moduleInfo = ES6CreateImportUtil.getExternalFileModuleName(targetElementOrFile, targetFile.getVirtualFile(),
                                                                                contextToInsert, true);
    if (moduleInfo == null) {
      return;
    }
    JSImportCandidate descriptor = new JSImportCandidateDescriptor(JSImportCandidate.SourceType.ES6,
                                                                   moduleInfo, refName, exportedName, prefixKind, type);
    if (descriptor == null) {
      return;
    }
    insertJSImport(contextToInsert, descriptor, editor);
  }

  private static void insertJSImport(@NotNull PsiElement contextToInsert, @NotNull JSImportCandidate descriptor,
                                     @Nullable Editor editor) {
    new ES6AddImportExecutor(editor, contextToInsert).createImports(descriptor);
  }

  /**
   * Decides the host, anchor and commas for a new specifier. Without braces the host is the
   * declaration itself; with braces it is the brace group. Returns null when a namespace binding
   * exists, because `* as x` can't be combined with braces.
   */
  @Nullable
  private static InsertPlaceInDeclaration getSpecifierInsertPlace(@NotNull ES6ImportDeclaration declaration, @NotNull String name) {
    ES6ImportSpecifier[] specifiers = declaration.getImportSpecifiers();
    ES6ImportedBinding[] bindings = declaration.getImportedBindings();
    ES6FromClause clause = declaration.getFromClause();
    boolean hasBindings = bindings.length > 0;
    final ASTNode declarationNode = declaration.getNode();
    ASTNode namedImportsNode = declarationNode.findChildByType(ES6StubElementTypes.NAMED_IMPORTS);
    if (namedImportsNode == null) {
      if (hasBindings) {
        // import a, * as b from 'c';
        for (ES6ImportedBinding binding : bindings) {
          if (binding.isNamespaceImport()) {
            return null; // star already exists
          }
        }
      }
      // The anchor is the element just before the from clause, or the import keyword when there is
      // no clause. A comma is needed only when bindings exist and none already precedes the
      // anchor, as in `import a {x} from` versus `import a, {x} from`.
      PsiElement anchor = clause != null ? clause.getPrevSibling() : null; // 'from <from-clause>'
      if (anchor == null) {
        ASTNode importKeyword = declarationNode.findChildByType(JSTokenTypes.IMPORT_KEYWORD);
        anchor = importKeyword == null ? null : importKeyword.getPsi();
      }
      return createInsertPlace(anchor, declaration, hasBindings && !hasComma(anchor), false, false);
    }

    ES6NamedImports namedImports = (ES6NamedImports)namedImportsNode.getPsi(ES6NamedImports.class);
    // An anchor that is a specifier needs a comma before the new element. The opening brace as
    // anchor instead needs one after, because the new specifier then precedes the existing ones.
    if (specifiers.length > 0) {
      PsiElement anchor = getSpecifierAnchor(namedImports, specifiers, name);
      boolean needCommaBefore = anchor instanceof ES6ImportExportSpecifier;
      // need comma too if something exists alrady
      return createInsertPlace(anchor, namedImports, needCommaBefore, !needCommaBefore, true);
    } else {
      // Empty braces take the specifier right after the opening brace, without commas.
      ASTNode node = namedImportsNode.findChildByType(JSTokenTypes.LBRACE);
      assert node != null;
      PsiElement anchor = node.getPsi();
      return createInsertPlace(anchor, namedImports, false, false, true);
    }
  }

  /**
   * Without member sorting the anchor is the last specifier. With sorting, when the names are
   * already in order (one name always counts), the sorted position is found. Example: for {a, c},
   * inserting "b" gives index 0, so the anchor is a. Index -1 selects the opening brace. Unsorted
   * lists fall back to appending after the last specifier.
   */
  @Nullable
  private static PsiElement getSpecifierAnchor(@NotNull ES6NamedImports namedImports,
                                               @NotNull ES6ImportSpecifier @NotNull [] specifiers,
                                               @NotNull String name) {
    PsiElement anchor;
    if (!JSCodeStyleSettings.getSettings(namedImports).IMPORT_SORT_MEMBERS) {
      anchor = ArrayUtil.getLastElement(specifiers);
    }
    else {
      List<String> names = ContainerUtil.map(specifiers, specifier -> ((JSPsiReferenceElement)specifier).getReferenceName());
      ArrayList<String> toProcess = new ArrayList<>(names);
      Comparator<String> comparator = getStringImportMemberComparator(namedImports);

      final boolean severalSpecifiers = toProcess.size() > 1;
      if (severalSpecifiers) toProcess.sort(comparator);

      if (!severalSpecifiers || toProcess.equals(names)) {
        final int index = getInsertAfterPosition(toProcess, element -> element, comparator, name);
        if (index == -1) {
          ASTNode node = namedImports.getNode().findChildByType(JSTokenTypes.LBRACE);
          anchor = node == null ? ArrayUtil.getLastElement(specifiers) : node.getPsi();
        }
        else {
          anchor = specifiers[index];
        }
      }
      else {
        anchor = ArrayUtil.getLastElement(specifiers);
      }
    }
    return anchor;
  }

  /**
   * Assumes sorted input and returns the index of the last element that compares strictly below
   * toInsert. Example: ["a", "c", "d"] with "b": "a" is smaller, so i becomes 0; "c" is not, so 0
   * is returned. It returns -1 when the first element is not smaller and size minus one when all
   * are; an equal element counts as not smaller.
   */
  private static <T> int getInsertAfterPosition(Collection<T> elements, @NotNull Function<? super T, String> mapper,
                                                          @NotNull Comparator<? super String> comparator, @NotNull String toInsert) {
    int i = -1;
    for (T element: elements) {
      String currentString = mapper.fun(element);
      if (comparator.compare(currentString, toInsert) >= 0) {
        return i;
      }
      ++i;
    }
    return elements.size() - 1;
  }

  /**
   * Wraps the chosen values in a fixed InsertPlaceInDeclaration.
   */
  @NotNull
  private static InsertPlaceInDeclaration createInsertPlace(
    @Nullable PsiElement anchor, @NotNull PsiElement host, boolean needCommaBefore, boolean needCommaAfter, boolean hasSpecifiers) {
    return new InsertPlaceInDeclaration() {
      @NotNull
      @Override
      public PsiElement host() {
        return host;
      }

      @Override
      @Nullable
      public PsiElement getAnchor() {
        return anchor;
      }

      @Override
      public boolean needCommaBefore() {
        return needCommaBefore;
      }

      @Override
      public boolean needCommaAfter() {
        return needCommaAfter;
      }

      @Override
      public boolean hasSpecifiers() {
        return hasSpecifiers;
      }
    };
  }

  /**
   * The host receives the addAfter calls and the anchor is the element to insert after. The comma
   * flags say which commas go around the new element, and hasSpecifiers says whether braces
   * already exist.
   */
  interface InsertPlaceInDeclaration {
    @NotNull
    PsiElement host();

    @Nullable
    PsiElement getAnchor();
    boolean needCommaBefore();
    boolean needCommaAfter();
    boolean hasSpecifiers();
  }

  /**
   * Orders member names case-insensitively.
   */
  public static Comparator<String> getStringImportMemberComparator(@NotNull PsiElement context) {
    return (o1, o2) -> StringUtil.compare(o1, o2, true);
  }

  public static Comparator<String> getStringImportFromComparator() {
    return IMPORT_FROM_PART_COMPARATOR;
  }

  /**
   * Orders specifiers by reference name with the member comparator; a null specifier compares as a
   * null name.
   */
  public static Comparator<ES6ImportSpecifier> getImportMemberComparator(@NotNull PsiElement context) {
    Comparator<String> stringComparator = getStringImportMemberComparator(context);
    return (o1, o2) -> {
      String name = o1 == null ? null : o1.getReferenceName();
      String name2 = o2 == null ? null : o2.getReferenceName();
      return stringComparator.compare(name, name2);
    };
  }

  /**
   * Parses the text from createImportOrExportText, semicolon included, into a source element in
   * the given context.
   */
  @NotNull
  public static JSSourceElement createImportOrExport(@NotNull PsiElement context, @NotNull JSImportDescriptor info) {
    String text = createImportOrExportText(context, info, true);
    return JSPsiElementFactory.createJSSourceElement(text, context, JSSourceElement.class);
  }

  /**
   * Non-ES6 types in TypeScript are built by TypeScriptAutoImportUtil. Otherwise the text is
   * prefix, space, the import part and " from " unless bare, then the quoted module and an
   * optional style semicolon. Example: prefix "import", specifier foo, module ./a, single quotes
   * and no inner spaces give `import {foo} from './a'`.
   */
  @NotNull
  public static String createImportOrExportText(@NotNull PsiElement context, @NotNull JSImportDescriptor info, boolean withSemicolon) {
    JSImportExportType type = info.getImportType();
    if (!type.isES6() && DialectDetector.isTypeScript(context)) {
      return TypeScriptAutoImportUtil.createTypeScriptImportText(context, info, withSemicolon);
    }
    String moduleName = info.getModuleName();

    StringBuilder builder = new StringBuilder(info.getPrefix());
    builder.append(" ");
    if (!type.isBare()) {
      JSCodeStyleSettings settings = JSCodeStyleSettings.getSettings(context);
      builder.append(getImportExportPartText(info, true, settings.SPACES_WITHIN_IMPORTS));
      builder.append(" from ");
    }
    String quote = JSCodeStyleSettings.getQuote(context);
    builder.append(quote).append(moduleName).append(quote);
    if (withSemicolon) {
      builder.append(JSCodeStyleSettings.getSemicolon(context));
    }
    return builder.toString();
  }

  /**
   * Walks backward from current, current included, over whitespace only. True if a comma is
   * reached before any other element; false for null.
   */
  private static boolean hasComma(PsiElement current) {
    boolean hasComma = false;
    for (PsiElement forComma = current; forComma != null; forComma = forComma.getPrevSibling()) {
      if (isComma(forComma)) {
        hasComma = true;
        break;
      }
      if (!(forComma instanceof PsiWhiteSpace)) {
        break;
      }
    }
    return hasComma;
  }

  /**
   * A single quote becomes a double quote; any other input, a double quote included, becomes a
   * single quote.
   */
  @NotNull
  public static String invertQuote(@NotNull String quote) {
    return "'".equals(quote) ? "\"" : "'";
  }

  private static boolean isComma(@NotNull PsiElement forComma) {
    return forComma.getNode().getElementType() == JSTokenTypes.COMMA;
  }

  /**
   * Example: ("x", true) gives "{ x }" and ("x", false) gives "{x}".
   */
  private static String wrapWithBraces(String text, boolean needSpaces) {
    String space = needSpaces ? " " : "";
    return "{" + space + text + space + "}";
  }

  /**
   * Text between the prefix and from. A specifier gives `{name}` when one name is known or both
   * match, else `{exported as imported}`. A namespace with a local name gives `* as name`. A
   * default export with withFrom gives `{default}` or `{name as default}`. Otherwise the imported
   * name, or else the exported name. Example: exported foo, imported bar, spaces true gives "{ foo
   * as bar }".
   */
  @Nullable
  public static String getImportExportPartText(@NotNull JSImportedElementDescriptor descriptor,
                                               boolean withFrom,
                                               boolean spaces) {
    String importedName = descriptor.getImportedName();
    JSImportExportType type = descriptor.getImportType();
    String exportedName = descriptor.getExportedName();
    if (type.isSpecifier()) {
      if (exportedName == null) {
        return wrapWithBraces(importedName, spaces);
      }
      if (importedName == null) {
        return wrapWithBraces(exportedName, spaces);
      }
      if (importedName.equals(exportedName)) {
        return wrapWithBraces(importedName, spaces);
      }
      return wrapWithBraces(exportedName + " as " + importedName, spaces);
    }

    if (type.isBindingAll() && importedName != null) {
      return "* as " + importedName;
    }

    ImportExportPrefixKind kind = descriptor.getImportExportPrefixKind();

    if (type.isDefault() && kind == ImportExportPrefixKind.EXPORT && withFrom) {
      return wrapWithBraces(DEFAULT.equals(exportedName) ? "default" : exportedName + " as default", spaces);
    }
    return importedName != null ? importedName : exportedName;
  }

  /**
   * Indexes a group of import declarations: specifiers are keyed by reference name, so a later one
   * with the same name replaces the earlier, and bindings are kept in order. The getters return
   * the live collections, so callers see later additions and can change them.
   */
  public static final class ES6ExistingImports {
    @NotNull
    private final Map<String, ES6ImportSpecifier> mySpecifiers;
    @NotNull
    private final Collection<ES6ImportedBinding> myBindings;
    @NotNull
    private final List<ES6ImportDeclaration> myDeclarations;

    public ES6ExistingImports(@NotNull List<ES6ImportDeclaration> declarations) {
      myDeclarations = new ArrayList<>(declarations.size());
      mySpecifiers = new HashMap<>();
      myBindings = new ArrayList<>(declarations.size());

      for (ES6ImportDeclaration declaration : declarations) {
        addDeclaration(declaration);
      }
    }

    public void addDeclaration(ES6ImportDeclaration declaration) {
      myDeclarations.add(declaration);
      for (ES6ImportSpecifier importSpecifier: declaration.getImportSpecifiers()) {
        mySpecifiers.put(importSpecifier.getReferenceName(), importSpecifier);
      }
      ContainerUtil.addAll(myBindings, declaration.getImportedBindings());
    }

    /**
     * Empty when no specifiers and no bindings were collected, even if declarations such as bare
     * imports were added.
     */
    public boolean isEmpty() {
      return mySpecifiers.isEmpty() && myBindings.isEmpty();
    }

    @NotNull
    public Map<String, ES6ImportSpecifier> getSpecifiers() {
      return mySpecifiers;
    }

    @NotNull
    public Collection<ES6ImportedBinding> getBindings() {
      return myBindings;
    }

    public void addSpecifier(@NotNull ES6ImportSpecifier specifier) {
      mySpecifiers.put(specifier.getReferenceName(), specifier);
    }

    public void addBinding(@NotNull ES6ImportedBinding binding) {
      myBindings.add(binding);
    }
  }

  /**
   * Each constant overrides only the JSImportExportType predicates that apply to it, and the
   * interface supplies the rest; EXPORT_ALL relies entirely on those defaults.
   */
  public enum ImportExportType implements Serializable, JSImportExportType {
    /** import {x} from <moduleIndicator /> where moduleIndicator may be another from or module declaration */
    SPECIFIER {
      @Override
      public boolean isSpecifier() {
        return true;
      }
    },
    /**
     *  import a from <moduleIndicator /> where moduleIndicator may be another from or module declaration
     */
    DEFAULT {
      @Override
      public boolean isDefault() {
        return true;
      }
    },
      /**
       * import * as b from <moduleIndicator /> where moduleIndicator may be another from or module declaration
       * @see ES6ImportedBinding#isNamespaceImport
       * */
      IMPORT_BINDING_ALL {
        @Override
        public boolean isBindingAll() {
          return true;
        }
      },
      /**
       * Bare import of a module with no names, treated as satisfied by any acceptable declaration
       * of that module.
       */
      BARE {
      @Override
      public boolean isBare() {
        return true;
      }
    },
    EXPORT_ALL,
    /**
     * TypeScript-style import with composite 'local imported elements' / 'remote exported elements'
     * local: import express = require('express');
     * import * as express from 'express';
     * remote: export = express;
     * export as namespace express;
     */
    TS_NS_AND_MODULE {

      // Returning false here sends createImportOrExportText to TypeScriptAutoImportUtil in
      // TypeScript files.
      @Override
      public boolean isES6() {
        return false;
      }

      @Override
      public boolean isComposite() {
        return true;
      }
    },
    /** import X = require('./x.ts'); */
    TS_REQUIRE_IMPORT {
      @Override
      public boolean isTypeScriptRequire() {
        return true;
      }

      @Override
      public boolean isES6() {
        return false;
      }
    },
    /**
     * import X = A.B
     * import A = N.M
     * */
    TS_NAMESPACE {
      @Override
      public boolean isES6() {
        return false;
      }

      @Override
      public boolean isNamespace() {
        return true;
      }
    }
  }

  /**
   * Fixed value describing one import or export element, and at least one of the two names must be
   * non-null. equals and hashCode use all four fields, and toString shows the import part text or
   * "<empty>".
   */
  public static class CreateImportExportInfo  implements Serializable, JSImportedElementDescriptor {
    public static final String IMPORT = "import";
    public static final String IMPORT_TYPE = "import type";
    public static final String EXPORT = "export";
    @Nullable
    private final String myExportedName;
    @Nullable
    private final String myImportedName;
    @NotNull
    private final JSImportExportType myImportType;

    /**
     * Set by every constructor; the shorter ones pass IMPORT.
     */
    private final ImportExportPrefixKind myPrefixKind;

    @Override
    public @NotNull JSImportExportType getImportType() {
      return myImportType;
    }

    @Override
    public @NotNull ImportExportPrefixKind getImportExportPrefixKind() {
      return myPrefixKind;
    }

    @Override
    public @Nullable String getExportedName() {
      return myExportedName;
    }
    public CreateImportExportInfo(@Nullable String exportedName, @Nullable String importedName, @NotNull JSImportExportType importType, @NotNull ImportExportPrefixKind prefixKind) {
      myPrefixKind = prefixKind;
      // Checked after the prefix is set, but before any name is stored.
      assert importedName != null || exportedName != null;
      myExportedName = exportedName;
      myImportedName = importedName;
      myImportType = importType;

    }
    /**
     * Calls passing an ImportExportType constant pick this overload as the more specific one; it
     * delegates exactly like the three-argument form below.
     */
    @Deprecated
    public CreateImportExportInfo(@Nullable String exportedName, @Nullable String importedName, @NotNull ImportExportType importType) {
      this(exportedName, importedName, importType, ImportExportPrefixKind.IMPORT);
    }

    public CreateImportExportInfo(@NotNull String importedName, @NotNull JSImportExportType importType) {
      this(null, importedName, importType, ImportExportPrefixKind.IMPORT);
    }

    /**
     * A single name gives a default import with that local name.
     */
    public CreateImportExportInfo(@Nullable String importedName) {
      this(null, importedName, ImportExportType.DEFAULT, ImportExportPrefixKind.IMPORT);
    }

    public CreateImportExportInfo(@Nullable String exportedName, @Nullable String importedName,
                                  @NotNull JSImportExportType importType) {
      this(exportedName, importedName, importType, ImportExportPrefixKind.IMPORT);
    }

    @Override
    public @Nullable String getImportedName() {
      return myImportedName;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      CreateImportExportInfo info = (CreateImportExportInfo)o;

      if (myPrefixKind != info.myPrefixKind) return false;
      if (!Objects.equals(myExportedName, info.myExportedName)) return false;
      if (!Objects.equals(myImportedName, info.myImportedName)) return false;
      if (myImportType != info.myImportType) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Null names hash to 0, and the fields combine with the usual factor of 31.
      int result = myExportedName != null ? myExportedName.hashCode() : 0;
      result = 31 * result + (myImportedName != null ? myImportedName.hashCode() : 0);
      result = 31 * result + myImportType.hashCode();
      result = 31 * result + myPrefixKind.hashCode();
      return result;
    }

    @Override
    public String toString() {
      return coalesce(getImportExportPartText(this, true, true), "<empty>");
    }
  }
}
