/*
 * Fills a layout row with a spinning progress icon and a loading label, both placed together in
 * one inner cell.
 */
package com.intellij.ssh.ui

import com.intellij.ssh.SshBundle
import com.intellij.ui.layout.InnerCell
import com.intellij.ui.layout.Row
import com.intellij.util.ui.AsyncProcessIcon

internal object LoadingRow : (Row) -> Unit {
    override fun invoke(row: Row): Unit = row.run {
        // Cell mode is on only while the inner cell is built and is switched off again at the end.
        setCellMode(true, false, false)

        InnerCell(row).apply {
            component(AsyncProcessIcon("Connecting "))
            label(SshBundle.message("ssh.connection.dialog.loading.label"))
        }

        setCellMode(false, false, false)
    }
}
