/*
 * Represents a named element of a facet as a flat, non-directory virtual file in the framework
 * file system, so the element can be opened like a file. Each file holds a facet pointer, an
 * element type and a mutable element name. Its path is rebuilt from these through
 * FrameworkVirtualFileSystem.getPath, and renames change only the name. No content is stored, so
 * the file always reports zero length and zero stamps. Validity depends only on whether the
 * project recorded at construction is still open. Subclasses supply the display name and the icon,
 * which the presentation provider forwards.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtilRt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(provider = FrameworkElementAsVirtualFileImpl.MyPresentationProvider.class)
public abstract class FrameworkElementAsVirtualFileImpl<T extends Facet> extends VirtualFile
{
	/**
	 * Location hash of the pointer's project, taken at construction; isValid uses it to find the
	 * project again.
	 */
	private final String myProjectId;
	private final FacetPointer<T> myFacetPointer;
	/**
	 * Not final, because doRenameFile in the file system renames the element in place through
	 * setElementName.
	 */
	private String myElementName;
	protected final String myElementType;

	protected FrameworkElementAsVirtualFileImpl(@NotNull final FacetPointer<T> facetPointer, final String elementType, final String elementName)
	{
		myProjectId = facetPointer.getProject().getLocationHash();
		myElementType = elementType;
		myFacetPointer = facetPointer;
		myElementName = elementName;
	}

	public abstract String getPresentableName();

	@NotNull
	public FacetPointer<T> getFacetPointer()
	{
		return myFacetPointer;
	}

	@Override
	@NotNull
	public String getPath()
	{
		// Rebuilt on each call from the current name, so after setElementName the same object
		// reports a new path.
		return getPath(myFacetPointer, myElementType, myElementName);
	}

	/**
	 * Builds the same path format from a live facet, using the id the pointer manager constructs
	 * for it, so callers can compute a path without holding a pointer.
	 */
	public static String getPath(final Facet facet, final String elementType, final String elementName)
	{
		return FrameworkVirtualFileSystem.getPath(facet.getModule().getProject(), FacetPointersManager.constructId(facet), elementType, elementName);
	}

	public static String getPath(@NotNull final FacetPointer<? extends Facet> facetPointer, final String elementType, final String elementName)
	{
		return FrameworkVirtualFileSystem.getPath(facetPointer, elementType, elementName);
	}

	public String getElementName()
	{
		return myElementName;
	}

	public String getModuleName()
	{
		return myFacetPointer.getModuleName();
	}

	public String getFacetName()
	{
		return myFacetPointer.getFacetName();
	}

	@Nullable
	public T findFacet()
	{
		// Null when the pointer no longer resolves to a facet; the file itself may still report
		// valid.
		return myFacetPointer.getFacet();
	}

	@Override
	@NotNull
	public FrameworkVirtualFileSystem getFileSystem()
	{
		return FrameworkVirtualFileSystem.getJ2EEInstance();
	}

	public void setElementName(final String elementName)
	{
		myElementName = elementName;
	}

	@Override
	public boolean isWritable()
	{
		return true;
	}

	@Override
	public boolean isDirectory()
	{
		return false;
	}

	@Override
	public VirtualFile getParent()
	{
		// No parent: element files are flat entries keyed by path, not nodes in a directory tree.
		return null;
	}

	@Override
	public VirtualFile[] getChildren()
	{
		return VirtualFile.EMPTY_ARRAY;
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		return null;
	}

	@Override
	@NotNull
	public OutputStream getOutputStream(final Object requestor, final long newModificationStamp, final long newTimeStamp)
			throws IOException
	{
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public byte[] contentsToByteArray() throws IOException
	{
		// Contents read as zero bytes, matching the zero length reported below.
		return ArrayUtilRt.EMPTY_BYTE_ARRAY;
	}

	@Override
	public long getModificationStamp()
	{
		// Stamps and length are constant zero because there is no backing storage to track.
		return 0;
	}

	@Override
	public long getTimeStamp()
	{
		return 0;
	}

	@Override
	public long getLength()
	{
		return 0;
	}

	/**
	 * Does nothing, since there is no backing storage to reload.
	 */
	@Override
	public void refresh(final boolean asynchronous, final boolean recursive, final Runnable postRunnable)
	{
	}

	@Override
	@NotNull
	public String getName()
	{
		return getElementName();
	}

	@Override
	public boolean isValid()
	{
		// Resolves the project from the hash stored at construction. The file is valid only while
		// that project is found and not disposed; whether the facet still exists is not checked
		// here.
		final Project project = getFileSystem().getProject(myProjectId);
		return project != null && !project.isDisposed();
	}

	protected abstract Icon getIcon();

	public static class MyPresentationProvider extends PresentationProvider<FrameworkElementAsVirtualFileImpl>
	{
		@Override
		public Icon getIcon(final FrameworkElementAsVirtualFileImpl o)
		{
			return o.getIcon();
		}
	}
}
