/*
 * Turns the PSI tree of SQL routines into a control and data flow graph by visiting each element
 * and emitting instructions into an SqlFlowGraphBuilder. Each routine, condition handler and
 * exception handler gets its own builder, pushed on a parent-linked stack; when one finishes, its
 * graph is registered as a subroutine in the enclosing builder, or stored in flowGraph at the
 * outermost level. Expression values are bound to elements by the builder and read back after a
 * visit, so operands must be visited before the code that consumes them. IF, CASE, loops, EXIT,
 * CONTINUE and GOTO become labels and jumps. RAISE, and the not-found case of SELECT, become jumps
 * into matching handler subroutines or a throw.
 */
package com.intellij.sql.dataFlow

import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.sql.dataFlow.SqlFlowGraphBuilder.BlockInfo
import com.intellij.sql.dataFlow.instructions.SqlCursorInstruction.CursorOperation.CLOSE
import com.intellij.sql.dataFlow.instructions.SqlCursorInstruction.CursorOperation.FETCH
import com.intellij.sql.dataFlow.instructions.SqlCursorInstruction.CursorOperation.OPEN
import com.intellij.sql.dataFlow.instructions.SqlFlowGraph
import com.intellij.sql.dataFlow.instructions.SqlLabel
import com.intellij.sql.dataFlow.instructions.SqlPseudoValue
import com.intellij.sql.dataFlow.instructions.SqlSpecialBinaryOpInstruction
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlBlockStatement
import com.intellij.sql.psi.SqlBreakStatement
import com.intellij.sql.psi.SqlCaseElement
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlCaseStatement
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlConditionalJumpStatement
import com.intellij.sql.psi.SqlContinueStatement
import com.intellij.sql.psi.SqlControlFlowHolder
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlDeclareConditionHandlerStatement
import com.intellij.sql.psi.SqlDeclareStatement
import com.intellij.sql.psi.SqlDeclareVariableStatement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlElseClause
import com.intellij.sql.psi.SqlElseIfClause
import com.intellij.sql.psi.SqlExceptionClause
import com.intellij.sql.psi.SqlExceptionHandler
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlForLoopStatement
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlGotoStatement
import com.intellij.sql.psi.SqlIfStatement
import com.intellij.sql.psi.SqlLoopStatement
import com.intellij.sql.psi.SqlNullStatement
import com.intellij.sql.psi.SqlParameterDefinition
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlRaiseStatement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRepeatLoopStatement
import com.intellij.sql.psi.SqlReturnStatement
import com.intellij.sql.psi.SqlReturnsClause
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlSelectStatement
import com.intellij.sql.psi.SqlSetAssignment
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlThenClause
import com.intellij.sql.psi.SqlVariableDefinition
import com.intellij.sql.psi.SqlVisitor
import com.intellij.sql.psi.SqlWhenThenClause
import com.intellij.sql.psi.SqlWhileLoopStatement
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression
import com.intellij.sql.psi.impl.SqlSpecialErrorSpec
import com.intellij.sql.slicer.getLoopStatement
import com.intellij.util.SmartList
import com.intellij.util.containers.JBIterable

/**
 * Every visit method except routine definitions dereferences builder with !!, so a visit must
 * start at a routine or after a subclass has set builder.
 */
open class DFABuildingVisitor(private val dialect: SqlLanguageDialectEx) : SqlVisitor() {
  /**
   * Innermost builder; its parentBuilder chain forms the stack that processSubroutine pushes and
   * pops.
   */
  protected var builder: SqlFlowGraphBuilder? = null

  /**
   * Assigned only when a top-level subroutine completes; reading it before that throws because it
   * is lateinit.
   */
  lateinit var flowGraph: SqlFlowGraph
    private set

  private val errorSpecHelper: SqlErrorSpecHelper get() = dialect.errorSpecHelper

  private fun pushBuilder(routineDefinition: SqlControlFlowHolder) {
    // The new builder keeps the current one as its parent, so popBuilder can restore it.
    builder = SqlFlowGraphBuilderImpl(routineDefinition, builder)
  }

