/*
 * Orders route segments by one key each, compared through NumberUtil: the inner span's minimum
 * when there is an inner span, and otherwise the outer span's maximum.
 */
package layout.router.polyline;

import java.util.Comparator;

import layout.util.NumberUtil;

class SegmentPositionComparator implements Comparator
{
	public int compare( final Object o0, final Object o1 )
	{
		final RouteSegment seg0 = (RouteSegment)o0, seg1 = (RouteSegment)o1;
		return NumberUtil.compare( seg0.getInnerSpan( ) != null ? seg0.getInnerSpan( )
			.getMin( ) : seg0.getOuterSpan( ).getMax( ),
			seg1.getInnerSpan( ) != null ? seg1.getInnerSpan( )
				.getMin( ) : seg1.getOuterSpan( )
				.getMax( ) );
	}
}
