/*
 * Presents a delegate hit-test result through HitInfo, with each query forwarding to one delegate
 * method. The boolean tests report whether anything, several things or a given element kind was
 * hit. The cursor methods return YCursor views over all hits or over hits of one kind, and the
 * single getters return one hit element wrapped to its graph type. cycleHits and sameHits first
 * unwrap their graph or hit-info argument to the delegate's own types.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.YCursor;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Bend;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.NodeLabel;
import com.intellij.openapi.graph.view.NodePort;
import com.intellij.openapi.graph.view.Port;

import z.c.KT;
import z.c.fd;

@SuppressWarnings({"UnusedDeclaration"})
public class HitInfoImpl extends GraphBase implements HitInfo
{
  // Every query reads this field afresh, so answers track the delegate rather than a snapshot
  // taken at construction.
  private final KT _delegee;

  public HitInfoImpl(final KT delegee)
  {
    super(delegee);
    _delegee = delegee;
  }


  public boolean hasHits(  )
  {
    return _delegee.x(  );
  }

  public boolean hasMultiHits(  )
  {
    return _delegee.z(  );
  }

  // Each cursor method calls the delegate anew and casts the wrapped result to YCursor. An object
  // that wrap cannot present as YCursor fails with ClassCastException.
  public com.intellij.openapi.graph.base.YCursor allHits(  )
  {
    return (YCursor) wrap( _delegee.f_4(  ), YCursor.class);
  }

  public com.intellij.openapi.graph.base.YCursor hitNodes(  )
  {
    return (YCursor) wrap( _delegee.x_3(  ), YCursor.class);
  }

  public com.intellij.openapi.graph.base.YCursor hitBends(  )
  {
    return (YCursor) wrap( _delegee.S(  ), YCursor.class);
  }

  public com.intellij.openapi.graph.base.YCursor hitEdges(  )
  {
    return (YCursor) wrap( _delegee.b(  ), YCursor.class);
  }

  public com.intellij.openapi.graph.base.YCursor hitPorts(  )
  {
    return (YCursor) wrap( _delegee.z_4(  ), YCursor.class);
  }

  public com.intellij.openapi.graph.base.YCursor hitNodeLabels(  )
  {
    return (YCursor) wrap( _delegee.A(  ), YCursor.class);
  }

  public com.intellij.openapi.graph.base.YCursor hitEdgeLabels(  )
  {
    return (YCursor) wrap( _delegee.c(  ), YCursor.class);
  }

  public com.intellij.openapi.graph.base.YCursor hitNodePorts(  )
  {
    return (YCursor) wrap( _delegee.q(  ), YCursor.class);
  }

  // The first hit is typed as Object, so wrap is asked for Object and callers must test the
  // element's type themselves.
  public Object getFirstHit(  )
  {
    return wrap( _delegee.f_5(  ), Object.class);
  }

  // The typed getters each wrap to their own element type, for example Node here and Bend below,
  // and cast to it.
  public Node getHitNode(  )
  {
    return (Node) wrap( _delegee.f_6(  ), Node.class);
  }

  public com.intellij.openapi.graph.view.Bend getHitBend(  )
  {
    return (Bend) wrap( _delegee.f_7(  ), Bend.class);
  }

  public Edge getHitEdge(  )
  {
    return (Edge) wrap( _delegee.f_8(  ), Edge.class);
  }

  public NodeLabel getHitNodeLabel(  )
  {
    return (NodeLabel) wrap( _delegee.f_9(  ), NodeLabel.class);
  }

  public EdgeLabel getHitEdgeLabel(  )
  {
    return (EdgeLabel) wrap( _delegee.f_10(  ), EdgeLabel.class);
  }

  public Port getHitPort(  )
  {
    return (Port) wrap( _delegee.f_11(  ), Port.class);
  }

  public NodePort getHitNodePort(  )
  {
    return (NodePort) wrap( _delegee.f_12(  ), NodePort.class);
  }

  // The has-tests return the delegate's booleans directly, with no wrapping.
  public boolean hasHitNodePorts(  )
  {
    return _delegee.A_3(  );
  }

  public boolean hasHitPorts(  )
  {
    return _delegee.c_3(  );
  }

  public boolean hasHitEdgeLabels(  )
  {
    return _delegee.f_13(  );
  }

  public boolean hasHitNodeLabels(  )
  {
    return _delegee.S_3(  );
  }

  public boolean hasHitNodes(  )
  {
    return _delegee.K(  );
  }

  public boolean hasHitEdges(  )
  {
    return _delegee.b_3(  );
  }

  public boolean hasHitBends(  )
  {
    return _delegee.q_3(  );
  }

  // The graph is unwrapped to fd and the two coordinates are passed unchanged. The delegate's
  // answer is returned wrapped as HitInfo.
  public HitInfo cycleHits( Graph2D graph2D, double v, double v1 )
  {
    return (HitInfo) wrap( _delegee.f( (fd) unwrap(graph2D, fd.class), v, v1 ), HitInfo.class);
  }

  // The other HitInfo is unwrapped to KT first, so the delegate makes the comparison rather than
  // this adapter's identity or equals.
  public boolean sameHits( HitInfo hitInfo )
  {
    return _delegee.f( (KT) unwrap(hitInfo, KT.class) );
  }
}
