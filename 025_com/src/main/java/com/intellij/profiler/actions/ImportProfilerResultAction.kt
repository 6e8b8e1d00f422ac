/*
 * Provides two menu actions that import a profiler dump: Recent reopens a known dump descriptor,
 * and Open lets the user pick a file. Both lead to the companion's importProfilerDump. It uses the
 * given parser provider, or else finds one by file extension, leading file bytes, archive contents
 * or a user choice, in that order. It then queues an ImportDumpTask in the background, stamped
 * with a start time for the duration statistics. The actions are shown only while at least one
 * parser provider is registered.
 */
package com.intellij.profiler.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.VerticalFlowLayout
import com.intellij.openapi.util.NlsActions
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.api.Failure
import com.intellij.profiler.api.ProfilerDumpDescriptor
import com.intellij.profiler.api.ProfilerDumpParserProvider
import com.intellij.profiler.api.SignatureBasedProfilerDumpParserProvider
import com.intellij.profiler.api.profilerDumpParserProviders
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.profiler.statistics.SnapshotImportOrigin
import com.intellij.profiler.statistics.SnapshotImportSource
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.dialog
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.ZipFile
import javax.swing.ButtonGroup
import javax.swing.Icon
import javax.swing.JPanel

/**
 * The private constructor limits subclasses to the two nested actions.
 */
