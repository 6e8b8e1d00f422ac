/*
 * Pairs a segment range with a Side; both are read directly as package fields.
 */
package layout.router.polyline;

import layout.router.Side;

class SegmentCandidate
{
	final SegmentRange range;
	final Side node;

	private SegmentCandidate( Side node, SegmentRange range )
	{
		this.node = node;
		this.range = range;
	}
}