  /**
   * Returns the finished builder and makes its parent current again; returns null when the stack
   * is already empty.
   */
  private fun popBuilder(): SqlFlowGraphBuilder? {
    val result = builder
    builder = builder?.parentBuilder
    return result
  }

  /**
   * Only reads the value the builder already bound; it does not visit the element.
   */
  private fun getBoundValue(element: SqlElement): SqlPseudoValue? = builder!!.getElementValue(element)

  /**
   * The visit binds the element's value as a side effect; null here means the visit bound nothing.
   */
  protected fun processAndGetValue(element: SqlElement): SqlPseudoValue? {
    element.accept(this)
    return getBoundValue(element)
  }

  /**
   * Makes a wrapper expression carry the value of its inner operand; with no operand, the wrapper
   * is emitted as an opaque expression instead.
   */
  private fun copyValue(from: SqlExpression?, to: SqlExpression) {
    if (from == null) {
      visitSqlExpression(to)
      return
    }
    // If the operand produced no value, nothing is bound to the wrapper.
    processAndGetValue(from)?.let { builder!!.bindValueToElement(it, to) }
  }

  /**
   * The builder is popped before genSubroutineDefinition, so the nested graph is registered in the
   * enclosing builder and not in itself.
   */
  private fun processSubroutine(o: SqlControlFlowHolder, generate: () -> Unit) {
    pushBuilder(o)
    generate()
    val subroutineGraph = popBuilder()!!.graph
    if (builder != null) {
      builder!!.genSubroutineDefinition(subroutineGraph)
    }
    else {
      flowGraph = subroutineGraph
    }
  }

  /**
   * Assumes the THEN clause comes first and an ELSE clause comes last; ELSEIF clauses without a
   * condition are dropped. Conditions are closures that processBranching evaluates later, so each
   * condition's instructions are emitted directly before its own jump.
   */
  private fun getBranchInfos(o: SqlIfStatement): List<BranchInfo> {
    val branches = o.branches.toList()
    val thenOutcome = (branches.firstOrNull() as? SqlThenClause)?.body ?: JBIterable.empty()
    val elseIfClauses = branches.filterIsInstance<SqlElseIfClause>()
    val elseOutcome = (branches.lastOrNull() as? SqlElseClause)?.body
    val result = mutableListOf<BranchInfo>()
    o.condition?.let {
      result.add(BranchInfo.ConditionBranch(IfConditionValue(it, result, thenOutcome, this@DFABuildingVisitor, o), thenOutcome))
    }

    elseIfClauses.forEach { cl ->
      val condition = cl.condition ?: return@forEach
      val outcome = cl.thenClause?.body ?: JBIterable.empty()
      result.add(BranchInfo.ConditionBranch(ElseIfConditionValue(condition, result, this@DFABuildingVisitor, o), outcome))
    }

    elseOutcome?.let {
      result.add(BranchInfo.ElseBranch(it))
    }

    return result
  }

  /**
   * With a selector, as in CASE x WHEN 1, each WHEN yields EQUALS(value of x, value of 1). The
   * selector's value is read without visiting it, so the caller must visit the selector first.
   * Without a selector, the WHEN expression itself is the condition.
   */
  private fun getBranchInfos(o: SqlCaseElement): List<BranchInfo> {
    val evalCondition = o.expression?.let { exp -> { cond: SqlExpression ->
      val lOperand = getBoundValue(exp)
      val rOperand = processAndGetValue(cond)
      builder!!.genSpecialBinaryOp(SqlSpecialBinaryOpInstruction.Kind.EQUALS, lOperand, rOperand).outputValue
    } } ?: { cond: SqlExpression -> processAndGetValue(cond) }

    // WHEN clauses with no expression and any branch type other than WHEN or ELSE are dropped.
    return o.branches.mapNotNull { cl ->
      when (cl) {
        is SqlWhenThenClause -> {
          val condition = cl.whenClause?.expression ?: return@mapNotNull null
          val outcome = cl.thenClause?.body ?: JBIterable.empty()
          BranchInfo.ConditionBranch(CaseWhenConditionValue(condition, evalCondition), outcome)
        }
        is SqlElseClause -> BranchInfo.ElseBranch(cl.body)
        else -> null
      }
    }
  }

