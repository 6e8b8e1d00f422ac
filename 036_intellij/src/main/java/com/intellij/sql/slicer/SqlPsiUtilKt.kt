/*
 * Helpers that link SQL PSI elements to database model objects and trace how routine parameters
 * connect to call arguments. Parameters are matched to arguments by position up to the first named
 * argument, and by name after that. findParameterDefinition works the other way: it lifts an
 * expression to its argument node, resolves the callee and indexes the dialect's call-check
 * parameter list. Other helpers classify references, callees, CASE branches, aggregate calls and
 * the loop a conditional jump targets. No state is kept; everything reads PSI parents or
 * DbSrcMapping.
 */
@file:JvmName("SqlPsiUtilKt")

package com.intellij.sql.slicer

import com.intellij.database.dataSource.srcStorage.DbSrcMapping
import com.intellij.database.model.DasArgument
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiObject
import com.intellij.database.psi.DbElement
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.functions.SqlFunctionDefinition
import com.intellij.sql.dialects.functions.SqlFunctionsUtil
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlConditionalJumpStatement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlElseClause
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlLoopStatement
import com.intellij.sql.psi.SqlParameterDefinition
import com.intellij.sql.psi.SqlParameterList
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlWhenThenClause
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression
import com.intellij.util.SmartList

/**
 * Yields the first SQL ancestor of type T from SqlImplUtil.sqlParents, or null when none matches.
 */
public inline fun <reified T : SqlElement> SqlElement.firstSqlParentOfType(): T? =
   SqlImplUtil.sqlParents(this).filter(T::class.java).first();

/**
 * A SqlElement is used as it is. A DbElement is resolved through its mapped source PSI elements,
 * taking the first one of type T. Any other object gives null.
 */
public inline fun <reified T : SqlElement> DasObject.toSqlElement(): T? {
   val element: SqlElement? = when (this) {
      is SqlElement -> this
      is DbElement -> {
         // collect the source PSI elements mapped to this database object
         val sources = SmartList<PsiElement>();
         DbSrcMapping.getInstance().processSources(this, SqlSourceCollector(sources));
         sources.filterIsInstance<T>().firstOrNull()
      }
      else -> null
   };
   return element as T?;
}

public fun PsiObject.toDbElement(): DbElement? =
   DbSrcMapping.getInstance().getDbElement(this);

public fun SqlParameterDefinition.getRoutineDefinition(): SqlRoutineDefinition? =
   (this.parent as? SqlParameterList)?.parent as? SqlRoutineDefinition;

/**
 * Gives -1 when the parent is not a SqlParameterList or when this definition is not in its
 * parameters.
 */
public fun SqlParameterDefinition.getParameterIndex(): Int {
   val parametersList: SqlParameterList? = this.parent as? SqlParameterList;
   return (parametersList?.parameters?.indexOf(this)) ?: (-1);
}

/**
 * Example: for parameters (a, x, b) and the call f(1, 2, b => 3), named arguments start at index
 * 2. So x (index 1) maps to args[1], while b (index 2) is looked up by name and maps to 3. A
 * parameter that has no matching argument gives null.
 */
public fun findArgumentExpression(parameterDefinition: SqlParameterDefinition, call: SqlFunctionCallExpression): SqlExpression? {
   val args = call.parameterList?.expressionList ?: listOf<SqlExpression>();
   val namedArgsStart = args.indexOfFirst { it is SqlNamedParameterValueExpression };
   val positionArgsEnd = if (namedArgsStart >= 0) namedArgsStart else args.size;
   val parameterIndex = parameterDefinition.getParameterIndex();
   if (parameterIndex < 0) return null;
   return if (parameterIndex < positionArgsEnd) {
      args.get(parameterIndex)
   } else {
      args.filterIsInstance<SqlNamedParameterValueExpression>().firstOrNull { (it.lOperand as? SqlReferenceExpression)?.name == parameterDefinition.name }?.rOperand
   };
}

/**
 * With asSql set, the resolved routine is replaced by its SQL definition through toSqlElement;
 * otherwise the model routine is used as it is. The argument's position in the call list selects
 * the parameter.
 */
