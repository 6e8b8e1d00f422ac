/**
 * Marks the whole import-tasks package as experimental API, open to change.
 */
@ApiStatus.Experimental
package com.intellij.frameworks.starters.importTasks;

import org.jetbrains.annotations.ApiStatus;
