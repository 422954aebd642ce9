/*
 * Immutable pair of integer coordinates compared by value: equal x and y mean equal points, and
 * hashCode 31*x+y puts equal points in the same bucket, so (1, 2) gives 33.
 */
package eu.syrelio.features.map.geometry;

/**
 * 2-dim integer point
 */
public final class Point {

    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable Object obj) {
        return this == obj || (obj instanceof Point && ((Point) obj).x == x && ((Point) obj).y == y);
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "Point(x=" + x + ", y=" + y + ")";
    }
}
