package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.isWhitespaceOrComment
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlTokens

/* --- node matchers --- */

fun interface NodeMatcher {
  fun matches(node: ASTNode): Boolean
}

fun ASTNode.matches(matcher: NodeMatcher): Boolean = matcher.matches(this)

fun matchType(vararg types: IElementType): NodeMatcher {
  val set = types.toSet()
  return NodeMatcher { it.elementType in set }
}

fun matchType(types: Set<IElementType>): NodeMatcher = NodeMatcher { it.elementType in types }

fun matchAnyKeyword(): NodeMatcher = NodeMatcher { it.elementType is SqlKeywordTokenType }

/** The node or its code element is an instance of the class. */
fun matchElementClass(clazz: Class<*>): NodeMatcher = NodeMatcher { clazz.isInstance(it) || clazz.isInstance(it.psi) }

/** The node's type has this name (for types of dialects the core does not know). */
fun matchTypeName(name: String): NodeMatcher = NodeMatcher { it.elementType.toString() == name }

fun matchTypeWhen(type: IElementType, condition: (ASTNode) -> Boolean): NodeMatcher =
  NodeMatcher { it.elementType === type && condition(it) }

fun matchEverything(): NodeMatcher = NodeMatcher { true }

fun matchExcept(matcher: NodeMatcher, except: NodeMatcher): NodeMatcher =
  NodeMatcher { matcher.matches(it) && !except.matches(it) }

private fun parenDelta(node: ASTNode): Int = when (node.elementType) {
  SqlCommonTokens.SQL_LEFT_PAREN -> 1
  SqlCommonTokens.SQL_RIGHT_PAREN -> -1
  else -> 0
}

/* --- flow patterns --- */

/**
 * A pattern of the flow of a block's nodes: where it applies (the flow's state, null for any), the nodes it takes
 * from a position, the block it makes of them and the state the flow goes to (null to stay).
 */
abstract class FlowPattern(val applicableState: Byte?,
                           val resultState: Byte?,
                           val producer: () -> SqlBlock) {

  open val role: BlockRole = BlockRole.NOTHING

  /** Whether the block is made of the node's children rather than of the node (for a single node). */
  open val expand: Boolean get() = false

  /** The positions of the nodes this pattern takes starting at [since], or null when it does not apply there. */
  abstract fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange?
}

/** One node. */
open class SingletonPattern(applicableState: Byte?,
                            resultState: Byte?,
                            private val matcher: NodeMatcher,
                            override val role: BlockRole,
                            producer: () -> SqlBlock) : FlowPattern(applicableState, resultState, producer) {

  constructor(matcher: NodeMatcher, role: BlockRole, producer: () -> SqlBlock) : this(null, null, matcher, role, producer)

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? =
    if (since < nodes.size && nodes[since].matches(matcher)) since..since else null
}

/** One node, whose block is made of the node's children. */
class SingletonExpandPattern(applicableState: Byte?,
                             resultState: Byte?,
                             matcher: NodeMatcher,
                             role: BlockRole,
                             producer: () -> SqlBlock) : SingletonPattern(applicableState, resultState, matcher, role, producer) {

  constructor(matcher: NodeMatcher, role: BlockRole, producer: () -> SqlBlock) : this(null, null, matcher, role, producer)

  override val expand: Boolean get() = true
}

/** A row of nodes, each matched by the next matcher. */
class RowPattern(applicableState: Byte?,
                 resultState: Byte?,
                 private val matchers: List<NodeMatcher>,
                 override val role: BlockRole,
                 producer: () -> SqlBlock) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    if (since + matchers.size > nodes.size) return null
    for (i in matchers.indices) if (!nodes[since + i].matches(matchers[i])) return null
    return since..since + matchers.size - 1
  }
}

/** A run of nodes that the matcher accepts. */
class TypePattern(applicableState: Byte?,
                  resultState: Byte?,
                  private val matcher: NodeMatcher,
                  override val role: BlockRole,
                  producer: () -> SqlBlock) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    var k = since
    while (k < nodes.size && nodes[k].matches(matcher)) k++
    return if (k > since) since..k - 1 else null
  }
}

/** A first node, then the nodes that the second matcher accepts (at least one of them when [nextRequired]). */
class SimplePattern(applicableState: Byte?,
                    resultState: Byte?,
                    private val first: NodeMatcher,
                    private val next: NodeMatcher,
                    private val nextRequired: Boolean,
                    override val role: BlockRole,
                    producer: () -> SqlBlock) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    if (since >= nodes.size || !nodes[since].matches(first)) return null
    var k = since + 1
    while (k < nodes.size && nodes[k].matches(next)) k++
    if (nextRequired && k == since + 1) return null
    return since..k - 1
  }
}

