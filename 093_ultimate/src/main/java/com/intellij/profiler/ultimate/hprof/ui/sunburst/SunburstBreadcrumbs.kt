package com.intellij.profiler.ultimate.hprof.ui.sunburst

import com.intellij.ui.components.breadcrumbs.Breadcrumbs

/**
 * The breadcrumbs under the diagram: the path from the root to the current center.
 */
internal class SunburstBreadcrumbs : Breadcrumbs()
