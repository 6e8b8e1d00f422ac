/*
 * Exposes a delegate's view transform, its owning view and two independent painting flags
 * (printing and export painting) through GraphicsContext, with each getter and setter as one
 * forwarding call. The view is unwrapped to qg on the way in and wrapped as Graph2DView on the way
 * out.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.GraphicsContext;

import java.awt.geom.AffineTransform;

import z.c.qg;
import z.c.qi;

@SuppressWarnings({"UnusedDeclaration"})
public class GraphicsContextImpl extends GraphBase implements GraphicsContext
{
  private final qi _delegee;

  public GraphicsContextImpl(final qi delegee)
  {
    super(delegee);
    _delegee = delegee;
  }


  public AffineTransform getViewTransform(  )
  {
    return _delegee.f(  );
  }

  // The transform object is handed over as given, and no copy is made in this class.
  public void setViewTransform( AffineTransform affineTransform )
  {
    _delegee.f( affineTransform );
  }

  public Graph2DView getGraph2DView(  )
  {
    return (Graph2DView) wrap( _delegee.f_4(  ), Graph2DView.class);
  }

  public void setGraph2DView( Graph2DView graph2DView )
  {
    _delegee.f( (qg) unwrap(graph2DView, qg.class) );
  }

  // Printing and export painting are separate flags: printing uses z(boolean) and z(), while
  // export painting uses f(boolean) and f_5().
  public void setPrinting( boolean b )
  {
    _delegee.z( b );
  }

  public boolean isPrinting(  )
  {
    return _delegee.z(  );
  }
  public boolean isExportPainting(  )
  {
    return _delegee.f_5(  );
  }

  public void setExportPainting( boolean b )
  {
    _delegee.f( b );
  }
}
