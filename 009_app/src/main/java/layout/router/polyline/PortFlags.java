/*
 * Bundles a coordinate, a flags byte and a fixed marker, and derives a sort priority from the
 * flags once, in the constructor.
 */
package layout.router.polyline;

class PortFlags
	{
		/**
		 * These are bit masks combined with OR into the flags byte, and each has its own is-method
		 * that tests it.
		 */
		static final byte FLAG_OPEN = 0x20;
		static final byte FLAG_START = 0x01;
		static final byte FLAG_END = 0x02;
		static final byte FLAG_CROSSING = 0x04;
		static final byte FLAG_BEND = 0x08;
		static final byte FLAG_TERMINAL = 0x10;

		private final int priority;
		private final double coordinate;
		private final byte flags;
		private final boolean fixed;

		PortFlags(
			final double coordinate,
			final byte flags,
			final boolean fixed )
		{
			this.coordinate = coordinate;
			this.flags = flags;
			// The precedence runs open, terminal, bend, crossing: open gives -1000, terminal 16,
			// bend 15, crossing 10 and none 0, so flags 0x18, terminal plus bend, give 16.
			this.priority = this.isOpen( ) ? -1000
				: (this.isTerminal( ) ? FLAG_TERMINAL
					: (this.isBend( ) ? FLAG_TERMINAL - 1
						: (this.isCrossing( ) ? 0x0a
							: 0x00)));
			this.fixed = fixed;

		}

		public boolean isOpen( )
		{
			return (this.flags & PortFlags.FLAG_OPEN) != 0;
		}

		public boolean isStart( )
		{
			return (this.flags & PortFlags.FLAG_START) != 0;
		}

		public boolean isEnd( )
		{
			return (this.flags & PortFlags.FLAG_END) != 0;
		}

		public boolean isCrossing( )
		{
			return (this.flags & PortFlags.FLAG_CROSSING) != 0;
		}

		public boolean isBend( )
		{
			return (this.flags & PortFlags.FLAG_BEND) != 0;
		}

		public boolean isTerminal( )
		{
			return (this.flags & PortFlags.FLAG_TERMINAL) != 0;
		}

		public int getPriority( )
		{
			return this.priority;
		}

		public boolean isFixed( )
		{
			return this.fixed;
		}

		public double getCoordinate( )
		{
			return this.coordinate;
		}

	}
