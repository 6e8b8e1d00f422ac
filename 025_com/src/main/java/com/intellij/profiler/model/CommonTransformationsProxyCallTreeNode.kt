package com.intellij.profiler.model

import com.intellij.openapi.util.Condition

/**
 * Implementation of basic transformations from Call Tree UI:
 * - focusing on a single subtree
 * - excluding one subtree
 * - excluding all calls of a single method
 */
class CommonTransformationsProxyCallTreeNode<T : Any> private constructor(
  private val delegateFactory: ProxyCallTreeNodeFactory<T, ProxyCallTreeNode<T>>?,
  override val baseNode: CallTreeNode<T>,
  private val rootBaseNode: CallTreeNode<T>,
  private val excludedSubTrees: Map<CallTreeNode<T>, Set<CallTreeNode<T>>> = emptyMap(),
  private val focusedSubTrees: Map<CallTreeNode<T>, CallTreeNode<T>> = emptyMap(),
  private val updatedValues: Map<CallTreeNode<T>, ValueType> = emptyMap(),
) : ProxyCallTreeNode<T>, ProxyCallTreeNodeFactory<T, ProxyCallTreeNode<T>>, CallWithValue<T> {

  init {
    // Nodes from other proxies must be unwrapped first. Every map below is keyed by base nodes and
    // checked by identity, so a proxy key would never match.
    require(baseNode !is ProxyCallTreeNode<T>) {
      "baseNode ($baseNode) should not be an instance of ProxyCallTreeNode"
    }
  }

  private val rootBaseNodeDepth = rootBaseNode.depth


  override val data: CallWithValue<T>?
    get() = when {
      // Only the root (relative depth 0) has no data. A base node above the root means it was
      // wrapped with the wrong root.
      baseNode.depth > rootBaseNodeDepth -> this
      baseNode.depth == rootBaseNodeDepth -> null
      else -> error("${baseNode.depth} < $rootBaseNodeDepth for ($baseNode) and ($this)")
    }

  override val call: T
    get() = baseNode.data!!.call

  val wrappedValue: ValueType
    get() = updatedValues.getOrDefault(baseNode, ValueType.ofCall(baseNode.data!!))

  override val value: Long
    get() = wrappedValue.value

  override val depth: Int
    get() = baseNode.depth - rootBaseNodeDepth

  override val children: List<CommonTransformationsProxyCallTreeNode<T>>
    get() = if (delegateFactory != null) {
      // When the root was itself a proxy, children are read through that proxy so its
      // transformations still apply.
      proxyNodeChildren(delegateFactory.wrap(baseNode))
    }
    else {
      baseNodeChildren(baseNode)
    }

  override val parent: CommonTransformationsProxyCallTreeNode<T>?
    get() = when {
      // Going up stops at the root, even if the base tree has more levels above it.
      baseNode.depth > rootBaseNodeDepth -> baseNode.parent?.let { wrap(it) }
      baseNode.depth == rootBaseNodeDepth -> null
      else -> error("${baseNode.depth} < $rootBaseNodeDepth for ($baseNode) and ($this)")
    }

  companion object {
    private fun <T> CallTreeNode<T>.inheritedFactoriesListOrEmpty(): List<ProxyCallTreeNodeFactory<T, ProxyCallTreeNode<T>>> {
      return when (this) {
        is ProxyCallTreeNode<T> -> factory.inheritedFactoriesList()
        else -> emptyList()
      }
    }

    internal fun <T> CallTreeNode<T>.baseNodeOrSelf(): CallTreeNode<T> {
      return if (this is ProxyCallTreeNode<T>) baseNode else this
    }

    /**
     * Splitting the part of the tree into an independent call tree.
     *
     * @param root root node of a call tree
     * @param node target node to split from the tree
     * @return a tree starting from the parent of `node` with `node` as its only child,
     * or a tree starting from `root` if `node` is the root itself
     *
     * @throws IllegalArgumentException if the `node` is not a part of the `root` tree
     */
    fun <T : Any> subTree(root: CallTreeNode<T>, node: CallTreeNode<T>): CommonTransformationsProxyCallTreeNode<T> {
      require(root.parent == null)
      // Both nodes have to come from the same stack of proxies, or else the base nodes would not
      // line up.
      require(root.inheritedFactoriesListOrEmpty().size == node.inheritedFactoriesListOrEmpty().size)
      if (root.baseNodeOrSelf() === node.baseNodeOrSelf()) {
        return doCreateTransformationNode(
          node = root,
          addedFocusedSubTrees = emptyMap(),
          addedExcludedSubTrees = emptyMap(),
          addedUpdatedValues = emptyMap()
        )
      }
      // parentsIterable().last() is expected to be the topmost ancestor, which has to be this
      // root.
      require(node.parentsIterable().last()?.baseNodeOrSelf() === root.baseNodeOrSelf()) {
        "`$node` should be a part of a `$root` tree"
      }

      // The parent of node becomes the new root, keeping only node beneath it. Its data is null
      // because it sits at depth 0.
      val newRoot = node.parent!!
      return doCreateTransformationNode(
        node = newRoot,
        addedFocusedSubTrees = mapOf(newRoot.baseNodeOrSelf() to node.baseNodeOrSelf()),
        addedExcludedSubTrees = emptyMap(),
        addedUpdatedValues = emptyMap()
      )
    }

    /**
     * Exclude the subtree from the tree.
     *
     * @param root call tree to exclude node from
     * @param node target node to exclude from the tree
     * @return a transformed tree
     * @throws IllegalArgumentException if the `node` is not a part of the `root` tree
     * @throws IllegalArgumentException if the `node` is the `root` itself
     */
    fun <T : Any> excludeSubTree(root: CallTreeNode<T>, node: CallTreeNode<T>): CommonTransformationsProxyCallTreeNode<T> {
      require(root.parent == null)
      require(root.inheritedFactoriesListOrEmpty().size == node.inheritedFactoriesListOrEmpty().size)
      val (excludedSubTrees, updatedValues) = doExcludeSubTrees(root, listOf(node))
      return doCreateTransformationNode(
        node = root,
        addedFocusedSubTrees = emptyMap(),
        addedExcludedSubTrees = excludedSubTrees,
        addedUpdatedValues = updatedValues
      )
    }

    /**
     * Exclude the calls of the method from the tree.
     *
     * @param root call tree to exclude the calls of the method from
     * @param call target call to exclude from the tree
     * @return a transformed tree
     * @throws IllegalArgumentException if one of the found calls is the `root` itself
     */
    fun <T : Any> excludeCall(root: CallTreeNode<T>, call: T): CommonTransformationsProxyCallTreeNode<T> {
      require(root.parent == null)
      // The walk does not go below a node that already matches, so a recursive call nested inside
      // another match is not collected twice. Its value is already counted in the outer match.
      val toBeExcluded = root.nodesIterableWithCondition { it.data?.call != call }
        .filter(Condition { it.data?.call == call })
        .toList()
      val (excludedSubTrees, updatedValues) = doExcludeSubTrees(root, toBeExcluded)
      return doCreateTransformationNode(
        node = root,
        addedFocusedSubTrees = emptyMap(),
        addedExcludedSubTrees = excludedSubTrees,
        addedUpdatedValues = updatedValues
      )
    }

    /**
     * Focus tree on method calls.
     * Only the paths from the root to the method calls are kept,
     * and the values of the nodes on these paths are recalculated from the focused calls.
     *
     * @param root calls where method should be found
     * @param call target method to focus on
     * @return a transformed tree
     * @throws IllegalArgumentException if the call is not a part of the tree
     */
    fun <T : Any> focusOnCall(root: CallTreeNode<T>, call: T): CommonTransformationsProxyCallTreeNode<T> {
      require(root.parent == null)
      // The walk stops at the first match on each path, as in excludeCall. This way a nested
      // recursive call is not added twice to its ancestors.
      val focusedRoots = root.nodesIterableWithCondition { it.data?.call != call }
        .filter(Condition { it.data?.call == call })
        .toList()

      // Each match has to reach this root through its parents.
      require(focusedRoots.isNotEmpty()) {
        "There is no '$call' call in the '$root' tree"
      }


      val focusedSubTrees = mutableMapOf<CallTreeNode<T>, HashSet<CallTreeNode<T>>>()

      // remembers the node as a focused child of its parent
      fun addFocusedOnNode(node: CallTreeNode<T>) {
        val parent = node.parent ?: return
        focusedSubTrees.getOrPut(parent.baseNodeOrSelf()) { hashSetOf() }.add(node.baseNodeOrSelf())
      }

      val updatedValues = mutableMapOf<CallTreeNode<T>, ValueType>()

      for (node in focusedRoots) {
        addFocusedOnNode(node)

        val parents = node.parentsIterable().toList()
        require(parents.last().baseNodeOrSelf() === root.baseNodeOrSelf()) {
          "Failed requirement."
        }

        val nodeValue = ValueType.ofCall(node.data!!)

        for (parent in parents) {
          val baseParentNode = parent.baseNodeOrSelf()
          // Starting from nodeValue.default means the first focused call below a parent replaces
          // the parent's original value instead of being added to it.
          updatedValues[baseParentNode] = updatedValues.getOrDefault(baseParentNode, nodeValue.default) + nodeValue

          addFocusedOnNode(parent)
        }
      }

      val focusedSubTree = mutableMapOf<CallTreeNode<T>, CallTreeNode<T>>()
      val excludedSubTrees = mutableMapOf<CallTreeNode<T>, HashSet<CallTreeNode<T>>>()

      val proxyFactory = (root as? ProxyCallTreeNode<T>)?.factory

      // A parent with exactly one focused child uses the cheaper focused map. With two or more,
      // every other child goes into the excluded set, and those children are read through the
      // proxy factory when one exists, so the base nodes match what the proxy actually shows.
      for ((parent, focusedChildren) in focusedSubTrees) {
        if (focusedChildren.size == 1) {
          focusedSubTree[parent] = focusedChildren.single()
        }
        else {
          val allChildren = proxyFactory?.wrap(parent)?.children?.map { it.baseNode } ?: parent.children
          val excludedChildren = allChildren.filterNot(focusedChildren::contains).toHashSet()
          excludedSubTrees[parent] = excludedChildren
        }
      }

      return doCreateTransformationNode(
        node = root,
        addedFocusedSubTrees = focusedSubTree,
        addedExcludedSubTrees = excludedSubTrees,
        addedUpdatedValues = updatedValues
      )
    }

    private fun <T> doExcludeSubTrees(root: CallTreeNode<T>, toBeExcluded: List<CallTreeNode<T>>): ExcludeSubTreeTransformation<T> {
      val excludedSubTrees = mutableMapOf<CallTreeNode<T>, HashSet<CallTreeNode<T>>>()
      val updatedValues = mutableMapOf<CallTreeNode<T>, ValueType>()

      val realRootBaseNode = root.baseNodeOrSelf()

      for (node in toBeExcluded) {
        val nodeBaseNode = node.baseNodeOrSelf()

        require(realRootBaseNode !== nodeBaseNode) {
          "Can't exclude root from itself"
        }

        val parents = node.parentsIterable().toList()

        val expectedRootBaseNode = parents.last().baseNodeOrSelf()
        require(expectedRootBaseNode === realRootBaseNode) {
          "`$node` should be a part of a `$root` tree"
        }

        // parents.first() is the direct parent, so the node is hidden only from that parent's
        // children list.
        excludedSubTrees.getOrPut(parents.first().baseNodeOrSelf()) { hashSetOf() }.add(nodeBaseNode)

        val excludedValue = ValueType.ofCall(node.data!!)

        // update all parents, excluding root,
        // store all removed calls
        for (parent in parents) {
          val baseParentNode = parent.baseNodeOrSelf()
          // do not calculate time for root
          if (baseParentNode === expectedRootBaseNode) {
            continue
          }

          // A value is subtracted from any earlier update of the same node, so excluding several
          // nodes under one ancestor adds up. Example: 10 minus 3 minus 2 gives 5.
          val existingValue = updatedValues[baseParentNode] ?: ValueType.ofCall(parent.data!!)
          val newValue = existingValue - excludedValue
          updatedValues[baseParentNode] = newValue

          // A parent whose value falls to zero has nothing left to show, so it is hidden from its
          // own parent as well.
          if (newValue.isZero()) {
            baseParentNode.parent?.let { baseParentParent ->
              excludedSubTrees.getOrPut(baseParentParent.baseNodeOrSelf()) { hashSetOf() }.add(baseParentNode)
            }
          }
        }
      }
      return ExcludeSubTreeTransformation(excludedSubTrees, updatedValues)
    }

    private fun <T : Any> doCreateTransformationNode(
      node: CallTreeNode<T>,
      addedExcludedSubTrees: Map<CallTreeNode<T>, Set<CallTreeNode<T>>>,
      addedFocusedSubTrees: Map<CallTreeNode<T>, CallTreeNode<T>>,
      addedUpdatedValues: Map<CallTreeNode<T>, ValueType>,
    ): CommonTransformationsProxyCallTreeNode<T> {
      val delegateFactory: ProxyCallTreeNodeFactory<T, ProxyCallTreeNode<T>>? = (node as? ProxyCallTreeNode<T>)?.factory
      return if (node is CommonTransformationsProxyCallTreeNode) {
        // The excluded sets are copied before they are merged, so the node being wrapped keeps its
        // own maps unchanged.
        val excludedSubTrees = (node.excludedSubTrees.mapValuesTo(mutableMapOf()) { HashSet(it.value) })
          .apply {
            for ((parent, excluded) in addedExcludedSubTrees) {
              getOrPut(parent) { hashSetOf() }.addAll(excluded)
            }
          }

        val focusedSubTrees = node.focusedSubTrees
          .toMutableMap().apply {
            for ((parent, child) in addedFocusedSubTrees) {
              val existingChild = this[parent]
              // A parent can keep only one focused child. Focusing on the same child again is
              // allowed. Focusing on a different one fails.
              require(existingChild == null || existingChild === child) {
                "Can't have more than one focused child"
              }
              if (existingChild == null) {
                this[parent] = child
              }
            }
          }

        // Newly computed values replace older ones for the same node, since they were derived from
        // the values the old tree showed.
        val updatedValues = node.updatedValues.toMutableMap().apply { putAll(addedUpdatedValues) }

        CommonTransformationsProxyCallTreeNode(
          delegateFactory = delegateFactory,
          baseNode = node.baseNode,
          rootBaseNode = node.baseNode,
          excludedSubTrees = excludedSubTrees,
          focusedSubTrees = focusedSubTrees,
          updatedValues = updatedValues
        )
      }
      else {
        CommonTransformationsProxyCallTreeNode(
          delegateFactory = delegateFactory,
          baseNode = node.baseNodeOrSelf(),
          rootBaseNode = node.baseNodeOrSelf(),
          excludedSubTrees = addedExcludedSubTrees,
          focusedSubTrees = addedFocusedSubTrees,
          updatedValues = addedUpdatedValues
        )
      }
    }

    private data class ExcludeSubTreeTransformation<T>(
      val excludedSubTrees: Map<CallTreeNode<T>, HashSet<CallTreeNode<T>>>,
      val updateValues: Map<CallTreeNode<T>, ValueType>,
    )
  }

  override fun wrap(baseNode: CallTreeNode<T>): CommonTransformationsProxyCallTreeNode<T> {
    return CommonTransformationsProxyCallTreeNode(
      delegateFactory = delegateFactory,
      baseNode = baseNode,
      rootBaseNode = rootBaseNode,
      excludedSubTrees = excludedSubTrees,
      focusedSubTrees = focusedSubTrees,
      updatedValues = updatedValues
    )
  }

  private fun baseNodeChildren(node: CallTreeNode<T>): List<CommonTransformationsProxyCallTreeNode<T>> {
    val oneChild = focusedSubTrees[node]
    if (oneChild != null) {
      return listOf(wrap(oneChild))
    }

    val excluded = excludedSubTrees[node]

    val children: ArrayList<CommonTransformationsProxyCallTreeNode<T>> = node.children
      .asSequence()
      .filterNot { excluded?.contains(it) == true }
      .map { child -> wrap(child) }
      .toCollection(ArrayList())

    // With zero or one child there is nothing to sort.
    if (children.size <= 1) {
      return children
    }

    // largest values first
    children.sortByDescending { it.value }
    return children
  }

  private fun proxyNodeChildren(proxyNode: ProxyCallTreeNode<T>): List<CommonTransformationsProxyCallTreeNode<T>> {
    val oneChild = focusedSubTrees[proxyNode.baseNode]
    if (oneChild != null) {
      return listOf(wrap(oneChild))
    }

    val excluded = excludedSubTrees[proxyNode.baseNode]

    val children: ArrayList<CommonTransformationsProxyCallTreeNode<T>> = proxyNode.children
      .asSequence()
      .filterNot { excluded?.contains(it.baseNode) == true }
      .map { childProxy ->
        val baseNode = childProxy.baseNode
        wrap(baseNode)
      }
      .toCollection(ArrayList())

    if (children.size <= 1) {
      return children
    }

    // largest values first
    children.sortByDescending { it.value }
    return children
  }

  override val factory: CommonTransformationsProxyCallTreeNode<T>
    get() = this

  override fun inheritedFactoriesList(): List<ProxyCallTreeNodeFactory<T, ProxyCallTreeNode<T>>> {
    // Factories are listed outermost last. subTree and excludeSubTree compare the length of this
    // list.
    val inheritedFactoriesList = delegateFactory?.inheritedFactoriesList().orEmpty()
    return inheritedFactoriesList + this
  }
}