  /**
   * IF a THEN b ELSEIF c THEN d ELSE e becomes: eval a, jump TRUE1/FALSE1; TRUE1: b, jump END;
   * FALSE1: eval c, jump TRUE2/FALSE2; TRUE2: d, jump END; FALSE2: e; END. Without ELSE, the last
   * FALSE label falls through to END.
   */
  private fun processBranching(branchInfos: List<BranchInfo>) {
    val endLabel = builder!!.newLabel("END OF BRANCHING")
    for (info in branchInfos) {
      when (info) {
        is BranchInfo.ConditionBranch -> {
          val conditionValue = info.evalCondition()
          val labelWhenTrue = builder!!.newLabel("TRUE")
          val labelWhenFalse = builder!!.newLabel("FALSE")
          // A null condition value is passed as is; the builder decides how an unknown condition
          // branches.
          builder!!.genConditionalJump(conditionValue, labelWhenTrue, labelWhenFalse)
          builder!!.bindLabelToNext(labelWhenTrue)
          for (element in info.outcome) {
            element.accept(this)
          }
          builder!!.genJump(endLabel)
          builder!!.bindLabelToNext(labelWhenFalse)
        }
        is BranchInfo.ElseBranch -> {
          for (element in info.outcome) {
            element.accept(this)
          }
        }
      }
    }
    builder!!.bindLabelToNext(endLabel)
  }

  /**
   * enterBlock supplies the start and end labels that the body and nested EXIT or CONTINUE use;
   * exitBlock must follow the body.
   */
  private fun processLoop(loopStatement: SqlLoopStatement, generate: (BlockInfo) -> Unit) {
    val loopInfo = builder!!.enterBlock(loopStatement)
    generate(loopInfo)
    builder!!.exitBlock(loopStatement)
  }

  /**
   * Emits nothing beyond what the caller marked if the statement is not inside a loop the builder
   * has entered.
   */
  private fun processLoopJump(statement: SqlConditionalJumpStatement, jumpTo: (BlockInfo) -> SqlLabel) {
    val loopStatement = statement.getLoopStatement() ?: return
    val blockInfo = builder!!.getBlockInfo(loopStatement) ?: return
    val condition = statement.whenClause?.expression
    val targetLabel = jumpTo(blockInfo)
    // With a WHEN clause, the jump is taken only when the condition holds; otherwise control falls
    // through to a fresh label right after it.
    if (condition != null) {
      val endLabel = builder!!.newLabel()
      val conditionValue = processAndGetValue(condition)
      builder!!.genConditionalJump(conditionValue, targetLabel, endLabel)
      builder!!.bindLabelToNext(endLabel)
    }
    else {
      builder!!.genJump(targetLabel)
    }
  }

  /**
   * Evaluates the initializer first, then records it as an assignment whose source element is the
   * variable itself.
   */
  private fun processVariableInitializer(variable: SqlVariableDefinition) {
    variable.initializer?.let {
      val value = processAndGetValue(it)
      builder!!.genAssignment(variable, variable, value)
    }
  }

  override fun visitSqlVariableDefinition(o: SqlVariableDefinition) {
    // RETURNS clauses are variable definitions too, but they neither mark nor initialize anything.
    if (o is SqlReturnsClause) return

    builder!!.mark(o)

    processVariableInitializer(o)
  }

  override fun visitSqlParameterDefinition(o: SqlParameterDefinition) {
    builder!!.mark(o)

    // OUT parameters are marked, but their initializer is not evaluated.
    if (!o.argumentDirection.isOut) {
      processVariableInitializer(o)
    }
  }

  override fun visitSqlCreateProcedureStatement(o: SqlCreateProcedureStatement) {
    visitSqlRoutineDefinition(o)
  }

  /**
   * Open so subclasses can change how the routine body is walked.
   */
  protected open fun processRoutineBody(routine: SqlRoutineDefinition) {
    for (element in routine.body) {
      element.accept(this)
    }
  }

