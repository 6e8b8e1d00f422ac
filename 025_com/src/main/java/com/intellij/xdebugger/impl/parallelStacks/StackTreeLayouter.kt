package com.intellij.xdebugger.impl.parallelStacks

import z.A.A
import z.C.D
import z.C.zU
import z.c.fd
import z.x.O
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

/**
 * A layouter which builds trees as shown below:
 * ```
 *          e
 *          |
 *    a     d
 * b  |  g  |
 *  \ | /  \|
 *    c     f
 *    \____ |
 *         \|
 * ```
 * Each median has a slope does not exceed [MAXIMUM_SLOPE]; ancestors always lay between their left and right children.
 * Moreover [collapseChildren] tries to collapse children subtrees to save space.
 */
class StackTreeLayouter(
  val referenceGraph: fd,
  val predefinedOrder: MutableMap<Long, Int>,
  val collapseTree: Boolean
) : zU {
  override fun doLayout(graph: D) {
    // The root is the only node with no incoming edges; first throws if the graph has no such
    // node.
    val root = graph.f_20().asSequence().first { it.A_4().f_6() == 0 }

    // Here we consider edge priorities to be the same as the 'priority' of respective subtree
    // Reference nodes are looked up by the node index, so the array is obtained only once
    val priorities = HashMap<O, Double>()
    val referenceNodeArray = referenceGraph.f_17()
    SubtreePriority(this, referenceNodeArray, priorities).invoke(root)

    // Now we can order the edges of the outgoing graph
    graph.f_20().asSequence().forEach {
      it.z(Comparator { e1: Any, e2: Any ->
        val edge1 = e1 as? z.x.D ?: return@Comparator 0
        val target1: O = edge1.f_6() ?: return@Comparator 0
        val edge2 = e2 as? z.x.D ?: return@Comparator 0
        val target2: O = edge2.f_6() ?: return@Comparator 0
        val leftData = (referenceGraph.f_48(referenceNodeArray[target1.f_4()]) as? FrameRealizer)?.data
        val rightData = (referenceGraph.f_48(referenceNodeArray[target2.f_4()]) as? FrameRealizer)?.data
        if (leftData != null && rightData != null) {
          // Edges whose first stacks share a thread order keep the order from the previous layout,
          // with a missing thread treated as order 0.
          val leftOrder = predefinedOrder[leftData.stacks.first().threadId] ?: 0
          val rightOrder = predefinedOrder[rightData.stacks.first().threadId] ?: 0
          if (leftOrder != rightOrder) {
            return@Comparator leftOrder.compareTo(rightOrder)
          }
        }
        (priorities[target2] ?: 0.0).compareTo(priorities[target1] ?: 0.0)
      })
    }

    // priority on stacks
    run {
      // The order is rebuilt from the leaves just sorted, so the next layout reproduces the
      // current left-to-right order of threads.
      predefinedOrder.clear()
      var lastOrder = 0
      fun visit(node: O) {
        if (node.z_6().f_6() == 0) {
          (referenceGraph.f_48(referenceNodeArray[node.f_4()]) as? FrameRealizer)?.data?.stacks?.let { stacks ->
            for (stack in stacks) {
              @Suppress("ReplacePutWithAssignment")
              predefinedOrder.put(stack.threadId, lastOrder)
            }
            // All threads of one leaf share a single order value; the counter advances once per
            // leaf, not per stack.
            lastOrder++
          }
        }
        else {
          node.z_6().asSequence().map(LayoutEdgeChild).forEach {
            visit(it)
          }
        }
      }
      visit(root)
    }


    layoutSubtree(graph, root, 0.0, 0.0)
    val bounds = HashMap<O, Double>()
    computeBounds(graph, root, bounds)
    // Bounds must be computed before centring, because centring places each child at the
    // cumulative widths of its earlier siblings.
    centerSubtree(graph, root, bounds, 0.0)
    // Edges are laid out again after every node move because the ports depend on the current
    // positions.
    layoutEdges(graph)
    normalizeSlope(graph, root, 0.0)
    layoutEdges(graph)
    if (collapseTree) {
      collapseChildren(graph, root)
      layoutEdges(graph)
      normalizeSlope(graph, root, 0.0)
      layoutEdges(graph)
    }
  }

  /**
   * Lays out the `root` and all its descendants using given scheme:
   * ```
   *          e
   *          |
   *    a     d
   * b  |  g  |
   *  \ | /  \|
   *    c     f
   *    \____ |
   *         \|
   * ```
   * Returns the horizontal coordinate where the next subtree can start
   */
  private fun layoutSubtree(graph: D, root: O, x: Double, y: Double): Double {
    val rootLayout = graph.f_31(root)
    rootLayout.A(x, y)
    var currentX = x
    root.z_6().asSequence().map(SubtreeLayoutEdgeChild).forEach {
      val cur = graph.f_31(it)
      // Children are placed one level down by their own height plus VERTICAL_DISTANCE, so y
      // decreases downwards in the tree.
      currentX = layoutSubtree(graph, it, currentX, y - (cur.f_7() + VERTICAL_DISTANCE))
    }
    // Ensures the next sibling starts after this root even when its children take less width than
    // the root itself.
    return max(currentX, x + rootLayout.b() + HORIZONTAL_DISTANCE)
  }

  /**
   * Calculates the necessary width of each subtree on the level and writes to [bounds]
   */
  private fun computeBounds(graph: D, root: O, bounds: MutableMap<O, Double>): Double {
    val rootLayout = graph.f_31(root)
    val childWidths = root.z_6().asSequence()
      .map { computeBounds(graph, it.f_6(), bounds) }
      .toList()
    return max(
      rootLayout.b(),
      childWidths.sum() + HORIZONTAL_DISTANCE * (childWidths.size - 1)
    ).also { bounds[root] = it }
  }

  /**
   * Adjusts the positions the nodes of the subtree making the root to be above or between its children and not to intersect other subtrees
   */
  private fun centerSubtree(graph: D, root: O, bounds: MutableMap<O, Double>, x: Double) {
    val childrenBounds = root.z_6().asSequence()
      .mapNotNull(ChildSubtreeWidthLookup(bounds))
      .toList()
    val childSum = childrenBounds.sum() + HORIZONTAL_DISTANCE * max(0, childrenBounds.size - 1)
    val children = root.z_6().asSequence().map(CenteringEdgeChild).toList()
    var offset = 0.0
    val rootLayout = graph.f_31(root)
    if (children.size > 1) {
      val l = bounds[children.first()] ?: 0.0
      val r = bounds[children.last()] ?: 0.0
      // Places the root midway between the centres of the first and last child subtrees: the first
      // centre sits at l / 2 and the last at childSum - r / 2, so their midpoint is (l / 2 - r / 2
      // + childSum) / 2.
      rootLayout.A(x + (l / 2 - r / 2 + childSum) / 2 - rootLayout.b() / 2, rootLayout.A())
    }
    else if (children.size == 1) {
      if (childSum >= rootLayout.b()) {
        rootLayout.A(x + childSum / 2 - rootLayout.b() / 2, rootLayout.A())
      }
      else {
        // A single child narrower than its parent is pushed right by half the difference so both
        // stay centred on each other.
        offset = (rootLayout.b() - childSum) / 2
        rootLayout.A(x, rootLayout.A())
      }
    }
    else {
      rootLayout.A(x, rootLayout.A())
    }

    var currentX = x + offset
    children.forEach {
      centerSubtree(graph, it, bounds, currentX)
      currentX += (bounds[it] ?: 0.0) + HORIZONTAL_DISTANCE
    }
  }

  override fun canLayout(graph: D): Boolean {
    return true
  }

  /**
   * Computes ports of the edges of the [graph] considering the node positions.
   * It runs in linear time from the number of vertices.
   */
  private fun layoutEdges(graph: D) {
    graph.f_20().asSequence().forEach {
      for (edge in it.z_6().asSequence()) {
        val edgeLayout = graph.f_32(edge)
        val l = graph.f_31(edge.f_6())
        val p = graph.f_31(edge.z_4())
        val parentCenterY = p.A() + p.f_7() / 2
        val centralE = parentCenterY - l.A() - l.f_7() / 2
        val parentCenterX = p.z_6() + p.b() / 2
        val centerChildX = l.z_6() + l.b() / 2
        // rn is the horizontal half-width of the child box scaled to the vertical distance, used
        // to decide whether the line to the parent leaves through a side or through the top.
        val rn = l.b() / l.f_7() * centralE
        if (parentCenterX < centerChildX - rn) {
          edgeLayout.z(A(-l.b() / 2, l.f_7() / 2))
        }
        else if (parentCenterX > centerChildX + rn) {
          edgeLayout.z(A(l.b() / 2, l.f_7() / 2))
        }
        else {
          // the port lies inside the side facing the parent
          edgeLayout.z(A((parentCenterX - centerChildX) * l.f_7() / (2.0 * centralE), l.f_7() / 2))
        }

        // now we do the same thing with parent node
        // just with minus signs
        val edgeCenterX = centerChildX + edgeLayout.f_5().z
        // The vertical distance is measured from the child's port, not its centre, so the parent
        // port points at where the edge actually starts.
        val edgeCenterE = centralE - edgeLayout.f_5().f
        val pn = p.b() / p.f_7() * edgeCenterE
        if (edgeCenterX > parentCenterX + pn) {
          edgeLayout.f(A(p.b() / 2, -p.f_7() / 2))
        }
        else if (edgeCenterX < parentCenterX - pn) {
          edgeLayout.f(A(-p.b() / 2, -p.f_7() / 2))
        }
        else {
          edgeLayout.f(A((edgeCenterX - parentCenterX) * p.f_7() / (2.0 * edgeCenterE), -p.f_7() / 2))
        }

      }
    }
  }


  /**
   * Normalizes the slope of the subtree under the [node] not exceeding the [MAXIMUM_SLOPE] via shifting the subtree.
   * It runs in linear time from the number of vertices. We need to call it top-down to make it work.
   */
  private fun normalizeSlope(graph: D, node: O, shift: Double) {
    val children = node.z_6().asSequence().map(SlopeEdgeChild).toList()
    val layout = graph.f_31(node)
    var additionalDy = 0.0
    if (children.size > 1) {
      val l = graph.f_31(children.first())
      val r = graph.f_31(children.last())
      val centralDx = r.z_6() + r.b() / 2 - l.z_6() - l.b() / 2
      val centralDy = layout.A() + layout.f_7() / 2 - l.A() - l.f_7()
      val slope = centralDx / (2.0 * centralDy)
      if (slope > MAXIMUM_SLOPE) {
        // Lowering the children by this amount stretches centralDy to centralDy * slope /
        // MAXIMUM_SLOPE, which brings the slope down to exactly MAXIMUM_SLOPE.
        additionalDy = centralDy * slope / MAXIMUM_SLOPE - centralDy
      }
    }
    children.forEach {
      // The extra drop accumulates through the shift argument, so every descendant moves down
      // together with its parent's children; this is why the pass must run top-down from the root.
      normalizeSlope(graph, it, shift + additionalDy)
    }
    // The node itself only receives the shift from its ancestors, not its own additionalDy, which
    // applies to its children only.
    layout.A(layout.z_6(), layout.A() - shift)
  }

  /**
   * Generates the profile of the left or right side of the subtree under [node].
   */
  internal fun D.getProfile(node: O, left: Boolean): Sequence<Pair<Double, Double>> {
    val step = AtomicReference<Int?>(0)
    val profileIterator = AtomicReference<Iterator<Pair<Double, Double>>?>(null)
    return generateSequence(SubtreeProfileGenerator(this@StackTreeLayouter, step, this, node, left, profileIterator))
  }

  /**
   * Merges two profiles step by step, keeping the smaller value for a left profile and the larger one otherwise.
   */
  internal fun mergeProfiles(left: Sequence<Pair<Double, Double>>, right: Sequence<Pair<Double, Double>>, isLeft: Boolean): Sequence<Pair<Double, Double>> {
    val liter = left.toList().listIterator()
    val riter = right.toList().listIterator()
    var leftPoint: Pair<Double, Double>? = null
    var rightPoint: Pair<Double, Double>? = null
    return generateSequence {
      val lp0 = leftPoint ?: if (liter.hasNext()) liter.next().apply { leftPoint = this } else null
      if (lp0 != null) {
        val rp0 = rightPoint ?: if (riter.hasNext()) riter.next().apply { rightPoint = this } else null
        if (rp0 != null) {
          val newX: Double
          if (lp0.first < rp0.first) {
            leftPoint = null
            // The longer step is split; its remainder is kept for the next call so both profiles
            // advance by the same length.
            rightPoint = Pair(rp0.first - lp0.first, rp0.second)
            newX = lp0.first
          }
          else {
            rightPoint = null
            leftPoint = Pair(lp0.first - rp0.first, lp0.second)
            newX = rp0.first
          }
          // The merged profile keeps the outermost value on each step: the smaller one for a left
          // profile, the larger for a right profile.
          return@generateSequence if (isLeft && lp0.second < rp0.second || !isLeft && lp0.second > rp0.second) {
            Pair(newX, lp0.second)
          }
          else Pair(newX, rp0.second)
        }
      }

      leftPoint?.let {
        leftPoint = null
        return@generateSequence it
      }
      rightPoint?.let {
        rightPoint = null
        return@generateSequence it
      }
      // Once one profile runs out, the rest of the other is passed through unchanged.
      if (liter.hasNext()) return@generateSequence liter.next()
      if (riter.hasNext()) return@generateSequence riter.next()

      return@generateSequence null
    }
  }

  /**
   * Distances between the [left] and the [right] profiles along their steps.
   */
  private fun profilesDistance(left: Sequence<Pair<Double, Double>>, right: Sequence<Pair<Double, Double>>): Sequence<Double> {
    val liter = left.iterator()
    val riter = right.iterator()
    if (!liter.hasNext()) return emptySequence()
    val (leftFirst, leftSecond) = liter.next()
    val lastLeftX = AtomicReference<Double?>(leftFirst)
    val lastLeftY = AtomicReference<Double?>(leftSecond)
    val (rightFirst, rightSecond) = 0.0 to 0.0
    val lastRight = AtomicReference<Double?>(rightFirst)
    val lastRightY = AtomicReference<Double?>(rightSecond)
    val ise = AtomicReference<Int?>(1)
    val needLeftNext = AtomicReference<Int?>(0)
    return generateSequence(
      ProfilesDistanceGenerator(lastLeftX, lastRight, liter, riter, lastLeftY, ise, lastRightY, needLeftNext)
    )
  }

  private fun D.shiftSubtree(node: O, x: Double) {
    val nodeLayout = f_31(node)
    nodeLayout.A(nodeLayout.z_6() + x, nodeLayout.A())
    node.z_6().asSequence().forEach { edge ->
      shiftSubtree(edge.f_6(), x)
    }
  }


  /**
   * Moves the children subtrees as close to each other as their profiles allow and centers them under the [node].
   */
  private fun collapseChildren(graph: D, node: O) {
    val children = node.z_6().asSequence().map(CollapseEdgeChild).toList()
    if (children.isEmpty()) return
    children.forEach {
      // Children are collapsed first, bottom-up, so the profiles measured below already reflect
      // their compacted shape.
      collapseChildren(graph, it)
    }
    val gaps = (1..children.size - 1).map {
      val leftChild = children[it - 1]
      val rightChild = children[it]
      val left = graph.getProfile(leftChild, false)
      val right = graph.getProfile(rightChild, true)
      // Adjacent subtrees with no overlapping profile steps get a gap of 0.0.
      profilesDistance(left, right).minOrNull() ?: 0.0
    }
    val shifts = DoubleArray(children.size)
    for (idx in 1..shifts.size - 1) {
      // Each gap beyond HORIZONTAL_DISTANCE is removed, so neighbouring subtrees end up exactly
      // HORIZONTAL_DISTANCE apart at their closest point.
      shifts[idx] = shifts[idx - 1] + gaps[idx - 1] - HORIZONTAL_DISTANCE
    }
    // Shifts are cumulative from the first child, so half the last shift re-centres the group;
    // with gaps 30 and 50 and HORIZONTAL_DISTANCE 10, shifts are 0, 20, 60 and the offsets become
    // 30, 10, -30.
    val centerOffset = shifts.last() * 0.5
    for (idx in shifts.indices) {
      graph.shiftSubtree(children[idx], centerOffset - shifts[idx])
    }
  }
}
