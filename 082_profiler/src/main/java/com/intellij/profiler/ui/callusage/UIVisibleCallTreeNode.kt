/*
 * Holds what the UI shows for one call tree node: the call, its info, and the value and fractions,
 * with the fractions converted to doubles once at construction. It also keeps the base node and an
 * optional wrapper so older code can still get a call tree node back.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode

data class UIVisibleCallTreeNode<Call : BaseCallStackElement>(
    val call: Call?,
    val uiInfo: UIVisibleCallTreeNodeInfo,
    @Deprecated("only used in `getMaybeWrappedVisibleTreeNode()`")
    private val proxyWrapper: UIVisibleCallTreeModel.ProxyNodeWrapper<Call>?,
    @Deprecated("only used in `getMaybeWrappedVisibleTreeNode()`")
    private val baseDataNode: CallTreeNode<out Call>
) {


    /**
     * For Diff info this is the new value, not the baseline.
     */
    val value: Long = uiInfo.value

    val fractionOfParentCallDouble: Double = uiInfo.fractionOfParentCall.asDouble()

    val fractionOfAllCallsDouble: Double = uiInfo.fractionOfAllCalls.asDouble()


    @Suppress("UNCHECKED_CAST")
    @Deprecated("DO NOT USE THIS METHOD. This method is used only for compatibility with old code.")
    fun getMaybeWrappedVisibleTreeNode(): CallTreeNode<Call> =
        if (proxyWrapper != null)
            /**
             * Each call builds a new wrapped node from the stored base node.
             */
            proxyWrapper.doWrap(baseDataNode) as CallTreeNode<Call>?
                ?: baseDataNode as CallTreeNode<Call>
        else
            baseDataNode as CallTreeNode<Call>
}
