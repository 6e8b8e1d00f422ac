/*
 * Static helpers over the Go PSI tree, used by inspections and code insight. They walk definitions
 * in statements, recognize builtin calls, conversions and type references, find the owner of
 * control-flow statements, split example functions into code and expected output, follow type
 * alias chains with cycle guards, and read parser error elements. The class keeps no state; the
 * cached results hang on a declaration or type spec and expire when the declaration changes or the
 * package modification tracker moves. getCallReference feeds getTypeFromCallLikeConversion, which
 * in turn serves getTypeIfConversion and isConversionExpression. findLastCommentGroup and
 * isExpectedOutputComments prepare the input for getExampleCodeAndOutput and getOutput.
 */
package com.selradex.psi.impl;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.codeInsight.GoCodeInsightSettings;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoPsiTreeChangeProcessor;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoSelectStatement;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoSwitchStatement;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.lang.ASTNode;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All members are static and share no fields.
 */
public final class GoPsiUtil {
  /**
   * Walks the declarations a statement introduces, in this order: consts, vars, types, then short
   * var declarations or the statement behind a label. Returns false as soon as the processor
   * returns false, which lets callers stop early. A null statement counts as fully processed.
   */
  public static boolean processDefinitions(@Nullable GoStatement statement, @NotNull Processor<? super GoNamedElement> processor) {
    if (statement == null) return true;
    ProgressManager.checkCanceled();
    // Elements that are not primary definitions are skipped by answering true, so they never reach
    // the caller's processor and never stop the walk.
    Processor<GoNamedElement> wrapper = e -> !GoInspectionUtil.isPrimaryDefinition(e) || processor.process(e);
    if (!processDefinitions(statement.getConstDeclaration(), wrapper)) return false;
    if (!processDefinitions(statement.getVarDeclaration(), wrapper)) return false;
    if (!processDefinitions(statement.getTypeDeclaration(), wrapper)) return false;

    // Only simple statements carry short var declarations. A labeled statement recurses into its
    // inner statement, so for `L: x := 1` the definition x is still reported.
    if (statement instanceof GoSimpleStatement) {
      return processDefinitions(((GoSimpleStatement)statement).getShortVarDeclaration(), wrapper);
    }
    else if (statement instanceof GoLabeledStatement) {
      return processDefinitions(((GoLabeledStatement)statement).getStatement(), wrapper);
    }
    return true;
  }

  /**
   * Visits every spec of a var or const declaration in source order and stops at the first spec
   * whose processing returns false; a null declaration yields true.
   */
  public static boolean processDefinitions(@Nullable GoVarOrConstDeclaration<?> declaration, @NotNull Processor<GoNamedElement> processor) {
    if (declaration == null) return true;
    for (GoVarOrConstSpec<?> spec : declaration.getSpecList()) {
      if (!processDefinitions(spec, processor)) return false;
    }
    return true;
  }

  private static boolean processDefinitions(@Nullable GoTypeDeclaration typeDeclaration, @NotNull Processor<GoNamedElement> processor) {
    // ContainerUtil.and stops at the first type spec the processor rejects; a null declaration
    // yields true.
    return typeDeclaration == null || ContainerUtil.and(typeDeclaration.getTypeSpecList(), e -> processor.process(e));
  }

  private static boolean processDefinitions(@Nullable GoVarOrConstSpec<?> spec, @NotNull Processor<GoNamedElement> processor) {
    if (spec == null) return true;
    // Feeds each name defined by one spec, for example both a and b in `var a, b = 1, 2`, to the
    // processor and stops on the first false.
    return ContainerUtil.and(spec.getDefinitionList(), e -> processor.process(e));
  }
  
  /**
   * Matches a call whose callee, after stripping parentheses, is a plain reference with one of the
   * given names. The cheap name test runs before resolve(). The resolved target must also pass
   * GoPsiImplUtil.builtin, so a matching name alone is not enough.
   */
  public static boolean isBuiltinFunctionCall(@NotNull GoCallExpr callExpr, String @NotNull ... names) {
    GoExpression unwrapped = callExpr.getExpression().unwrapParentheses();
    GoReferenceExpression referenceExpr = ObjectUtils.tryCast(unwrapped, GoReferenceExpression.class);
    String text = referenceExpr != null ? referenceExpr.getIdentifier().getText() : null;
    return text != null && ContainerUtil.exists(names, text::equals) && GoPsiImplUtil.builtin(referenceExpr.resolve());
  }

  /**
   * The flag must be a prefix, followed either by the end of the text or by a whitespace char.
   * Example with flag "+build": "+build linux" and "+build" match, "+buildx" does not.
   */
  public static boolean isFlaggedComment(@NotNull String commentText, @NotNull String flag) {
    int flagLength = flag.length();
    return commentText.startsWith(flag) && (commentText.length() <= flagLength || StringUtil.isWhiteSpace(commentText.charAt(flagLength)));
  }
  /**
   * Only comments whose parent is the file itself are considered. Only the leading "//" is
   * removed, with no whitespace trimming, so the flag must follow it directly.
   */
  public static boolean isFlaggedComment(@Nullable PsiElement o, @NotNull String flag) {
    return o instanceof PsiComment && o.getParent() instanceof GoFile &&
           isFlaggedComment(StringUtil.trimStart(o.getText(), "//"), flag);
  }
  /**
   * Leading whitespace is trimmed first, so "  +build linux" is still a build tag comment.
   */
  public static boolean isBuildTagComment(@NotNull String commentText) {
    return isFlaggedComment(StringUtil.trimLeading(commentText), "+build");
  }

