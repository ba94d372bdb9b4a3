/*
 * Gives positions to an Object array of ElementTile. A tile with centerX or topY at or below zero
 * goes on a circle around the given center, with a random start angle, and is clamped into the
 * workspace. With more than 10 tiles, the first unplaced tile whose offset points left or up
 * instead triggers a layout of the whole array, on a grid or at random spots outside a central
 * box, and the method then returns.
 */
package me.oblafen.android.alchemy.jingmen;

import java.util.Arrays;
import java.util.Collections;

final class PieceArranger
{
    private Workspace workspace;
    /**
     * Chooses the crowded layout: true for the even grid, false for random scatter.
     */
    public boolean gridEnabled;

    public PieceArranger(Workspace workspace, boolean gridEnabled){
        this.workspace = workspace;
        this.gridEnabled = gridEnabled;
    }

    public final void arrange( final int centerX, final int centerY, final Object[] array ){
        int n = array.length;
        final int width  = workspace.getWidth();
        final int height = workspace.getHeight();
        final double angleStep = 2 * Math.PI / n;
        final double random = Math.random() * 2.0 * Math.PI;
        for( int j = 0; j < n; ++j ){
            final ElementTile elementTile = (ElementTile)array[j];
            if( elementTile.centerX <= 0 || elementTile.topY <= 0 ){
                // The radius is 20 pixels per extra tile: 5 tiles give 80, and a single tile gets
                // 0 and lands on the center.
                final double d = n - 1;
                final double offsetY = 20.0 * d * Math.sin(j*angleStep+random);
                final double offsetX = 20.0 * d * Math.cos(j*angleStep+random);
                if( (offsetY < 0.0 || offsetX < 0.0) && n > 10 ){
                    if( gridEnabled ){
                        int w = workspace.getWidth();
                        int h = workspace.getHeight();
                        // Arrays.asList writes through to the array, so this shuffle reorders the
                        // array itself and the grid fill order.
                        Collections.shuffle( Arrays.asList(array) );
                        // measure all tiles once if any of them has no bounds yet
                        for (Object e : array){
                            if( ((ElementTile)e).getBounds().height() <= 0 ){
                                for (Object e2 : array){
                                    ((ElementTile)e2).draw(null);
                                }
                                break;
                            }
                        }
                        int maxHeight = 0;
                        for (Object e : array){
                            int cur = ((ElementTile)e).getBounds().height();
                            if( cur > maxHeight ){
                                maxHeight = cur;
                            }
                        }
                        // Takes the tallest tile height off the usable height, so rows spaced over
                        // h leave room below the last row.
                        h -= maxHeight;
                        double targetAr = 1.0*w/h;
                        int blocks = 4;
                        int rows = (int)Math.ceil(1.0*array.length/blocks);
                        if( ElementTile.isTextMode() ){
                            // Rows are how many tallest tiles fit vertically; columns then grow
                            // until they cover all tiles, or rows shrink to the fewest that still
                            // do. For 30 tiles, h 500 and maxHeight 40: 13 rows, 52 > 30, so rows
                            // fall to 7 (28), then back to 8.
                            rows = (int)Math.ceil(1.0*h/maxHeight);
                            if( rows * blocks < array.length ){
                                for( ;  rows * blocks < array.length ; blocks++ );
                            } else if( rows * blocks > array.length ){
                                while( rows * blocks > array.length ) rows--;
                                rows++;
                            }
                        } else {
                            // Columns are added until their ratio to rows reaches w/h. For 20
                            // tiles and w/h 1.5: 4x5 gives 0.8, 5x4 gives 1.25, 6x4 gives 1.5 and
                            // stops.
                            while( 1.0*blocks/rows < targetAr ){
                                blocks++;
                                rows = (int)Math.ceil(1.0*array.length/blocks);
                            }
                        }
                        int x_step = w / blocks;
                        int y_step = h / rows;
                        // Tiles fill rows left to right from half a cell in and wrap once x
                        // reaches w; with w 600 and 6 columns the centers are 50, 150 and so on up
                        // to 550.
                        int x_cur = x_step/2;
                        int y_cur = maxHeight/2;
                        for( Object e : array ){
                            ElementTile et = (ElementTile)e;
                            et.centerX = x_cur;
                            et.topY    = y_cur;
                            x_cur += x_step;
                            if( x_cur >= w ){
                                x_cur = x_step / 2;
                                y_cur += y_step;
                            }
                        }
                        return;
                    } else {
                        int w = workspace.getWidth();
                        int h = workspace.getHeight();
                        for (int p = 0; p < array.length; p++) {
                            final ElementTile tile = (ElementTile) array[p];
                            boolean stuck = true;
                            // place randomly, retrying while the tile lands in the central area
                            while( stuck ){
                                // Picks a random spot 30 pixels from either side and redraws it
                                // while it falls in a central box: the middle half of the width in
                                // portrait, the middle 30% of the width but half the height in
                                // landscape.
                                tile.centerX = (int) (Math.random() * (w-60)) + 30;
                                tile.topY    = (int) (Math.random() * (h-80));
                                stuck = false;
                                if( h > w ){
                                    if( tile.centerX < w*0.75 &&
                                        tile.centerX > w*0.25 &&
                                        tile.topY    > h*0.3  &&
                                        tile.topY    < h*0.65 )
                                        stuck = true;
                                } else {
                                    if( tile.centerX < w*0.65 &&
                                        tile.centerX > w*0.35 &&
                                        tile.topY    > h*0.2  &&
                                        tile.topY    < h*0.7 )
                                        stuck = true;
                                }
                            }
                        }
                        return;
                    }
                } else {
                    // Otherwise the tile sits at its circle offset, clamped so its top stays in
                    // 0..height-tileHeight and its center half a tile width inside either edge.
                    elementTile.centerX = Math.round((float)offsetX) + centerX;
                    elementTile.topY    = Math.round((float)offsetY) + centerY;
                    final int tileWidth = elementTile.getWidth();
                    final int tileHeight = elementTile.getHeight();
                    if ( elementTile.topY < 0 )
                        elementTile.topY = 0;
                    if ( elementTile.centerX < tileWidth / 2 )
                        elementTile.centerX = tileWidth / 2;
                    if( elementTile.topY > height - tileHeight )
                        elementTile.topY = (height - tileHeight);
                    if( elementTile.centerX > width - tileWidth / 2 )
                        elementTile.centerX = (width - tileWidth / 2);
                }
            }
        }
    }
}
