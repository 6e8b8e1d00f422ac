/*
 * Tests MoveAnimator: each timer tick moves the view center and the anchor along the set direction
 * by the set speed. Start adds the painter to the view's drawables only once, even when called
 * twice, and stop takes it away.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Coordinate;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.List;
import org.junit.jupiter.api.Test;

class MoveAnimatorTest {

    /**
     * Calls the timer callback directly, so each call is one tick without a running timer.
     */
    private static void step(MoveAnimator animator) {
        animator.actionPerformed(new ActionEvent(animator, ActionEvent.ACTION_PERFORMED, null));
    }

    @Test
    void eachStepMovesTheViewCenterAlongTheDirectionWhileThePainterShowsIt() {
        EditorView view = new EditorView();
        view.setCenter(100, 50);
        MoveAnimator animator = new MoveAnimator(view, 130, 40);
        assertEquals(new Coordinate(130, 40), animator.getAnchor());

        // A tick before any speed or direction is set leaves the center where it was.
        step(animator);
        assertEquals(new Point2D.Double(100, 50), view.getCenter());

        animator.setSpeed(2);
        animator.setDirection(3, 4);
        animator.start();
        animator.start();
        assertEquals(List.of(animator.getPainter()), view.getDrawables());
        step(animator);
        // With speed 2 and direction (3, 4), the expected step length is 2·√5. The center then
        // moves by 0.6 and 0.8 of that length on x and y, which is the direction scaled to unit
        // length.
        double length = 2 * Math.sqrt(5);
        assertEquals(100 + 0.6 * length, view.getCenter().getX(), 1e-9);
        assertEquals(50 + 0.8 * length, view.getCenter().getY(), 1e-9);
        assertEquals(130 + 0.6 * length, animator.getAnchor().x, 1e-9);

        animator.stop();
        assertEquals(List.of(), view.getDrawables());
    }
}
