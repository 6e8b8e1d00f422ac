/*
 * Exposes a node realizer's image settings, hit test, painting and stream serialization through
 * the public ImageNodeRealizer API by forwarding each call to a delegate. Realizer arguments and
 * the result of createCopy cross between the two type systems through GraphBase.unwrap and wrap.
 * Image state, drawing and the serialized form are all left to the delegate.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.ImageNodeRealizer;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import z.c.b8;
import z.c.bp;

public class ImageNodeRealizerImpl extends NodeRealizerImpl implements ImageNodeRealizer
{
  /**
   * This object is also handed to the NodeRealizerImpl constructor, so the superclass methods and
   * these overrides act on one shared delegate.
   */
  private final b8 _delegee;

  public ImageNodeRealizerImpl(final b8 delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  @Override
  public boolean contains(double _double0, double _double1)
  {
    return _delegee.f_23(_double0, _double1);
  }

  @Override
  public void setAlphaImageUsed(boolean _boolean)
  {
    _delegee.z(_boolean);
  }

  @Override
  public boolean isAlphaImageUsed()
  {
    return _delegee.f_29();
  }

  @Override
  public NodeRealizer createCopy(NodeRealizer _nodeRealizer)
  {
    // The argument is unwrapped and cast to bp for the delegate, and the delegate's copy is
    // wrapped back as a NodeRealizer, so callers only ever see the public type.
    return(NodeRealizer) GraphBase.wrap( _delegee.createCopy((bp) GraphBase.unwrap( _nodeRealizer, bp.class)), NodeRealizer.class);
  }

  @Override
  public void setImageURL(URL _url)
  {
    _delegee.f(_url);
  }

  @Override
  public void setImage(Image _image)
  {
    _delegee.f(_image);
  }

  @Override
  public Image getImage()
  {
    return _delegee.f_33();
  }

  @Override
  public URL getImageURL()
  {
    return _delegee.f_34();
  }

  @Override
  public void setToImageSize()
  {
    _delegee.c_5();
  }

  @Override
  public void paintNode(Graphics2D _g)
  {
    _delegee.paintNode(_g);
  }

  @Override
  public void write(ObjectOutputStream _oos) throws IOException
  {
    // Nothing is caught here, so any IOException from the delegate reaches the caller unchanged;
    // read below passes on ClassNotFoundException the same way.
    _delegee.f(_oos);
  }

  @Override
  public void read(ObjectInputStream _ois) throws IOException, ClassNotFoundException
  {
    _delegee.f(_ois);
  }
}
