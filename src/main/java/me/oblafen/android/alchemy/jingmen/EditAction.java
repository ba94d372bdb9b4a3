/*
 * Records one edit to the shared Workspace.elements list as a kind code plus stored tiles and an
 * optional position, and replays it each time apply() is called. Kind 1 removes the stored tiles.
 * Kind 2 moves one tile to x,y and adds it. Kind 3 moves the first tile, adds the first two and
 * removes the rest. Kind 4 adds all stored tiles.
 */
package me.oblafen.android.alchemy.jingmen;

public final class EditAction
{
    private int kind;
    private Object[] pieces;
    private int x,y;

    public EditAction( int kind, Object[] items ){
        this.kind = kind;
        // Clones the array so later changes to the caller's array leave the recorded pieces alone;
        // a null items throws NullPointerException here.
        pieces = items.clone();
    }

    public EditAction( ElementTile et ){
        kind = 1;
        pieces = new Object[1];
        pieces[0] = et;
    }

    public EditAction( ElementTile et, int x, int y ){
        kind = 2;
        pieces = new Object[1];
        pieces[0] = et;
        this.x = x;
        this.y = y;
    }

    public EditAction( ElementTile et, ElementTile et2, Object[] others, int x, int y ){
        kind = 3;
        pieces = new Object[others.length+2];
        pieces[0] = et;
        pieces[1] = et2;
        for( int i = 0; i < others.length; i++ ){
            pieces[i+2] = others[i];
        }
        this.x = x;
        this.y = y;
    }

    public final void apply(){
        // A kind outside 1 to 4 matches no case, so apply does nothing for it.
        switch( kind ){
            case 1:
                if( pieces != null ){
                    for( Object o : pieces ){
                        Workspace.elements.remove(o);
                    }
                }
                break;
            case 2:
                ElementTile et = (ElementTile)(pieces[0]);
                et.centerX = this.x;
                et.topY = this.y;
                Workspace.elements.add( et );
                break;
            case 3:
                ElementTile et2 = (ElementTile)(pieces[0]);
                et2.centerX = this.x;
                et2.topY = this.y;
                Workspace.elements.add( et2 );
                Workspace.elements.add( (ElementTile)(pieces[1]) );
                for( int i = 2; i < pieces.length; i++ ){
                    Workspace.elements.remove( pieces[i] );
                }
                break;
            case 4:
                if( pieces != null ){
                    for( Object o : pieces ){
                        Workspace.elements.add( (ElementTile)o );
                    }
                }
                break;
        }
    }
}