  override fun visitSqlRoutineDefinition(o: SqlRoutineDefinition) {
    // Parameters are visited before the body inside the routine's own builder, so their
    // definitions and defaults precede the body's statements.
    processSubroutine(o) {
      for (parameter in o.arguments) {
        (parameter as? SqlElement)?.accept(this)
      }
      processRoutineBody(o)
    }
  }

  /**
   * Emits a jump to the end of the enclosing block only if the builder knows that block; otherwise
   * the handler just ends.
   */
  private fun genExceptionHandlerExit(handler: SqlExceptionHandler) {
    val block = PsiTreeUtil.getParentOfType(handler, SqlBlockStatement::class.java)
    val blockInfo = if (block != null) builder!!.getBlockInfo(block) else null
    if (blockInfo != null) {
      builder!!.genJump(blockInfo.endLabel)
    }
  }

  override fun visitSqlDefinition(o: SqlDefinition) {
    builder!!.mark(o)
  }

  override fun visitSqlNullStatement(o: SqlNullStatement) {
    builder!!.mark(o)
  }

  /**
   * The label is bound to the statement that contains the label definition; if the reference does
   * not resolve, the GOTO is only marked.
   */
  override fun visitSqlGotoStatement(o: SqlGotoStatement) {
    builder!!.mark(o)
    val labelReference = o.labelReference ?: return
    val labelDefinition = labelReference.resolve() ?: return
    val statement = SqlImplUtil.sqlParent(labelDefinition) as? SqlStatement ?: return
    val gotoLabel = builder!!.newLabel("GOTO")
    builder!!.bindLabel(gotoLabel, statement)
    builder!!.genJump(gotoLabel)
  }

  override fun visitSqlIfStatement(o: SqlIfStatement) {
    builder!!.mark(o)
    processBranching(getBranchInfos(o))
  }

  override fun visitSqlCaseStatement(o: SqlCaseStatement) {
    builder!!.mark(o)
    // Visiting the selector here binds its value, which each WHEN comparison in getBranchInfos
    // reads.
    o.expression?.accept(this)
    processBranching(getBranchInfos(o))
  }

  override fun visitSqlLoopStatement(o: SqlLoopStatement) {
    builder!!.mark(o)
    // A plain LOOP has no condition: it leaves only through EXIT, a handler exit or a throw.
    processLoop(o) { loopInfo ->
      for (statement in o.statements) {
        statement.accept(this@DFABuildingVisitor)
      }

      // If handlers exist, the end of each pass branches nondeterministically: into each handler's
      // subroutine and then back to the start, or straight back to the start.
      val handlers = getNearestHandlers(o)
      if (handlers.isNotEmpty()) {
        // The label list is given to genNondeterministicJump while still empty and is filled
        // afterwards.
        val labels = SmartList<SqlLabel>()
        builder!!.genNondeterministicJump(labels)
        for (handler in handlers) {
          val subroutineGraph = builder!!.getSubroutineGraph(handler)
          // Handlers whose subroutine graph is not known to the builder get no branch.
          val label = if (subroutineGraph != null) genJsr(subroutineGraph) else null
          if (label != null) {
            labels.add(label)
            builder!!.genJump(loopInfo.startLabel)
          }
        }
        labels.add(loopInfo.startLabel)
      }
      else {
        builder!!.genJump(loopInfo.startLabel)
      }
    }
  }

  override fun visitSqlWhileLoopStatement(o: SqlWhileLoopStatement) {
    builder!!.mark(o)
    processLoop(o) { loopInfo ->
      val conditionValue = o.condition?.let { processAndGetValue(it) }
      val startBodyLabel = builder!!.newLabel("LOOP BODY START")
      builder!!.genConditionalJump(conditionValue, startBodyLabel, loopInfo.endLabel)
      builder!!.bindLabelToNext(startBodyLabel)
      for (statement in o.statements) {
        statement.accept(this@DFABuildingVisitor)
      }
      builder!!.genJump(loopInfo.startLabel)
    }
  }

