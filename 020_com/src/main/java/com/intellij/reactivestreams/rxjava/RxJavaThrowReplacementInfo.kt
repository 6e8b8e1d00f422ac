/*
 * Holds the result of RxJava throw analysis: how the throw is rewritten, the call's kind, the call
 * itself and the framework name.
 */
package com.intellij.reactivestreams.rxjava

import com.intellij.reactivestreams.implementations.info.ThrowReplacementInfo
import org.jetbrains.uast.UCallExpression

class RxJavaThrowReplacementInfo(
    override val replaceType: ThrowReplacementInfo.ReplaceType?,
    override val methodType: ThrowReplacementInfo.MethodType,
    override val callExpression: UCallExpression,
    override val frameworkName: String
) : ThrowReplacementInfo
