package net.drarorel.okms_hz.utils.widgets.evaluator;

/**
 * A point in pixels, animated along a curve by BizierEvaluator2.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
