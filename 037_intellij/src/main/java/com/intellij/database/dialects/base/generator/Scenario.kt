package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.SimpleCompositeText
import com.intellij.database.script.CompositeText
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingResult
import com.intellij.database.util.BasicPaths
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.Version
import com.intellij.util.containers.JBTreeTraverser

/** A capability given for every server version, and one given for none. */
@JvmField
val SUPPORTED: ScriptingCapabilities.VersionedCapability<Boolean> = ScriptingCapabilities.VersionedCapability { true }
@JvmField
val UNSUPPORTED: ScriptingCapabilities.VersionedCapability<Boolean> = ScriptingCapabilities.VersionedCapability { false }

/** What an operation of the scenario does (its producer's kind), by name. */
class OperationType(val name: String) {
  override fun toString(): String = name
}

/** A state of an object that an operation brings about, or needs before it runs. */
enum class EffectType {
  Existent,
  Unexistent,
  Modified,
  ModifiedFrom,
  RenamedFrom,
  RenamedTo;

  operator fun invoke(target: ObjectPath): Effect = Effect(this, target)

  operator fun invoke(element: BasicElement): Effect = Effect(this, pathOf(element))
}

/** An effect on the object at [target]. */
data class Effect(val type: EffectType, val target: ObjectPath)

/** What an operation needs: the effect on the object at [target] ([Mode.EXACT]), on every object under it, or on those the path matches. */
data class Requirement(val type: EffectType, val target: ObjectPath, val mode: Mode) {
  enum class Mode { EXACT, CHILDREN, MATCHES }
}

/** An element's path in its model (its name and kind where the model gives none). */
fun pathOf(element: BasicElement): ObjectPath =
  BasicPaths.of(element) ?: ObjectPath.create(element.name, element.kind)

/** Writes the text of one operation of the scenario (and of the operations nested in it). */
abstract class Producer(val type: OperationType) {
  lateinit var operation: Operation

  val nestedOperations: List<Operation> get() = operation.nestedOperations

  abstract fun produce()

  override fun toString(): String = type.toString()
}

/** A producer whose text is the block's. */
class SimpleProducer(type: OperationType, private val block: SimpleProducer.() -> Unit) : Producer(type) {
  override fun produce() = block()
}

/**
 * One step of the scenario: its producer, the operations nested in it, the effects it brings about, what it needs,
 * and the operations that must run before it (found from what it needs by [AbstractCodeGenerator.resolve]).
 */
class Operation(val producer: Producer) {
  init {
    producer.operation = this
  }

  private val nested = ArrayList<Operation>()
  val nestedOperations: List<Operation> get() = nested

  /** Moving an operation takes it out of its old parent's nested operations and puts it last in the new one's. */
  var parent: Operation? = null
    set(value) {
      field?.nested?.remove(this)
      field = value
      value?.nested?.add(this)
    }

  /** Done by its parent's text: scripted with it, not on its own. */
  var provided: Boolean = false
  val isProvided: Boolean get() = provided

  val effects: MutableList<Effect> = ArrayList()
  val requires: MutableList<Requirement> = ArrayList()
  val preceders: MutableSet<Operation> = LinkedHashSet()

  /** How many times the cycle search has this operation on its current path. */
  var incidence: Int = 0

  val isCycled: Boolean get() = preceders.any { p -> traversePreceders().withRoot(p).unique().traverse().contains(this) }

  fun provides(vararg effects: Effect) {
    this.effects.addAll(effects)
  }

  fun requires(requirement: Requirement) {
    requires.add(requirement)
  }

  fun link(operations: Iterable<Operation>) {
    operations.filterTo(preceders) { it !== this }
  }

  fun unlinkAll() {
    preceders.clear()
  }

  fun stealChildrenFrom(other: Operation) {
    for (op in other.nestedOperations.toList()) op.parent = this
  }

  override fun toString(): String = "$producer: ${ScenarioOperations.element(this)?.name ?: ""}"
}

/** The operations of a script, under the root operation that the root producer makes. */
class Scenario(rootProducer: Producer) {
  val root: Operation = Operation(rootProducer)

  fun traverse(): JBTreeTraverser<Operation> = traverse(root)
}

/** The helpers producers register their operations with. */
object ScenarioOperations {
  fun element(op: Operation): BasicElement? = (op.producer as? ElementProducer<*>)?.element

  fun requires(op: Operation, requirement: Requirement) = op.requires(requirement)

  fun matches(type: EffectType, element: BasicElement): Requirement = matches(type, pathOf(element))

fun provides(op: Operation, effect: Effect) = op.provides(effect)

  /** The effect on every object under the element. */
  fun children(type: EffectType, element: BasicElement): Requirement = Requirement(type, pathOf(element), Requirement.Mode.CHILDREN)

