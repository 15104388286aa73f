/*
 * Runs a breadth-first flood fill over a height by width grid, where x indexes rows and y indexes
 * columns. Subclasses decide which cells join the fill through isCorrectPoint and act on each
 * reached cell in fillData. setSrc must run first to size the visited grid, which carries over
 * from one fill to the next until it is reset.
 */
package com.cyroren.colour.utils;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.Objects;

public abstract class BaseFloodFill {
    protected int height;
    protected int width;
    /**
     * A cell is marked when it is queued, so no cell enters the queue twice.
     */
    protected boolean[][] visited;

    /**
     * Coordinates are kept as shorts, so each side of the grid must stay below 32768.
     */
    private static final class Point{
        short x;
        short y;
        Point(short x, short y) {
            this.x = x;
            this.y = y;
        }
    }

    public final void floodFillBFS(final int x, final int y) {
        final LinkedList<Point> queue = new LinkedList<>();
        queue.offer(new Point((short) x, (short) y));
        // The start cell is filled without an isCorrectPoint check.
        visited[x][y] = true;
        while (!queue.isEmpty()) {
            final Point res = queue.poll();
            Objects.requireNonNull(res);
            final int nowX = res.x, nowY = res.y;
            // fillData returning false ends the whole fill, and any cells still queued are not
            // filled.
            if (!fillData(nowX, nowY)){
                break;
            }
            short a = (short) (nowX + 1);
            if (a < height && !visited[a][nowY] && isCorrectPoint(a, nowY)) {
                visited[a][nowY] = true;
                queue.offer(new Point(a, (short) nowY));
            }
            a = (short) (nowX - 1);
            if (a >= 0 && !visited[a][nowY] && isCorrectPoint(a, nowY)) {
                visited[a][nowY] = true;
                queue.offer(new Point(a, (short) nowY));
            }
            a = (short) (nowY + 1);
            if (a < width && !visited[nowX][a] && isCorrectPoint(nowX, a)) {
                visited[nowX][a] = true;
                queue.offer(new Point((short)nowX, a));
            }
            a = (short) (nowY - 1);
            if (a >= 0 && !visited[nowX][a] && isCorrectPoint(nowX, a)) {
                visited[nowX][a] = true;
                queue.offer(new Point((short)nowX, a));
            }

        }
    }

    protected abstract boolean fillData(int x, int y);

    protected abstract boolean isCorrectPoint(int x, int y);

    public void resetVisited(){
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                visited[i][j] = false;
            }
        }
    }

    public void setSrc(int height, int width){
        this.height = height;
        this.width = width;
        // A grid of the same size is cleared and reused instead of being reallocated.
        if (visited == null || visited.length != height || visited[0].length != width){
            visited = (boolean[][]) Array.newInstance(boolean.class, height, width);
        } else {
            resetVisited();
        }
    }
}
