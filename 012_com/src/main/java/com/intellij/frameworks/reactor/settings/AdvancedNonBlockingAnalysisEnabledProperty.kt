/*
 * Delegates get and set to the settings flag, so bindings edit it directly.
 */
package com.intellij.frameworks.reactor.settings

import kotlin.reflect.KMutableProperty0

internal class AdvancedNonBlockingAnalysisEnabledProperty(settings: ReactorSettings) :
    KMutableProperty0<Boolean> by settings::isAdvancedNonBlockingAnalysisEnabled