  /**
   * Searches for the nearest enclosing for statement or function literal. If the function literal
   * is closer, the cast gives null, because continue cannot reach a loop outside a closure.
   */
  @Nullable
  public static GoCompositeElement getContinueStatementOwner(@NotNull PsiElement o) {
    return ObjectUtils.tryCast(PsiTreeUtil.getParentOfType(o, GoForStatement.class, GoFunctionLit.class), GoForStatement.class);
  }

  /**
   * Same scheme as for continue, but break may also target a switch or select. Hitting a function
   * literal first yields null.
   */
  @Nullable
  public static PsiElement getBreakStatementOwner(@NotNull PsiElement o) {
    GoCompositeElement owner =
      (GoCompositeElement)PsiTreeUtil.getParentOfType(o, GoSwitchStatement.class, GoForStatement.class, GoSelectStatement.class, GoFunctionLit.class);
    return owner instanceof GoFunctionLit ? null : owner;
  }

  /**
   * A null element or an element without an AST node counts as false, not as empty.
   */
  public static boolean isWhiteSpaceOrCommentOrEmpty(@Nullable final PsiElement e) {
    ASTNode node = e != null ? e.getNode() : null;
    return isWhiteSpaceOrCommentOrEmptyNode(node);
  }

  private static boolean isWhiteSpaceOrCommentOrEmptyNode(@Nullable ASTNode node) {
    if (node == null) return false;
    IElementType type = node.getElementType();
    // Zero-length nodes count too, whatever their element type is.
    return GoParserDefinition.Lazy.COMMENTS.contains(type) || TokenType.WHITE_SPACE == type || node.getTextRange().isEmpty();
  }
  