abstract class ImportProfilerResultAction private constructor(@NlsActions.ActionText text: String, icon: Icon) :
  DumbAwareAction(text, null, icon) {

  /**
   * The label is computed once, at construction, from the dump's name and its time. The
   * descriptor's own parser provider is passed on, so detection is skipped unless that provider is
   * null.
   */
  class Recent(private val dump: ProfilerDumpDescriptor) :
    ImportProfilerResultAction(textFor(dump), iconFor(dump)) {
    override fun actionPerformed(e: AnActionEvent) {
      // With no project in the event context, the action silently does nothing.
      val project = e.project ?: return
      importProfilerDump(
        project, dump,
        eventData = SnapshotImportEventData(SnapshotImportOrigin.RECENT, SnapshotImportSource.DedicatedActionPlace(e.place))
      )
    }
  }

  class Open : ImportProfilerResultAction(profilerMessage("ui.action.open"), AllIcons.Actions.MenuOpen) {
    override fun actionPerformed(e: AnActionEvent) {
      val project = e.project ?: return
      // A cancelled chooser ends the action. The chosen file's path becomes a java.io.File and no
      // provider is given, so detection always runs.
      val file = chooseProfilerSnapshot(project) ?: return
      importProfilerDump(
        project, File(file.path),
        eventData = SnapshotImportEventData(SnapshotImportOrigin.OPEN_FILE, SnapshotImportSource.DedicatedActionPlace(e.place)),
      )
    }
  }

  override fun update(e: AnActionEvent) {
    val presentation = e.presentation
    // Both actions are hidden and disabled while no parser provider is registered, since detection
    // could never succeed.
    presentation.isEnabledAndVisible = profilerDumpParserProviders.isNotEmpty()
  }

  companion object {
    internal val LOG = Logger.getInstance(ImportProfilerResultAction::class.java)

    @NlsSafe
    private fun textFor(dump: ProfilerDumpDescriptor) =
      "${dump.name} (${SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(dump.time)})"

    private fun iconFor(dump: ProfilerDumpDescriptor) =
      AllIcons.Actions.Profile

    fun importProfilerDump(
      project: Project,
      dump: ProfilerDumpDescriptor,
      onComplete: Runnable? = null,
      eventData: SnapshotImportEventData? = null,
    ) {
      // Unpacks the descriptor into the general overload, which keeps the descriptor so the
      // runnable can prefer its name for the tab title.
      importProfilerDump(project, dump.file, dump.parserProvider, dump, onComplete, eventData)
    }

    /**
     * Used for files opened from outside these actions: the import is tagged with an External
     * source and the provider is always detected.
     */
    fun importProfilerDumpAsAssociated(project: Project, file: File) {
      importProfilerDump(
        project,
        file,
        eventData = SnapshotImportEventData(SnapshotImportOrigin.OPEN_FILE, SnapshotImportSource.External),
      )
    }

    fun importProfilerDump(
      project: Project,
      file: File,
      parserProvider: ProfilerDumpParserProvider? = null,
      dump: ProfilerDumpDescriptor? = null,
      onComplete: Runnable? = null,
      eventData: SnapshotImportEventData? = null,
    ) {
      // Detection may read the file's first bytes, open a zip, or block on a modal provider
      // chooser.
      val provider = parserProvider ?: findParserProvider(project, file)
      if (provider == null) {
        // In this case no task is queued, so onComplete is never run.
        ProfilerManager.showStickyError(profilerMessage("profiler.action.import.cant.find.parser"), project)
        return
      }
      // Taken before queuing, so the duration that ImportDumpRunnable logs includes waiting time
      // in the queue as well as parsing.
      val start = System.currentTimeMillis()
      ImportDumpTask(
        file, project, dump, start, eventData, provider,
        onComplete, project, profilerMessage("profiler.action.import.reading", provider.name), superCanBeCancelled = true,
        superOption = PerformInBackgroundOption.ALWAYS_BACKGROUND
      ).queue()
    }

    @NlsSafe
    internal fun Failure.getReasonString(): String = reason

    private fun findParserProvider(project: Project, file: File): ProfilerDumpParserProvider? {
      // Providers that declare an extension get an exact match on the file's own extension first.
      // Next come the file's leading bytes, then compressed dumps, and last a manual choice among
      // providers that declare no extension.
      val (withExtension, noExtension) = profilerDumpParserProviders.partition { it.requiredFileExtension != null }
      val extension = FileUtilRt.getExtension(file.name)
      // For example, a.snap matches at once if a provider declares snap. For a.zip holding one
      // .snap entry, the extension step fails, the signature step runs next, and then the archive
      // step matches. When two providers declare the same extension, the first one registered
      // wins.
      return withExtension.firstOrNull { it.requiredFileExtension == extension }
             ?: findParserProviderBySignature(file)
             ?: findParserProviderForCompressedDump(file, withExtension)
             ?: chooseProviderManually(noExtension, project)
    }

    private fun findParserProviderBySignature(file: File): ProfilerDumpParserProvider? {
      val providers = profilerDumpParserProviders.filterIsInstance<SignatureBasedProfilerDumpParserProvider>()
      // Only as many bytes as the longest declared signature are read. With no signatures
      // declared, null is returned without opening the file.
      val longest = providers.flatMap { it.supportedFileSignatures }.maxOfOrNull { it.size } ?: return null
      // Directories and missing paths are rejected before a stream is opened.
      if (!file.isFile) return null
      // For a short file, readNBytes returns fewer bytes, and the size check below then rejects
      // longer signatures instead of indexing past the end.
      val head = FileInputStream(file).use { it.readNBytes(longest) }
      return providers.firstOrNull { provider ->
        provider.supportedFileSignatures.any { signature ->
          head.size >= signature.size && signature.indices.all { head[it] == signature[it] }
        }
      }
    }

    private fun findParserProviderForCompressedDump(
      file: File,
      providersWithExtension: List<ProfilerDumpParserProvider>,
    ): ProfilerDumpParserProvider? {
      // A file that is neither zip nor gzip ends this step with null.
      val extension = when (archiveTypeOrNull(file) ?: return null) {
        ArchiveType.ZIP -> {
          // macOS archivers add a "__MACOSX/" metadata folder that is not part of the dump
          val entry = ZipFile(file).use { zipFile ->
            zipFile.entries().toList().filterNot {
              it.name.startsWith("__MACOSX/")
            }.singleOrNull()
          } ?: return null
          // The extension comes from the entry name, so dir/a.snap gives snap.
          FileUtilRt.getExtension(entry.name)
        }
        ArchiveType.GZ -> {
          // For gzip, the inner extension comes from the file name: a.snap.gz loses .gz and yields
          // snap.
          FileUtilRt.getExtension(file.nameWithoutExtension)
        }
      }
      // Only providers that declare an extension can match here.
      return providersWithExtension.firstOrNull { it.requiredFileExtension == extension }
    }

    /**
     * Each constant holds the leading bytes of its format as values 0–255, matching what
     * InputStream.read returns.
     */
    internal enum class ArchiveType(val magic: IntArray) {
      ZIP(intArrayOf(0x50, 0x4B, 0x03, 0x04)),
      GZ(intArrayOf(0x1F, 0x8B));

      fun isPrefixTo(array: IntArray): Boolean {
        // Input shorter than the prefix cannot hold it.
        if (magic.size > array.size) return false
        for (i in magic.indices) {
          if (magic[i] != array[i]) {
            return false
          }
        }
        return true
      }
    }

    internal fun archiveTypeOrNull(file: File): ArchiveType? {
      if (file.isDirectory) return null
      val archiveTypes = ArchiveType.values()
      val buffer = IntArray(archiveTypes.maxOf { it.magic.size })
      var len = 0
      // Reads byte by byte up to the longest magic length. For a shorter file the remaining slots
      // stay 0, and isPrefixTo compares only the magic's own length.
      DataInputStream(FileInputStream(file)).use {
        while (len < buffer.size) {
          val v = it.read()
          if (v == -1) break
          buffer[len++] = v
        }
      }
      // Declaration order decides, so ZIP is tested before GZ. Their first bytes differ, so at
      // most one matches.
      return archiveTypes.firstOrNull { it.isPrefixTo(buffer) }
    }

    private fun chooseProviderManually(providers: List<ProfilerDumpParserProvider>, project: Project): ProfilerDumpParserProvider? {
      // With no extensionless providers, detection fails and the caller shows the sticky error.
      if (providers.isEmpty()) return null
      if (providers.size == 1) {
        // A single candidate is taken without asking the user.
        return providers.first()
      }
      val buttons = providers.map { JBRadioButton(it.name) }
      // The first provider is preselected, so the group always holds a choice.
      buttons.first().isSelected = true
      val buttonGroup = ButtonGroup()
      buttons.forEach { buttonGroup.add(it) }
      val panel = JPanel(VerticalFlowLayout())
      buttons.forEach { panel.add(it) }
      val dialog = dialog(
        profilerMessage("import.profiler.dump.dialog.title"),
        panel, project = project,
      )
      val ref = AtomicReference<ProfilerDumpParserProvider?>(null)
      // The dialog is shown on the UI thread. invokeAndWait blocks this caller until
      // ChooseProviderRunnable has run, and the atomic reference carries its choice back. The
      // reference stays null if the runnable stores nothing.
      ApplicationManager.getApplication().invokeAndWait(ChooseProviderRunnable(dialog, buttons, ref, providers))
      return ref.get()
    }

    /**
     * Single-file chooser that also lists ignored files. It returns null when the user cancels.
     */
    fun chooseProfilerSnapshot(project: Project?): VirtualFile? =
      FileChooser.chooseFile(
        FileChooserDescriptorFactory.createSingleFileDescriptor()
          .withTitle(profilerMessage("profiler.action.import.openFile"))
          .withHideIgnored(false),
        project, null
      )
  }
}
