/**
 * Marks the starters dependencies package as experimental, non-stable API.
 */
@ApiStatus.Experimental
package com.intellij.frameworks.starters.dependencies;

import org.jetbrains.annotations.ApiStatus;