  @NotNull
  public static Function<PsiElement, String> getTextAndSkipLiterals() {
    return (PsiElement e) -> {
      final StringBuffer b = new StringBuffer();
      e.accept(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement o) {
          // Returning without calling super stops the descent, so nothing inside the literal or
          // block is appended.
          if (o instanceof GoLiteralValue || o instanceof GoBlock) {
            b.append("{}");
            return;
          }
          else if (o instanceof PsiComment) return;
          else if (o instanceof LeafElement) b.append(o.getText());
          super.visitElement(o);
        }
      });
      return b.toString();
    };
  }
  
  /**
   * Files without a virtual file, such as in-memory copies, and non-Go files give false before
   * isGenerated is asked.
   */
  public static boolean fromGeneratedFile(@Nullable PsiElement e) {
    PsiFile file = e != null ? e.getContainingFile() : null;
    if (!(file instanceof GoFile)) return false;
    return file.getVirtualFile() != null && ((GoFile)file).isGenerated();
  }

  /**
   * True only when e is the condition node itself; an operand nested inside it, such as a in `if a
   * && b`, gives false.
   */
  @Contract("null -> false")
  public static boolean isIfCondition(@Nullable GoExpression e) {
    GoIfStatement ifStatement = e != null ? getParentIfStatement(e) : null;
    return ifStatement != null && ifStatement.getCondition() == e;
  }

  /**
   * Takes the nearest enclosing statement. If that statement is the if, it is returned; if it is a
   * direct child of an if, such as the init statement in `if x := f(); x > 0`, its parent if is
   * returned.
   */
  @Nullable
  public static GoIfStatement getParentIfStatement(@NotNull PsiElement expr) {
    PsiElement parent = PsiTreeUtil.getParentOfType(expr, GoStatement.class);
    if (parent == null) return null;
    return parent instanceof GoIfStatement ? (GoIfStatement) parent : ObjectUtils.tryCast(parent.getParent(), GoIfStatement.class);
  }

  /**
   * True for the init statement of an if, a for clause or an expression switch, but only when that
   * owner also has an expression. Any simple statement placed directly in a type switch also
   * counts.
   */
  public static boolean isSimpleStatementFromIfForSwitch(@NotNull GoSimpleStatement statement) {
    PsiElement parent = statement.getParent();
    if (parent instanceof GoIfStatement) return ((GoIfStatement)parent).getExpression() != null;
    if (parent instanceof GoForClause) return ((GoForClause)parent).getExpression() != null;
    if (parent instanceof GoExprSwitchStatement) return ((GoExprSwitchStatement)parent).getExpression() != null;
    return parent instanceof GoTypeSwitchStatement;
  }

  @Nullable
  public static <L, R> R getCorrespondingRightExpr(@NotNull L leftExpr, @NotNull List<L> leftExprs, @NotNull List<R> rightExprs) {
    return getByIndex(rightExprs, leftExprs.indexOf(leftExpr));
  }

  @Nullable
  public static <L, R> L getCorrespondingLeftExpr(@NotNull R rightExpr, @NotNull List<R> rightExprs, @NotNull List<L> leftExprs) {
    return getByIndex(leftExprs, rightExprs.indexOf(rightExpr));
  }

  @Nullable
  public static <T> T getByIndex(@NotNull List<T> list, int index) {
    return 0 <= index && index < list.size() ? list.get(index) : null;
  }

  /**
   * The reference must be the direct child of a type whose parent is a type assertion, as in
   * `x.(T)`. The statement around that assertion must also pass the statement check below.
   */
  public static boolean isInsideTypeSwitchAssertion(@NotNull GoTypeReferenceExpression o) {
    PsiElement parent = o.getParent();
    PsiElement grandParent = parent != null ? parent.getParent() : null;
    return parent instanceof GoType && grandParent instanceof GoTypeAssertionExpr &&
           isInsideTypeSwitchAssertion(PsiTreeUtil.getParentOfType(grandParent, GoStatement.class));
  }

  /**
   * Only simple or assignment statements qualify. They must sit directly in an expression switch
   * and must not be ended by a semicolon or a line break.
   */
  public static boolean isInsideTypeSwitchAssertion(@Nullable GoStatement statement) {
    if (!(statement instanceof GoSimpleStatement || statement instanceof GoAssignmentStatement)) return false;

    // a statement followed by a semicolon or a line break is not taken as the switch guard
    PsiElement nextSibling = PsiTreeUtil.skipWhitespacesAndCommentsForward(statement);
    // && binds tighter than ||, so either a following semicolon or a line break after the
    // statement is enough to reject it.
    if (nextSibling != null && nextSibling.getNode().getElementType() == GoTypes.SEMICOLON || 
        hasNewLineAfter(statement)) {
      return false;
    }
    
    return statement.getParent() instanceof GoExprSwitchStatement;
  }
  
  /**
   * For a generic instantiation callee such as `F[int](x)`, the index part is dropped and F is
   * used. The callee is then passed through GoPsiImplUtil.unwrapMulOrPar, and anything other than
   * a reference expression, including non-call input, gives null.
   */
  @Nullable
  public static GoReferenceExpression getCallReference(@NotNull GoExpression callExpr) {
    @Nullable GoExpression calledExpr = null;
    if (callExpr instanceof GoCallExpr) {
      calledExpr = ((GoCallExpr)callExpr).getExpression();
      if (calledExpr instanceof GoIndexOrSliceExpr && isCallOrConversionWithTypeInstantiation((GoIndexOrSliceExpr)calledExpr)) {
        calledExpr = ((GoIndexOrSliceExpr)calledExpr).getExpression();
      }
    }
    else if (callExpr instanceof GoBuiltinCallExpr) {
      calledExpr = ((GoBuiltinCallExpr)callExpr).getExpression();
    }
    return calledExpr != null ? ObjectUtils.tryCast(GoPsiImplUtil.unwrapMulOrPar(calledExpr), GoReferenceExpression.class) : null;
  }

  /**
   * Covers explicit conversion nodes as well as call-shaped conversions whose callee resolves to a
   * type spec or a type parameter, such as `MyInt(x)`.
   */
  @Contract("null -> false")
  public static boolean isConversionExpression(@Nullable GoExpression expr) {
    return expr instanceof GoConversionExpr || expr != null && getTypeFromCallLikeConversion(expr) != null;
  }

  /**
   * Dispatches on the node kind; any other element, including null, gives null.
   */
  @Nullable
  public static GoType getTypeIfConversion(@Nullable PsiElement element) {
    if (element instanceof GoCallExpr) {
      return getTypeIfConversion((GoCallExpr)element);
    }
    else if (element instanceof GoBuiltinCallExpr) {
      return getTypeIfConversion((GoBuiltinCallExpr)element);
    }
    else if (element instanceof GoConversionExpr) {
      return GoPsiImplUtil.getTypeFromSpecIfNeeded(((GoConversionExpr)element).getType());
    }
    return null;
  }
  
  /**
   * The spec type gets one pointer layer per leading `*` in the callee, so `(*T)(p)` yields a
   * pointer to T's type.
   */
  @Nullable
  public static GoType getTypeIfConversion(@NotNull GoCallExpr callExpr) {
    GoType typeFromExpression = getTypeFromCallLikeConversion(callExpr);
    GoType type = typeFromExpression != null ? GoPsiImplUtil.getTypeFromSpecIfNeeded(typeFromExpression) : null;
    return type != null ? wrapWithPointers(type, callExpr.getExpression()) : null;
  }

  /**
   * Builtin calls get no pointer wrapping, unlike the GoCallExpr overload.
   */
  @Nullable
  public static GoType getTypeIfConversion(@NotNull GoBuiltinCallExpr callExpr) {
    GoType typeFromExpression = getTypeFromCallLikeConversion(callExpr);
    return typeFromExpression != null ? GoPsiImplUtil.getTypeFromSpecIfNeeded(typeFromExpression) : null;
  }

  /**
   * A type spec yields its spec type and a type parameter definition yields its type parameter.
   * Functions, variables and unresolved callees give null.
   */
  @Nullable
  private static GoType getTypeFromCallLikeConversion(@NotNull GoExpression callExpr) {
    GoReferenceExpression calledRef = getCallReference(callExpr);
    if (calledRef != null) {
      PsiElement element = calledRef.resolve();
      if (element instanceof GoTypeSpec) {
        return ((GoTypeSpec)element).getSpecType();
      }
      if (element instanceof GoTypeParamDefinition) {
        return ((GoTypeParamDefinition)element).getTypeParameter();
      }
    }
    return null;
  }

  /**
   * Each loop step removes surrounding parentheses and one unary `*`, adding one light pointer
   * layer. Example: `(*(*T))` wraps the type twice, giving a pointer to a pointer to T.
   */
  @NotNull
  private static GoType wrapWithPointers(@NotNull GoType type, @NotNull GoExpression exprWithUnaryMul) {
    GoExpression expr = GoPsiImplUtil.unwrapParentheses(exprWithUnaryMul);
    while (expr instanceof GoUnaryExpr && ((GoUnaryExpr)expr).getMul() != null) {
      type = new GoLightType.LightPointerType(type);
      expr = GoPsiImplUtil.unwrapParentheses(((GoUnaryExpr)expr).getExpression());
    }
    return type;
  }

  /**
   * Same as the call case, but for a bare expression such as `*T`. Only references that resolve to
   * type specs count; type parameters give null here.
   */
  @Contract("null -> null")
  public static GoType getTypeIfTypeReference(@Nullable GoExpression expression) {
    if (expression == null) return null;
    GoReferenceExpression referenceExpression = GoPsiImplUtil.unwrapMulOrPar(expression);
    PsiElement resolve = referenceExpression != null ? referenceExpression.resolve() : null;
    GoTypeSpec typeSpec = ObjectUtils.tryCast(resolve, GoTypeSpec.class);
    GoType type = typeSpec != null ? typeSpec.getSpecType() : null;
    return type != null ? wrapWithPointers(type, expression) : null;
  }

  /**
   * A linked-set multimap keeps keys in insertion order and stores a repeated value under the same
   * key once. The convertor runs once per list element.
   */
  @NotNull
  public static <K, V> MultiMap<K, V> toMultiMap(@NotNull List<V> list, @NotNull Convertor<? super V, ? extends K> convertor) {
    MultiMap<K, V> map = MultiMap.createLinkedSet();
    for (V type : list) {
      map.putValue(convertor.convert(type), type);
    }
    return map;
  }

  /**
   * Only reference and type reference expressions can be unqualified; any other element, including
   * null, gives false.
   */
  public static boolean notQualified(@Nullable PsiElement e) {
    if (!(e instanceof GoReferenceExpression) && !(e instanceof GoTypeReferenceExpression)) {
      return false;
    }
    return ((GoReferenceExpressionBase) e).getQualifier() == null;
  }
  
  @Contract("null -> false")
  public static boolean isImportSpecOrPackage(@Nullable PsiElement resolve) {
    return resolve instanceof GoImportSpec || GoPackageUtil.isGoPackage(resolve);
  }

  /**
   * Scans the block's children backwards from its end and collects comments, ignoring whitespace.
   * Other nodes met before any comment, such as the closing brace, are passed over. The first
   * non-comment node after a comment ends the group. The result is reversed back into source
   * order.
   */
  @NotNull
  private static List<PsiComment> findLastCommentGroup(@Nullable GoBlock block) {
    if (block == null) return ContainerUtil.emptyList();
    List<PsiComment> result = new SmartList<>();
    for (PsiElement child = block.getLastChild(); child != null; child = child.getPrevSibling()) {
      if (child instanceof PsiComment) {
        result.add((PsiComment)child);
      }
      else if (!(child instanceof PsiWhiteSpace)) {
        if (!result.isEmpty()) {
          break;
        }
      }
    }

    return ContainerUtil.reverse(result);
  }

  /**
   * Only the first comment of the group is tested, after stripping "//" and trimming. The prefix
   * test ignores case, and an empty group gives "" and therefore false.
   */
  private static boolean isExpectedOutputComments(@NotNull List<PsiComment> comments) {
    PsiComment first = ContainerUtil.getFirstItem(comments);
    String text = first != null ? StringUtil.trimStart(first.getText(), "//").trim() : "";
    return StringUtil.startsWithIgnoreCase(text, "Output:") || StringUtil.startsWithIgnoreCase(text, "Unordered output:");
  }

  /**
   * Cached per declaration and recomputed when it changes. A missing body caches null.
   */
  @Nullable
  public static Pair<String, String> getExampleCodeAndOutput(@NotNull GoFunctionDeclaration declaration) {
    return CachedValuesManager.getCachedValue(declaration, () -> {
      GoBlock block = declaration.getBlock();
      if (block == null) return CachedValueProvider.Result.create(null, declaration);

      // With an output comment group, the code is every block child before the group's first
      // comment. Otherwise the code is the whole block and the output is null.
      List<PsiComment> comments = findLastCommentGroup(block);
      StringBuilder codeText = new StringBuilder();
      String output;

      if (isExpectedOutputComments(comments)) {
        final PsiComment outputStart = comments.get(0);
        for (PsiElement child : block.getChildren()) {
          if (child != outputStart) {
            codeText.append(child.getText());
          }
          else {
            break;
          }
        }
        output = getOutput(comments);
      }
      else {
        codeText.append(block.getText());
        output = null;
      }

      // Strips at most one leading "{" and newline and one trailing "}" and newline. Example:
      // "{\n\tf()\n\t" (cut before the output comment) becomes "\tf()\n\t"; the trailing tab stays
      // because no newline ends it.
      String code = StringUtil.trimStart(StringUtil.trimStart(codeText.toString(), "{"), "\n");
      code = StringUtil.trimEnd(StringUtil.trimEnd(code, "}"), "\n");

      return CachedValueProvider.Result.create(Pair.create(code, output), declaration);
    });
  }

  @NotNull
  private static String getOutput(@NotNull List<PsiComment> comments) {
    StringBuilder result = new StringBuilder();
    boolean first = true;
    for (PsiComment comment : comments) {
      String text = StringUtil.trimLeading(StringUtil.trimStart(comment.getText(), "//"));
      if (first) {
        if (StringUtil.startsWithIgnoreCase(text, "Output:")) {
          text = StringUtil.trimLeading(text.substring("Output:".length()));
        }
        else if (StringUtil.startsWithIgnoreCase(text, "Unordered output:")) {
          text = StringUtil.trimLeading(text.substring("Unordered output:".length()));
        }
      }
      result.append(text).append("\n");
      first = false;
    }
    return result.toString();
  }

  /**
   * The element, after moving outward through parentheses, must be the raw qualifier of its parent
   * reference. A type qualifier is accepted without resolving. An expression qualifier must unwrap
   * to a reference resolving to a type spec, so `T.M` counts and a variable qualifier `v.M` does
   * not.
   */
  public static boolean isMethodExpressionQualifier(@NotNull PsiElement element) {
    PsiElement adjustedElement = skipParens(element);
    PsiElement parent = adjustedElement.getParent();
    boolean isQualifier = parent instanceof GoReferenceExpression && adjustedElement == ((GoReferenceExpression)parent).getRawQualifier();
    if (!isQualifier) return false;
    if (element instanceof GoType) return true;
    
    GoReferenceExpression ref = GoPsiImplUtil.unwrapMulOrPar(ObjectUtils.tryCast(element, GoExpression.class));
    return ref != null && ref.resolve() instanceof GoTypeSpec;
  }

  @Nullable
  @Contract("!null -> !null; null -> null")
  public static PsiElement skipParens(@Nullable PsiElement element) {
    Class<?> parensClass = element instanceof GoExpression 
                           ? GoParenthesesExpr.class
                           : element instanceof GoType ? GoParType.class : null;
    return parensClass != null ? skipParents(element, parensClass) : element;
  }

  @Nullable
  @Contract("!null, _ -> !null; null, _ -> null")
  public static PsiElement skipParents(@Nullable PsiElement element, @NotNull Class<?> aClass) {
    PsiElement parent = element != null ? element.getParent() : null;
    PsiElement prev = element;
    
    while (aClass.isInstance(parent)) {
      prev = parent;
      parent = parent.getParent();
    }
    return prev;
  }
  
  @Contract("null -> false")
  public static boolean isTopLevelDeclaration(@Nullable PsiElement element) {
    if (element instanceof GoPackageClause || element instanceof GoImportList) return true;
    
    // A top-level declaration node counts only when its direct parent is the file.
    if (element instanceof GoTopLevelDeclaration) return PsiTreeUtil.getStubOrPsiParent(element) instanceof GoFile;
    
    GoTopLevelDeclaration topLevelDeclaration = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTopLevelDeclaration.class);
    // Anything whose nearest top-level declaration is a function or method is local to that body
    // and is excluded.
    if (topLevelDeclaration instanceof GoFunctionOrMethodDeclaration) return false;

    // Type specs, var or const definitions and specs take their answer from their enclosing
    // declaration. Other elements are judged by their own direct parent.
    return topLevelDeclaration != null && (element instanceof GoTypeSpec || element instanceof GoVarOrConstDefinition || element instanceof GoVarOrConstSpec)
           ? PsiTreeUtil.getStubOrPsiParent(topLevelDeclaration) instanceof GoFile 
           : PsiTreeUtil.getStubOrPsiParent(element) instanceof GoFile;
  }

  @Nullable
  public static GoTypeSpec findBaseAliasedTypeSpec(@Nullable GoTypeSpec spec) {
    if (spec == null) return null; 
    return CachedValuesManager.getCachedValue(spec, () -> CachedValueProvider.Result
      .create(findBaseAliasedTypeSpec(spec, new HashSet<>()), GoPsiTreeChangeProcessor.packageModificationTracker(spec)));
  }

  /**
   * Follows alias chains, after removing pointer and parenthesized types, to the first non-alias
   * spec. Example: `type A = B; type B = C; type C int` gives C for A. In a cycle `type A = B;
   * type B = A`, the revisit of A returns null. chooseNotNull then falls back to the spec resolved
   * last, so A yields A.
   */
  private static GoTypeSpec findBaseAliasedTypeSpec(@Nullable GoTypeSpec spec, @NotNull Set<GoTypeSpec> visitedSpecs) {
    if (spec == null || !visitedSpecs.add(spec)) return null;
    
    if (spec.isTypeAlias()) {
      GoType aliasedType = GoTypeUtil.unwrapPointerAndParTypes(spec.getSpecType().getType());
      GoTypeSpec resolve = aliasedType != null ? ObjectUtils.tryCast(aliasedType.contextlessResolve(), GoTypeSpec.class) : null;
      // When the chain cannot be followed further, the last spec that did resolve is returned
      // rather than null.
      return ObjectUtils.chooseNotNull(findBaseAliasedTypeSpec(resolve, visitedSpecs), resolve); 
    }
    return spec;
  }
  
  @Contract("null -> null")
  public static GoType unwrapAlias(@Nullable GoTypeSpec spec) {
    if (spec == null) return null;
    return CachedValuesManager.getCachedValue(spec, () -> CachedValueProvider.Result
      .create(unwrapAlias(spec, new HashSet<>()), GoPsiTreeChangeProcessor.packageModificationTracker(spec)));
  }

  @Contract("null, _ -> null")
  private static GoType unwrapAlias(@Nullable GoTypeSpec spec, @NotNull Set<GoTypeSpec> visitedSpecs) {
    if (spec == null || !visitedSpecs.add(spec)) return null;

    if (!spec.isTypeAlias()) return spec.getSpecType();
    
    GoType aliasedType = spec.getSpecType().getType();
    if (!GoTypeUtil.isNamedType(aliasedType)) return aliasedType;

    GoTypeSpec resolve = ObjectUtils.tryCast(aliasedType.contextlessResolve(), GoTypeSpec.class);
    return unwrapAlias(resolve, visitedSpecs);
  }

  /**
   * True when the element starts at the same offset as its nearest enclosing value inside a
   * composite literal element. In `{k: f(x)}`, both `f` and `f(x)` match and `x` does not.
   */
  public static boolean isCompositeLiteralElementValue(@Nullable PsiElement element) {
    if (element == null) return false;
    
    GoValue value = PsiTreeUtil.getParentOfType(element, GoValue.class);
    return value != null && value.getParent() instanceof GoElement && value.getTextRange().getStartOffset() == element.getTextRange().getStartOffset();
  }

  /**
   * Every expression counts except a reference that resolves to a type spec. That case needs a
   * resolve() call.
   */
  public static boolean isExpression(@Nullable PsiElement element) {
    return element instanceof GoExpression && (!(element instanceof GoReferenceExpression) || 
                                               !(((GoReferenceExpression)element).resolve() instanceof GoTypeSpec));
  }

  /**
   * Scans only whitespace and comment leaves after the element and stops at the first code leaf. A
   * null element, or code directly after it, gives false.
   */
  public static boolean hasNewLineAfter(@Nullable PsiElement element) {
    PsiElement next = element != null ? PsiTreeUtil.nextLeaf(element) : null;
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment) {
      if (next.textContains('\n')) return true;
      next = PsiTreeUtil.nextLeaf(next);
    }
    return false;
  }

  /**
   * Only the next visible leaf is checked; any other token there gives null.
   */
  @Nullable
  public static PsiElement findTrailingSemicolon(@Nullable PsiElement statement) {
    if (statement == null) return null;
    PsiElement element = PsiTreeUtil.nextVisibleLeaf(statement);
    ASTNode node = element != null ? element.getNode() : null;
    IElementType type = node != null ? node.getElementType() : null;
    return type == GoTypes.SEMICOLON ? element : null;
  }
  
  /**
   * Only an initializer that is a composite literal is read. Keys are reported as the string form
   * of their value from GoKey.getValue, so keys without a value are skipped. Iteration stops when
   * the processor returns false, and a null definition reports nothing.
   */
  public static void processMapEntries(@Nullable GoVarDefinition mapDefinition, @NotNull PairProcessor<? super String, ? super GoElement> processor) {
    GoExpression expression = mapDefinition != null ? mapDefinition.findExpression() : null;
    GoLiteralValue literalValue = expression instanceof GoCompositeLit ? ((GoCompositeLit)expression).getLiteralValue() : null;
    List<GoElement> elements = literalValue != null ? literalValue.getElementList() : Collections.emptyList();
    for (GoElement element : elements) {
      GoKey key = element.getKey();
      Value<?> value = key != null ? key.getValue() : null;
      String keyString = value != null ? value.toString() : null;
      if (keyString != null) {
        if (!processor.process(keyString, element)) {
          break;
        }
      }
    }
  }
  
  /**
   * Exported names, and elements that are not named at all, give false. For unexported ones, both
   * sides are first replaced by their context element when it exists. A code fragment is measured
   * by its context file, and the answer is the negation of GoUtil.isDirectlyAccessible.
   */
  @Contract(value = "null, _ -> false", pure = true)
  public static boolean isUnexportedAndFromOtherPackage(@Nullable PsiElement element, @NotNull PsiElement context) {
    GoNamedElement namedElement = ObjectUtils.tryCast(element, GoNamedElement.class);
    if (namedElement != null && !namedElement.isPublic()) {
      element = ObjectUtils.notNull(element.getContext(), element);
      context = ObjectUtils.notNull(context.getContext(), context);
      PsiFile contextContainingFile = context.getContainingFile();
      if (contextContainingFile instanceof GoCodeFragment) {
        contextContainingFile = ((GoCodeFragment)contextContainingFile).getContextFile();
      }
      return !GoUtil.isDirectlyAccessible(element.getContainingFile(), contextContainingFile);
    }
    return false;
  }

  /**
   * Requires the exact parent chain reference, type, spec type, type spec, type declaration; any
   * other shape gives false. The first non-whitespace sibling after the declaration must be an
   * error element, or a dummy block containing one, whose text equals one of the tokens. An empty
   * token list gives false.
   */
  public static boolean isTypeReferenceBeforeUnexpectedTokens(@Nullable PsiElement typeReferenceExpression, String... tokens) {
    GoType type = ObjectUtils.tryCast(typeReferenceExpression != null ? typeReferenceExpression.getParent() : null, GoType.class);
    GoSpecType specType = ObjectUtils.tryCast(type != null ? type.getParent() : null, GoSpecType.class);
    GoTypeSpec typeSpec = ObjectUtils.tryCast(specType != null ? specType.getParent() : null, GoTypeSpec.class);
    GoTypeDeclaration declaration = ObjectUtils.tryCast(typeSpec != null ? typeSpec.getParent() : null, GoTypeDeclaration.class);
    if (declaration == null) return false;
    PsiElement element = PsiTreeUtil.skipWhitespacesForward(declaration);
    PsiErrorElement error = ObjectUtils.tryCast(element, PsiErrorElement.class);
    if (error == null && element != null && element.getNode().getElementType() == GeneratedParserUtilBase.DUMMY_BLOCK) {
      //noinspection ConstantConditions
      error = SyntaxTraverser.psiTraverser(element).traverse().filter(PsiErrorElement.class).first();
    }
    PsiErrorElement finalError = error;
    return finalError != null && ContainerUtil.exists(tokens, token -> finalError.textMatches(token));
  }

  /**
   * Checks the error just before the type, whose description must name this reference's text as
   * "chan expected", or an error right after it whose text is "<-".
   */
  public static boolean isUnexpectedTypeReferenceInsteadOfChan(@Nullable PsiElement typeReferenceExpression) {
    GoType type = ObjectUtils.tryCast(typeReferenceExpression != null ? typeReferenceExpression.getParent() : null, GoType.class);
    PsiErrorElement errorBefore = ObjectUtils.tryCast(PsiTreeUtil.skipWhitespacesBackward(type), PsiErrorElement.class);
    if (errorBefore != null && errorBefore.getErrorDescription().contains("chan expected, got '" + typeReferenceExpression.getText() + "'")) {
      return true;
    }
    PsiErrorElement errorAfter = ObjectUtils.tryCast(PsiTreeUtil.skipWhitespacesForward(type), PsiErrorElement.class);
    return errorAfter != null && errorAfter.textMatches("<-");
  }

  /**
   * Methods are excluded because they are not function declarations. The file's package name must
   * also be main.
   */
  public static boolean isMainFunction(@NotNull GoNamedElement function) {
    return function instanceof GoFunctionDeclaration && "main".equals(function.getName()) && "main".equals(function.getContainingFile().getPackageName());
  }

  /**
   * Each of the nearest if, for and expression switch ancestors is tested on its own. o must be
   * exactly the condition, for clause expression or range expression, not something nested inside
   * one.
   */
  public static boolean isExpressionInControlElement(@NotNull PsiElement o) {
    GoIfStatement ifStmt = PsiTreeUtil.getParentOfType(o, GoIfStatement.class);
    if (ifStmt != null) {
      if (ifStmt.getCondition() == o) return true;
    }

    GoForStatement forStmt = PsiTreeUtil.getParentOfType(o, GoForStatement.class);
    if (forStmt != null) {
      if (
           (
            (forStmt.getForClause() != null && forStmt.getForClause().getExpression() == o)
            ||
            forStmt.getExpression() == o
            ||
            (forStmt.getRangeClause() != null && forStmt.getRangeClause().getRangeExpression() == o)
           )
         ) 
        return true;
    }

    GoExprSwitchStatement exprSwitchStmt = PsiTreeUtil.getParentOfType(o, GoExprSwitchStatement.class);
    if (exprSwitchStmt != null) {
      if (exprSwitchStmt.getCondition() == o) return true;
    }

    return false;
  }

  /**
   * Extends the condition check to anything strictly inside an init or post statement; the strict
   * isAncestor excludes the statement itself. For statements count here only when they have a for
   * clause.
   */
  public static boolean isInControlElementHeader(@NotNull PsiElement o) {
    GoIfStatement ifStmt = PsiTreeUtil.getParentOfType(o, GoIfStatement.class);
    if (ifStmt != null) {
      if (ifStmt.getCondition() == o ||
          (ifStmt.getInitStatement() != null && PsiTreeUtil.isAncestor(ifStmt.getInitStatement(), o, true))
         ) return true;
    }

    GoForStatement forStmt = PsiTreeUtil.getParentOfType(o, GoForStatement.class);
    if (forStmt != null) {
      if (forStmt.getForClause() != null && (
               (forStmt.getForClause() != null && forStmt.getForClause().getExpression() == o)
               ||
               forStmt.getExpression() == o
               ||
               (forStmt.getRangeClause() != null && forStmt.getRangeClause().getRangeExpression() == o)
               ||
               PsiTreeUtil.isAncestor(forStmt.getForClause().getInitStatement(), o, true)
               ||
               PsiTreeUtil.isAncestor(forStmt.getForClause().getPostStatement(), o, true)
              )
         ) 
        return true;
    }

    GoExprSwitchStatement exprSwitchStmt = PsiTreeUtil.getParentOfType(o, GoExprSwitchStatement.class);
    if (exprSwitchStmt != null) {
      if (exprSwitchStmt.getCondition() == o ||
          PsiTreeUtil.isAncestor(exprSwitchStmt.getInitStatement(), o, true)
         ) return true;
    }

    return false;
  }

  /**
   * Walks leaves forward from left, inclusive, until right. Only whitespace leaves with a newline
   * count, so a block comment spanning lines does not. If right is never met, the walk runs to the
   * end of the file.
   */
  public static boolean onDifferentLines(@NotNull PsiElement left, @NotNull PsiElement right) {
    PsiElement e = left;
    while (e != right && e != null) {
      if (e instanceof PsiWhiteSpace && e.textContains('\n')) return true;
      e = PsiTreeUtil.nextLeaf(e);
    }
    return false;
  }

  /**
   * An empty or null URL, or one with no matching virtual file, gives null.
   */
  @Nullable
  public static PsiDirectory findPsiDirectoryByUrl(@NotNull Project project, @Nullable String url) {
    if (StringUtil.isNotEmpty(url)) {
      VirtualFile workingDir = VirtualFileManager.getInstance().findFileByUrl(url);
      if (workingDir != null) {
        return PsiManager.getInstance(project).findDirectory(workingDir);
      }
    }

    return null;
  }

  /**
   * Compares names null-safely and requires m's file to pass GoPsiImplUtil.allowed for m's module.
   * The signatures are compared with the given strictness.
   */
  public static boolean isSameNamedMethod(@NotNull GoNamedSignatureOwner method, @NotNull GoNamedSignatureOwner m, boolean strict) {
    return Objects.equals(method.getName(), m.getName()) && GoPsiImplUtil.allowed(m.getContainingFile(), null, GoUtil.module(m)) &&
           GoTypeUtil.areSignaturesIdentical(method, m, strict);
  }

  /**
   * Without a context there is no SDK to ask, so duplicates are allowed. Otherwise the SDK must
   * support overlapping embedded interfaces and every duplicate must be a method spec.
   */
  @Contract("_, null -> true")
  public static boolean allowedDuplicateMethodsFromOverlappingInterfaces(@NotNull Collection<? extends GoNamedElement> duplicates, 
                                                                         @Nullable PsiElement context) {
    if (context == null) return true;

    return GoSdkService.getInstance(context.getProject()).getSdk(GoUtil.module(context)).supportsOverlappingEmbeddedInterfaces() && 
           ContainerUtil.all(duplicates, d -> d instanceof GoMethodSpec) && 
           areIdenticalMethodsFromDistinctInterfaces(ContainerUtil.map2Set(duplicates, d -> (GoMethodSpec)d));
  }

  private static boolean areIdenticalMethodsFromDistinctInterfaces(@NotNull Set<GoMethodSpec> methods) {
    if (methods.size() < 2) return true;
    Set<GoInterfaceType> parentInterfaces = ContainerUtil.map2Set(methods, m -> (GoInterfaceType)m.getParent());
    GoMethodSpec firstMethod = ContainerUtil.getFirstItem(methods);
    return parentInterfaces.size() == methods.size() && ContainerUtil.all(methods, m -> GoTypeUtil.areSignaturesIdentical(m, firstMethod, false));
  }

  /**
   * For builtin calls the optional type argument, as in `make([]int, n)`, goes first in a new
   * list. Other lists return their expression list directly.
   */
  @NotNull
  public static List<? extends PsiElement> getArguments(@NotNull GoArgumentList argList) {
    if (argList instanceof GoBuiltinArgumentList) {
      List<PsiElement> result = new ArrayList<>();
      ContainerUtil.addIfNotNull(result, ((GoBuiltinArgumentList)argList).getType());
      result.addAll(argList.getExpressionList());
      return result;
    } else {
      return argList.getExpressionList();
    }
  }

  /**
   * Only with type parameter support enabled, and only for an index expression with exactly two
   * expressions. The first must resolve to a function declaration or type spec, and the second's
   * type, computed without context, must suit instantiation.
   */
  public static boolean isCallOrConversionWithTypeInstantiation(@NotNull GoIndexOrSliceExpr expression) {
    if (GoCodeInsightSettings.getInstance().isEnableTypeParametersSupport() && expression.isIndexExpression()) {
      List<GoExpression> expressions = expression.getExpressionList();
      if (expressions.size() == 2) {
        PsiElement element = ObjectUtils.doIfCast(expressions.get(0), GoResolvable.class, resolvable -> resolvable.resolve());
        GoType type = expressions.get(1).getGoType(null);
        if (element instanceof GoFunctionDeclaration || element instanceof GoTypeSpec) {
          if (isSuitableForInstantiation(type)) {
            return true;
          }
        }
      }
      return false;
    }
    return false;
  }

  /**
   * Only spec types and type parameters qualify; null and any other type give false.
   */
  private static boolean isSuitableForInstantiation(@Nullable GoType type) {
    if (type instanceof GoSpecType) {
      return true;
    } else if (type instanceof GoTypeParameter) {
      return true;
    }
    return false;
  }

}
