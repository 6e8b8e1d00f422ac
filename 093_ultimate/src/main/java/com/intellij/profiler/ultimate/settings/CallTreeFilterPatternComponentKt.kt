/*
 * Lets columns of a TableColumnModel be fetched with bracket indexing.
 */
package com.intellij.profiler.ultimate.settings

import javax.swing.table.TableColumn
import javax.swing.table.TableColumnModel

operator fun TableColumnModel.get(index: Int): TableColumn = getColumn(index)
