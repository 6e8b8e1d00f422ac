/*
 * Wraps one target of a core task, sharing its structure and file path, with no description and
 * never multi; core task "copy" with target "dist" gives "copy:dist".
 */
package com.intellij.lang.javascript.buildTools.grunt;

import org.jetbrains.annotations.NotNull;

/** One target of a multi task, named "task:target". */
public final class GruntTargetTask extends GruntTask {
  private final GruntCoreTask myCoreTask;

  public GruntTargetTask(@NotNull GruntCoreTask coreTask, @NotNull String target) {
    super(coreTask.getStructure(), coreTask.getName() + ":" + target, null, coreTask.getFilePath(), false);
    myCoreTask = coreTask;
  }

  public @NotNull GruntCoreTask getCoreTask() {
    return myCoreTask;
  }
}
