/*
 * Records, per project, which database session a file is attached to, as a file attribute holding
 * "<data source id>:<session title>", and reads it back to restore that session. Attaching a
 * client or renaming a session rewrites the attribute. getSessionInfo reads it, first moving any
 * value found in the legacy attribute out by clearing that attribute. It then parses the text,
 * resolves the data source, and lets a console or regular strategy decide whether the saved
 * session can be used or a fallback applies.
 */
package com.intellij.database.console.session

import com.intellij.database.DatabaseBundle
import com.intellij.database.console.DbConsoleRootType
import com.intellij.database.console.client.DatabaseSessionClientWithFile
import com.intellij.database.console.client.VisibleDatabaseSessionClient
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.util.DbImplUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.FileAttribute
import com.intellij.openapi.vfs.newvfs.persistent.PersistentFS
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.Nls

class GlobalSessionStateListener : DatabaseSessionStateListener.Adapter() {
  override fun clientAttached(client: VisibleDatabaseSessionClient) {
    if (client is DatabaseSessionClientWithFile) {
      saveSessionName(client.session.project, client.session, client.virtualFile)
    }
  }

  override fun clientDetached(client: VisibleDatabaseSessionClient) {}

  override fun clientReattached(client: VisibleDatabaseSessionClient, from: DatabaseSession, to: DatabaseSession) {
    // Reattaching only logs the change to the history view; the stored attribute is not rewritten
    // here.
    if (client is DatabaseSessionClientWithFile) client.view?.getHistoryLogger()?.print(
      DatabaseBundle.message("notification.content.session.changed.from.to", from.title, to.title))
  }

  /**
   * Rewrites the attribute for every client with a file, so the stored title follows the new
   * session name.
   */
  override fun renamed(session: DatabaseSession) {
    for (client in session.clientsWithFile) {
      saveSessionName(client.session.project, client.session, client.virtualFile)
    }
  }

  /**
   * Database virtual files are skipped. Text becomes null, clearing the value, when there is no
   * session or needToSaveSessionName says no; e.g. uniqueId "abc" and title "S1" store "abc:S1".
   */
  private fun saveSessionName(project: Project, session: DatabaseSession?, file: VirtualFile) {
    if (DbImplUtil.isDatabaseVirtualFile(file)) return
    val text = if (session == null || !SessionsUtil.needToSaveSessionName(session, file)) null
               else "${session.target.uniqueId}:${session.title}"
    DbImplUtil.writeVFSAttributeSafe(file, ourFileAttributes.get(project)!!, text)
  }

  /**
   * strict is true only when a stored session name was resolved; it is false when the title falls
   * back to DatabaseSession.getTitle.
   */
  data class SavedSession(
    val dataSource: LocalDataSource,
    @Nls val sessionName: String,
    val strict: Boolean
  )

  private enum class SessionSearchStrategy {
    CONSOLE {
      override fun canLookForSession(project: Project, dataSource: LocalDataSource, savedText: SavedText): Boolean {
        return true
      }

      override fun lookForNewSession(project: Project, file: VirtualFile): SavedSession? {
        // A console file with no resolvable stored data source falls back to the data source bound
        // to the console itself.
        val source = DbImplUtil.getMaybeLocalDataSource(DbConsoleRootType.getDataSource(project, file))
        return source?.let { SavedSession(it, DatabaseSession.getTitle(project, file), false) }
      }
    },
    REGULAR {
      // Data sources that cannot be connected to are rejected. For legacy text the name part is a
      // numeric file id; if that file still exists, it must map to the very same data source
      // instance.
      override fun canLookForSession(project: Project, dataSource: LocalDataSource, savedText: SavedText): Boolean {
        if (!DbImplUtil.canConnectTo(dataSource)) return false
        if (!savedText.legacy) return true
        val fileId = findFile(savedText.sessionName)
        if (fileId != null) {
          val source = DbImplUtil.getMaybeLocalDataSource(DbConsoleRootType.getDataSource(project, fileId))
          return source === dataSource
        }
        return true
      }

      // Regular files get no session when their stored data source cannot be resolved.
      override fun lookForNewSession(project: Project, file: VirtualFile): SavedSession? = null
    };

    abstract fun lookForNewSession(project: Project, file: VirtualFile): SavedSession?
    abstract fun canLookForSession(project: Project, dataSource: LocalDataSource, savedText: SavedText): Boolean
  }

  /**
   * When legacy is true, sessionName holds a file id string rather than a session title.
   */
  private data class SavedText(val dataSource: String, val sessionName: String?, val legacy: Boolean)

  companion object {
    private val ourLegacyAttributes: FileAttribute = FileAttribute("datasource_uuid", 2, true)
    private val ourFileAttributes: PerProjectFileAttributes = PerProjectFileAttributes(
      "database.attached.session", 1)

    @JvmStatic
    fun getSessionInfo(project: Project, file: VirtualFile): SavedSession? {
      val info = getSavedInfo(project, file)
      val strategy = strategyFor(file)
      val dataSource = info?.let { DbImplUtil.getMaybeLocalDataSource(DbPsiFacade.getInstance(project).findDataSource(info.dataSource)) }
      // Reached when nothing is stored or the stored id matches no data source.
      if (dataSource == null) return strategy.lookForNewSession(project, file)
      if (info != null && strategy.canLookForSession(project, dataSource, info)) {
        val sessionName = if (info.legacy) getSessionNameFromFileId(project, info.sessionName) else info.sessionName
        return SavedSession(dataSource, sessionName ?: DatabaseSession.getTitle(project, file), sessionName != null)
      }
      return null
    }

    @JvmStatic
    private fun getSavedInfo(project: Project, file: VirtualFile): SavedText? {
      val fileId = DbImplUtil.readVFSAttributeSafe(file, ourLegacyAttributes)
      // The legacy value is cleared as soon as it is read, so it is consumed once; the new
      // attribute is not written here.
      if (fileId != null) DbImplUtil.writeVFSAttributeSafe(file, ourLegacyAttributes, null)
      val text = fileId ?: DbImplUtil.readVFSAttributeSafe(file, ourFileAttributes.get(project)!!)
      return parseText(text, fileId != null)
    }

    @JvmStatic
    private fun getSessionNameFromFileId(project: Project, fileId: String?) = findFile(fileId)?.let { DatabaseSession.getTitle(project, it) }

    @JvmStatic
    private fun findFile(fileId: String?): VirtualFile? {
      // Null or unparsable ids become 0, which yields no file.
      val id = StringUtil.parseInt(fileId, 0)
      return if (id != 0) PersistentFS.getInstance().findFileById(id) else null
    }

    // Stored text has the form "<data source id>:<session name>"
    @JvmStatic
    private fun parseText(text: String?, legacy: Boolean): SavedText? {
      return text?.let {
        val separator = text.indexOf(':')
        // "abc:S1" gives ("abc", "S1"), and "abc" gives ("abc", null). ":S1" keeps ":S1" as the id
        // but still yields the name "S1".
        val uuid = if (separator > 0) text.substring(0, separator) else text
        val sessionName = if (separator >= 0) text.substring(separator + 1) else null
        SavedText(uuid, sessionName, legacy)
      }
    }

    @JvmStatic
    private fun strategyFor(file: VirtualFile): SessionSearchStrategy = when {
      DbConsoleRootType.isConsoleFile(file) -> SessionSearchStrategy.CONSOLE
      else -> SessionSearchStrategy.REGULAR
    }
  }
}