  override fun visitSqlRepeatLoopStatement(o: SqlRepeatLoopStatement) {
    builder!!.mark(o)
    processLoop(o) { loopInfo ->
      for (statement in o.statements) {
        statement.accept(this@DFABuildingVisitor)
      }

      val conditionValue = o.condition?.let { processAndGetValue(it) }
      // A REPEAT body runs at least once; a true condition leaves the loop and a false one jumps
      // back to the start.
      builder!!.genConditionalJump(conditionValue, loopInfo.endLabel, loopInfo.startLabel)
    }
  }

  override fun visitSqlForLoopStatement(o: SqlForLoopStatement) {
    builder!!.mark(o)
    // FOR loops get no loop labels; only the default statement handling runs after the mark.
    super.visitSqlStatement(o)
  }

  override fun visitSqlContinueStatement(o: SqlContinueStatement) {
    builder!!.mark(o)
    processLoopJump(o, LoopStartLabel)
  }

  override fun visitSqlExitStatement(o: SqlBreakStatement) {
    builder!!.mark(o)
    processLoopJump(o, LoopEndLabel)
  }

  override fun visitSqlReturnStatement(o: SqlReturnStatement) {
    builder!!.mark(o)
    // The returned expression, if any, is evaluated before the return instruction is emitted.
    builder!!.genReturn(o, o.expression?.let { processAndGetValue(it) })
  }

  override fun visitSqlBlockStatement(o: SqlBlockStatement) {
    builder!!.mark(o)
    // The block's BlockInfo, and its end label used by EXIT handlers and loop jumps, exists only
    // between enterBlock and exitBlock.
    builder!!.enterBlock(o)
    // The exception clause is visited before the block's elements, so its handler subroutines are
    // defined before the statements they guard.
    o.exceptionClause?.accept(this)
    for (element in o.blockElements) {
      (element as? SqlElement)?.accept(this)
    }
    builder!!.exitBlock(o)
  }

  /**
   * A CONTINUE handler returns to the point after the raise; EXIT and UNDO handlers jump to the
   * end of their block; any other kind emits no exit instruction.
   */
  override fun visitSqlDeclareConditionHandlerStatement(o: SqlDeclareConditionHandlerStatement) {
    processSubroutine(o) {
      for (statement in o.body) {
        statement.accept(this@DFABuildingVisitor)
      }
      when (PsiUtilCore.getElementType(o.kindKeyword)) {
        SqlCommonKeywords.SQL_CONTINUE -> builder!!.genLeaveSubroutine()
        SqlCommonKeywords.SQL_EXIT, SqlCommonKeywords.SQL_UNDO -> genExceptionHandlerExit(o)
      }
    }
  }

  override fun visitDeclareVariableStatement(o: SqlDeclareVariableStatement) {
    for (variable in o.variables) {
      variable.accept(this)
    }
  }

  override fun visitSqlDeclareStatement(o: SqlDeclareStatement) {
    o.acceptChildren(this)
  }

  /**
   * Takes the smallest match over the handler's specs in SqlErrorSpecMatch's ordering. A spec that
   * does not resolve counts as Unmatched, and so does a handler with no specs.
   */
  private fun match(handler: SqlExceptionHandler, errorInfo: SqlErrorSpecInfo): SqlErrorSpecMatch {
    return handler.errorSpecs.map { spec -> errorSpecHelper.resolveSpec(spec, handler)
      ?.let { spec -> errorSpecHelper.match(errorInfo, spec) }
      ?: SqlErrorSpecMatch.Unmatched
    }.minOrNull() ?: SqlErrorSpecMatch.Unmatched
  }

  /**
   * Handlers from an EXCEPTION clause take precedence; otherwise the DECLARE ... HANDLER
   * statements among the block's elements are used.
   */
  private fun findExceptionHandlers(block: SqlBlockStatement): JBIterable<out SqlExceptionHandler> {
    val exceptionClause = block.exceptionClause
    return exceptionClause?.handlers ?: block.blockElements.filter(SqlDeclareConditionHandlerStatement::class.java)
  }

