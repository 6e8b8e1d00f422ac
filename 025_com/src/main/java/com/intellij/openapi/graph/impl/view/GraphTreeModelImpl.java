/*
 * Adapts a delegate tree model to GraphTreeModel, which follows the Swing TreeModel contract.
 * Object arguments pass through GraphBase.unwrap and returned nodes through wrap, both with Object
 * as the target type. Listeners and tree paths go to the delegate unchanged, and the same delegate
 * is handed to the GraphBase constructor.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.GraphTreeModel;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import z.c.Cu;

@SuppressWarnings({"UnusedDeclaration"})
public class GraphTreeModelImpl extends GraphBase implements GraphTreeModel
{
  // Every method reads only this field, so the adapter keeps no tree state of its own and always
  // reflects the delegate.
  private final Cu _delegee;

  public GraphTreeModelImpl(final Cu delegee)
  {
    super(delegee);
    _delegee = delegee;
  }


  public Object getChild( Object object, int i )
  {
    return wrap( _delegee.getChild(unwrap(object, Object.class), i ), Object.class);
  }

  public int getChildCount( Object object )
  {
    return _delegee.getChildCount(unwrap(object, Object.class));
  }

  public int getIndexOfChild( Object object, Object object1 )
  {
    return _delegee.getIndexOfChild(unwrap(object, Object.class), unwrap(object1, Object.class));
  }

  public Object getRoot()
  {
    return wrap( _delegee.getRoot(), Object.class);
  }

  public boolean isLeaf( Object object )
  {
    return _delegee.isLeaf(unwrap(object, Object.class));
  }

  public void addTreeModelListener( TreeModelListener treeModelListener )
  {
    _delegee.addTreeModelListener( treeModelListener );
  }

  public void removeTreeModelListener( TreeModelListener treeModelListener )
  {
    _delegee.removeTreeModelListener( treeModelListener );
  }

  public void valueForPathChanged( TreePath treePath, Object object )
  {
    _delegee.valueForPathChanged( treePath, unwrap(object, Object.class) );
  }
  // This method is not part of the Swing TreeModel contract. It only calls the delegate's
  // no-argument method f and returns nothing.
  public void postEvent(  )
  {
    _delegee.f(  );
  }
}
