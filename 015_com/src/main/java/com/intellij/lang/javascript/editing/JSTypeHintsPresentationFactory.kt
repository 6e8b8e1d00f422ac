/*
 * Builds inlay-hint presentations for JavaScript and TypeScript types by turning a JSType into a
 * tree of small-text pieces, many of them collapsible to a "..." placeholder. The public entry
 * points go through inlayHintPresentation into hint, which normalizes the type and dispatches by
 * kind to the array, union/intersection, tuple, class, record or plain-text builders, and these
 * call hint again for nested types. A single Ref<Int> counter is threaded through the whole walk
 * and accumulates the character count of the text it builds, so the top-level call can collapse an
 * overly long hint. Two limits bound the output: depth, which grows on each nested call and is
 * capped by MAX_DEPTH, and level, which is compared with the folding level to decide which parts
 * start folded.
 */
package com.intellij.lang.javascript.editing

import com.intellij.codeInsight.hints.presentation.InlayPresentation
import com.intellij.codeInsight.hints.presentation.PresentationFactory
import com.intellij.codeInsight.hints.presentation.SequencePresentation
import com.intellij.codeInsight.hints.presentation.SpacePresentation
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator
import com.intellij.lang.javascript.psi.JSRecordType
import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement
import com.intellij.lang.javascript.psi.types.JSAnyType
import com.intellij.lang.javascript.psi.types.JSArrayType
import com.intellij.lang.javascript.psi.types.JSCompositeTypeBaseImpl
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl
import com.intellij.lang.javascript.psi.types.JSContextualUnionType
import com.intellij.lang.javascript.psi.types.JSEvaluableType
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl
import com.intellij.lang.javascript.psi.types.JSLiteralType
import com.intellij.lang.javascript.psi.types.JSNamedType
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl
import com.intellij.lang.javascript.psi.types.JSResolvableType
import com.intellij.lang.javascript.psi.types.JSTupleType
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType
import com.intellij.lang.javascript.psi.types.JSWidenType
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext
import com.intellij.util.containers.ContainerUtil
import java.util.stream.Collectors

/**
 * myFoldingLevel is compared with level, and parts whose level is greater start collapsed. Only
 * parametersHint raises level, so in practice only type arguments nested deeper than this value
 * fold by default.
 */
class JSTypeHintsPresentationFactory(private val myFactory: PresentationFactory, private val myFoldingLevel: Int) {

    fun typeHint(type: JSType): InlayPresentation {
        return myFactory.roundWithBackground(inlayHintPresentation(type))
    }

    fun typeHintWithColon(type: JSType): InlayPresentation {
        return myFactory.roundWithBackground(myFactory.seq(myFactory.smallText(": "), inlayHintPresentation(type)))
    }

    /**
     * A fresh counter starts at zero for each hint, so lengths never leak between hints. The check
     * after building only sees the text counted while the presentation tree was constructed.
     */
    private fun inlayHintPresentation(type: JSType): InlayPresentation {
        val length: Ref<Int> = Ref.create(0)
        val hint = this.hint(type, 0, 0, length)
        // Hints longer than the limit are collapsed into a placeholder
        if (length.get() > MAX_LENGTH) {
            // The final argument starts the collapsible in its placeholder state, so a long hint
            // first appears as "..." and the prebuilt hint is shown on expansion.
            return myFactory.collapsible(emptyPresentation(), myFactory.smallText(PLACEHOLDER_MARK),
                { hint },
                emptyPresentation(), true
            )
        }
        return hint
    }

    /**
     * Nested builders call back into this method with depth + 1, so depth counts nesting and stops
     * the recursion at MAX_DEPTH. The level argument is passed through unchanged here.
     */
    private fun hint(originalType: JSType?, level: Int, depth: Int, length: Ref<Int>): InlayPresentation {
        if (depth > MAX_DEPTH) {
            return myFactory.smallText(PLACEHOLDER_MARK)
        }
        // Evaluable types are expanded first so that the dispatch below sees their concrete form.
        // Composite results are then simplified, which can reduce them to a single non-composite
        // type.
        val type = JSCompositeTypeImpl.optimizeTypeIfComposite(
            if (originalType is JSEvaluableType) TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(originalType) else originalType,
            JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_SIMPLE
        )
        // A widening literal outside a const context is shown as its widened type rather than as
        // the literal. Named and generic types share the class builder, and anything unmatched
        // falls back to its presentable text.
        when (type) {
            is JSArrayType -> return arrayTypeHint(type, level, depth, length)
            is JSUnionOrIntersectionType -> return compositeTypeHint(type, level, depth, length)
            is JSLiteralType -> return if (type.allowWidening() && !JSWidenType.isConstContext(type.sourceElement)) getTypeText(type.widen(true), length) else getTypeText(type, length)
            is JSTupleType -> return tupleTypeHint(type, level, depth, length)
            is JSNamedType -> return classTypeHint(type, level, depth, length)
            is JSGenericTypeImpl -> return classTypeHint(type, level, depth, length)
            is JSRecordTypeImpl -> return recordTypeHint(type, level, depth, length)
            else -> return getTypeText(type, length)
        }
    }

