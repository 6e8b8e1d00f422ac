// Stand-in for the host platform: only what the parts call.
package com.intellij.platform.eel.provider

import com.intellij.platform.eel.EelDescriptor

object LocalEelDescriptor : EelDescriptor
