package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScenarioOperations
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.processOperations
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.CREATE_IF_NOT_EXISTS
import com.intellij.database.script.generator.CREATE_OR_REPLACE
import com.intellij.database.script.generator.SKIP_COMMENTS
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

/**
 * Creates one element: registers its operation (it brings the element about, and needs its parent), and writes its
 * statement: the header, the body of the operations nested in it, and the footer.
 */
open class CreateProducer<T : BasicElement>(context: ScriptingContext, element: T) : ElementProducer<T>(context, BaseCreateGenerator.CREATE, element) {
  open fun register(generator: BaseCreateGenerator, root: Operation): Operation = registerThis(generator, root)

  /** The element's own operation: it brings the element about, and needs its parent. */
  protected fun registerThis(generator: BaseCreateGenerator, root: Operation): Operation {
    val op = Operation(this)
    op.parent = root
    generator.prepared[element] = op
    op.provides(EffectType.Existent(element))
    element.parent?.let { op.requires(ScenarioOperations.exact(EffectType.Existent, it)) }
    return op
  }

  override fun produce() {
    produceCreate()
    val comment = element.comment ?: return
    if (!options[SKIP_COMMENTS] && canComment().get(task.version)) produceComment(false, comment)
  }

  /** Whether the element is created by a statement of its own (by the server's version). */
  open fun canCreate(): VersionedCapability<Boolean> = SUPPORTED

  /** Whether the element's comment is scripted after it (by the server's version). */
  open fun canComment(): VersionedCapability<Boolean> = UNSUPPORTED

  /** Whether the element can be created with the property set (by the server's version). */
  open fun canCreateWith(prop: BasicMetaProperty<*>): VersionedCapability<Boolean> = SUPPORTED

  /** The values of an enum property that the element can be created with: every value of its type, where a dialect limits none. */
  open fun supportedValues(prop: BasicMetaProperty<out Enum<*>>): List<Enum<*>>? = allValues(prop)

  /** Whether creating with the property depends on the element itself (its other properties), not on the server alone. */
  open fun isConditional(id: BasicMetaProperty<*>): Boolean = false

  /** The comment's statement where the element's kind takes one (by the server's version); else nothing. */
  fun produceCommentIfSupported(exists: Boolean, comment: String?) {
    if (canComment().get(task.version)) produceComment(exists, comment)
  }

  /** The statement that sets the element's comment (one exists already, or not). */
  open fun produceComment(exists: Boolean, comment: String?) {
    newCoding { +"comment on ${element.kind.code()}" + fqName() + "is" + (comment?.getSqlString() ?: "null") }
  }

  protected open fun produceCreate() {
    newCoding {
      produceHeader()
      if (shouldProduceChildren()) produceBody()
      produceFooter()
    }
  }

  /** Without a producer of its kind, the element's statement is an error. */
  protected open fun ScriptingContext.NewCodingAdapter.produceHeader() {
    error("unknown how to create ${element.kind.name().lowercase()} ${quote(element) ?: ""}".trimEnd())
  }

  protected open fun produceFooter() {
  }

  protected open fun shouldProduceChildren(): Boolean = false

  /** The nested operations in parentheses, one a line, separated by commas. */
  protected fun ScriptingContext.NewCodingAdapter.produceBody() {
    +"("
    indenting {
      separated(',') {
        withNewLines {
          coding(ScriptLocus.IN_TABLE) { produceOperations() }
        }
      }
    }
    newLine()
    -")"
  }

  protected open fun ScriptingContext.NewCodingAdapter.produceOperations() {
    processOperations(context, nestedOperations.filter { !it.isProvided }) { produceChild(this, it) }
  }

  /** One nested operation's text, in the body: the first takes no separator before it. */
  protected fun produceChild(adapter: ScriptingContext.NewCodingAdapter, op: Operation) {
    val separator = adapter.separator
    if (context.builder.endsWithIgnoreSpace("(")) adapter.separator = null
    adapter.startBlock { op.producer.produce() }
    adapter.separator = separator
  }

  fun fqName(): String = currentScopeName(element)

  /** The element's name as it stands. */
  fun name(): String? = element.realName

  /** "constraint" and the element's name, where it has one. */
  fun constraintName(): String? = quote(element)?.let { "constraint $it" }

  fun createOrReplace(kind: ObjectKind): String = if (options[CREATE_OR_REPLACE] && kind in context.helper.getSupportsCreateOrReplace()) "create or replace" else "create"

  /** The table term of an alter statement that adds a nested element to its table. */
  protected fun ScriptingContext.NewCodingAdapter.alterTableAdd(table: BasicLikeTable?) {
    if (context.locus != ScriptLocus.IN_TABLE) {
      +"alter" + context.helper.getTableTerm(table) + (table?.let { currentScopeName(it) }) + "add"
    }
  }

  /** Column names as the script writes them: as the table's columns are scripted where it has them. */
  fun columnList(table: BasicLikeTable?, names: List<String>): String =
    names.joinToString(", ") { n -> table?.columns?.get(n)?.let { quote(it) } ?: context.naming.nameToScript(n, false) }
}

fun CreateProducer<*>.orReplace(): String? = if (createOrReplace(element.kind) != "create") "or replace" else null

/** "if not exists" where the options ask for it and the DBMS allows it for the kind (and, where asked, no "or replace" is written). */
fun CreateProducer<*>.ifNotExists(kind: ObjectKind, checkOrReplace: Boolean): String? =
  if (options[CREATE_IF_NOT_EXISTS] && kind in context.helper.getSupportsCreateIfNotExists() &&
      !(checkOrReplace && createOrReplace(kind) != "create")) "if not exists"
  else null

fun CreateProducer<*>.ifNotExists(checkOrReplace: Boolean): String? = ifNotExists(element.kind, checkOrReplace)

/** "comment on <term> <the element's name> is <comment>". */
fun CreateProducer<*>.commentStatement(term: String, comment: String?) {
  newCoding { +"comment on $term" + fqName() + "is" + (comment?.getSqlString() ?: "null") }
}

/** A column's name as the script writes it: the column's own where it is found, else the name given. */
fun ScriptingContext.NewCodingAdapter.scriptResolved(e: BasicElement?, name: String) {
  appendSimple(e?.let { quote(it) } ?: quote(name, false) ?: name)
}

/** Every value of an enum property: the constants of its getter's type. */
fun allValues(prop: BasicMetaProperty<out Enum<*>>): List<Enum<*>> =
  (prop.getter.type().returnType().enumConstants as Array<*>?)?.filterIsInstance<Enum<*>>() ?: emptyList()