public fun findParameterDefinition(argumentExpression: SqlExpression, asSql: Boolean = true): DasArgument? {
   val argument = liftToSqlArgument(argumentExpression) ?: return null;

   if (argument is SqlNamedParameterValueExpression) {
      val referenceExpression = argument.lOperand as? SqlReferenceExpression;
      return referenceExpression?.resolve() as? DasArgument;
   }

   val argumentExpressionList = SqlImplUtil.sqlParent(argument) as? SqlExpressionList ?: return null;
   val index = argumentExpressionList.expressionList.indexOf(argument);
   if (index < 0) return null;

   val callExpression = SqlImplUtil.sqlParent(argumentExpressionList) as? SqlFunctionCallExpression ?: return null;
   val functionName = callExpression.nameElement;
   val functionRef = functionName?.resolve() as? DasRoutine;
   val routine: DasRoutine? = if (asSql) {
      (functionRef?.toSqlElement<SqlRoutineDefinition>() as? SqlRoutineDefinition) as DasRoutine?
   } else
      functionRef;
   return routine?.let { SqlImplUtil.getSqlDialectSafe(argumentExpression).getParametersForCallCheck(it).get(index) as DasArgument? };
}

/**
 * Returns the node that sits directly in an argument list: the named pair when the expression is
 * its right operand, or the expression itself when its parent is an expression list. The name side
 * of a named argument, or any other placement, gives null.
 */
public fun liftToSqlArgument(expression: SqlExpression): SqlExpression? {
    val p = SqlImplUtil.sqlParent(expression)
    if (p is SqlNamedParameterValueExpression) return if (p.rOperand == expression) p else null
    if (p is SqlExpressionList) return expression
    return null
}

public fun isSqlArgument(expression: SqlExpression): Boolean {
    return liftToSqlArgument(expression) != null
}

/**
 * True when any enclosing reference expression is the name element of its parent SqlDefinition.
 */
public fun isSqlDefinitionNameReference(expression: SqlReferenceExpression): Boolean {
   return SqlImplUtil
      .sqlParents(expression).filter(SqlReferenceExpression::class.java).any { SqlImplUtil.sqlParent(it)?.let { it as? SqlDefinition }?.nameElement == it }
}

public fun isSqlCalleeExpression(element: PsiElement): Boolean {
   val callExpression = SqlImplUtil.sqlParent(element)?.let { it as? SqlFunctionCallExpression };
   return callExpression?.callableExpression == element
}

/**
 * Branches whose body is not exactly one expression are dropped, so the list can be shorter than
 * the branches.
 */
public fun SqlCaseExpression.getBranchExpressions(): List<SqlExpression> {
   return this.branches.mapNotNull {
      when (it) {
         is SqlWhenThenClause -> {
            it.thenClause?.body?.singleOrNull()?.let { it as? SqlExpression };
         }
         is SqlElseClause -> {
            it.body.singleOrNull()?.let { it as? SqlExpression };
         }
         else -> null;
      }
   }
}

/**
 * Either dialect attribute must be the literal string "true".
 */
public fun SqlFunctionDefinition.isAggregate(): Boolean =
   "true" == this.getDialectAttribute("analytic") || "true" == this.getDialectAttribute("aggregate");

/**
 * The analytic attribute wins when present. With analytic="false" and aggregate="true", the
 * attribute check is false and the result falls back to the function's own attributes.
 */
public fun SqlFunctionDefinition.Prototype.isAggregate(): Boolean =
   "true" == (this.attributes.get("analytic") ?: this.attributes.get("aggregate")) || this.function.isAggregate();

public fun SqlFunctionCallExpression.isAggregateCall(): Boolean {
   val overloads = SqlFunctionsUtil.getOverloads(this);
   val matched = overloads.filter { it.isMatched };
   // No matched overload gives false. Every matched overload must be aggregate, and wrapper kinds
   // not listed count as non-aggregate.
   return !matched.isEmpty() && matched.all {
      when (it) {
         is SqlFunctionsUtil.BuiltinPrototypeWrapper -> it.prototype.isAggregate()
         is SqlFunctionsUtil.RoutineWrapper -> it.routine.kind == ObjectKind.AGGREGATE;
         else -> false;
      }
   }
}

/**
 * A labelled jump must resolve to a label owned by the nearest loop enclosing that label, else
 * null. An unlabelled jump takes its nearest enclosing loop.
 */
public fun SqlConditionalJumpStatement.getLoopStatement(): SqlLoopStatement? {
   val labelReference = this.labelReference;
   if (labelReference != null) {
      val labelDefinition = labelReference.resolve() ?: return null;
      val loopStatement = SqlImplUtil.sqlParents(labelDefinition).filter(SqlLoopStatement::class.java).first() ?: return null;
      if (!loopStatement.labels.contains(labelDefinition)) return null;
      return loopStatement;
   }

   return PsiTreeUtil.getParentOfType<SqlLoopStatement>(this, SqlLoopStatement::class.java);
}
