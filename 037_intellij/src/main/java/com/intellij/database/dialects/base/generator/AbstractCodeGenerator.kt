/*
 * Builds a script from a tree of operations that subclasses fill in through prepareScenario.
 * resolve links each operation to the operations whose effects meet its requirements. transform
 * puts operations under output sinks and then breaks dependency cycles with edge fixers. produce
 * runs the root producer to emit text. While a producer runs, text gathers in the context's
 * builder inside coding blocks, which set the script locus and flush each finished statement into
 * the context script.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.DataType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.script.CompositeText
import com.intellij.database.script.generator.AutoNeverAlways
import com.intellij.database.script.generator.CodeTextBuilder
import com.intellij.database.script.generator.ScriptConsumer
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.CODE_STYLE
import com.intellij.database.script.generator.CONSIDER_SCHEMA_NAME
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.diagnostic.Logger
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.util.containers.FactoryMap
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.TreeTraversal
import org.jetbrains.annotations.TestOnly

import java.util.LinkedList

/**
 * Base class for code generators.
 * Builds a scenario of operations, resolves their dependencies, breaks dependency cycles
 * and produces the resulting script; subclasses fill the scenario in [prepareScenario].
 */
abstract class AbstractCodeGenerator(val context: ScriptingContext) {
  protected val scenario: Scenario = Scenario(this.createRootProducer())
  /**
   * Null when the task has no consumer; prepareOutput then puts every root child under one sink
   * that stores its result in context.result.
   */
  protected val outputFactory: ((BasicElement) -> Operation)?
  val builder: CodeTextBuilder = context.builder

  init {
    val consumer = context.task.consumer
    this.outputFactory = if (consumer == null) null else this.createOutputFactory(consumer)
  }

  abstract fun prepareScenario()

  /**
   * The root produces by processing its nested operations with a ProduceOperation bound to this
   * generator, so producing the root reaches every sink beneath it.
   */
  private fun createRootProducer(): Producer = SimpleProducer(ROOT) {
    processOperations(
      this@AbstractCodeGenerator.context,
      nestedOperations,
      ProduceOperation(this@AbstractCodeGenerator)
    )
  }

  @TestOnly
  open fun clear() {
  }

  @TestOnly
  open fun makeOperation(element: BasicElement): Operation? {
    return null
  }

  open fun resolve() {
    // Maps effect type to target path to the operation providing it; the trie collects every
    // target path for requirement matching.
    val effects: MutableMap<Any, MutableMap<ObjectPath, Operation>> = HashMap()
    val trie = ObjectPathTrie()
    val operations = scenario.traverse().bfsTraversal()

    for (operation in operations) {
      for (e in operation.effects) {
        val map: MutableMap<ObjectPath, Operation> = effects.computeIfAbsent(e.type) { _: Any? -> LinkedHashMap() }
        // A later provider of the same type and target replaces the earlier one; this is logged as
        // an error except for ARGUMENT targets.
        val prev = map.put(e.target, operation)
        if (prev != null && e.target.kind != ObjectKind.ARGUMENT) {
          LOG.error("Effect $e provided by $operation (${element(operation)}) and $prev (${element(prev)})")
        }
        trie.add(e.target)
      }
    }

    // Linking starts only after every effect is collected, so a requirement can match a provider
    // anywhere in the tree; unlinking first lets repeated calls rebuild links from scratch.
    for (op in operations) {
      op.unlinkAll()
      val req = JBIterable.from(op.requires).flatten(RequirementOperations(effects, trie))
      op.link(req)
    }
  }

  open fun transform() {
    // Outputs are attached before cycle search, so cycles are sought in the tree that already
    // includes the sink operations.
    this.prepareOutput()
    this.breakCycles()
  }

  private fun breakCycles() {
    // Stops when no cycle is left, or when breakCycle cannot break the cycle it found, which then
    // stays in place.
    do {
      val cycle = this.findCycle() ?: return  // no cycle
    }
    while (this.breakCycle(cycle))
  }

