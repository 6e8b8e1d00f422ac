/*
 * Hands out one shared manager per parent directory name, which resolves and reserves subdirectory
 * names under the IDE system path. Managers are cached, so every lookup for a name shares one
 * instance and its set of reserved names. That set starts with the directory's current entries,
 * and each suggested name is added to it.
 */
package com.intellij.javaee.directoryManager;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class JavaeeSystemBaseDirectoryManagerProvider {
	private final Map<String, SystemBaseDirectoryManager> myManagers = new ConcurrentHashMap<String, SystemBaseDirectoryManager>();

	@NotNull
	public SystemBaseDirectoryManager getManager(@NotNull String parentDirectoryName) {
		// computeIfAbsent on a ConcurrentHashMap runs atomically, so concurrent callers get the
		// same single manager for a key.
		return myManagers.computeIfAbsent(parentDirectoryName, new Function<String, SystemBaseDirectoryManager>() {
			public SystemBaseDirectoryManager apply(String key) {
				return new ManagerImpl(key);
			}
		});
	}

	public static SystemBaseDirectoryManager getManagerInstance(@NotNull String parentDirectoryName) {
		return ServiceManager.getService(JavaeeSystemBaseDirectoryManagerProvider.class).getManager(parentDirectoryName);
	}

	private static class ManagerImpl implements SystemBaseDirectoryManager {
		private final File myParentDirectory;
		private final Set<String> myUsedNames = new HashSet<String>();

		private ManagerImpl(@NotNull String parentDirectoryName) {
			myParentDirectory = getParentDirectory(parentDirectoryName);
			File[] files = myParentDirectory.listFiles();
			if(files != null) {
				for(File file : files) {
					myUsedNames.add(file.getName());
				}
			}
		}

		@NotNull
		private static File getParentDirectory(@NotNull String parentDirectoryName) {
			File directory = new File(PathManager.getSystemPath(), parentDirectoryName);
			try {
				directory = directory.getCanonicalFile();
			}
			catch(IOException e) {
				// fall back to the non-canonical path
			}

			return directory;
		}

		@NotNull
		@Override
		public File getDirectory(@NotNull String directoryName) {
			return new File(myParentDirectory, directoryName);
		}

		@NotNull
		@Override
		public String suggestNewDirectoryName(@NotNull String prefix) {
			prefix = PathUtil.suggestFileName(prefix);
			int i = 1;
			String suggestion = prefix;
			// The lock makes the check and the reservation one step, so two callers cannot both
			// receive the same name.
			synchronized(myUsedNames) {
				// For prefix "app" with "app" and "app_2" taken, this tries "app", then "app_2",
				// then returns "app_3".
				while(myUsedNames.contains(suggestion) || new File(myParentDirectory, suggestion).exists()) {
					i++;
					suggestion = prefix + "_" + i;
				}
				myUsedNames.add(suggestion);
			}

			return suggestion;
		}
	}
}
