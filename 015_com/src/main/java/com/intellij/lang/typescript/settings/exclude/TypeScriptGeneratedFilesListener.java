/*
 * Keeps each open project's list of excluded generated files in step with file system changes.
 * Before a batch of changes applies, each create, copy, delete, move and rename event is mapped to
 * the paths of output files that sit beside a TypeScript source, to be excluded or un-excluded.
 * These decisions are merged into one ExcludeState, where a later event in the batch overrides an
 * earlier one for the same path. After the change, the pending files are resolved, filtered per
 * open project and passed to TypeScriptExcludeManager. A project is refreshed only when its list
 * actually changed.
 */
package com.intellij.lang.typescript.settings.exclude;

import com.intellij.javascript.JSFileReference;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.util.SmartList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptGeneratedFilesListener implements AsyncFileListener {

	/**
	 * Holds the merged decisions for one batch; a path sits in at most one of the two collections,
	 * because each insertion into one removes it from the other.
	 */
	private static final class ExcludeState {

		/**
		 * Keyed by path, so repeated events for one file keep a single entry; suppliers are
		 * resolved only after the change, when created or copied files exist.
		 */
		Map<String, Supplier<VirtualFile>> excludedFiles = new LinkedHashMap<>();
		Collection<String> unExcludedFiles = new LinkedHashSet<>();
	}

	@Nullable
	@Override
	public ChangeApplier prepareChange(@NotNull List<? extends VFileEvent> events) {
		ExcludeState providers = getFilesToExclude(events);
		// Null when no event in the batch touched a relevant file, so no applier runs.
		return providers != null ? new ChangeApplier() {
			@Override
			public void afterVfsChange() {
				// Suppliers return null for files that are gone after the change, and those are
				// dropped.
				final List<VirtualFile> excluded = StreamEx.of(providers.excludedFiles.values()).
						map(Supplier::get).
						nonNull().
						collect(Collectors.toList());
				Project[] projects = ProjectManager.getInstance().getOpenProjects();
				for (Project project : projects) {
					ProjectFileIndex index = ProjectFileIndex.getInstance(project);
					// Only files still valid and inside this project's content are added, while
					// un-excluded paths go to every open project unfiltered.
					final List<VirtualFile> excludedFiles = StreamEx.of(excluded).
							filter(el -> el.isValid() && index.isInContent(el)).
							toList();
					if (!excludedFiles.isEmpty() || !providers.unExcludedFiles.isEmpty()) {
						TypeScriptExcludeManager generatedFilesManager = TypeScriptExcludeManager.getInstance(project);
						// Both calls are made before the check so neither is skipped by
						// short-circuiting; updateProject runs only if either one reported a
						// change.
						boolean removed = generatedFilesManager.removeFiles(providers.unExcludedFiles);
						boolean added = generatedFilesManager.addFiles(excludedFiles);
						if (removed || added) {
							TypeScriptStartupActivity.updateProject(project, generatedFilesManager);
						}
					}
				}
			}
		} : null;
	}

	@Nullable
	private static ExcludeState getFilesToExclude(@NotNull List<? extends VFileEvent> events) {
		ExcludeState state = null;
		for (VFileEvent event : events) {
			// Both start empty, so events of other kinds, or ones lacking a file or parent,
			// contribute nothing.
			Collection<ExcludedFile> toExclude = Collections.emptyList();
			Collection<String> unExclude = Collections.emptyList();
			if (event instanceof VFileCreateEvent) {
				toExclude = processCreateEvent(event);
			} else if (event instanceof VFileCopyEvent) {
				toExclude = processCopyEvent(event);
			} else if (event instanceof VFileDeleteEvent) {
				unExclude = processDeleteEvent(event);
			} else if (event instanceof VFileMoveEvent) {
				VirtualFile file = event.getFile();
				if (file != null) {
					// On a move, the file's siblings in the old folder lose exclusion and those in
					// the new folder gain it.
					VirtualFile oldParent = ((VFileMoveEvent)event).getOldParent();
					String fileName = file.getName();
					if (oldParent != null) {
						unExclude = getSiblingFilesToUnExclude(fileName, oldParent);
					}
					VirtualFile newParent = ((VFileMoveEvent)event).getNewParent();
					toExclude = getSiblingFilesToExclude(fileName, newParent);
				}
			} else if (event instanceof VFilePropertyChangeEvent && ((VFilePropertyChangeEvent)event).isRename()) {
				VirtualFile file = event.getFile();
				VirtualFile parent = file != null ? file.getParent() : null;
				if (parent != null) {
					// A rename works like a move within one folder, keyed by the old and new
					// names.
					String oldName = (String)((VFilePropertyChangeEvent)event).getOldValue();
					String newName = (String)((VFilePropertyChangeEvent)event).getNewValue();
					unExclude = getSiblingFilesToUnExclude(oldName, parent);
					toExclude = getSiblingFilesToExclude(newName, parent);
				}
			}
			if (!toExclude.isEmpty()) {
				if (state == null) state = new ExcludeState();
				for (ExcludedFile file : toExclude) {
					// A created or copied output whose path an earlier event in this batch
					// un-excluded is not re-excluded, while sibling entries always override.
					// Example: deleting app plus a TS extension puts app plus each output
					// extension into unExcludedFiles. A later create of a matching output may
					// still pass shouldExcludeFile, because that lookup runs before the batch
					// applies, and this check keeps it out.
					if (!file.myNotTsSource || !state.unExcludedFiles.contains(file.myPath)) {
						state.excludedFiles.put(file.myPath, file.myFile);
						state.unExcludedFiles.remove(file.myPath);
					}
				}
			}
			if (!unExclude.isEmpty()) {
				if (state == null) state = new ExcludeState();
				for (String s : unExclude) {
					// A later un-exclusion overrides an earlier exclusion of the same path.
					state.unExcludedFiles.add(s);
					state.excludedFiles.remove(s);
				}
			}
		}
		return state;
	}

	/**
	 * Deleting a TS source un-excludes its outputs; other names yield nothing, and a null parent
	 * is handled by the sibling lookup.
	 */
	private static Collection<String> processDeleteEvent(VFileEvent event) {
		final VirtualFile tsCandidate = event.getFile();
		if (tsCandidate != null) {
			return getSiblingFilesToUnExclude(tsCandidate.getName(), tsCandidate.getParent());
		}
		return Collections.emptyList();
	}

	@NotNull
	private static Collection<ExcludedFile> processCopyEvent(@NotNull VFileEvent event) {
		final String name = ((VFileCopyEvent)event).getNewChildName();
		final VirtualFile parent = ((VFileCopyEvent)event).getNewParent();
		// A copied output beside a TS source is excluded itself; otherwise the copy may be a TS
		// source whose existing outputs get excluded.
		if (shouldExcludeFile(name, parent)) {
			String path = event.getPath();
			VirtualFileSystem system = event.getFileSystem();
			// The copy does not exist yet, so the supplier looks it up by path after the change.
			return Collections.singletonList(new ExcludedFile(() -> system.findFileByPath(path), path, true));
		}
		return getSiblingFilesToExclude(name, parent);
	}

	@NotNull
	private static Collection<ExcludedFile> processCreateEvent(@NotNull VFileEvent event) {
		final String name = ((VFileCreateEvent)event).getChildName();
		final VirtualFile parent = ((VFileCreateEvent)event).getParent();
		if (shouldExcludeFile(name, parent)) {
			// event::getFile defers the lookup of the new file until afterVfsChange.
			return Collections.singleton(new ExcludedFile(event::getFile, event.getPath(), true));
		}
		return getSiblingFilesToExclude(name, parent);
	}

	@NotNull
	private static List<ExcludedFile> getSiblingFilesToExclude(@NotNull String tsFileName,
			@Nullable VirtualFile directory) {
		if (directory == null) return Collections.emptyList();
		// Names without a non-declaration TS extension have no outputs to exclude.
		String tsExtension = JSFileReference.findExtension(tsFileName, TypeScriptUtil.TYPESCRIPT_EXTENSIONS_WITHOUT_DTS);
		if (tsExtension == null) return Collections.emptyList();
		CharSequence fileNameWithoutExtension = TypeScriptUtil.getNameWithoutExtension(tsFileName, tsExtension);
		SmartList<ExcludedFile> objects = new SmartList<>();
		for (String ext : TypeScriptStartupActivity.JS_AND_DTS_EXTENSIONS) {
			// Only outputs present at prepare time are listed; the supplier repeats the lookup
			// after the change, so a file removed meanwhile resolves to null.
			VirtualFile child = directory.findChild(fileNameWithoutExtension + ext);
			if (child != null) {
				final String path = child.getPath();
				objects.add(new ExcludedFile(() -> directory.findChild(fileNameWithoutExtension + ext), path, false));
			}
		}
		return objects;
	}

	@NotNull
	private static List<String> getSiblingFilesToUnExclude(@NotNull String tsFileName, @Nullable VirtualFile directory) {
		if (directory == null) return Collections.emptyList();
		String tsExtension = JSFileReference.findExtension(tsFileName, TypeScriptUtil.TYPESCRIPT_EXTENSIONS_WITHOUT_DTS);
		if (tsExtension == null) return Collections.emptyList();
		CharSequence fileNameWithoutExtension = TypeScriptUtil.getNameWithoutExtension(tsFileName, tsExtension);
		// Paths are built without checking existence because the outputs may already be gone. The
		// list always has one entry per extension; for example, app plus a TS extension in folder
		// D gives D's mapped string, then "/app", then each extension.
		List<String> objects = new ArrayList<>(TypeScriptStartupActivity.JS_AND_DTS_EXTENSIONS.length);
		final String directoryString = TypeScriptExcludeManager.mapToString(directory);
		for (String ext : TypeScriptStartupActivity.JS_AND_DTS_EXTENSIONS) {
			objects.add(directoryString + '/' + fileNameWithoutExtension + ext);
		}
		return objects;
	}

	/**
	 * True when name ends in one of JS_AND_DTS_EXTENSIONS and the folder holds a file with the
	 * same base name and a non-declaration TS extension.
	 */
	public static boolean shouldExcludeFile(@NotNull String name, @Nullable VirtualFile directory) {
		if (directory == null) return false;
		String jsExtension = JSFileReference.findExtension(name, TypeScriptStartupActivity.JS_AND_DTS_EXTENSIONS);
		if (jsExtension == null) return false;
		CharSequence jsFileNameWithoutExtension = TypeScriptUtil.getNameWithoutExtension(name, jsExtension);
		for (String ext : TypeScriptUtil.TYPESCRIPT_EXTENSIONS_WITHOUT_DTS) {
			final VirtualFile child = directory.findChild(jsFileNameWithoutExtension + ext);
			if (child != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One exclusion candidate; myNotTsSource is true when the file itself was created or copied
	 * beside its source, and false when it was found as a sibling of a TS file.
	 */
	static final class ExcludedFile {
		private final Supplier<VirtualFile> myFile;
		private final String myPath;
		private final boolean myNotTsSource;

		ExcludedFile(@NotNull Supplier<VirtualFile> file, @NotNull String path, boolean notTsSource) {
			myFile = file;
			myPath = path;
			myNotTsSource = notTsSource;
		}
	}
}