  protected open fun breakCycle(cycle: List<Operation>): Boolean {
    return this.breakByEdge(cycle)
  }

  protected open fun preferForward(): Boolean {
    return false
  }

  private fun breakByEdge(cycle: List<Operation>): Boolean {
    // Edges are walked backwards around the cycle from the pre-order minimum. For size 3 with s =
    // 1, i = 3..0 gives cur/next index pairs 1→2 (backward fixers only), 0→1, 2→0 and 1→2 (forward
    // fixers only). The first edge is therefore tried twice, once with each fixer direction.
    val s = findCycleMin(cycle)
    val size = cycle.size
    var i = size
    // Requires the first cycle member to have a parent; it is passed to fixers as the root.
    val root = cycle.first().parent!! as Operation
    val fixers = edgeFixers

    // With no fixers the cycle is reported as unbroken, which ends breakCycles.
    if (fixers.isEmpty()) return false

    while (i >= 0) {
      val p = s + i + size
      val cur = cycle[p % size]
      val next = cycle[(p + 1) % size]
      val fwOnly = i == 0
      val bkOnly = i == size
      // Candidate edges run from any operation reached by traversing from cur to any operation
      // traversed from next that it precedes.
      val targets = traverse(cur).traverse().addAllTo(HashSet<Operation>())

      for (so2 in traverse(next)) {
        for (so1 in so2.preceders) {
          if (!targets.contains(so1)) continue

          for (fixer in fixers) {
            if (fwOnly && fixer.isBackward || bkOnly && !fixer.isBackward) continue
            if (fixer.fix(root, so1, so2, this.outputFactory)) {
              // A fixer that changes effects or requirements asks for a fresh resolve, so the next
              // findCycle sees updated links.
              if (fixer.requiresResolve()) this.resolve()
              return true
            }
          }
        }
      }

      --i
    }

    return false
  }

  /**
   * Returns the index that the pre-order comparator ranks lowest, keeping the earlier index on
   * ties, so breaking starts from a fixed place whichever member findCycle began with.
   */
  private fun findCycleMin(cycle: List<Operation>): Int {
    val cmp = createPreOrderComparator(cycle)
    var mini = 0

    for (it in 1..<cycle.size) {
      if (cmp.compare(cycle[mini], cycle[it]) > 0) {
        mini = it
      }
    }

    return mini
  }

  /**
   * Calls action for each preceder link from operations traversed from op1 to operations traversed
   * from op2.
   */
  private fun forEachEdge(op1: Operation, op2: Operation, action: (Operation, Operation) -> Unit) {
    val targets = traverse(op1).traverse().addAllTo(HashSet<Operation>())
    for (so2 in traverse(op2)) {
      for (so1 in so2.preceders) {
        if (targets.contains(so1)) {
          action(so1, so2)
        }
      }
    }
  }

  open val edgeFixers: List<EdgeFixer>
    get() = emptyList()

  /**
   * Depth-first over preceders, counting how often each operation is on the current path: +1 on
   * descent, -1 on ascent. A count of 2 means an operation was reached again from its own path,
   * which is a cycle. Operations finished on ascent go into visited, so neither later roots nor
   * later branches re-enter them.
   */
  private fun findCycle(): List<Operation>? {
    // visited operations
    val visited = HashSet<Operation>()
    // tracer: track incidence on the path from the root operation, down to a cyclic request is found
    val traverser = traversePreceders().expandAndFilter(UnvisitedOperationCondition(visited))

    for (root in scenario.traverse().bfsTraversal().filter(UnvisitedOperationPredicate(visited))) {
      val tracer = traverser.withRoot(root).biOrderDfsTraversal().typedIterator<TreeTraversal.TracingIt<Operation>>()
      while (tracer.advance()) {
        val op = tracer.current()
        op.incidence += (if (tracer.isDescending) 1 else -1)
        // don't go deeper if have already visited
        if (!tracer.isDescending) visited.add(op)
        // found a cycle
        if (op.incidence < 2) continue

        val res = LinkedList<Operation>()
        // reset incidence on the traced path
        var add = true
        // Returning mid-walk skips the ascents, so incidence is reset on the whole traced path.
        // Otherwise a later call would see stale counts. For path A,B,C,B the backtrace B,C,B,A
        // yields [B, C], and A and both B entries are reset.
        for (it in tracer.backtrace()) {
          it.incidence = 0
          // make sure the first element of the cycle is the node we got cyclic request to
          if (add) add = res.isEmpty() || it != op
          if (add) res.add(it)
        }
        return res
      }
    }

    // acyclic
    return null
  }

