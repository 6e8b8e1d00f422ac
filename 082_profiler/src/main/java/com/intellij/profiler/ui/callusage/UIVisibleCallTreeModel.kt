/*
 * Builds display nodes for a call tree whose root may be a proxy over base nodes. The constructor
 * splits the given root into its unwrapped base root and, when the root is a proxy, a wrapper that
 * re-wraps base nodes through the root's factory. Callers walk the tree with base nodes through
 * getDataModelBaseChildren and turn each one into a display node with getUIVisibleNode. That
 * method reads values and fractions from the wrapped node when a wrapper exists. Subclasses can
 * change how fractions are computed by overriding the two protected hooks.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.Fraction
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.CommonTransformationsProxyCallTreeNode
import com.intellij.profiler.model.ProxyCallTreeNode
import com.intellij.profiler.model.visibleChildren
import com.intellij.profiler.model.diff.produceDiffDependentValue
import com.intellij.profiler.ui.baselineValue
import com.intellij.profiler.ui.newValue
import com.intellij.profiler.ui.valueOrSumOfChildrenValues

open class UIVisibleCallTreeModel<Call : BaseCallStackElement>(
  dataModelRoot: CallTreeNode<out Call>
) {

  /**
   * Raw model is used as it is without any additional transformations.
   */
  val baseRootNode: CallTreeNode<Call>
  /**
   * Null when the root is not a proxy; every node is then used exactly as given.
   */
  private val proxyWrapper: ProxyWrapper<Call>?

  init {
    // A proxy root is unwrapped so baseRootNode always holds a base node, while the wrapper keeps
    // the proxy root to build further proxies from its factory.
    if (dataModelRoot is ProxyCallTreeNode<*>) {
      @Suppress("UNCHECKED_CAST")
      baseRootNode = dataModelRoot.baseNode as CallTreeNode<Call>
      @Suppress("UNCHECKED_CAST")
      proxyWrapper = ProxyWrapper(dataModelRoot as ProxyCallTreeNode<Call>)
    }
    else {
      @Suppress("UNCHECKED_CAST")
      baseRootNode = dataModelRoot as CallTreeNode<Call>
      proxyWrapper = null
    }
  }

  open fun getDataModelBaseChildren(dataModelBaseNode: CallTreeNode<out Call>): List<CallTreeNode<Call>> =
    if (proxyWrapper == null)
      /**
       * Without a wrapper, children come straight from the base node's visible children.
       */
      dataModelBaseNode.visibleChildren<CallWithValue<out Call>, CallTreeNode<out Call>>() as List<CallTreeNode<Call>>
    else {
      // Wrapping first lets the proxy decide which children are visible; the result is mapped back
      // to base nodes so callers keep passing base nodes around.
      @Suppress("UNCHECKED_CAST")
      val children = (proxyWrapper.doWrap(dataModelBaseNode) as CallTreeNode<Call>)
        .visibleChildren<CallWithValue<Call>, CallTreeNode<Call>>() as List<ProxyCallTreeNode<Call>>
      children.map { it.baseNode }
    }

  fun getUIVisibleNode(dataModelBaseNode: CallTreeNode<out Call>): UIVisibleCallTreeNode<Call> {
    val wrappedNode = proxyWrapper?.doWrap(dataModelBaseNode) ?: dataModelBaseNode
    val data = wrappedNode.data
    // A node with no data gets Fraction.ONE for both fractions, and the fraction helpers are
    // skipped because they dereference data with !!.
    val parentFraction = if (data != null) fractionOfParentValue(wrappedNode) else Fraction.ONE
    val rootFraction = if (data != null) fractionOfRootValue(wrappedNode) else Fraction.ONE
    // Chooses Regular or Diff info from the node. For a proxy the choice is made on its base node,
    // but values are read from the proxy so its transformations apply.
    val uiInfo = wrappedNode.produceDiffDependentValue<Call, UIVisibleCallTreeNodeInfo>(
      { node ->
        UIVisibleCallTreeNodeInfo.Regular(
          node.valueOrSumOfChildrenValues(),
          parentFraction,
          rootFraction,
        )
      },
      { node ->
        UIVisibleCallTreeNodeInfo.Diff(
          node.baselineValue(),
          node.newValue(),
          parentFraction,
          rootFraction,
        )
      },
      ifProxy = { proxy ->
        proxy.baseNode.produceDiffDependentValue<Call, UIVisibleCallTreeNodeInfo>(
          {
            UIVisibleCallTreeNodeInfo.Regular(
              proxy.valueOrSumOfChildrenValues(),
              parentFraction,
              rootFraction,
            )
          },
          {
            // In the diff branch the proxy is cast so that its baseline and new values can be
            // read.
            @Suppress("UNCHECKED_CAST")
            val diffNode = proxy as CommonTransformationsProxyCallTreeNode<Call>
            UIVisibleCallTreeNodeInfo.Diff(
              diffNode.baselineValue(),
              diffNode.newValue(),
              parentFraction,
              rootFraction,
            )
          }
        )
      }
    )
    // The base node and wrapper are stored so the deprecated accessor on the result can rebuild
    // the wrapped node.
    @Suppress("UNCHECKED_CAST")
    return UIVisibleCallTreeNode(data?.call as Call?, uiInfo, proxyWrapper, dataModelBaseNode)
  }

  private fun fractionOfParentValue(node: CallTreeNode<out Call>): Fraction {
    // A node with no parent has nothing to compare against, so its share is ONE.
    val parent = node.parent ?: return Fraction.ONE
    val parentData = parent.data
    // A parent without data must be the root; the fraction of parent then equals the fraction of
    // root. Any other data-less parent fails the require with IllegalArgumentException.
    if (parentData == null) {
      doAssertNodeIsRootNode(parent)
      return fractionOfRootValue(node)
    }

    return getFractionOfParent(node, parent)
  }

  private fun fractionOfRootValue(node: CallTreeNode<out Call>): Fraction {
    // The root is wrapped the same way as the node, so both values come from the same view of the
    // tree.
    val root = proxyWrapper?.doWrap(baseRootNode) ?: baseRootNode

    return getFractionOfRoot(node, root)
  }

  /**
   * Function can be redefined to take into account some specifics of call tree traversal
   */
  protected open fun getFractionOfParent(thisNode: CallTreeNode<out Call>, parentNode: CallTreeNode<out Call>): Fraction {
    // Example: node value 30 under a parent value of 120 gives 30/120. Both nodes must carry data.
    return Fraction(
      thisNode.data!!.value,
      parentNode.data!!.value
    )
  }

  /**
   * Function can be redefined to take into account some specifics of call tree traversal
   */
  protected open fun getFractionOfRoot(thisNode: CallTreeNode<out Call>, rootNode: CallTreeNode<out Call>): Fraction {
    // The root's value comes from valueOrSumOfChildrenValues, while the node's own data value is
    // used directly.
    return Fraction(
      thisNode.data!!.value,
      rootNode.valueOrSumOfChildrenValues()
    )
  }

  /**
   * Checks identity against baseRootNode; with a wrapper the node is a proxy, so its base node is
   * compared instead.
   */
  private fun doAssertNodeIsRootNode(node: CallTreeNode<out Call>) {
    if (proxyWrapper != null) {
      @Suppress("UNCHECKED_CAST")
      require(baseRootNode === (node as ProxyCallTreeNode<Call>).baseNode)
    }
    else {
      require(baseRootNode === node)
    }
  }

  interface ProxyNodeWrapper<Call : BaseCallStackElement> {
    fun doWrap(baseNode: CallTreeNode<out Call>): ProxyCallTreeNode<Call>
  }

  private class ProxyWrapper<Call : BaseCallStackElement>(private val root: ProxyCallTreeNode<Call>) : ProxyNodeWrapper<Call> {
    override fun doWrap(baseNode: CallTreeNode<out Call>): ProxyCallTreeNode<Call> {
      // Only base nodes may be wrapped; passing a proxy fails with IllegalArgumentException.
      require(baseNode !is ProxyCallTreeNode<*>)
      return root.factory.wrap(baseNode)
    }
  }
}
