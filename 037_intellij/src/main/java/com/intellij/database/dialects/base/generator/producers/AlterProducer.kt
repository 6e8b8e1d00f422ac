/*
 * Builds the alter script for one element that differs between a source model and a target model.
 * Each property gets a flag that says whether its value changed, and the flags drive two things:
 * registering a dependency-ordered Operation with the generator, and emitting statements. The
 * constructor sets the name, temporary-name and comment flags, and subclasses add more through the
 * computeFlag helpers. register returns null when no flag is set. produce delegates to
 * context.helper.produceAlter. produceAlter emits the ordered flags first and every other set flag
 * afterwards, using a shared produced set so that no flag is emitted twice.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.credentialStore.OneTimeString
import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.children
import com.intellij.database.dialects.base.generator.invoke
import com.intellij.database.dialects.base.generator.matches
import com.intellij.database.dialects.base.generator.orSupported
import com.intellij.database.dialects.base.generator.provides
import com.intellij.database.dialects.base.generator.renamed
import com.intellij.database.dialects.base.generator.requires
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModArrangedElement.POSITION
import com.intellij.database.model.basic.BasicModNamedElement.COMMENT
import com.intellij.database.model.basic.BasicModNamedElement.NAME
import com.intellij.database.model.basic.BasicModNamedElement.NAME_QUOTED
import com.intellij.database.model.basic.BasicModNamedElement.NAME_SCRIPTED
import com.intellij.database.model.basic.BasicModNamedElement.NAME_SURROGATE
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaReference
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.script.generator.DelegateScriptingOptions
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability
import com.intellij.database.script.generator.CREATE_OR_REPLACE
import com.intellij.database.script.generator.IF_EXISTS
import com.intellij.database.script.generator.IGNORE_OWNER
import com.intellij.database.script.generator.SKIP_COMMENTS
import com.intellij.database.util.DasUtil
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil
import java.util.Objects

@Suppress("HardCodedStringLiteral")
open class AlterProducer<T : BasicElement>(context: ScriptingContext, elements: ElementAlteration<out T>) : ElementProducer<T>(context, BaseAlterGenerator.ALTER, elements.sourceElement) {
  /**
   * Target-side counterpart of element, which is the source-side element held by the superclass.
   */
  val to: T = elements.targetElement

  // temporary name; second == true means it stands for the source-side name, otherwise for the target-side one
  var tmpName: Pair<String, Boolean>? = null
    set(value) {
      // Keeps the temporary-name flag in step with this property: a non-null pair turns it on and
      // null turns it off.
      if (field == value) return
      field = value
      // The safe call tolerates a lookup that returns no flag for this id.
      flags.flag(TMP_NAME_FLAG_ID)?.v = value != null
    }

  val flags: Flags = Flags()

  init {
    // checkRename is open, so a subclass override runs during this superclass init, before the
    // subclass's own fields are initialized.
    flags.add(NAME, checkRename())

    // tmpName has not been assigned yet, so this flag always starts false; only the setter can
    // turn it on later.
    flags.add(TMP_NAME_FLAG_ID, tmpName != null)

    computeFlag(COMMENT)
  }

  protected fun computeFlag(id: BasicMetaProperty<*>) {
    // deepEquals compares arrays by content, so equal arrays leave the flag off; two nulls also
    // count as equal.
    flags.add(id, !Objects.deepEquals(id.get(element), id.get(to)))
  }

  protected fun computeFlag(id: BasicMetaProperty<*>, ref: BasicMetaReference<T, *>) {
    // The reference is resolved on both sides, and the flag is set when isAlteredTo reports that
    // the resolved elements differ.
    flags.add(id, !isAlteredTo(this, ref.resolve(element), ref.resolve(to)))
  }

  protected fun computeFlagNotNull(id: BasicMetaProperty<*>) {
    val o = id.get(to)
    // A null target value never sets the flag. For example, source "x" with target null gives
    // false, while source null with target "y" gives true.
    flags.add(id, o != null && !Objects.deepEquals(id.get(element), o))
  }

  protected fun computePasswordFlag(id: BasicMetaProperty<OneTimeString>) {
    // With no source password, the flag is set only when the target has non-empty text. With a
    // source password, it is set when the target is non-null and not equal to the source.
    val toVal = id.get(to) as OneTimeString?
    val fromVal = id.get(element) as OneTimeString?
    flags.add(id,
              if (fromVal == null) StringUtil.isNotEmpty(toVal?.toString(false)) else toVal != null && fromVal != toVal)
  }

  open fun forceCompactSource(): Boolean = false

  /**
   * The fold starts at false, so an empty flag set, or one with every flag off, counts as empty.
   */
  fun isEmpty(): Boolean = !foldFlags(false, AnyFlagSet())

  fun isRename(): Boolean = flags[NAME]

  /**
   * A pending temporary name also counts as a rename, even when the final names match.
   */
  fun isAnyRename(): Boolean = isRename() || flags[TMP_NAME_FLAG_ID]

  fun hasAnythingExcept(ignore: (BasicMetaProperty<*>) -> Boolean): Boolean = foldFlags(false, AnyUnignoredFlagSet(ignore))

  fun <R> foldFlags(f: R, acc: (R, Flag) -> R): R = flags.all().fold(f, acc)

  /**
   * A producer with no changed flags registers no operation at all.
   */
  open fun register(generator: BaseAlterGenerator, root: Operation): Operation? = if (isEmpty()) null else registerThis(generator, root)

  protected fun registerThis(generator: BaseAlterGenerator, root: Operation): Operation {
    val operation = Operation(this)
    // Indexed by the source element, so other producers can look this operation up through
    // generator.prepared.
    generator.prepared[element] = operation

    operation.parent = root

    // A rename publishes the old name and the new name, using the temporary name on whichever side
    // tmpName marks.
    if (isAnyRename()) {
      operation.provides(
        EffectType.RenamedFrom(renamed(element, null, fromNameOpt())),
        EffectType.RenamedTo(renamed(element, to, toNameOpt())))

      // Only a rename to the real target name can collide with the target name.
      if (toNameOpt() == null) {
        val family = element.parentFamily as? NamingFamily
        val existing = family?.let { f -> f[to.name] }
        // If the source's naming family already holds something under the target name, this
        // operation waits for a RenamedFrom effect matching that name.
        if (existing != null) {
          operation.requires(matches(EffectType.RenamedFrom, renamed(element, to, null)))
        }
      }
    }

    // Runs only after the effects on the source's children and the target's children are in place.
    operation.requires(children(EffectType.Unexistent, element))
    operation.requires(children(EffectType.Modified, to))

    // A step that ends at a temporary name has not reached the target yet, so no Modified effects
    // are published.
    if (toNameOpt() == null) {
      operation.provides(EffectType.Modified(to))
      if (to != element) operation.provides(EffectType.ModifiedFrom(element))
    }

    return operation
  }

  /**
   * Null when the option is off, so a caller can leave the clause out.
   */
  fun ifExists(): String? = if (context.options.get(IF_EXISTS)) "if exists" else null

  protected open fun checkRename(): Boolean {
    return checkRename(element, to)
  }

  protected fun checkRename(o1: BasicElement, o2: BasicElement): Boolean = checkRenameImpl(this, o1, o2)

  final override fun produce() {
    context.helper.produceAlter(this)
  }

  open fun produceAlter() {
    produceFlags(HashSet())
  }

  protected fun produceFlags(produced: MutableSet<BasicMetaProperty<*>>) {
    produceOrderedFlags(produced)
    // Any set flag left over after the ordered pass is emitted in flags order; the produced set
    // skips the ones already done.
    flags.all().forEach { produceFlagIfSet(it, produced) }
  }

  protected open fun produceOrderedFlags(produced: MutableSet<BasicMetaProperty<*>>) {
    produceFlagIfSet(NAME, produced)
    produceFlagIfSet(COMMENT, produced)
  }

  fun produceFlagIfSet(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    // Lets a flag that was emitted as a side effect of another flag be skipped.
    if (produced.contains(id)) return
    flags.flag(id)?.let { f -> produceFlagIfSet(f, produced) }
  }

  fun produceFlagIfSet(f: Flag, produced: MutableSet<BasicMetaProperty<*>>) {
    // The id is recorded after producing, even if produceFlag already recorded it.
    if (f.v && !produced.contains(f.id)) {
      produceFlag(f.id, produced)
      produced.add(f.id)
    }
  }

  open fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      // Both ids are served by one rename statement and both are marked produced, so the second
      // one is not emitted again.
      NAME, TMP_NAME_FLAG_ID -> {
        produceRenameIfSupported()
        produced += NAME
        produced += TMP_NAME_FLAG_ID
      }
      COMMENT -> produceAlterCommentIfSupported()
      else -> context.helper.produceAlterFlag(this, id, produced)
    }
  }

  open fun produceAlterCommentIfSupported() {
    // Support is checked against the task's version, so one dialect can allow this on some
    // versions and not others.
    if (canAlter(COMMENT).get(task.version)) produceAlterComment() else alterCommentUnsupported()
  }

  open fun produceRenameIfSupported() {
    if (canAlter(NAME).get(task.version)) produceRename() else renameUnsupported()
  }

  open fun produceAlterComment() {
    alterCommentUnsupported()
  }

  protected fun alterCommentUnsupported() {
    newCoding {
      error("comment on ${element.kind} not supported")
    }
  }

  open fun produceRename() {
    renameUnsupported()
  }

  private fun renameUnsupported() {
    newCoding {
      error("${element.kind.code()} does not support rename")
    }
  }

  fun fqFromName() = currentScopeName(element, fromNameScr())
  fun fqToName() = currentScopeName(element, toNameScr())

  /**
   * The temporary name is used as it stands, and the element's quoted name is the fallback.
   */
  fun fromNameScr(): String? = fromNameOpt()?.plain ?: element.quote()
  fun toNameScr(): String? = toNameOpt()?.plain ?: to.quote()

  fun fromName(): String? = fromNameOpt() ?: element.realName
  fun toName(): String? = toNameOpt() ?: to.realName
  /**
   * With tmpName = ("t1", true), fromName is "t1" and toName falls back to to.realName.
   */
  private fun fromNameOpt(): String? = tmpName?.let { if (it.second) it.first else null }
  private fun toNameOpt(): String? = tmpName?.let { if (!it.second) it.first else null }

  override fun shortText(): String {
    val p = super.shortText()
    val tmp = tmpName ?: return p
    // For example, a base text p and tmpName ("t1", false) give "p(<-t1)".
    val d = if (tmp.second) "->" else "<-"
    return "$p($d${tmp.first})"
  }

  /**
   * Replaces an alter with a drop of the source plus a create of the target, and returns null when
   * the creator builds no create operation.
   */
  protected fun registerDropCreate(generator: BaseAlterGenerator, root: Operation): Operation? {
    generator.makeDropOperation(element, root)
    val operation = generator.makeCreateOperation(to, root) ?: return null

    // The create waits until the source element no longer exists.
    operation.requires(matches(EffectType.Unexistent, element))
    // Each descendant whose target counterpart already has a create operation is mapped to that
    // operation, so anything waiting on the descendant waits on that create.
    val iterable = DasUtil.dasTraverser().withRoot(element).filter(BasicElement::class.java)
    for (e in iterable) {
      if (e == element) continue

      val delta = generator.context.bySource[e]
      if (delta != null) {
        val targetElement = delta.targetElement
        if (targetElement != null) {
          val operation1 = generator.creator.prepared[targetElement]
          if (operation1 != null) {
            generator.prepared[e] = operation1
          }
        }
      }
    }

    return operation
  }

  @Suppress("UsePropertyAccessSyntax")
  open fun canAlter(prop: BasicMetaProperty<*>): VersionedCapability<Boolean> = when (prop) {
    // Every name variant shares one rename capability.
    NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE -> canRename()
    COMMENT -> canAlterComment()
    POSITION -> canAlterOrder()
    else -> if (element.metaObject.properties.contains(prop) && !element.metaObject.isInternal(prop)) SUPPORTED else UNSUPPORTED
  }

  protected open fun canRename(): VersionedCapability<Boolean> = SUPPORTED
  protected open fun canAlterComment(): VersionedCapability<Boolean> = SUPPORTED
  protected open fun canAlterOrder(): VersionedCapability<Boolean> = UNSUPPORTED

  /**
   * Combines the capability of every property of the element with orSupported.
   */
  open fun canAlterAnything(): VersionedCapability<Boolean> = orSupported(element.metaObject.properties.map(::canAlter))

  open fun edgeVersions(): List<Version> = emptyList()

  open fun canProduce() = true

  fun produceCreateOrReplace(withComment: Boolean) {
    // Emits the target with a create-or-replace producer that ignores the owner; comments are
    // included only when withComment is true.
    with(context.helper.createProducer(context, to)) {
      val options = DelegateScriptingOptions(this.options)
      options.options[CREATE_OR_REPLACE] = true
      options.options[SKIP_COMMENTS] = !withComment
      options.options[IGNORE_OWNER] = true
      this.options = options
      produce()
    }
  }

  /**
   * The drop must come before the create, because the create reuses the element's identity.
   */
  protected fun produceDropCreate() {
    produceDrop()
    produceCreate(to)
  }

  protected fun produceCreate(e: BasicElement) {
    with(context.helper.createProducer(context, e)) {
      val options = DelegateScriptingOptions(this.options)
      options.options[CREATE_OR_REPLACE] = false
      this.options = options
      produce()
    }
  }

  protected fun produceDrop() {
    val producer = dropProducer(element)
    producer.produce()
  }

  protected fun dropProducer(e: BasicElement): DropProducer<*> {
    val producer: DropProducer<*> = context.helper.createDropProducer(context, e)
    val options = DelegateScriptingOptions(producer.options)
    // The drop is written without an existence check, whatever the task options say.
    options.options[IF_EXISTS] = false
    producer.options = options

    return producer
  }

  /**
   * Prepares the alterations of children on both sides: source children are looked up by source
   * and target children by target, and only children that pass the filter and have a delta are
   * prepared.
   */
  protected fun registerChildren(generator: BaseAlterGenerator, r: Operation, filter: (BasicElement) -> Boolean = EveryChild) {
    for (it in element.children) {
      if (filter(it)) {
        context.bySource[it]?.let { delta -> generator.prepareElement(delta, r) }
      }
    }
    for (it in to.children) {
      if (filter(it)) {
        context.byTarget[it]?.let { delta -> generator.prepareElement(delta, r) }
      }
    }
  }
}

/** The alteration as one of the element's own type (the helpers pick the producer by the source element's type). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun <T : BasicElement> cast(elements: ElementAlteration<*>, element: T): ElementAlteration<out T> = elements as ElementAlteration<out T>
