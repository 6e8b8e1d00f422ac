package com.intellij.frameworks.reactor.settings

import kotlin.reflect.KMutableProperty0

/**
 * Delegates every property call to settings::isAdvancedNonBlockingAnalysisEnabled, so the checkbox
 * edits that setting directly.
 */
internal class ReactorConfigurableUiGetComponentInlinedPanelLambda2x1(settings: ReactorSettings) :
    KMutableProperty0<Boolean> by settings::isAdvancedNonBlockingAnalysisEnabled