  fun matches(type: EffectType, path: ObjectPath): Requirement = Requirement(type, path, Requirement.Mode.MATCHES)

  operator fun invoke(type: EffectType, element: BasicElement): Effect = type(element)

  fun exact(type: EffectType, element: BasicElement): Requirement = Requirement(type, pathOf(element), Requirement.Mode.EXACT)
}

fun children(type: EffectType, element: BasicElement): Requirement = ScenarioOperations.children(type, element)

fun matches(type: EffectType, path: ObjectPath): Requirement = ScenarioOperations.matches(type, path)

/** The element an operation scripts. */
fun element(op: Operation): BasicElement = ScenarioOperations.element(op) ?: error("no element: $op")

/** The operation and those nested in it. */
fun traverse(op: Operation): JBTreeTraverser<Operation> =
  JBTreeTraverser.from<Operation> { it.nestedOperations }.withRoot(op)

/** The walk from an operation to those that must run before it. */
fun traversePreceders(): JBTreeTraverser<Operation> = JBTreeTraverser.from<Operation> { it.preceders }

/** Operations in the order of a pre-order walk from the root above the first of them. */
fun createPreOrderComparator(operations: List<Operation>): Comparator<Operation> {
  var root = operations.first()
  while (root.parent != null) root = root.parent!!
  val order = HashMap<Operation, Int>()
  traverse(root).traverse().forEach { order[it] = order.size }
  return compareBy { order[it] ?: Int.MAX_VALUE }
}

/** Paths of the objects that operations bring about, to find those under a path. */
class ObjectPathTrie {
  private val under = HashMap<ObjectPath, MutableSet<ObjectPath>>()

  fun add(path: ObjectPath) {
    var p = path.parent
    while (p != null) {
      under.getOrPut(p) { LinkedHashSet() }.add(path)
      p = p.parent
    }
  }

  /** The paths added under the path (not the path itself). */
  fun children(path: ObjectPath): Set<ObjectPath> = under[path] ?: emptySet()
}

/**
 * Runs the action on each operation, each after those of the others that must run before it (an operation runs
 * after the operations that precede anything nested in it). Operations in a cycle run in the given order.
 */
fun processOperations(context: ScriptingContext, operations: Collection<Operation>, action: (Operation) -> Unit) {
  val all = LinkedHashSet(operations)
  val done = HashSet<Operation>()
  val running = HashSet<Operation>()

  fun visit(op: Operation) {
    if (op in done || !running.add(op)) return
    for (sub in traverse(op)) {
      for (p in sub.preceders) {
        var s: Operation? = p
        while (s != null && s !in all) s = s.parent
        if (s != null && s !== op) visit(s)
      }
    }
    running.remove(op)
    done.add(op)
    action(op)
  }
  all.forEach { visit(it) }
}

/** The statements written so far, taken out of the context, as one script: each statement ended by a semicolon. */
fun createResult(context: ScriptingContext): ScriptingResult {
  val statements = context.script.toList()
  context.script.clear()
  val text = StringBuilder()
  val errors = ArrayList<String>()
  for (s in statements) {
    text.append(s.text).append(";\n")
    s.fragments.mapNotNullTo(errors) { it.error }
  }
  return ScriptingResult(SimpleCompositeText(text, CompositeText.Kind.PLAIN_TEXT), statements.map { it.text.toString() }, errors)
}

fun matches(type: EffectType, element: BasicElement): Requirement = matches(type, pathOf(element))

fun provides(op: Operation, vararg effects: Effect) = op.provides(*effects)

fun requires(op: Operation, requirement: Requirement) = op.requires(requirement)

/** The effect on the object at the path. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
operator fun EffectType.invoke(target: ObjectPath): Effect = Effect(this, target)

/** The element's path with the name it has under [name], else under its target [to]'s name, else its own. */
fun renamed(element: BasicElement, to: BasicElement?, name: String?): ObjectPath {
  val path = pathOf(element)
  val newName = name ?: to?.name ?: element.name
  return path.parent?.append(newName, path.kind) ?: ObjectPath.create(newName, path.kind)
}

/** Supported from the version on (and where the version is not known). */
fun supportedSince(version: Version): ScriptingCapabilities.VersionedCapability<Boolean> =
  ScriptingCapabilities.VersionedCapability { v -> v == null || v.isOrGreater(version) }

/** The text as an SQL string literal (quotes doubled). */
@JvmName("sqlString")
fun String.getSqlString(): String = "'" + replace("'", "''") + "'"

fun getSqlString(s: String): String = s.getSqlString()

/** Supported for a version where any of the capabilities is. */
fun orSupported(capabilities: List<ScriptingCapabilities.VersionedCapability<Boolean>>): ScriptingCapabilities.VersionedCapability<Boolean> =
  ScriptingCapabilities.VersionedCapability { v -> capabilities.any { it.get(v) } }
