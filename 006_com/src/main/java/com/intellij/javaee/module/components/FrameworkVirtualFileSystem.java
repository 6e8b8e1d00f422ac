/*
 * Virtual file system under the "javaeeDummy" protocol that maps string paths to framework element
 * files. getPath encodes a fixed prefix, the project location hash, the escaped element name, the
 * facet pointer id and the element type. findFileByPathInner parses that form, resolves the
 * project and the facet pointer, and asks each registered provider in turn until one creates a
 * file. When a Java EE facet's pointer id changes, the base class's cache is cleared, and if the
 * facet name changed, rename events are fired for that facet's own entry.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointerListener;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.ex.dummy.DummyCachingFileSystem;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FrameworkVirtualFileSystem extends DummyCachingFileSystem<FrameworkElementAsVirtualFileImpl>
{
	@NonNls
	private static final String PROTOCOL = "javaeeDummy";
	@NonNls
	private static final String PATH_PREFIX = "JavaeeElement:/";
	/**
	 * Providers are read from the extension point on first use and then kept for the lifetime of
	 * this instance.
	 */
	private final NotNullLazyValue<List<FrameworkElementVirtualFileProvider>> myFileProviders = new NotNullLazyValue<List<FrameworkElementVirtualFileProvider>>()
	{
		@NotNull
		@Override
		protected List<FrameworkElementVirtualFileProvider> compute()
		{
			return FrameworkElementVirtualFileProvider.EXTENSION_POINT_NAME.getExtensionList();
		}
	};

	public static FrameworkVirtualFileSystem getJ2EEInstance()
	{
		// The cast assumes that the system registered under this protocol is this class.
		return (FrameworkVirtualFileSystem) VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
	}

	public FrameworkVirtualFileSystem()
	{
		super(PROTOCOL);
	}

	@Override
	public void onProjectOpened(final Project project)
	{
		super.onProjectOpened(project);
		final FacetPointersManager pointersManager = FacetPointersManager.getInstance(project);
		// Registered with the project as parent, which ties the listener to the project's
		// lifetime.
		pointersManager.addListener(JavaeeFacet.class, new FacetPointerListener<JavaeeFacet>()
		{
			@Override
			public void pointerIdChanged(@NotNull final FacetPointer<JavaeeFacet> javaeeFacetFacetPointer, @NotNull final String oldId)
			{
				// Path of the facet's own entry under the old id: type "Facet" and an empty
				// element name.
				final String oldPath = getPath(javaeeFacetFacetPointer.getProject(), oldId, "Facet", "");
				final String oldFacetName = FacetPointersManager.getFacetName(oldId);
				final String newFacetName = javaeeFacetFacetPointer.getFacetName();

				FrameworkElementAsVirtualFileImpl file = findFileByPath(oldPath);
				// Rename events fire only when the facet name itself changed; any other id change
				// just drops the cached files.
				if(file != null && !oldFacetName.equals(newFacetName))
				{
					beforeFileRename(file, this, oldFacetName, newFacetName);

					// The cache is cleared between the before and after events, so the lookup
					// under the new id resolves a fresh file instead of returning the one cached
					// under the old path.
					clearCache();
					file = findFileByPath(getPath(javaeeFacetFacetPointer, "Facet", ""));

					fileRenamed(file, this, oldFacetName, newFacetName);
				}
				else
				{
					clearCache();
				}
			}
		}, project);
	}

	@Nullable
	@Override
	public FrameworkElementAsVirtualFileImpl findFileByPathInner(@NotNull String path)
	{
		// Example: "JavaeeElement:/h/Name/fid/Facet" gives project "h", element name "Name", facet
		// id "fid" and type "Facet". The facet id is everything between the name and the last
		// slash, so it may contain slashes, while the type may not.
		if (!path.startsWith(PATH_PREFIX))
		{
			return null;
		}
		final int projectIdEnd = path.indexOf('/', PATH_PREFIX.length());
		if (projectIdEnd == -1)
		{
			return null;
		}
		final String projectId = path.substring(PATH_PREFIX.length(), projectIdEnd);
		final int nameEnd = path.indexOf('/', projectIdEnd + 1);
		if (nameEnd == -1)
		{
			return null;
		}
		final String elementName = unescapeSlash(path.substring(projectIdEnd + 1, nameEnd));

		final int typeStart = path.lastIndexOf('/');
		// Rejects a path with no segment after the facet id; in "JavaeeElement:/h/Name/" the last
		// slash is nameEnd itself.
		if (typeStart == -1 || typeStart <= nameEnd)
		{
			return null;
		}
		final String elementType = path.substring(typeStart + 1);
		final String facetId = path.substring(nameEnd + 1, typeStart);

		// Null when the hash matches no project known to the base class.
		final Project project = getProject(projectId);
		if (project == null)
		{
			return null;
		}

		final FacetPointer<Facet> facetPointer = FacetPointersManager.getInstance(project).create(facetId);

		// The first provider that returns a file wins, so the extension order decides overlapping
		// types; null if no provider claims the type.
		for (FrameworkElementVirtualFileProvider provider : myFileProviders.getValue())
		{
			final FrameworkElementAsVirtualFileImpl file = provider.createFileByPath(facetPointer, elementType, elementName);
			if (file != null)
			{
				return file;
			}
		}
		return null;
	}

	public static String getPath(@NotNull final FacetPointer<? extends Facet> facetPointer, final String elementType, final String elementName)
	{
		return getPath(facetPointer.getProject(), facetPointer.getId(), elementType, elementName);
	}

	public static String getPath(@NotNull final Project project, final String facetPointerId, final String elementType, final String elementName)
	{
		// The element name is escaped so a slash in it cannot shift the segment split done by
		// findFileByPathInner; the facet id and the type are not escaped.
		return PATH_PREFIX + project.getLocationHash() + '/' + escapeSlash(elementName) + '/' + facetPointerId + '/' + elementType;
	}

	@Override
	protected void doRenameFile(final VirtualFile vFile, final String newName)
	{
		((FrameworkElementAsVirtualFileImpl) vFile).setElementName(newName);
	}
}