    /**
     * Element types that are composite are wrapped in parentheses, giving "(A | B)[]". Only the
     * wrapper text is counted here. A readonly composite element adds 10 for "readonly (" and 3
     * for ")[]", which is 13, and the element adds its own length.
     */
    private fun arrayTypeHint(type: JSArrayType, level: Int, depth: Int, length: Ref<Int>): InlayPresentation {
        var prefixText = ""
        if (type.isReadonly)
            prefixText = "readonly "
        if (type.type is JSType.CompositeStructure)
            prefixText += "("
        val prefix = if (prefixText.isNotEmpty()) myFactory.smallText(prefixText) else emptyPresentation()
        val postfixText = if (type.type is JSType.CompositeStructure) ")[]" else "[]"
        val postfix = myFactory.smallText(postfixText)
        length.set(length.get() + prefixText.length + postfixText.length)
        return myFactory.collapsible(prefix, myFactory.smallText(PLACEHOLDER_MARK),
            {hint(type.type, level, depth + 1, length)},
            postfix, level > myFoldingLevel
        )
    }

    /**
     * The brackets are counted up front: 1 + 1 for a plain tuple, or 10 + 1 with "readonly ".
     * Single-element tuples skip the identical-type check and go straight to the general form.
     */
    private fun tupleTypeHint(type: JSTupleType, level: Int, depth: Int, length: Ref<Int>): InlayPresentation {
        val prefixText = if (type.isReadonly) "readonly [" else "["
        val suffixText = "]"
        length.set(length.get() + prefixText.length + suffixText.length)
        if (type.types.size > 1) {
            // Tuples of identical element types are shown as "[T xN]"
            var areAllIdentical = true
            val firstType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type.types[0])
            val context = ProcessingContext()
            type.types.forEachIndexed { index, jsType ->
                if (index != 0) {
                    // Once the flag turns false, the && short-circuits, so the remaining elements
                    // are neither expanded nor compared.
                    areAllIdentical =
                        areAllIdentical && TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(jsType)
                            .isEquivalentTo(firstType, context, true)
                    if (!areAllIdentical) {
                        return@forEachIndexed
                    }
                }
            }
            if (areAllIdentical) {
                // The identical-type form always starts collapsed, showing the first element's
                // hint with its count, such as "[T x3]". Expanding it lists every element.
                return myFactory.collapsible(
                    myFactory.smallText(prefixText),
                    myFactory.seq(
                        hint(firstType, level, depth + 1, length),
                        myFactory.smallText(" x" + type.types.size)
                    ),
                    { join(type.types.map { hint(it, level, depth + 1, length) }, ", ") },
                    myFactory.smallText(suffixText),
                    true
                )
            }
        }
        // The general form starts folded when the level is past the folding level or when there
        // are more than MAX_TYPES_IN_COMPOSITE (2) elements. For example, three distinct elements
        // start as "[...]".
        return myFactory.collapsible(
            myFactory.smallText(prefixText),
            myFactory.smallText(PLACEHOLDER_MARK),
            { join(type.types.map { hint(it, level, depth + 1, length) }, ", ") },
            myFactory.smallText(suffixText),
            level > myFoldingLevel || type.types.size > MAX_TYPES_IN_COMPOSITE
        )
    }

    /**
     * Contextual unions are collapsed first. If that leaves one type, its hint replaces the union
     * and the union adds no separator.
     */
    private fun compositeTypeHint(type: JSUnionOrIntersectionType, level: Int, depth: Int, length: Ref<Int>): InlayPresentation {
        var types = if (type is JSCompositeTypeBaseImpl) type.getPresentableTypes(JSType.TypeTextFormat.PRESENTABLE) else type.types
        if (type is JSContextualUnionType) {
            types = JSCompositeTypeFactory.collapseTypesForUnion(types, type.isJavaScript).collect(
                Collectors.toList())
            if (types.size == 1) {
                return hint(types[0], level, depth + 1, length)
            }
        }
        val names = HashSet<String>()
        val list = ArrayList<JSType>()

        // Members are deduplicated by presentable text after the same literal widening that hint
        // applies. Two widening literals whose widened text matches keep only the first one.
        types.forEach {
            val typeText = if (it is JSLiteralType && it.allowWidening() && !JSWidenType.isConstContext(it.sourceElement)) it.widen(true).getTypeText(JSType.TypeTextFormat.PRESENTABLE) else it.getTypeText(JSType.TypeTextFormat.PRESENTABLE)
            if (names.add(typeText)) {
                list.add(it)
            }
        }
        // If deduplication leaves a single member, that member is rendered directly with no
        // separator.
        if (list.size == 1) {
            return hint(list[0], level, depth + 1, length)
        }
        val separator =
            if (type.isUnionType || type is JSContextualUnionType) " | "
            else " & "
        // Only one separator length is counted, however many members follow.
        length.set(length.get() + separator.length)
        // The folded form shows the first member's hint followed by the separator and "...". The
        // union starts folded when it has more than 2 distinct members or sits past the folding
        // level.
        return myFactory.collapsible(
            emptyPresentation(),
            myFactory.seq(hint(list[0], level, depth + 1, length), myFactory.smallText(separator + " ...")),
            { join(list.map { hint(it, level, depth + 1, length) }, separator) },
            emptyPresentation(),
            level > myFoldingLevel || list.size > MAX_TYPES_IN_COMPOSITE
        )
    }

    /**
     * A zero-size presentation fills prefix or suffix slots that have no text.
     */
    private fun emptyPresentation() = SpacePresentation(0, 0)

    /**
     * A null type is shown as the text of the any type. Every leaf goes through here, so this is
     * where most of the length is counted.
     */
    private fun getTypeText(type: JSType?, length: Ref<Int>): InlayPresentation {
        val type: JSType = type ?: JSAnyType.get(null, true)
        val typeText = type.getTypeText(JSType.TypeTextFormat.PRESENTABLE)
        length.set(length.get() + typeText.length)
        return myFactory.smallText(typeText)
    }

    /**
     * The separator is inserted between items only, never before the first. An empty input yields
     * an empty sequence.
     */
    private fun join(presentations: Iterable<InlayPresentation>, text: String): InlayPresentation {
        val seq = ArrayList<InlayPresentation>()
        var first = true
        for (presentation in presentations) {
            if (!first) {
                seq.add(myFactory.smallText(text))
            }
            seq.add(presentation)
            first = false
        }
        return myFactory.seq(*seq.toTypedArray())
    }

    /**
     * Records have their own depth guard that shows "{...}" instead of the generic placeholder.
     * The 2 added to length covers the braces.
     */
    private fun recordTypeHint(recordType: JSRecordTypeImpl, level: Int, depth: Int, length: Ref<Int>): InlayPresentation {
        if (depth > MAX_DEPTH) {
            return myFactory.smallText("{...}")
        }
        val typeMembers: MutableCollection<JSRecordType.TypeMember> = recordType.typeMembers
        length.set(length.get() + 2)
        return myFactory.collapsible(
            myFactory.smallText("{"),
            myFactory.smallText(PLACEHOLDER_MARK),
            {
                val presentations: MutableList<InlayPresentation> = java.util.ArrayList()
                // Sorting on "not a property" puts property signatures first, while call and index
                // signatures keep their relative order after them.
                typeMembers.sortedBy { it !is JSRecordType.PropertySignature }.forEachIndexed { index, typeMember ->
                    if (index != 0) {
                        presentations.add(myFactory.smallText(", "))
                    }
                    when (typeMember) {
                        is JSRecordType.CallSignature -> {
                            // Each parameter renders as an optional "...", its name, an optional
                            // "?", and ": " before its inferred type's hint. Only the types' text
                            // reaches the length counter.
                            val element =
                                join(typeMember.parameterTypeDecorators.map { p: JSParameterTypeDecorator ->
                                    myFactory.seq(
                                        myFactory.smallText(
                                            (if (p.isRest) "..." else "") + p.name + (if (p.isOptional) "?" else "") + ": "
                                        ),
                                        hint(p.inferredType, level, depth + 1, length)
                                    )
                                }, ", ")
                            // Construct signatures get the "new " prefix before the parenthesised
                            // parameter list.
                            presentations.add(
                                myFactory.seq(
                                    myFactory.smallText(if (typeMember.hasNew()) "new (" else "("),
                                    element,
                                    myFactory.smallText(")")
                                )
                            )
                        }
                        is JSRecordType.IndexSignature -> presentations.add(
                            myFactory.seq(
                                myFactory.smallText("[p: "),
                                hint(typeMember.memberParameterType, level, depth + 1, length),
                                myFactory.smallText("]: "),
                                hint(typeMember.memberType, level, depth + 1, length)
                            )
                        )
                        is JSRecordType.PropertySignature -> presentations.add(
                            myFactory.seq(
                                myFactory.smallText((if (typeMember.isConst) "readonly " else "") + typeMember.memberName + (if (typeMember.isOptional) "?: " else ": ")),
                                hint(typeMember.jsType, level, depth + 1, length)
                            )
                        )
                    }
                }
                myFactory.seq(*presentations.toTypedArray())
            },
            myFactory.smallText("}"),
            (level > myFoldingLevel || typeMembers.size > MAX_PROPERTIES)
        )
    }

    private fun classTypeHint(classType: JSType, level: Int, depth: Int, length: Ref<Int>): InlayPresentation {
        // Generic arrays are rewritten as array types and re-dispatched at the same depth, so they
        // render as "T[]" rather than as a class with arguments.
        if (classType is JSGenericTypeImpl && JSArrayType.isGenericArray(classType)) {
            return hint(JSArrayType.GenericArrayBuilder.asArrayIfGenericType(classType), level, depth, length)
        }
        val finalType = if (classType is JSGenericTypeImpl) classType.type else classType
        // Types that cannot be resolved fall back to plain text.
        val type = finalType as? JSResolvableType ?: return getTypeText(classType, length)
        val aClass =
            ContainerUtil.getFirstItem<PsiElement>(
                type.resolveType().declarations
            )
        // Only the first declaration found is used. When it has no name, the type falls back to
        // plain text.
        if (aClass is JSQualifiedNamedElement && aClass.name != null) {
            val className = aClass.name
            length.set(length.get() + className!!.length)
            // The reference target is resolved again when the lambda runs, rather than reusing
            // aClass captured at build time.
            val className1: InlayPresentation = myFactory.psiSingleReference(
                myFactory.smallText(className),
                { ContainerUtil.getFirstItem<PsiElement>(type.resolveType().declarations) }
            )
            if (classType !is JSGenericTypeImpl) {
                return className1
            }
            // The 2 covers the angle brackets around the type arguments.
            length.set(length.get() + 2)
            val presentations: MutableList<InlayPresentation> = mutableListOf(className1)
            val collapsible = myFactory.collapsible(
                myFactory.smallText("<"),
                myFactory.smallText(PLACEHOLDER_MARK),
                { parametersHint(classType, level, depth, length) },
                myFactory.smallText(">"), level > myFoldingLevel
            )
            presentations.add(collapsible)
            return SequencePresentation(presentations)
        }
        return getTypeText(classType, length)
    }

    private fun parametersHint(classType: JSGenericTypeImpl, level: Int, depth: Int, length: Ref<Int>): InlayPresentation {
        // ", ".length is counted once per argument, so three arguments add 6 before their own text
        // is counted.
        length.set(length.get() + classType.arguments.size * ", ".length)
        val arguments = classType.arguments
        // Arguments are rendered at level + 1, so nested type arguments cross the folding level
        // sooner than their container.
        return join(arguments.map { hint(it, level + 1, depth + 1, length) }, ", ")
    }

    /**
     * MAX_LENGTH (30) bounds the counted characters of a whole hint. MAX_TYPES_IN_COMPOSITE and
     * MAX_PROPERTIES (both 2) fold lists with three or more entries.
     */
    companion object {
        private const val PLACEHOLDER_MARK = "..."
        private const val MAX_DEPTH = 10
        private const val MAX_LENGTH = 30
        private const val MAX_TYPES_IN_COMPOSITE = 2
        private const val MAX_PROPERTIES = 2
    }
}
