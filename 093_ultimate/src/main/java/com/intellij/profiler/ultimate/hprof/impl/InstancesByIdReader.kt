/*
 * Resolves each id from an iterator to a dump object and hands it to a visitor, parsing the dump
 * at the offset recorded for that id.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.HProfEventBasedParser
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor
import com.intellij.profiler.ultimate.hprof.visitors.HprofObjectVisitor
import kotlin.collections.LongIterator

internal class InstancesByIdReader(
  private val dump: HprofDump,
  private val ids: LongIterator,
  private val block: MuiVisitor<HprofObject>,
) : (HProfEventBasedParser) -> Unit {
  override fun invoke(parser: HProfEventBasedParser) {
    for (id in ids) {
      // Id zero is answered with a stub named null, and no parse happens.
      if (id == 0L) {
        block.accept(HprofObject.createStub(0, "null"))
        continue
      }
      // A missing offset table and an unknown id both give offset zero, which becomes an unknown
      // stub.
      val instanceOffset = dump.offsets?.getOffset(id) ?: 0L
      if (instanceOffset == 0L) {
        block.accept(HprofObject.createStub(0, "unknown"))
        continue
      }
      parser.acceptDump(instanceOffset, HprofObjectVisitor(dump, { instanceOffset }, block = { block.accept(it) }))
    }
  }
}