  private fun prepareOutput() {
    if (this.outputFactory != null) {
      // Iterates over a copy so that reparenting operations does not disturb the loop.
      for (op in scenario.root.nestedOperations.toMutableList()) {
        // Each root child moves under the sink the factory picks for its element.
        op.parent = outputFactory.invoke(element(op))
      }
    }
    else {
      // A sink with no tag and no consumer takes all the root's children and itself becomes the
      // root's only new child.
      val sink = Operation(SinkProducer<Any>(this.context, null, null))
      sink.stealChildrenFrom(scenario.root)
      sink.parent = scenario.root
    }
  }

  private fun <T> createOutputFactory(consumer: ScriptConsumer<T?>): (BasicElement) -> Operation {
    // Sinks are created lazily, one per tag and each under the root, so elements with equal tags
    // share a sink.
    val sinks1 = FactoryMap.create<T?, Operation>({ tag: T? ->
      val operation = Operation(SinkProducer<T?>(this.context, tag, consumer))
      operation.parent = this.scenario.root
      operation
    })
    return ElementSink(sinks1, consumer)
  }

  // write the restored scenario to the final output(-s)
  open fun produce(op: Operation) {
    op.producer.produce()
  }

  fun produce() {
    this.produce(scenario.root)
  }

  protected open val isNewCodeGen: Boolean
    get() = true

  /**
   * Runs [block] with the given scripting locus and optional indentation,
   * flushing the collected text once a whole statement is complete.
   *
   * @param locus  set statement writing locus
   * @param indent start nested statements with character indentation
   * @param block  code producing the text
   */
  fun coding(locus: ScriptLocus? = null, indent: Boolean = false, block: () -> Unit) {
    val oldContext = context.locus

    var newContext = locus
    if (newContext == null) {
      // With no locus given, entering from OUTSIDE switches to IN_STATEMENT; otherwise the
      // caller's locus is kept.
      newContext = if (oldContext == ScriptLocus.OUTSIDE) ScriptLocus.IN_STATEMENT else oldContext
    }

    val savedIndentation = builder.currentIndentationState
    try {
      context.locus = newContext
      if (indent) {
        builder.indent()
      }
      block()
    }
    finally {
      // Restored in finally, so indentation and locus return to their prior values even when block
      // throws.
      builder.returnToIndentation(savedIndentation)
      context.locus = oldContext
      // script the collected text right away if the whole statement is completed
      val complete = oldContext == ScriptLocus.OUTSIDE && newContext != ScriptLocus.OUTSIDE && builder.isNotEmpty
      if (complete) this.flush()
    }
  }

  protected fun newCoding(block: ScriptingContext.NewCodingAdapter.() -> Unit) {
    this.coding(null, false) {
      block(context.adapter)
      // Each block from newCoding ends with a new line before the statement can be flushed.
      context.adapter.newLine()
    }
  }

  fun flush() {
    if (builder.isNotEmpty) {
      this.flush(builder.build())
    }
    // Clears the builder even when it was empty, so no state carries into the next statement.
    builder.clearAll()
  }

  private fun flush(statement: CompositeText) {
    context.script.add(statement)
  }

