/*
 * Orders SegmentProfile objects at one fixed segment index, first by kind code and then by
 * position.
 */
package layout.router.polyline;

import java.util.Comparator;

class SegmentIndexComparator implements Comparator
	{
		private final SegmentOrderer owner;
		private final int segmentIndex;
		
		SegmentIndexComparator( SegmentOrderer owner,
			int segmentIndex )
		{
			this.owner = owner;
			this.segmentIndex = segmentIndex;
		}
		
		public int compare( Object o0,
			Object o1 )
		{
			SegmentProfile segment0 = (SegmentProfile)o0;
			SegmentProfile segment1 = (SegmentProfile)o1;
			
			// A lower kind code sorts first, so KIND_LOW 0 comes before KIND_PINNED_LOW 2 whatever
			// the positions.
			int result = segment0. kinds[ this.segmentIndex] - segment1. kinds[ this.segmentIndex];
			
			if ( result == 0 )
			{
				double diff = segment0. positions[ this.segmentIndex] - segment1. positions[ this.segmentIndex];
				// Uses the sign of the difference rather than a cast, which would truncate 0.5 to
				// 0.
				result = diff == 0 ? 0 : (diff < 0 ? -1 : 1);
			}
			
			return result;
		}
	}
