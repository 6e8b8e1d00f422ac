/*
 * Reports semantic errors in JPQL and HQL query trees to an annotation holder, one visited node at
 * a time. Most visit methods read the types the nodes compute and pass them to checkType or
 * checkCollectionType, which compare an expression's type with an expected one and report a
 * formatted mismatch. When the containing file's language is HQL, several checks are relaxed or
 * skipped. visitStatement runs its own recursive pass that gathers alias names into a map so it
 * can flag duplicates.
 */
package com.intellij.jpa.ql.annotations;

import com.intellij.codeInsight.daemon.JavaErrorMessages;
import com.intellij.codeInsight.daemon.impl.analysis.JavaHighlightUtil;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.ScopeQlModel;
import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlAndExpression;
import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlBinaryExpression;
import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlCollectionExpression;
import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlDerivedCollectionMemberDeclaration;
import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlIsEmptyExpression;
import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlNotExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlObjectSelectExpression;
import com.intellij.jpa.ql.psi.QlOrExpression;
import com.intellij.jpa.ql.psi.QlOrderByClause;
import com.intellij.jpa.ql.psi.QlPlusMinusExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlRowConstructorExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.jpa.ql.psi.QlStatement;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlUnaryArithmeticExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhenClause;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.jpa.ql.psi.impl.QlCompositeElementImpl;
import com.intellij.jpa.ql.types.QlClassType;
import com.intellij.jpa.ql.types.QlCollectionType;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.InheritanceUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlAnnotationVisitor extends QlVisitor {
  private static final String ERROR_ID_VAR_EXPECTED = "Identification variable expected";
  private static final String ERROR_ORD_ATTR_EXPECTED = "Orderable attribute expected";
  private static final String ERROR_DUPLICATE_IDENTIFIER = "Duplicate identifier";
  /**
   * The {0} in this pattern and the next one is filled by MessageFormat, always with a type name.
   */
  private static final String ERROR_TYPE_MISMATCH = "Type mismatch: {0} type expected";
  private static final String ERROR_CONSTANT_OR_PARAMETER_EXPECTED = "{0} constant expected";

  /**
   * The only state the visitor keeps; every error is sent here.
   */
  private final AnnotationHolder myAnnotationService;

  public QlAnnotationVisitor(AnnotationHolder service) {
    myAnnotationService = service;
  }

  /**
   * The message is passed through unchanged, so braces and apostrophes in it appear literally; the
   * varargs overload below formats instead.
   */
  protected final void addError(@NotNull PsiElement element, @NotNull String errorMessage) {
    myAnnotationService.createErrorAnnotation(element, errorMessage);
  }

  /**
   * Formats the pattern with MessageFormat, so ERROR_TYPE_MISMATCH with a name "string" gives
   * "Type mismatch: string type expected".
   */
  private void addError(@NotNull PsiElement element, String errorMessage, Object... args) {
    myAnnotationService.createErrorAnnotation(element, MessageFormat.format(errorMessage, args));
  }

  /**
   * Returns false for a null expression without reporting, and false after reporting a mismatch;
   * returns true when the types are compatible or the expression's type is unknown.
   */
  private boolean checkType(@Nullable QlExpression expression, @NotNull QlType type) {
    if (expression == null) return false;
    final QlType t = expression.getType();
    // Two class types pointing to the same enum class count as equal even if the type objects
    // differ.
    if (t instanceof QlClassType && type instanceof QlClassType) {
      final PsiClass tTargetClass = ((QlClassType) t).getTargetClass();
      final PsiClass typeTargetClass = ((QlClassType) type).getTargetClass();
      if (tTargetClass.equals(typeTargetClass) && tTargetClass.isEnum()) return true;
    }
    // A concrete class type and the generic ENTITY type are accepted in either direction.
    if (t instanceof QlClassType && type == QlType.ENTITY || t == QlType.ENTITY && type instanceof QlClassType) return true;

    // A null type is unknown and passes silently, so unresolved code does not also get mismatch
    // errors.
    if (t != null && !t.equals(type)) {
      QlExpression expr= expression;
      while (expr instanceof QlCollectionExpression) expr = ((QlCollectionExpression) expr).getExpression();
      // A subquery whose type is an indexed collection is accepted where its component type is
      // expected, e.g. a collection of NUMBER where NUMBER is required.
      if (expr instanceof QlQueryExpression && t instanceof QlIndexedCollectionType && type.equals(((QlIndexedCollectionType)t).getComponentType())) {
        return true;
      }
      // In HQL, NUMBER and DATETIME are accepted in place of each other.
      if ( isHibernate(expr) && (type == QlType.NUMBER && t == QlType.DATETIME || t == QlType.NUMBER && type == QlType.DATETIME) ) return true;
      addError(expression, ERROR_TYPE_MISMATCH, type.getName());
      return false;
    }
    return true;
  }

  /**
   * Uses the same conventions as checkType: null expression gives false, unknown type gives true,
   * and any non-collection type is reported.
   */
  private boolean checkCollectionType(@Nullable QlExpression expression) {
    if (expression == null) return false;
    final QlType t = expression.getType();
    if (t != null && !(t instanceof QlCollectionType)) {
      addError(expression, ERROR_TYPE_MISMATCH, QlType.COLLECTION.getName());
      return false;
    }
    return true;
  }

  /**
   * Returns true when lType is an enum class and rType matches how the enum is stored: STRING if
   * the resolved attribute is marked enum-as-string, otherwise NUMBER. An operand that is not a
   * reference never counts as stored as a string.
   */
  private static boolean checkEnumType(QlExpression lOperand, QlType lType, QlType rType) {
    if (lType instanceof QlClassType && ((QlClassType) lType).getTargetClass().isEnum()) {
      final Object o = lOperand instanceof QlReferenceExpression ? ((QlReferenceExpression) lOperand).resolve() : null;
      final boolean enumAsString = o instanceof QlAttribute && ((QlAttribute) o).isEnumAsString();
      if (enumAsString && rType == QlType.STRING || !enumAsString && rType == QlType.NUMBER) return true;
    }
    return false;
  }

  @Override
  public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
    final QlExpression upper = o.getUpperBound();
    // Nothing is checked until the upper bound exists, so an incomplete BETWEEN gives no errors.
    if (upper != null) {
      final QlExpression operand = o.getOperand();
      final QlType type = operand.getType();
      if (type != null) {
        // The operand's type decides what both bounds must have; an operand of any other known
        // type is reported, and an unknown type is skipped.
        if (type == QlType.NUMBER || type == QlType.DATETIME || type == QlType.STRING) {
          checkType(o.getLowerBound(), type);
          checkType(upper, type);
        } else addError(operand, "Type mismatch: number, date or string expected");
      }
    }
  }

  @Override
  public void visitObjectSelectExpression(@NotNull QlObjectSelectExpression o) {
    final QlReferenceExpression expression = o.getReferenceExpression();
    // Only a bare identification variable is allowed here; any qualified path such as a.b is
    // reported.
    if (expression != null && expression.getQualifier() != null) {
      addError(expression, ERROR_ID_VAR_EXPECTED);
    }
  }

  @Override
  public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
    final QlReferenceExpression mapExpression = o.getReferenceExpression();
    final QlType mapType = mapExpression.getType();
    // With an unknown map type, the entry-placement check below is skipped as well.
    if (mapType == null) return;
    if (!(mapType instanceof QlIndexedCollectionType)) {
      addError(mapExpression, "Type mismatch: map type expected");
    }
    final IElementType firstElementType = getFirstElementType(o);
    // The leading keyword is the first token of the node; ENTRY is only allowed when the node sits
    // directly in the SELECT clause.
    if (firstElementType == QlTypes.QL_ENTRY && !(o.getParent() instanceof QlSelectClause)) {
      addError(o, "Entry reference is allowed only in SELECT clause");
    }
  }

  @Override
  public void visitDerivedCollectionMemberDeclaration(@NotNull QlDerivedCollectionMemberDeclaration o) {
    final QlReferenceExpression referenceExpression = o.getReferenceExpression();
    if (referenceExpression == null) return;
    final Object target = referenceExpression.resolve();
    // The reference must resolve to the end of a relationship; this is the same rule
    // visitInVariableExpression applies.
    if (!QlAttribute.isRelationshipEnd(target)) {
      addError(referenceExpression, "Relationship expected");
    }
  }

  @Override
  public void visitLikeExpression(@NotNull QlLikeExpression o) {
    final List<QlExpression> list = o.getExpressionList();
    // With fewer than two operands the expression is incomplete and nothing is checked.
    if (list.size() >= 2) {
      checkType(list.get(0), QlType.STRING);
      // If the pattern has the wrong type, the escape operand is not checked, which avoids stacked
      // errors.
      if (!checkType(list.get(1), QlType.STRING)) return;
      if (list.size() == 3) {
        // A third operand, the escape, must be a string constant, a parameter or an alias.
        checkConstantOrParameterExpression(list.get(2), QlType.STRING);
      }
    }
  }

  @Override
  public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
    // The function keyword is the first token, and it decides how many arguments of which types
    // are checked; a wrong argument count is not reported here.
    final IElementType type = getFirstElementType(o);
    final List<QlExpression> list = o.getExpressionList();
    if (type == QlTypes.QL_ABS || type == QlTypes.QL_SQRT) {
      if (list.size() == 1) {
        checkType(list.get(0), QlType.NUMBER);
      }
    }
    else if (type == QlTypes.QL_MOD) {
      if (list.size() == 2) {
        checkType(list.get(0), QlType.NUMBER);
        checkType(list.get(1), QlType.NUMBER);
      }
    }
    else if (type == QlTypes.QL_LENGTH) {
      if (list.size() == 1) {
        checkType(list.get(0), QlType.STRING);
      }
    }
    else if (type == QlTypes.QL_LOCATE) {
      if (list.size() >= 2) {
        checkType(list.get(0), QlType.STRING);
        checkType(list.get(1), QlType.STRING);
        // A missing third argument passes null, which checkType rejects without reporting, so the
        // start position is optional.
        final QlExpression third = list.size() == 3 ? list.get(2) : null;
        checkType(third, QlType.NUMBER);
      }
    } else {
      // Any other function keyword with exactly one argument requires a collection-typed argument.
      if (list.size() == 1) {
        checkCollectionType(list.get(0));
      }
    }
  }

  @Override
  public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
    final QlExpression expression = o.getExpression();
    final IElementType type = getFirstElementType(o);
    if (type == QlTypes.QL_SUM) {
      // Only SUM is checked, and an argument whose text is "*" is excluded.
      if (expression != null && !expression.getText().equals("*")) checkType(expression, QlType.NUMBER);
    }
  }

  private static IElementType getFirstElementType(QlExpression o) {
    return QlCompositeElementImpl.getFirstElementType(o);
  }

  @Override
  public void visitConstructorExpression(@NotNull QlConstructorExpression constructorCall) {
    List<PsiType> parameterTypes = constructorCall.getParameterTypes();
    for (PsiType type : parameterTypes) {
      // Any argument whose type could not be computed stops the check.
      if (type == null) return; // do not check invalid syntax
    }
    final QlReferenceExpression refExpression = constructorCall.getReferenceExpression();
    // If the reference already resolves to a method, the constructor counts as found and no lookup
    // is made.
    if (refExpression != null && (refExpression.resolve() instanceof PsiMethod)) return;

    PsiMethod psiMethod = constructorCall.resolveConstructor();
    if (psiMethod == null && refExpression != null) {
      final PsiReference reference = refExpression.getReference();
      // The range runs from the end of the class name, found as its offset inside the element plus
      // the element's start offset, to the end of the whole call, so it covers the argument list.
      final TextRange range = new TextRange(reference.getRangeInElement().getEndOffset() + reference.getElement().getTextRange().getStartOffset(), constructorCall.getTextRange().getEndOffset());
      // Builds a name such as "Foo(int, String)" from the reference text and the argument types.
      final String name = refExpression.getText() + buildArgTypesList(parameterTypes); 
      myAnnotationService.createErrorAnnotation(range, JavaErrorMessages.message("cannot.resolve.constructor", name));
    }
  }

  /**
   * Formats each type with JavaHighlightUtil, separates them with ", " and wraps them in
   * parentheses; an empty list gives "()".
   */
  private static String buildArgTypesList(List<PsiType> list) {
    final StringBuilder builder = new StringBuilder();
    builder.append("(");
    for (int i = 0; i < list.size(); i++) {
      if (i > 0) builder.append(", ");
      final PsiType argType = list.get(i);
      builder.append(JavaHighlightUtil.formatType(argType));
    }
    builder.append(")");
    return builder.toString();
  }
  
  @Override
  public void visitOrderByClause(@NotNull QlOrderByClause o) {
    // Only direct children that are reference expressions are checked; other ordering items are
    // ignored.
    for (PsiElement element : o.getChildren()) {
      if (element instanceof QlReferenceExpression) {
        checkOrderByItem((QlReferenceExpression) element);
      }
    }
  }

  /**
   * Follows one of two rule sets depending on whether the file's model is a ScopeQlModel.
   */
  public void checkOrderByItem(@NotNull QlReferenceExpression expression) {
    final QlModel model = ((QlFile) expression.getContainingFile()).getQlModel();
    if (model instanceof ScopeQlModel) {
      final ScopeQlModel scopeModel = (ScopeQlModel) model;
      // In a scope model the item must resolve to an attribute, unless the model is empty, in
      // which case nothing is reported.
      if (!scopeModel.isEmptyModel() && !(expression.resolve() instanceof QlAttribute)) {
        addError(expression, ERROR_ORD_ATTR_EXPECTED);
      }
    }
    else {
      // Walks the qualifier chain to its leftmost reference; for a.b.c this ends at a.
      QlExpression current = expression.getQualifier();
      QlReferenceExpression pathQualifier = null;
      while (current instanceof QlReferenceExpression) {
        pathQualifier = (QlReferenceExpression) current;
        current = pathQualifier.getQualifier();
      }
      final Object pathStart = pathQualifier == null ? null : pathQualifier.resolve();
      // A path must start at an alias or a relationship end; a path starting at an embeddable
      // attribute ends the check with no error.
      if (pathStart != null && !(pathStart instanceof QlAliasDefinition) && !QlAttribute.isRelationshipEnd(pathStart)) {
        if (pathStart instanceof QlAttribute && ((QlAttribute)pathStart).isEmbeddable()) return;
        addError(expression, ERROR_ORD_ATTR_EXPECTED);
        return;
      }

      final Object resolve = expression.resolve();
      // If the item resolves to an alias, the check looks through it: an aliased reference is
      // replaced by what it resolves to, an aliased aggregate is kept as it is, and otherwise the
      // item's own resolve result is used.
      final QlExpression aliasedExpression = resolve instanceof QlAliasDefinition ? ((QlAliasDefinition) resolve).getExpression() : null;
      final Object target = aliasedExpression instanceof QlReferenceExpression
                            ? ((QlReferenceExpression) aliasedExpression).resolve()
                            : aliasedExpression instanceof QlAggregateExpression ? aliasedExpression : resolve;
      if (target instanceof QlElement) {
        final PsiType psiType = ((QlElement) target).getPsiType();
        // An element is orderable only if its Java type inherits Comparable or is primitive.
        if (InheritanceUtil.isInheritor(psiType, "java.lang.Comparable") || psiType instanceof PsiPrimitiveType) return;
        addError(expression, ERROR_ORD_ATTR_EXPECTED);
      } else if (target != null && !(target instanceof QlAggregateExpression)) {
        addError(expression, ERROR_ORD_ATTR_EXPECTED);
      }
    }
  }

  @Override
  public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
    // An unknown type for the whole expression skips the index check.
    if (o.getType() == null) return;
    final QlExpression right = o.getRight();
    if (right != null) {
      final QlExpression left = o.getLeft();
      // Only an indexed collection is checked; the index expression must match its index type.
      final QlIndexedCollectionType type = left.getType() instanceof QlIndexedCollectionType ? (QlIndexedCollectionType) left.getType() : null;
      if (type != null) {
        checkType(right, type.getIndexType());
      }
    }
  }

  @Override
  public void visitInputParameter(@NotNull QlInputParameter o) {
    final PsiElement number = o.getNumber();
    // Only positional parameters, which carry a number, are checked; named ones are skipped.
    final boolean positional = number != null;
    if (positional) {
      String name = number.getText();
      if (StringUtil.isNotEmpty(name)) {
        try {
          final int i = Integer.parseInt(name);
          // Numbering starts at 1, so ?0 is reported.
          if (i <= 0) {
            addError(o, "Query parameters are numerated starting with 1");
          } else {
            // A negative count means the number of parameters is unknown and the bound is not
            // checked; with a count of 2, ?3 gives "There are only 2 query parameters".
            final int count = ((QlFile) o.getContainingFile()).getQlModel().getParametersCount();
            if (count >= 0 && i > count) {
              addError(o, count == 0 ? "Query has no parameters" : count == 1 ? "Query has only one parameter" : "There are only " + count + " query parameters");
            }
          }
        } catch (NumberFormatException e) {
          // Reached when the text does not parse as an int, including values too large for int.
          addError(o, "Number expected");
        }
      }

    }
  }

  @Override
  public void visitWhenClause(@NotNull QlWhenClause o) {
    final PsiElement caseExpression = o.getParent();
    if (caseExpression instanceof QlCaseExpression) {
      final QlExpression expression = ((QlCaseExpression) caseExpression).getExpression();
      // With a CASE operand, each WHEN value must match the operand's type; without one, each WHEN
      // must be BOOLEAN.
      final QlType type = expression == null ? QlType.BOOLEAN : expression.getType();
      if (type != null) {
        checkType(o.getExpression(), type);
      }
    }
  }

  @Override
  public void visitStatement(@NotNull QlStatement o) {
    // Maps each alias name to its first declaration; the map is local to one statement.
    final Map<String, PsiElement> name2declaration = new HashMap<String, PsiElement>();
    o.accept(new QlRecursiveVisitor(){
      @Override
      public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
        // The identifier text is the key, so names that differ only in letter case are treated as
        // different.
        processDeclaration(name2declaration, o.getIdentifier(), o.getIdentifier().getText());
      }

      @Override
      public void visitQueryExpression(@NotNull QlQueryExpression o) {
        // The pass descends only into the query expression that belongs directly to the SELECT
        // statement, so aliases inside nested subqueries are not compared with the outer ones.
        if (o.getParent() instanceof QlSelectStatement) {
          super.visitQueryExpression(o);
        }
      }
    });
  }

  /**
   * On a duplicate, both the stored first declaration and the new one are reported, and the map
   * keeps the first; a third occurrence reports the first declaration again.
   */
  private void processDeclaration(@NotNull Map<String, PsiElement> name2declaration, @NotNull PsiElement declaration, String name) {
    if (name2declaration.containsKey(name)) {
      final PsiElement dcl = name2declaration.get(name);
      assert dcl != null;
      addError(dcl, ERROR_DUPLICATE_IDENTIFIER);
      addError(declaration, ERROR_DUPLICATE_IDENTIFIER);
    }
    else name2declaration.put(name, declaration);
  }

  @Override
  public void visitWhereClause(@NotNull QlWhereClause o) {
    checkType(o.getExpression(), QlType.BOOLEAN);
  }

  @Override
  public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
    final QlExpression operand = o.getExpression();
    // IS NULL needs a single-valued operand, so any collection type is reported.
    if (operand.getType() instanceof QlCollectionType) {
      addError(operand, ERROR_TYPE_MISMATCH, "single-valued");
    }
  }

  @Override
  public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
    final QlExpression right = o.getRight();
    final QlType rightType = right != null? right.getType() : null;
    // When the right side is an indexed collection, the left must match its component type.
    if (rightType instanceof QlIndexedCollectionType) {
      final QlType type = ((QlIndexedCollectionType) rightType).getComponentType();
      checkType(o.getLeft(), type);
    }
    // A NUMBER right side is accepted without the collection check.
    if (rightType == QlType.NUMBER) return;
    checkCollectionType(right);
  }

  @Override
  public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
    final QlReferenceExpression referenceExpression = o.getReferenceExpression();
    if (referenceExpression == null) return;
    final Object target = referenceExpression.resolve();
    if (!QlAttribute.isRelationshipEnd(target)) {
      addError(referenceExpression, "Relationship expected");
    }
  }

  @Override
  public void visitInExpression(@NotNull QlInExpression o) {
    final List<QlExpression> list = o.getExpressionList();
    // The first item is the tested value and each later item is checked against its type, except
    // items that yield sets, such as collections, elements, indices and row constructors.
    if (list.size() > 1) {
      final QlExpression expression = list.get(0);
      final QlType type = expression.getType();
      if (type == null) return;
      for (int i = 1; i < list.size(); i++) {
        final QlExpression e = list.get(i);
        if (! (e instanceof QlCollectionExpression) && ! (e instanceof QlElementExpression) && ! (e instanceof QlIndicesExpression) && !(e instanceof QlRowConstructorExpression)) {
          checkType(e, type);
        }
      }
    }
  }

  /**
   * Literals and parameters are type-checked; references must resolve to an alias; any other
   * expression must have the type itself or be a collection of it.
   */
  private void checkConstantOrParameterExpression(QlExpression e, @NotNull QlType type) {
    if (e instanceof QlNumericLiteral || e instanceof QlStringLiteral || e instanceof QlInputParameter) {
      checkType(e, type);
    }
    else if (e instanceof QlReferenceExpression) {
      final QlReferenceExpression referenceExpression = (QlReferenceExpression) e;
      final Object o = referenceExpression.resolve();
      if (!(o instanceof QlAliasDefinition)) {
        addError(e, ERROR_CONSTANT_OR_PARAMETER_EXPECTED, StringUtil.capitalize(type.getName()));
      }
      else {
        checkType(e, type);
      }
    }
    else {
      final QlType qlType = e.getType();
      if (type.equals(qlType)) return;
      if (qlType instanceof QlCollectionType && type.equals(((QlCollectionType)qlType).getComponentType())) return;
      addError(e, ERROR_CONSTANT_OR_PARAMETER_EXPECTED, StringUtil.capitalize(type.getName()));
    }
  }

  @Override
  public void visitNotExpression(@NotNull QlNotExpression o) {
    checkType(o.getExpression(), QlType.BOOLEAN);
  }

  @Override
  public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
    checkCollectionType(o.getExpression());
  }

  @Override
  public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
    // In HQL the CONCAT argument types are not checked.
    if ( isHibernate(o) ) return;
    final List<QlExpression> list = o.getExpressionList();
    if (list.size() == 2) {
      checkType(list.get(0), QlType.STRING);
      checkType(list.get(1), QlType.STRING);
    }
  }

  @Override
  public void visitUnaryArithmeticExpression(@NotNull QlUnaryArithmeticExpression o) {
    checkType(o.getExpression(), QlType.NUMBER);
  }

  @Override
  public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
    final IElementType operator = o.getOperator();
    // The concat operator requires strings, except in HQL; plus and minus require numbers; other
    // operators are not checked.
    if (operator == QlTypes.QL_OP_CONCAT) {
      if ( isHibernate(o) ) return;
      checkBinaryExpression(o, QlType.STRING);
    } else if (operator == QlTypes.QL_OP_PLUS || operator == QlTypes.QL_OP_MINUS) {
      checkBinaryExpression(o, QlType.NUMBER);
    }
  }

  private void checkBinaryExpression(QlBinaryExpression o, QlType type) {
    QlExpression right = o.getRight();
    // With no right operand the expression is incomplete, and even the left side is not checked.
    if (right == null) return;
    checkType(o.getLeft(), type);
    checkType(right, type);
  }

  @Override
  public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
    checkBinaryExpression(o, QlType.NUMBER);
  }

  @Override
  public void visitAndExpression(@NotNull QlAndExpression o) {
    checkBinaryExpression(o, QlType.BOOLEAN);
  }

  @Override
  public void visitOrExpression(@NotNull QlOrExpression o) {
    checkBinaryExpression(o, QlType.BOOLEAN);
  }

  @Override
  public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
    final QlExpression rOperand = o.getRight();
    if (rOperand != null) {
      final QlExpression lOperand = o.getLeft();
      final QlType lType = lOperand.getType();
      final QlType rType = rOperand.getType();
      // Unknown types on either side stop the check; the conditions below list the mixed pairs
      // that are accepted.
      if (lType == null || rType == null) return;
      // DATETIME compared with STRING is accepted in either order.
      if (lType == QlType.DATETIME && rType == QlType.STRING || lType == QlType.STRING && rType == QlType.DATETIME) return;
      // Any two class types are accepted, whatever their classes.
      if (lType instanceof QlClassType && rType instanceof QlClassType) return;
      if (lType instanceof QlClassType && rType == QlType.ENTITY || lType == QlType.ENTITY && rType instanceof QlClassType) return;
      // An enum may be compared with a STRING or NUMBER, depending on how it is stored, from
      // either side.
      if (checkEnumType(lOperand, lType, rType) || checkEnumType(rOperand, rType, lType)) return;
      if (lType instanceof QlClassType && rType == QlType.STRING || lType == QlType.STRING && rType instanceof QlClassType) return; 
      // Any other differing pair is reported on the right operand against the left type, e.g. a
      // NUMBER left side and a STRING right side report that NUMBER's type is expected.
      if (lType != rType) {
        checkType(rOperand, lType);
      }
    }
  }

  @Override
  public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
    if (!shouldCheckResolve(o)) return;
    Object result = o.resolve();
    if (result == null) {
      // The doubled apostrophes are MessageFormat escapes that print as single quotes.
      myAnnotationService.createErrorAnnotation(getReferenceRange(o.getReference()), MessageFormat.format("Can''t resolve symbol ''{0}''" , o.getIdentifier().getText()));
    } else if (result instanceof PsiClass) {
      final PsiElement parent = o.getParent();
      // In JPQL, a name in FROM or in an alias definition that resolves only to a plain class is
      // reported as not an entity; HQL allows it.
      if ((parent instanceof QlAliasDefinition || parent instanceof QlFromClause) && !isHibernate(o)) {
        myAnnotationService.createErrorAnnotation(getReferenceRange(o.getReference()), MessageFormat.format("Class ''{0}'' is not an entity", o.getIdentifier().getText()));
      }
    }
  }

  private static boolean isHibernate(PsiElement o) {
    return o.getContainingFile().getLanguage() == JpqlLanguage.HQL;
  }

  private static TextRange getReferenceRange(PsiReference reference) {
    // Shifts the reference's range, which is relative to its element, by the element's start
    // offset to get file offsets.
    return reference.getRangeInElement().shiftRight(reference.getElement().getTextRange().getStartOffset());
  }

  /**
   * Skips the resolve check when the qualifier does not resolve, or when it is an alias whose own
   * reference does not resolve, so only the first unresolved link in a path is reported.
   */
  private static boolean shouldCheckResolve(QlReferenceExpression o) {
    final QlExpression qualifier = o.getQualifier();
    if (qualifier == null || qualifier instanceof QlKeyValueExpression) return true;
    final PsiReference qualifierReference = qualifier.getReference();
    final PsiElement qualifierResolve = qualifierReference == null ? null : qualifierReference.resolve();
    if (qualifierResolve == null) return false;
    if (qualifierResolve instanceof QlAliasDefinition) {
      final QlExpression referenceExpression = ((QlAliasDefinition)qualifierResolve).getExpression();
      if (referenceExpression instanceof QlReferenceExpression) {
        final PsiReference r = referenceExpression.getReference();
        if (r != null && r.resolve() == null) {
          return false;
        }
      }
    }
    return true;
  }
}