  private inline fun processExceptionHandlerBlocks(context: PsiElement, action: (SqlBlockStatement) -> Unit) {
    val currentHandler = PsiTreeUtil.getParentOfType(context, SqlExceptionHandler::class.java, false)
    val forbiddenBlock = PsiTreeUtil.getParentOfType(currentHandler, SqlBlockStatement::class.java)
    for (block in SqlImplUtil.sqlParents(context).filter(SqlBlockStatement::class.java)) {
      if (block == forbiddenBlock) continue
      action(block)
    }
  }

  /**
   * Walks the enclosing blocks outward and returns the handlers of the first block that has any.
   * The block that owns the handler containing the context is skipped, so a handler is not offered
   * to its own body.
   */
  private fun getNearestHandlers(context: PsiElement): JBIterable<out SqlExceptionHandler> {
    val currentHandler = PsiTreeUtil.getParentOfType(context, SqlExceptionHandler::class.java, false)
    val forbiddenBlock = PsiTreeUtil.getParentOfType(currentHandler, SqlBlockStatement::class.java)
    for (block in SqlImplUtil.sqlParents(context).filter(SqlBlockStatement::class.java)) {
      if (block == forbiddenBlock) continue
      val handlers = findExceptionHandlers(block)
      if (handlers.isNotEmpty()) {
        return handlers
      }
    }
    return JBIterable.empty()
  }

  /**
   * Uses the same outward walk and skipped block as getNearestHandlers, but keeps going past
   * blocks whose best handler is Unmatched; returns null if no block matches.
   */
  private fun findApplicableHandler(errorInfo: SqlErrorSpecInfo, context: PsiElement?): SqlExceptionHandler? {
    val currentHandler = PsiTreeUtil.getParentOfType(context, SqlExceptionHandler::class.java, false)
    val forbiddenBlock = PsiTreeUtil.getParentOfType(currentHandler, SqlBlockStatement::class.java)
    for (block in SqlImplUtil.sqlParents(context).filter(SqlBlockStatement::class.java)) {
      if (block == forbiddenBlock) continue
      val handlers = findExceptionHandlers(block)
      // The pair is null when the block has no handlers, and the loop moves on to the next block.
      val (bestHandler, bestMatch) = handlers.map { it to match(it, errorInfo) }.minByOrNull { (_, match) -> match } ?: continue
      if (bestMatch == SqlErrorSpecMatch.Unmatched) continue
      return bestHandler
    }
    return null
  }

  /**
   * An explicit error spec is resolved with the statement as the search context. A bare raise
   * inside a handler re-raises that handler's specs with the handler as context, so the search
   * skips the handler's own block. Anywhere else the result has no error infos.
   */
  private fun getErrorInfos(statement: SqlRaiseStatement): RaiseInfo {
    val info = errorSpecHelper.resolveSpec(statement.errorSpec, statement)
    if (info != null) {
      return RaiseInfo(statement, listOf(info))
    }

    val handler = PsiTreeUtil.getParentOfType(statement, SqlExceptionHandler::class.java)
    if (handler != null) {
      val errorInfos = handler.errorSpecs.mapNotNull { spec -> errorSpecHelper.resolveSpec(spec, statement) }
      return RaiseInfo(handler, errorInfos)
    }

    return RaiseInfo(null, emptyList())
  }

  /**
   * SQLSTATE classes 00 (success) and 01 (warning) are not exceptions; a wildcard counts unless it
   * is the warning kind; an unknown state always counts.
   */
  private fun isException(errorInfo: SqlErrorSpecInfo): Boolean = when (val sqlState = errorInfo.sqlState) {
    is SqlStateInfo.Specific -> !(sqlState.value.startsWith("00") || sqlState.value.startsWith("01"))
    is SqlStateInfo.Wildcard -> sqlState.kind != SqlSpecialErrorSpec.Kind.WARNING
    is SqlStateInfo.Unknown -> true
  }

  /**
   * Labels the subroutine entry so a nondeterministic jump can target it.
   */
  private fun genJsr(graph: SqlFlowGraph): SqlLabel {
    val label = builder!!.newLabel()
    builder!!.bindLabelToNext(label)
    builder!!.genEnterSubroutine(graph)
    return label
  }

