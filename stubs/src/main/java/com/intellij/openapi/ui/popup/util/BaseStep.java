// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.PopupStep;

public abstract class BaseStep<T> implements PopupStep<T> {
}