/** A starting node, then every node up to (not including) one the until matcher accepts outside parentheses. */
class StartUntilPattern(applicableState: Byte?,
                        resultState: Byte?,
                        private val start: NodeMatcher,
                        private val until: NodeMatcher,
                        private val acceptEOF: Boolean,
                        override val role: BlockRole,
                        producer: () -> SqlBlock) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    if (since >= nodes.size || !nodes[since].matches(start)) return null
    val end = runUntil(nodes, since + 1, until, acceptEOF, parenDelta(nodes[since])) ?: return null
    return since..end - 1
  }
}

/** A starting row of nodes, then every node up to one the until matcher accepts outside parentheses. */
class StartRowUntilPattern(applicableState: Byte?,
                           resultState: Byte?,
                           private val startRow: List<NodeMatcher>,
                           private val until: NodeMatcher,
                           private val acceptEOF: Boolean,
                           override val role: BlockRole,
                           producer: () -> SqlBlock) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    if (since + startRow.size > nodes.size) return null
    var depth = 0
    for (i in startRow.indices) {
      if (!nodes[since + i].matches(startRow[i])) return null
      depth += parenDelta(nodes[since + i])
    }
    val end = runUntil(nodes, since + startRow.size, until, acceptEOF, depth) ?: return null
    return since..end - 1
  }
}

/** A starting node through the first node (outside parentheses) that the stop matcher accepts. */
class StartStopPattern(applicableState: Byte?,
                       resultState: Byte?,
                       private val start: NodeMatcher,
                       private val stop: NodeMatcher,
                       override val role: BlockRole,
                       producer: () -> SqlBlock) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    if (since >= nodes.size || !nodes[since].matches(start)) return null
    val end = runUntil(nodes, since + 1, stop, false, parenDelta(nodes[since])) ?: return null
    return since..end
  }
}

/** A node the matcher accepts and every node after it. */
class TailPattern(applicableState: Byte?,
                  resultState: Byte?,
                  private val matcher: NodeMatcher,
                  override val role: BlockRole,
                  producer: () -> SqlBlock) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? =
    if (since < nodes.size && nodes[since].matches(matcher)) since..nodes.size - 1 else null
}

/** A node the matcher accepts, with the line comment that follows it on its line. */
class NodeWithLineCommentPattern(private val matcher: NodeMatcher,
                                 producer: () -> SqlBlock) : FlowPattern(null, null, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    if (since >= nodes.size || !nodes[since].matches(matcher)) return null
    val next = since + 1
    if (next < nodes.size && nodes[next].elementType === SqlTokens.SQL_LINE_COMMENT &&
        !context.textContains(nodes[since].textRange.endOffset, nodes[next].textRange.startOffset, '\n')) {
      return since..next
    }
    return since..since
  }
}

/**
 * The position of the first node from [since] that [until] accepts outside parentheses ([depth] is the depth at
 * [since]); at the end of the nodes the end itself when [acceptEOF], else null.
 */
private fun runUntil(nodes: List<ASTNode>, since: Int, until: NodeMatcher, acceptEOF: Boolean, depth: Int): Int? {
  var par = depth
  for (k in since until nodes.size) {
    val node = nodes[k]
    if (par <= 0 && node.matches(until)) return k
    par += parenDelta(node)
  }
  return if (acceptEOF) nodes.size else null
}

/* --- continuations: what follows a first node (see followedBy) --- */

abstract class ContinuePattern(val role: BlockRole, val producer: () -> SqlBlock) {
  /** The end (exclusive) of the nodes from [since] that continue the first node. */
  abstract fun extent(nodes: List<ASTNode>, since: Int, depth: Int): Int
}

/** The nodes whose types are in the set. */
class ElementTypeSetContinuePattern(private val types: Set<IElementType>, role: BlockRole, producer: () -> SqlBlock)
  : ContinuePattern(role, producer) {

  constructor(types: Set<IElementType>, producer: () -> SqlBlock) : this(types, BlockRole.NOTHING, producer)

  override fun extent(nodes: List<ASTNode>, since: Int, depth: Int): Int {
    var k = since
    while (k < nodes.size && (nodes[k].elementType in types || isWhitespaceOrComment(nodes[k]))) k++
    // a comment after the run belongs to what follows
    while (k > since && isWhitespaceOrComment(nodes[k - 1])) k--
    return k
  }
}

