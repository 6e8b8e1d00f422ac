package com.intellij.sql.inspections.suppression;

import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.ObjectPath;
import com.intellij.lang.Commenter;
import com.intellij.lang.LanguageCommenters;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.JBIterable;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlInspectionSuppressor implements InspectionSuppressor {
  private static final Pattern SUPPRESS_PATTERN = Pattern.compile("\\s*noinspection\\s+([a-zA-Z_0-9.-]+(\\s*,\\s*[a-zA-Z_0-9.-]+)*)\\s*\\w*(@ (.+))?");

  @Override
  public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
    // Only SQL elements, or direct children of one, can be suppressed here.
    if (!(element instanceof SqlElement) && !(element.getParent() instanceof SqlElement)) return false;

    PsiFile file = element.getContainingFile();
    // The file serves both as the cache key and as the root whose leading leaves are scanned.
    Map<String, Condition<PsiElement>> fileSuppressions = getSuppressionsForFile(file, file);
    Condition<PsiElement> fileState = fileSuppressions.get(toolId);
    if (fileState != null && fileState.value(element)) return true;

    // Passing false makes an element that is itself a statement use its own preceding comments.
    SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class, false);
    if (statement == null) return false;

    Map<String, Condition<PsiElement>> statementSuppressions = getSuppressionsForStatement(statement);
    Condition<PsiElement> statementState = statementSuppressions.get(toolId);
    return statementState != null && statementState.value(element);
  }

  @Nullable
  private static Condition<PsiElement> findSuppressionAmongLeaves(@Nullable PsiElement root, @NotNull String toolId, int prefixLength) {
    // A file is read forward from its first leaf, while statement comments are read backward from
    // the leaf before the statement. In both cases takeWhile stops at the first leaf that is
    // neither whitespace nor a comment.
    SyntaxTraverser.ApiEx<PsiElement> api = root instanceof PsiFile ? SyntaxTraverser.psiApi() : SyntaxTraverser.psiApiReversed();
    // only the run of whitespace and comments adjacent to the root is inspected
    return leafs(root, api)
      .takeWhile(e -> e instanceof PsiWhiteSpace || e instanceof PsiComment)
      .filterMap(e -> getSuppressionState(e, toolId, prefixLength))
      .first();
  }

  private static Map<String, Condition<PsiElement>> getSuppressionsForFile(@NotNull PsiElement element, @NotNull PsiFile file) {
    return getSuppressions(element, id -> findSuppressionAmongLeaves(file, id + "ForFile", prefixLength(file)));
  }

  private static Map<String, Condition<PsiElement>> getSuppressionsForStatement(@NotNull SqlStatement statement) {
    return getSuppressions(statement, id -> {
      // Walks from the innermost statement outward, so the innermost statement with a matching
      // comment decides.
      for (PsiElement currentElement = statement; currentElement != null; currentElement =
        PsiTreeUtil.getParentOfType(currentElement, SqlStatement.class)) {
        int prefixLength = prefixLength(currentElement);
        // A comment parsed as the statement's first child is used directly; otherwise the reversed
        // traversal's nextLeaf gives the leaf just before the statement.
        PsiElement first = currentElement.getFirstChild() instanceof PsiComment ?
          currentElement.getFirstChild() :
          nextLeaf(currentElement, SyntaxTraverser.psiApiReversed());
        Condition<PsiElement> state = findSuppressionAmongLeaves(first, id, prefixLength);
        if (state != null) return state;
      }
      return null;
    });
  }

  private static Map<String, Condition<PsiElement>> getSuppressions(@NotNull PsiElement element, @NotNull Function<String, Condition<PsiElement>> compute) {
    // ConcurrentFactoryMap computes each tool id's condition lazily on first lookup. Passing the
    // containing file as the dependency invalidates the whole map whenever that file changes.
    return CachedValuesManager
      .getCachedValue(element, () -> CachedValueProvider.Result.create(ConcurrentFactoryMap.createMap(compute), element.getContainingFile()));
  }

  @Nullable
  private static ObjectPath getSuppressionPath(@Nullable PsiElement element) {
    // A path exists only for a leaf whose parent is an SqlIdentifier whose own parent is an
    // SqlReferenceExpression. The path is built from that reference's name and target kind.
    PsiElement parent = element != null ? element.getParent() : null;
    if (!(parent instanceof SqlIdentifier)) return null;
    PsiElement grandParent = parent.getParent();
    if (!(grandParent instanceof  SqlReferenceExpression)) return null;

    SqlReferenceExpression referenceExpression = (SqlReferenceExpression)grandParent;
    ObjectKind kind = referenceExpression.getReferenceElementType().getTargetKind();

    String name = referenceExpression.getName();
    return ObjectPath.create(name, kind);
  }

  @Override
  public SuppressQuickFix @NotNull [] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
    // With an object path, the user gets plain and object-scoped variants for both statement and
    // file scope; otherwise only the plain pair is offered.
    ObjectPath path = getSuppressionPath(element);
    if (path != null) {
      return new SuppressQuickFix[]{
        new SqlStatementSuppressInspectionFix(toolId, null),
        new SqlStatementSuppressInspectionFix(toolId, path),
        new SqlFileSuppressInspectionFix(toolId, null),
        new SqlFileSuppressInspectionFix(toolId, path),
      };
    }
    return new SuppressQuickFix[]{
      new SqlStatementSuppressInspectionFix(toolId, null),
      new SqlFileSuppressInspectionFix(toolId, null),
    };
  }

  @NotNull
  private static JBIterable<PsiElement> leafs(@Nullable PsiElement element, @NotNull SyntaxTraverser.ApiEx<PsiElement> api) {
    // The sequence is lazy and ends when nextLeaf returns null.
    return JBIterable.generate(firstLeaf(element, api), e -> nextLeaf(e, api));
  }

  @Nullable
  private static PsiElement firstLeaf(@Nullable PsiElement e, @NotNull SyntaxTraverser.ApiEx<PsiElement> api) {
    // Descends through first children in the api's direction. A childless element of zero length
    // is skipped by moving to its next sibling, and a non-empty one is returned as the leaf.
    while (e != null) {
      PsiElement first = api.first(e);
      if (first != null) {
        e = first;
      }
      else if (e.getTextLength() > 0) {
        return e;
      }
      else {
        e = api.next(e);
      }
    }
    return null;
  }

  @Nullable
  private static PsiElement nextLeaf(@Nullable PsiElement e, @NotNull SyntaxTraverser.ApiEx<PsiElement> api) {
    // Climbs ancestors until one has a following sibling, in the api's direction, that contains a
    // non-empty leaf.
    for (PsiElement p = e; p != null; p = api.parent(p)) {
      PsiElement next = firstLeaf(api.next(p), api);
      if (next != null) return next;
    }
    return null;
  }

  /**
   * Here the element itself must be the identifier, directly under a reference expression whose
   * kind and name equal the target's.
   */
  private static boolean matchesPath(@NotNull PsiElement originalElement, @NotNull ObjectPath targetPath) {
    if (!(originalElement instanceof SqlIdentifier)) return false;
    PsiElement parent = originalElement.getParent();
    if (!(parent instanceof SqlReferenceExpression)) return false;

    SqlReferenceExpression referenceExpression = (SqlReferenceExpression)parent;
    ObjectKind kind = referenceExpression.getReferenceElementType().getTargetKind();
    String name = referenceExpression.getName();
    return kind.equals(targetPath.kind) && name.equals(targetPath.name);
  }

  @Nullable
  private static Condition<PsiElement> getSuppressionState(@Nullable PsiElement e, @NotNull String toolId, int prefixLength) {
    if (!(e instanceof PsiComment)) return null;

    // Block comments can span several lines, so each line is tried in turn.
    for (String line : StringUtil.splitByLines(e.getText())) {
      if (line.length() < prefixLength) continue;
      Matcher m = SUPPRESS_PATTERN.matcher(line.substring(prefixLength));
      // The first line that matches the pattern and mentions the tool decides the result.
      if (!m.matches() || !SuppressionUtil.isInspectionToolIdMentioned(m.group(1), toolId)) continue;

      int count = m.groupCount();
      // This pattern always has four groups, so group(count) is group 4: the object target, or
      // null when no "@ " part was written.
      String objectTarget = count > 1 ? m.group(count) : null;
      ObjectPath target = objectTarget != null ? ObjectPath.deserialize(objectTarget.trim()) : null;
      // If no target is given, or the target text does not deserialize, the suppression covers
      // every element.
      return target != null ? o -> matchesPath(o, target) : Conditions.alwaysTrue();
    }

    return null;
  }

  /**
   * With no commenter or no line-comment prefix, the length is 0 and whole lines are matched.
   */
  private static int prefixLength(@NotNull PsiElement element) {
    Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(element.getContainingFile().getLanguage());
    String prefix = ObjectUtils.notNull(commenter == null ? null : commenter.getLineCommentPrefix(), "");
    return prefix.length();
  }
}
