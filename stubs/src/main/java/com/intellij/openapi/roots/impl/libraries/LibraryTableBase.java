// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.impl.libraries;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablePresentation;
import org.jdom.Element;

/** A library table of its own level, saved as {@code <library name=..>} elements with their class roots. */
public abstract class LibraryTableBase extends LibraryTable implements Disposable {
  protected LibraryTableBase() {
    super(null);
  }

  @Override
  public abstract String getTableLevel();

  public abstract LibraryTablePresentation getPresentation();

  public boolean isEditable() {
    return true;
  }

  public void readExternal(Element element) {
    ModifiableModel model = getModifiableModel();
    for (Library library : model.getLibraries()) model.removeLibrary(library);
    for (Object child : element.getChildren("library")) {
      Element e = (Element)child;
      Library library = model.createLibrary(e.getAttributeValue("name"));
      Library.ModifiableModel libraryModel = library.getModifiableModel();
      // Only class roots are read here, and written back below; the platform keeps each library's
      // roots of every type, with its kind and properties.
      for (Object root : e.getChildren("root")) {
        libraryModel.addRoot(((Element)root).getAttributeValue("url"), OrderRootType.CLASSES);
      }
      libraryModel.commit();
    }
    model.commit();
  }

  public void writeExternal(Element element) {
    for (Library library : getLibraries()) {
      Element e = new Element("library").setAttribute("name", library.getName());
      for (String url : library.getUrls(OrderRootType.CLASSES)) {
        e.addContent(new Element("root").setAttribute("url", url));
      }
      element.addContent(e);
    }
  }

  @Override
  public void dispose() {
  }
}
