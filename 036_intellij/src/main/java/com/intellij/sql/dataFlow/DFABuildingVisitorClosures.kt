package com.intellij.sql.dataFlow

import com.intellij.sql.dataFlow.SqlFlowGraphBuilder.BlockInfo
import com.intellij.sql.dataFlow.instructions.SqlLabel

/** CONTINUE goes to the start of its loop. */
object LoopStartLabel : (BlockInfo) -> SqlLabel {
  override fun invoke(info: BlockInfo): SqlLabel = info.startLabel
}

/** EXIT goes to the end of its loop. */
object LoopEndLabel : (BlockInfo) -> SqlLabel {
  override fun invoke(info: BlockInfo): SqlLabel = info.endLabel
}