  private fun processRaise(statement: SqlStatement, context: PsiElement?, errorInfos: List<SqlErrorSpecInfo>) {
    var uncaughtException = false
    // A set, so several error infos caught by the same handler enter its subroutine only once.
    val handlerGraphs = mutableSetOf<SqlFlowGraph>()

    for (errorInfo in errorInfos) {
      val handler = findApplicableHandler(errorInfo, context)

      val subroutineGraph = if (handler != null) builder!!.getSubroutineGraph(handler) else null
      if (subroutineGraph != null) {
        handlerGraphs.add(subroutineGraph)
      }
      else if (!uncaughtException && isException(errorInfo)) {
        uncaughtException = true
      }
    }

    val isExplicitRaise = statement is SqlRaiseStatement
    // An explicit raise that nothing catches throws if any error info is an exception; otherwise
    // it is only marked.
    if (isExplicitRaise && handlerGraphs.isEmpty()) {
      if (uncaughtException) {
        builder!!.genThrow(statement)
      }
      else {
        builder!!.mark(statement)
      }
    }
    else if (isExplicitRaise && handlerGraphs.size == 1 && !uncaughtException) {
      builder!!.mark(statement)
      builder!!.genEnterSubroutine(handlerGraphs.single())
    }
    else {
      // All other cases branch nondeterministically to each handler entry, each followed by a jump
      // to nextLabel. A throw branch is added if some exception is uncaught. An implicit raise
      // such as a SELECT also gets a direct branch to nextLabel. For example, SELECT with one
      // handler gives labels [handler entry, next].
      val labels = SmartList<SqlLabel>()
      val nextLabel = builder!!.newLabel()
      builder!!.genNondeterministicJump(labels)
      for (handlerGraph in handlerGraphs) {
        val label = genJsr(handlerGraph)
        labels.add(label)
        builder!!.genJump(nextLabel)
      }
      if (uncaughtException) {
        val failedLabel = builder!!.newLabel()
        labels.add(failedLabel)
        builder!!.bindLabelToNext(failedLabel)
        builder!!.genThrow(statement)
      }
      else if (isExplicitRaise) {
        builder!!.mark(statement)
      }
      if (!isExplicitRaise) {
        labels.add(nextLabel)
      }
      builder!!.bindLabelToNext(nextLabel)
    }
  }

  override fun visitSqlRaiseStatement(o: SqlRaiseStatement) {
    // The context from getErrorInfos decides where the handler search starts.
    val (context, errorInfos) = getErrorInfos(o)
    processRaise(o, context, errorInfos)
  }

  override fun visitSqlSelectStatement(o: SqlSelectStatement) {
    // Models the dialect's not-found condition as a possible implicit raise before the SELECT's
    // own instructions; dialects without such a spec skip it.
    errorSpecHelper.notFoundErrorSpec?.let { processRaise(o, o, listOf(it)) }
    super.visitSqlSelectStatement(o)
  }

  override fun visitSqlStatement(o: SqlStatement) {
    when (o.elementType) {
      SqlCompositeElementTypes.SQL_OPEN_CURSOR_STATEMENT,
      SqlCompositeElementTypes.SQL_CLOSE_CURSOR_STATEMENT -> {
        // A missing or differently typed cursor reference is passed as null to genCursorOp.
        val cursorReference = SqlImplUtil.getChildOfType(o, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE) as? SqlReferenceExpression
        val operation = if (o.elementType == SqlCompositeElementTypes.SQL_OPEN_CURSOR_STATEMENT) OPEN else CLOSE
        builder!!.genCursorOp(o, cursorReference, operation)
      }
      SqlCompositeElementTypes.SQL_FETCH_STATEMENT -> {
        val cursorReference = SqlImplUtil.getChildOfType(o, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE) as? SqlReferenceExpression
        builder!!.genCursorOp(o, cursorReference, FETCH)
      }
      else -> {
        // Statements that start with a SET or binary expression are visited through that
        // expression, so assignments produce assignment instructions instead of a bare mark.
        if (o.firstChild is SqlSetAssignment || o.firstChild is SqlBinaryExpression) {
          (o.firstChild as SqlElement).accept(this)
        }
        else {
          builder!!.mark(o)
        }
      }
    }
  }

