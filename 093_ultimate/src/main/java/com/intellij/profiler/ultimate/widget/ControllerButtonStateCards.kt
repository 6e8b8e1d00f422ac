/*
 * Card panel that shows one component per controller button state, each built by the recording
 * controller's actions holder.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.ui.CardLayoutPanel

import javax.swing.JComponent

class ControllerButtonStateCards internal constructor(
    private val controller: JavaProfilerWidgetPanel.MyRecordingController
) : CardLayoutPanel<JavaProfilerWidgetPanel.ControllerButtonState, JavaProfilerWidgetPanel.ControllerButtonState, JComponent>() {
    /**
     * The state passes through unchanged, so it serves as its own card key and as the input to
     * create.
     */
    override fun prepare(key: JavaProfilerWidgetPanel.ControllerButtonState): JavaProfilerWidgetPanel.ControllerButtonState = key

    override fun create(state: JavaProfilerWidgetPanel.ControllerButtonState): JComponent =
        controller.actionsHolder.createComponent(state)
}