/** Every node through the first one (outside parentheses) whose type is in [endTypes], or up to one in [stopTypes]. */
class EndIncElementContinuePattern(private val endTypes: Set<IElementType>,
                                   private val stopTypes: Set<IElementType>,
                                   role: BlockRole,
                                   producer: () -> SqlBlock) : ContinuePattern(role, producer) {

  constructor(endTypes: Set<IElementType>, stopTypes: Set<IElementType>, producer: () -> SqlBlock)
    : this(endTypes, stopTypes, BlockRole.NOTHING, producer)

  override fun extent(nodes: List<ASTNode>, since: Int, depth: Int): Int {
    var par = depth
    for (k in since until nodes.size) {
      val node = nodes[k]
      val t = node.elementType
      par += parenDelta(node)
      if (par <= 0 && t in endTypes) return k + 1
      if (par <= 0 && t in stopTypes) return k
    }
    return nodes.size
  }
}

/** Every node up to (not including) the first one (outside parentheses) whose type is in either set. */
class EndExcElementContinuePattern(private val endTypes: Set<IElementType>,
                                   private val stopTypes: Set<IElementType>,
                                   role: BlockRole,
                                   producer: () -> SqlBlock) : ContinuePattern(role, producer) {

  override fun extent(nodes: List<ASTNode>, since: Int, depth: Int): Int {
    var par = depth
    for (k in since until nodes.size) {
      val node = nodes[k]
      val t = node.elementType
      if (par <= 0 && (t in endTypes || t in stopTypes)) return k
      par += parenDelta(node)
    }
    return nodes.size
  }
}

/** A node the matcher accepts, followed by what the continuation takes. */
fun followedBy(first: NodeMatcher, continuation: ContinuePattern): FlowPattern = FollowedByPattern(first, continuation)

private class FollowedByPattern(private val first: NodeMatcher, private val continuation: ContinuePattern)
  : FlowPattern(null, null, continuation.producer) {

  override val role: BlockRole get() = continuation.role

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    if (since >= nodes.size || !nodes[since].matches(first)) return null
    val end = continuation.extent(nodes, since + 1, parenDelta(nodes[since]))
    return since..maxOf(since, end - 1)
  }
}

/* --- the flow processor --- */

class FindPhraseResult(val index: Int, val begin: Int, val end: Int)

/**
 * Walks a block's nodes: at each position the first pattern that applies in the current state makes a block of the
 * nodes it takes; a node no pattern takes gets the block's own block for it. Runs of comments can be grouped into one
 * comments block.
 */
class FlowProcessor(private val context: SqlFormattingContext,
                    private val block: SqlFlowBlock,
                    private val nodes: List<ASTNode>,
                    private val patterns: List<FlowPattern>,
                    private val produceCommentsFlowBlocks: Boolean) {

  private var state: Byte = 0

  fun processAll() {
    val n = nodes.size
    var i = 0
    while (i < n) {
      i = processOne(i)
    }
  }

  private fun processOne(i: Int): Int {
    for (p in patterns) {
      if (p.applicableState != null && p.applicableState != state) continue
      val r = p.process(context, nodes, i) ?: continue
      if (r.isEmpty()) continue
      val b = produce(p, r)
      if (p.role != BlockRole.NOTHING) b.role = p.role
      else if (b.role == BlockRole.NOTHING && r.first == r.last) b.role = block.determineRole(nodes[r.first])
      block.addNestedBlock(b)
      p.resultState?.let { state = it }
      return r.last + 1
    }

    if (produceCommentsFlowBlocks && isWhitespaceOrComment(nodes[i])) {
      var k = i
      while (k < nodes.size && isWhitespaceOrComment(nodes[k])) k++
      if (k - i >= 2) {
        val b = SqlCommentsFlowBlock().withSetup(block, nodes.subList(i, k))
        block.addNestedBlock(b)
        return k
      }
    }

    val node = nodes[i]
    val b = block.makeBlock(node)
    if (b.role == BlockRole.NOTHING) b.role = block.determineRole(node)
    block.addNestedBlock(b)
    return i + 1
  }

  private fun produce(p: FlowPattern, r: IntRange): SqlBlock {
    val b = p.producer()
    val taken = nodes.subList(r.first, r.last + 1)
    return when {
      b is SqlRangeBlock && p.expand && taken.size == 1 -> b.withSetup(block, taken[0])
      b is SqlRangeBlock -> b.withSetup(block, taken)
      taken.size == 1 -> b.withSetup(block, taken[0])
      // a single-node block cannot hold several nodes: they go into a phrase
      else -> SqlPhraseBlock().withSetup(block, taken)
    }
  }
}
