/*
 * Sorts NodeReservation objects by the int that the map stores for each one's primary node, with
 * the largest value first.
 */
package layout.router.polyline;

import java.util.Comparator;

import layout.base.DataMap;

final class DescendingIndexComparator implements Comparator
	{
		private DataMap segmentIndices;
		
		DescendingIndexComparator( DataMap segmentIndices )
		{
			this.segmentIndices = segmentIndices;
		}
		
		public int compare( Object left, Object right )
		{
			NodeReservation leftWrapper = (NodeReservation)left;
			NodeReservation rightWrapper = (NodeReservation)right;
			
			int qty0 = this.segmentIndices.getInt( NodeReservation.getPrimary( leftWrapper ) );
			int qty1 = this.segmentIndices.getInt( NodeReservation.getPrimary( rightWrapper ) );
			
			// Right minus left gives descending order: left 3 and right 7 return 4, so the right
			// reservation sorts first.
			return qty1 - qty0;
		}
	}