  fun quote(e: BasicElement, name: String? = e.getRealName()): String? {
    return if (name != null)
      context.naming.nameToScript(
        name,
        e is BasicNamedElement && e.isNameScripted && !e.isNameQuoted,
        context.options.get<SqlCodeStyleSettings>(CODE_STYLE).getQuotesPriority()
      )
    else
      null
  }

  protected fun BasicElement.currentScopeName(renameScr: String? = null): String {
    // Falls back to "???" when there is neither a rename nor a real name. With schema qualifier s,
    // name t and schema naming allowed, the result is s.t, quoted as needed. Any other qualifier
    // recurses, giving container.name chains.
    var name = renameScr ?: quote(this) ?: "???"
    val qualifier = context.helper.qualifier(this)
    if (qualifier != null) {
      if (qualifier is BasicSchema) {
        var qualifierName = ""
        // add Qualifier name if it is allowed by restrictions
        val schemaName = qualifier.realName
        if (schemaName != null) {
          if (useSchemaName(schemaName)) {
            qualifierName = quote(qualifier, schemaName) + "."
          }
        }
        name = qualifierName + name
      }
      else {
        val container = qualifier.currentScopeName()
        name = "$container.$name"
      }
    }

    return name
  }

  private fun useSchemaName(schemaName: String?): Boolean {
    if (schemaName == null) return false
    val always = context.options.get<AutoNeverAlways>(CONSIDER_SCHEMA_NAME)
    return when (always) {
      // AUTO qualifies only when the schema differs from the context's current schema.
      AutoNeverAlways.AUTO -> schemaName != context.currentSchemaName
      AutoNeverAlways.NEVER -> false
      AutoNeverAlways.ALWAYS -> true
    }
  }

  fun script(d: DataType): String {
    return context.helper.script(d, context)
  }

  @get:TestOnly
  val internalScenario: Scenario
    get() = scenario

  protected fun ScriptingContext.NewCodingAdapter.alterTable(
    table: BasicLikeTable?,
    scrName: String?,
  ): ScriptingContext.NewCodingAdapter {
    val head = +"alter" + context.helper.getTableTerm(table)
    // A null table passes null text to TableNameOrError.
    val text = if (table != null) table.currentScopeName(scrName) else null
    return head + TableNameOrError(this, text)
  }

  protected fun ScriptingContext.NewCodingAdapter.alterColumn(
    c: BasicLikeColumn?,
    scrName: String?,
  ): ScriptingContext.NewCodingAdapter {
    // Reuses alterTable without a rename, then appends "alter column" and the given column script
    // name.
    val head = alterTable(c?.getLikeTable(), null) + "alter column"
    return head + ColumnNameOrError(this, scrName)
  }

  abstract class EdgeFixer {
    /**
     * Receives the cycle root, an edge where op1 precedes op2, and the output factory; returns
     * true only if it changed the tree.
     */
    abstract fun fix(root: Operation, op1: Operation, op2: Operation, parent: ((BasicElement) -> Operation)?): Boolean

    open val isBackward: Boolean
      get() = false

    open fun requiresResolve(): Boolean = false
  }

  class SinkProducer<T>(
    val context: ScriptingContext,
    val tag: T?,
    val consumer: ScriptConsumer<T>?,
  ) : Producer(SINK) {

    fun ignoreDeps(): Boolean = consumer != null && consumer.ignoreDependencies()

    override fun produce() {
      // Collects the nested operations' own text first, then passes the result to the consumer
      // with its tag. Without both tag and consumer, it stores the result in context.result.
      processOperations(context, nestedOperations, OperationOwnText)
      if (tag != null && consumer != null) {
        consumer.consume(createResult(context), tag)
      }
      else {
        context.result = createResult(context)
      }
    }
  }

  companion object {
    protected val ROOT: OperationType = OperationType("root")

    protected val SINK: OperationType = OperationType("text sink")

    val ERROR: OperationType = OperationType("error")
    val GRANT: OperationType = OperationType("grant")

    val LOG: Logger = Logger.getInstance(AbstractCodeGenerator::class.java)
  }
}
