/*
 * Runs the normal object visiting pass, then closes the remap, offsets, classes and count index
 * files. It closes them only after the superclass's postVisit has finished, so any writes made
 * there land first.
 */
package com.intellij.profiler.ultimate.hprof.visitors

import com.intellij.profiler.ultimate.hprof.impl.HprofDump
import com.intellij.profiler.ultimate.hprof.utils.WriteOnceFile

class IndexFilesClosingVisitor(private val remap: WriteOnceFile,
                               private val offsets: WriteOnceFile,
                               private val classes: WriteOnceFile,
                               private val count: WriteOnceFile,
                               dump: HprofDump,
                               consumer: ObjectConsumer,
                               callback: (ObjectVisitor) -> Long
                               ) : ObjectVisitor(dump, consumer,
                                                 callback) {

  override fun postVisit() {
    super.postVisit()

    // Each file is written once, so it is closed here.
    remap.close()
    offsets.close()
    classes.close()
    count.close()
  }
}
