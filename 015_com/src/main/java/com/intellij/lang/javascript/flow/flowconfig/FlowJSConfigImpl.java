/*
 * Reads a .flowconfig document section by section and answers whether a file is included or
 * ignored and which files a module name resolves to. getConfig builds an instance from a PSI file
 * under read access, and the constructor parses the include, ignore and options sections once from
 * the document text. Include lines become a glob matcher relative to the config directory, and
 * ignore lines become a single anchored regex; both are built lazily on first use. Module
 * resolution indexes Flow and JavaScript files by reduced name, and this index is cached until the
 * VFS structure changes.
 */
package com.intellij.lang.javascript.flow.flowconfig;

import com.intellij.lang.javascript.FlowJSFileType;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class FlowJSConfigImpl extends UserDataHolderBase implements FlowJSConfig
{
	/**
	 * Known section names; while one section is being read, a line containing any of the others
	 * ends it.
	 */
	@NotNull
	private static final Set<String> TAGS = ContainerUtil.newHashSet("ignore", "include", "version", "options", "libs");

	@Nullable
	public static FlowJSConfig getConfig(@NotNull final PsiFile psiFile, final boolean isProject)
	{
		// The constructor reads the file's document through FileDocumentManager, so the caller
		// must already hold read access.
		ApplicationManager.getApplication().assertReadAccessAllowed();
		final VirtualFile configFile = psiFile.getVirtualFile();
		if(configFile == null)
		{
			return null;
		}
		// The parent directory is the base for glob paths, for <PROJECT_ROOT> replacement and for
		// the ancestor check in isFileIncluded.
		final VirtualFile configDir = configFile.getParent();
		if(configDir == null)
		{
			return null;
		}

		return new FlowJSConfigImpl(configFile, configDir, isProject);
	}

	@NotNull
	private Collection<String> getIgnoredPatterns()
	{
		return getTagOptions("ignore");
	}

	@NotNull
	private Collection<String> getIncludedPatterns()
	{
		return getTagOptions("include");
	}

	private static boolean isCommentLine(@NotNull String line)
	{
		boolean isComment = false;
		String lineWithoutWhiteSpaces = line.trim();
		// Callers pass only trimmed, non-empty lines from removeEmptyLines; an empty string here
		// would throw StringIndexOutOfBoundsException.
		if(lineWithoutWhiteSpaces.charAt(0) == '#')
		{
			isComment = true;
		}
 		return isComment;
	}

	@NotNull
	private static ArrayList<String> removeEmptyLines(@NotNull String[] stringArray)
	{
		final ArrayList<String> result = new ArrayList<>();
		for(String line : stringArray)
		{
			// Trimming also strips a trailing carriage return left by splitting on newline, so
			// CRLF files yield clean option lines.
			final String newLine = line.trim();
			if(!newLine.isEmpty())
			{
				result.add(newLine);
			}
		}
		return result;
	}

	@NotNull
	private Collection<String> getTagOptions(@NotNull String requiredTag)
	{
		Document configDocument = FileDocumentManager.getInstance().getDocument(myConfigFile);
		Collection<String> stopTags = new HashSet<>();
		stopTags.addAll(TAGS);
		// The required tag is not a stop tag, so a repeated header inside its own section does not
		// end the section.
		stopTags.remove(requiredTag);
		boolean isStart = false;
		final Collection<String> collection = new ArrayList<>();
		// A file with no loadable document yields no options rather than failing.
		if(configDocument == null)
		{
			return collection;
		}
		if(configDocument.getLineCount() <= 0)
		{
			return collection;
		}
		final String text = configDocument.getText();
		String[] textLines = text.split("\n");
		ArrayList<String> textWithoutEmptyLines = removeEmptyLines(textLines);
		String tagLine = "[" + requiredTag + "]";
		for(String line : textWithoutEmptyLines)
		{
			if(!isStart)
			{
				if(line.contains(tagLine))
				{
					isStart = true;
				}
			}
			else
			{
				boolean isAnotherTag = false;
				for(String tag : stopTags)
				{
					if(line.contains("[" + tag + "]"))
					{
						isAnotherTag = true;
						break;
					}
				}
				if(isAnotherTag)
				{
					break;
				}
				if(isCommentLine(line))
				{
					continue;
				}
				collection.add(line);
			}
		}
		return collection;
	}

	/**
	 * Returns null for null input or for invalid regex syntax, after logging a warning. A null
	 * ignore matcher makes isFileIgnored return false for every file.
	 */
	@Nullable
	public static Pattern createPattern(@Nullable String pattern)
	{
		if(pattern == null)
		{
			return null;
		}
		try
		{
			return Pattern.compile(pattern);
		}
		catch(PatternSyntaxException e)
		{
			Logger.getInstance(FlowJSConfigImpl.class).warn("Bad pattern in .flowconfig: " + pattern);
			return null;
		}
	}

	private final boolean myIsProjectConfig;
	@NotNull
	private final VirtualFile myConfigDir;

	@NotNull
	private final VirtualFile myConfigFile;

	@NotNull
	private final Collection<String> myIncludedPatterns;

	@NotNull
	private final Collection<String> myIgnoredPatterns;

	@Nullable
	private final FlowModuleMapping myModuleMapping;

	/**
	 * Computed on first getValue; stays null when the config has no include lines.
	 */
	private final NullableLazyValue<PathMatcher> myIncludedRegPattern = new NullableLazyValue<PathMatcher>()
	{
		@Nullable
		@Override
		protected PathMatcher compute()
		{
			if(myIncludedPatterns.isEmpty())
			{
				return null;
			}
			else
			{
				return FlowJSConfigUtil.getRegularExpressionForGlobPattern(myIncludedPatterns, myConfigDir);
			}
		}
	};

	/**
	 * Joins all ignore lines into one regex; the result is null if that regex does not compile.
	 */
	private final NullableLazyValue<PathMatcher> myIgnoredRegPattern = new NullableLazyValue<PathMatcher>()
	{
		@Nullable
		@Override
		protected PathMatcher compute()
		{
			if(myIgnoredPatterns.isEmpty())
			{
				return null;
			}
			else
			{
				final String pattern = FlowJSConfigUtil.getRegularExpression(myIgnoredPatterns, myConfigDir);
				return convertToPathMatcher(createPattern(pattern));
			}
		}
	};

	/**
	 * myConfigFile must be assigned before the pattern getters run, because getTagOptions reads
	 * the document through it.
	 */
	private FlowJSConfigImpl(@NotNull VirtualFile configFile, @NotNull VirtualFile configDir, boolean isProjectConfig)
	{
		myConfigDir = configDir;
		myConfigFile = configFile;
		myIncludedPatterns = getIncludedPatterns();
		myIgnoredPatterns = getIgnoredPatterns();
		myIsProjectConfig = isProjectConfig;
		// The options section feeds the module mapping; the mapping may be null, and then module
		// resolution finds nothing.
		myModuleMapping = FlowModuleMapping.parse(configDir, getTagOptions("options"));
	}

	@Override
	public boolean isFileIncluded(@NotNull VirtualFile file)
	{
		final String path = file.getCanonicalPath();
		final PathMatcher pattern = myIncludedRegPattern.getValue();

		if(!VfsUtilCore.isAncestor(getConfigDirectory(), file, false) &&
				(pattern == null ||
						path == null ||
						!pattern.matches(Paths.get(path))))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public boolean isFileIgnored(@NotNull VirtualFile file)
	{
		final String path = file.getCanonicalPath();
		// With no ignore lines, this returns early without building the lazy matcher.
		if(myIgnoredPatterns.isEmpty())
		{
			return false;
		}
		else
		{
			final PathMatcher pattern = myIgnoredRegPattern.getValue();
			if(pattern == null)
			{
				return false;
			}
			else
			{
				return path != null && pattern.matches(Paths.get(path));
			}
		}
	}

	@NotNull
	private MultiMap<String, VirtualFile> getModuleCache(@NotNull Project project)
	{
		// The map is cached on this config object and recomputed after any VFS structure
		// modification, so added or renamed files are picked up.
		return CachedValuesManager.getManager(project).getCachedValue(this, () -> CachedValueProvider.Result.create(buildModuleCache(project), VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS));
	}

	@NotNull
	private MultiMap<String, VirtualFile> buildModuleCache(@NotNull Project project)
	{
		// Without a mapping or acceptor, no file can resolve, and resolveModule returns an empty
		// collection.
		Condition<VirtualFile> acceptor = myModuleMapping == null ? null : myModuleMapping.getFileAcceptor();
		if(acceptor == null)
		{
			return MultiMap.empty();
		}

		// A project config resolves against project files, and any other config resolves against
		// libraries.
		GlobalSearchScope scope = isProjectConfig() ? GlobalSearchScope.projectScope(project) : ProjectScope.getLibrariesScope(project);
		scope = new DelegatingGlobalSearchScope(scope)
		{
			@Override
			public boolean contains(@NotNull VirtualFile file)
			{
				return super.contains(file) && acceptor.value(file);
			}
		};
		final ArrayList<VirtualFile> files = new ArrayList<>(FileTypeIndex.getFiles(FlowJSFileType.INSTANCE, scope));
		files.addAll(FileTypeIndex.getFiles(JavaScriptFileType.INSTANCE, scope));
		if(files.isEmpty())
		{
			return MultiMap.empty();
		}
		else
		{
			final MultiMap<String, VirtualFile> map = MultiMap.create();
			for(VirtualFile file : files)
			{
				// The key is the mapping's reduced file name; several files can share a key, so
				// resolveModule may return more than one file.
				map.putValue(myModuleMapping.reduceName(file.getName()), file);
			}

			return map;
		}
	}

	public static boolean checkPattern(@NotNull String path, @NotNull Pattern pattern)
	{
		Matcher m = pattern.matcher(path);
		// find is used rather than matches, because getRegularExpression anchors with "^" itself.
		return m.find();
	}

	@Nullable
	public static PathMatcher convertToPathMatcher(@Nullable Pattern pattern)
	{
		if(pattern == null)
		{
			return null;
		}
		else
		{
			// Backslashes become forward slashes, so the "/" separator in the ignore regex also
			// matches Windows paths.
			return path -> checkPattern(FileUtil.toSystemIndependentName(path.toString()), pattern);
		}
	}

	@Override
	public boolean isProjectConfig()
	{
		return myIsProjectConfig;
	}

	@Override
	@Nullable
	public FlowModuleMapping getMapping()
	{
		return myModuleMapping;
	}

	@NotNull
	@Override
	public Collection<VirtualFile> resolveModule(@NotNull Project project, @NotNull String unquotedName)
	{
		final MultiMap<String, VirtualFile> cache = getModuleCache(project);
		// Names with no entry in the multimap yield an empty collection.
		return cache.get(unquotedName);
	}

	@NotNull
	@Override
	public VirtualFile getConfigDirectory()
	{
		return myConfigDir;
	}
}