  override fun visitSqlExceptionClause(o: SqlExceptionClause) {
    for (handler in o.handlers) {
      // Each handler becomes its own subroutine graph, ending with a jump to its block's end.
      processSubroutine(handler) {
        for (statement in handler.body) {
          statement.accept(this@DFABuildingVisitor)
        }
        genExceptionHandlerExit(handler)
      }
    }
  }

  override fun visitSqlParenthesizedExpression(o: SqlParenthesizedExpression) {
    // Only the first inner expression supplies the value.
    copyValue(o.expressionList.firstOrNull(), o)
  }

  override fun visitSqlReferenceExpression(o: SqlReferenceExpression) {
    val referenceTarget = o.resolve()
    // Only references that resolve to a variable produce a read; all others become opaque
    // expressions.
    if (referenceTarget is SqlVariableDefinition) {
      builder!!.genVariableRead(o, referenceTarget)
    }
    else {
      visitSqlExpression(o)
    }
  }

  override fun visitSqlSetAssignment(o: SqlSetAssignment) {
    val lValue = (o.lValue as? SqlReferenceExpression)?.resolve() as? SqlVariableDefinition
    // Assignments to targets that do not resolve to a variable are only marked, and their right
    // side is not visited.
    if (lValue == null) {
      builder!!.mark(o)
      return
    }
    val rValue = o.rValue?.let { processAndGetValue(it) }
    builder!!.genAssignment(o, lValue, rValue)
  }

  override fun visitSqlBinaryExpression(o: SqlBinaryExpression) {
    // A named parameter value takes the value of its right operand.
    if (o is SqlNamedParameterValueExpression) {
      copyValue(o.rOperand, o)
    }
    else if (o.opSign == SqlCommonTokens.SQL_OP_ASSIGN) {
      val lValue = (o.lOperand as? SqlReferenceExpression)?.resolve() as? SqlVariableDefinition
      if (lValue == null) {
        visitSqlExpression(o)
        return
      }
      val rValue = o.rOperand?.let { processAndGetValue(it) }
      builder!!.genAssignment(o, lValue, rValue)
    }
    else {
      visitSqlExpression(o)
    }
  }

  override fun visitSqlFunctionCallExpression(o: SqlFunctionCallExpression) {
    // Arguments are visited left to right, and each bound value, possibly null, is passed in that
    // order.
    val argumentValues = o.getParameterList()?.expressionList?.map { expr ->
      expr.accept(this)
      builder!!.getElementValue(expr)
    }.orEmpty()
    builder!!.genCall(o, argumentValues)
  }

  override fun visitSqlCaseExpression(o: SqlCaseExpression) {
    o.expression?.accept(this)
    val branchInfos = getBranchInfos(o)
    processBranching(branchInfos)
    // Only branches whose outcome is a single expression contribute a value to the merge.
    val branchValues = branchInfos.mapNotNull { info -> (info.outcome.singleOrNull() as? SqlExpression)?.let { getBoundValue(it) } }
    builder!!.genMerge(o, branchValues)
  }

  override fun visitSqlExpression(o: SqlExpression) {
    // The name identifier of a definition is parsed as a reference expression but emits nothing.
    if (o is SqlReferenceExpression && o.getParent() is SqlDefinition && (o.getParent() as SqlDefinition).getNameElement() == o) {
      return
    }

    builder!!.genExpression(o)
  }

  /**
   * Each outcome is a lazy sequence of elements that processBranching visits.
   */
  private sealed class BranchInfo(val outcome: JBIterable<out SqlElement>) {
    class ConditionBranch(val evalCondition: () -> SqlPseudoValue?, outcome: JBIterable<out SqlElement>) : BranchInfo(outcome)
    class ElseBranch(outcome: JBIterable<out SqlElement>) : BranchInfo(outcome)
  }

  /**
   * context is the element from which the search for an enclosing handler starts; null means no
   * handler is searched for.
   */
  data class RaiseInfo(val context: PsiElement?, val errorInfos: List<SqlErrorSpecInfo>)
}
