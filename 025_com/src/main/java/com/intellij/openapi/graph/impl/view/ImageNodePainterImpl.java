/*
 * Adapts the public ImageNodePainter interface onto a delegate object, forwarding each call to it.
 * Node realizers and the interpolation policy pass through GraphBase.unwrap on the way in and
 * GraphBase.wrap on the way out, because their types differ on the two sides.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.ImageNodePainter;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.awt.Image;
import java.net.URL;

import z.c.bp;
import z.c.xM;

public class ImageNodePainterImpl extends AbstractCustomNodePainterImpl implements ImageNodePainter
{
  /**
   * This is the same object given to the superclass constructor, kept here with its concrete type
   * so the image-specific calls need no cast.
   */
  private final xM _delegee;

  public ImageNodePainterImpl(final xM delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  @Override
  public void setImageURL(URL _url)
  {
    _delegee.f(_url);
  }

  @Override
  public URL getImageURL()
  {
    return _delegee.f();
  }

  @Override
  public void setImage(Image _image)
  {
    _delegee.f(_image);
  }

  @Override
  public Image getImage()
  {
    return _delegee.f_9();
  }

  @Override
  public Object getInterpolationPolicy()
  {
    return GraphBase.wrap( _delegee.f_10(), Object.class);
  }

  @Override
  public void setInterpolationPolicy(Object _o0)
  {
    _delegee.f(GraphBase.unwrap( _o0, Object.class));
  }

  @Override
  public boolean contains(NodeRealizer _nodeRealizer, double _double1, double _double2)
  {
    // The realizer is unwrapped and cast to bp before the hit test, so an unwrapped object of any
    // other type makes the cast throw ClassCastException.
    return _delegee.f((bp) GraphBase.unwrap( _nodeRealizer, bp.class), _double1, _double2);
  }

  @Override
  public void setAlphaImageUsed(boolean _b)
  {
    _delegee.f(_b);
  }
}
