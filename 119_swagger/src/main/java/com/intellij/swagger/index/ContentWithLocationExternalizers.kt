package com.intellij.swagger.index

import com.intellij.util.io.DataInputOutputUtil
import java.io.DataInput
import java.io.DataOutput

/** Writes one entry: its text, then its offset. */
internal class ContentWithLocationWriter(
  private val dataOutput: DataOutput,
) : (ContentWithLocation) -> Unit {
  override fun invoke(content: ContentWithLocation) {
    dataOutput.writeUTF(content.stringValue)
    DataInputOutputUtil.writeINT(dataOutput, content.offset)
  }
}

/** Reads one entry as ContentWithLocationWriter writes it. */
internal class ContentWithLocationReader(
  private val dataInput: DataInput,
) : () -> ContentWithLocation {
  override fun invoke(): ContentWithLocation = ContentWithLocation(dataInput.readUTF(), DataInputOutputUtil.readINT(dataInput))
}
