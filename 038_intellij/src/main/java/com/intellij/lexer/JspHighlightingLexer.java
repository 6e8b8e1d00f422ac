/*
 * Produces highlighting tokens for JSP text by wrapping a JSP lexer and splitting each scriptlet,
 * expression and declaration element into finer tokens through a prefix/suffix stripping
 * sub-lexer. Tokens are found lazily: every getter calls locateToken, which either takes the head
 * of a queue of pending sub-tokens or reads the JSP lexer's current token. When an embedded
 * element is met, its sub-tokens are queued and the JSP lexer is moved past it at once, so advance
 * drains the queue before moving the JSP lexer again. The queue length is packed into the reported
 * state above the JSP lexer's four state bits.
 */
package com.intellij.lexer;

import com.intellij.psi.impl.source.parsing.jsp.JspLexer;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public class JspHighlightingLexer extends Lexer
{
	private final JspLexer myJspLexer;
	/**
	 * One sub-lexer per embedded element kind; each is restarted on the element's range, so they
	 * hold no state between elements.
	 */
	private final PrefixSuffixStripperLexer myScriptletLexer;
	private final PrefixSuffixStripperLexer myExpressionLexer;
	private final PrefixSuffixStripperLexer myDeclarationLexer;
	private int myBufferEnd;
	private int myTokenStart;
	private int myTokenEnd;
	/**
	 * Null means the current token has not been located yet; advance and restore reset it to force
	 * locateToken to run again.
	 */
	private IElementType myTokenType;
	/**
	 * Holds sub-tokens still to be returned; the JSP lexer is already positioned after the element
	 * they came from.
	 */
	private Queue<Token> myTokenQueue;

	private static class Token
	{
		public final int tokenStart;
		public final int tokenEnd;
		public final IElementType tokenType;

		/**
		 * The end offset comes before the start offset in the parameter list, and callers pass
		 * them in that order.
		 */
		Token(int end, int start, IElementType type)
		{
			tokenEnd = end;
			tokenStart = start;
			tokenType = type;
		}
	}

	public JspHighlightingLexer()
	{
		myJspLexer = new JspLexer(true);
		myScriptletLexer = new PrefixSuffixStripperLexer("<%", JspTokenType.JSP_SCRIPTLET_START, "%>", JspTokenType.JSP_SCRIPTLET_END, BaseJspElementType.JSP_SCRIPTLET);
		myExpressionLexer = new PrefixSuffixStripperLexer("<%=", JspTokenType.JSP_EXPRESSION_START, "%>", JspTokenType.JSP_EXPRESSION_END, BaseJspElementType.JSP_EXPRESSION);
		myDeclarationLexer = new PrefixSuffixStripperLexer("<%!", JspTokenType.JSP_DECLARATION_START, "%>", JspTokenType.JSP_DECLARATION_END, BaseJspElementType.JSP_DECLARATION);
	}

	@Override
	public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState)
	{
		// Only the low four bits go to the JSP lexer, dropping the queue count that getState packs
		// above them; the queue always starts empty here.
		myJspLexer.start(buffer, startOffset, endOffset, initialState & 0xf);
		myTokenQueue = new LinkedList<Token>();
		myTokenEnd = startOffset;
		myTokenStart = startOffset;
		myTokenType = null;
		myBufferEnd = endOffset;
	}

	@Override
	@NotNull
	public CharSequence getBufferSequence()
	{
		return myJspLexer.getBufferSequence();
	}

	@Override
	public IElementType getTokenType()
	{
		locateToken();
		return myTokenType;
	}

	@Override
	public int getTokenStart()
	{
		locateToken();
		return myTokenStart;
	}

	@Override
	public int getTokenEnd()
	{
		locateToken();
		return myTokenEnd;
	}

	@Override
	public int getState()
	{
		locateToken();
		int state = myJspLexer.getState();
		assert (state == (state & 0xf));
		// For example JSP state 3 with two queued tokens gives 3 | (2 << 4) = 35.
		return state | (myTokenQueue.size() << 4);
	}

	@Override
	public int getBufferEnd()
	{
		return myBufferEnd;
	}

	@Override
	public void advance()
	{
		myTokenType = null;

		// The current token came from the queue if the queue is non-empty, so removing it is the
		// whole step; only with an empty queue does the JSP lexer itself move on.
		Token t = myTokenQueue.poll();
		if(t == null)
		{
			myJspLexer.advance();
		}
	}

	private static class MyState implements LexerState
	{
		public final Queue<Token> queue;
		public final JspLexer.Position jspState;

		MyState(final Queue<Token> queue, final JspLexer.Position jspState)
		{
			this.queue = queue;
			this.jspState = jspState;
		}

		public short intern()
		{
			return 0;
		}
	}

	private static class MyPosition implements LexerPosition
	{
		public final int start;
		public final MyState state;

		MyPosition(int pos, MyState state)
		{
			start = pos;
			this.state = state;
		}

		public int getOffset()
		{
			return start;
		}

		public int getState()
		{
			return 0;
		}
	}

	@Override
	@NotNull
	public LexerPosition getCurrentPosition()
	{
		// The queue is copied so later polls do not change the saved position.
		return new MyPosition(myTokenStart, new MyState(new LinkedList<Token>(myTokenQueue), myJspLexer.position()));
	}

	@Override
	public void restore(@NotNull LexerPosition position)
	{
		MyPosition pos = (MyPosition) position;
		myTokenType = null;
		myTokenStart = myTokenEnd = pos.getOffset();
		// The JSP lexer is restarted from the saved start and state before its own restore, and
		// the saved queue is copied back so the restored position can be reused.
		myJspLexer.start(myJspLexer.getBufferSequence(), pos.state.jspState.start, myBufferEnd, pos.state.jspState.state);
		myJspLexer.restore(pos.state.jspState);
		myTokenQueue = new LinkedList<Token>(pos.state.queue);
	}

	private void locateToken()
	{
		if(myTokenType != null)
		{
			return;
		}

		// Each token begins where the previous one ended, since tokens are contiguous.
		myTokenStart = myTokenEnd;

		Token t = myTokenQueue.peek();
		if(t != null)
		{
			myTokenType = t.tokenType;
			myTokenEnd = t.tokenEnd;
		}
		else
		{
			IElementType tokenType = myJspLexer.getTokenType();

			if(tokenType == BaseJspElementType.JSP_SCRIPTLET)
			{
				fedQueueFromLexer(myScriptletLexer);
			}
			else if(tokenType == BaseJspElementType.JSP_EXPRESSION)
			{
				fedQueueFromLexer(myExpressionLexer);
			}
			else if(tokenType == BaseJspElementType.JSP_DECLARATION)
			{
				fedQueueFromLexer(myDeclarationLexer);
			}
			else
			{
				// Any other JSP token is returned unchanged, with its end taken from the JSP
				// lexer.
				myTokenType = tokenType;
				myTokenEnd = myJspLexer.getTokenEnd();
			}
		}
	}

	// after-state 4: inside a single-quoted attribute value
	public boolean isInsideSQAttributeValue()
	{
		return myJspLexer.getAfterState() == 4;
	}

	// after-state 5: inside a double-quoted attribute value
	public boolean isInsideDQAttributeValue()
	{
		return myJspLexer.getAfterState() == 5;
	}

	private void fedQueueFromLexer(Lexer lexer)
	{
		// The sub-lexer covers exactly the embedded element's range, and the JSP lexer is advanced
		// before the loop so later tokens resume after that element.
		lexer.start(myJspLexer.getBufferSequence(), myJspLexer.getTokenStart(), myJspLexer.getTokenEnd());
		myJspLexer.advance();

		while(true)
		{
			IElementType t = lexer.getTokenType();
			if(t == null)
			{
				break;
			}

			Token token = new Token(lexer.getTokenEnd(), lexer.getTokenStart(), t);
			myTokenQueue.offer(token);
			lexer.advance();
		}
		// Re-entering locateToken now finds the first queued sub-token; if none were produced it
		// reads the JSP lexer's next token instead.
		locateToken();
	}

	public void setFile(BaseJspFile file)
	{
		myJspLexer.setFile(file);
	}
}
