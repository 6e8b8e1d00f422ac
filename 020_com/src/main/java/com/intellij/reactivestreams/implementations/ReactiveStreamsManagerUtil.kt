package com.intellij.reactivestreams.implementations

/**
 * The log category of the managers' helpers.
 */
object ReactiveStreamsManagerUtil
