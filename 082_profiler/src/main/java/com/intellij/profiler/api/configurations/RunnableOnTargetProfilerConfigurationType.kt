package com.intellij.profiler.api.configurations

/** A configuration type whose configurations may also run on a run target (not only on this machine). */
interface RunnableOnTargetProfilerConfigurationType
