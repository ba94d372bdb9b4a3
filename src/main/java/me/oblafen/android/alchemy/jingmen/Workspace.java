/*
 * Interactive board of a combine-the-elements game: it draws tiles and lets the user drag, select,
 * duplicate, delete and combine them, with one step of undo. The game state lives in static
 * fields, so it outlives any single view and static helpers can change it: the tiles, the
 * discovered ids, the combinations already made, the queued ids and the timer seconds. onDraw
 * handles setup on the first draw or an empty state, rescales tiles when the size changes, places
 * queued ids and paints. onTouchEvent selects a tile on down, moves it on move, and on up combines
 * it, deletes it over the add button or shows its info over the hints button.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class Workspace extends View {

    /**
     * Tiles on the board in draw order: the last entry is painted on top, and selectAt hits it
     * first.
     */
    public static  ArrayList<ElementTile> elements = new ArrayList<ElementTile>();
    /**
     * Ids ever placed, ordered by lowercase name; ids whose names compare equal count as a single
     * entry.
     */
    public static TreeSet<Integer> discovered = new TreeSet<Integer>(new ElementNameComparator());
    /**
     * MD5 keys from combinationKey for each combination already made; combineOnlyNew consults
     * them.
     */
    public static TreeSet<String> combinations = new TreeSet<String>();
    public static boolean initialized = false ;
    public static boolean combineOnlyNew = false;
    public static boolean tapToCombine = false;

    /**
     * Reset to 0 by selectAt and by CounterResetTask.
     */
    public static int touchCount = 0;

    /**
     * Ids waiting to be placed by addQueuedElements; cleared once they are added to the view.
     */
    private static TreeSet<Integer> queued = new TreeSet<Integer>();
    /**
     * Saved x/y per id; only addQueuedElements reads them, and only for ids that are also in
     * queued.
     */
    private static Map<Integer, Integer[]> positions = new HashMap<Integer, Integer[]>();

    static int seconds = 0;
    static Handler handler = new Handler();

    /**
     * View size at the previous draw; 0 means unknown, and then rescaleElements leaves tiles
     * alone.
     */
    public static int lastWidth = 0;
    public static int lastHeight = 0;

    /**
     * Offset from the finger to the tile's anchor; ACTION_MOVE adds it back so the tile doesn't
     * jump under the finger.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    /**
     * Time of the last tap on a tile or on empty space. It is set to -1 after a double tap, which
     * makes dt huge, so a third quick tap doesn't count again.
     */
    private long lastTapTime = -1;


    private Button undoButton;
    private Button hintsButton;
    private Button addButton;

    private PieceArranger grid;

    private Context context;
    private ElementTile dragged;
    private ElementTile selected;
    private EditAction lastAction;
    private Vibrator vibrator;

    /**
     * Assigned from outside after construction; findButtons does nothing until it is set.
     */
    public Main activity;

    public Workspace( Context context, AttributeSet attrs ) {
        super( context, attrs );


        this.context = context;

        ElementTile.setContext(this.context);

        setFocusable(true);

        scheduleTimerTick();

        // Settings are read once here; later changes reach the view only through setGridEnabled
        // and the public fields.
        SharedPreferences settings = context.getSharedPreferences("me.example.android.alchemy.jingmen_preferences", Context.MODE_PRIVATE);
        showTimer = settings.getBoolean("timer", false);
        vibrationEnabled = settings.getBoolean("vibration", true);
        combineOnlyNew = settings.getBoolean("combine_only_new", false);
        tapToCombine = settings.getBoolean("tap_to_combine", false);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        grid = new PieceArranger(this, settings.getBoolean("grid", true));

        findButtons();
    }

    // bounds of a button in this view's coordinates, with a small margin
    private Rect getButtonRect(View button) {
        Rect r;
        // A missing button yields an empty Rect, so drop tests against it never match.
        if (button == null) {
            Log.e("Workspace", "[?] got null view in getButtonRect");
            r = new Rect();
        } else {
            int[] buttonLoc = new int[2], workspaceLoc = new int[2];
            button.getLocationOnScreen(buttonLoc);
            getLocationOnScreen(workspaceLoc);
            // Converts screen coordinates to this view's own by subtracting the view's screen
            // origin; the rect grows by 2 px on the left and top and by 4 px past the button's
            // width and height.
            r = new Rect(
                    buttonLoc[0] - workspaceLoc[0] - 2, 
                    buttonLoc[1] - workspaceLoc[1] - 2,
                    buttonLoc[0] - workspaceLoc[0] + button.getWidth() + 4,
                    buttonLoc[1] - workspaceLoc[1] + button.getHeight() + 4
                    );
        }
        return r;
    }

    private Rect addButtonRect = new Rect();
    private Rect hintsButtonRect = new Rect();

    private int savedX, savedY;
    private int downX, downY;

    /**
     * Draws two 5 px strokes at each corner, 2 px outside the tile's bounds; x is measured around
     * centerX and y from topY. The strokes are red for unique tiles; otherwise they use the
     * paint's current color.
     */
    private static void drawSelectionCorners(ElementTile t, Canvas canvas, Paint p) {
        float[] a = new float[4 * 2 * 4]; // 4 corners, 2 lines per corner, 4 coordinates per line
        Rect r = t.getBounds();
        int length = 5;

        // top left corner
        a[0] = t.centerX - r.width()  / 2 - 2;
        a[1] = t.topY             - 2;
        a[2] = a[0] + length;
        a[3] = a[1];

        a[4] = a[0];
        a[5] = a[1];
        a[6] = a[0];
        a[7] = a[1] + length;

        // top-right corner
        a[8] = t.centerX + r.width()  / 2 + 2;
        a[9] = t.topY             - 2;
        a[10] = a[8] - length;
        a[11] = a[9];

        a[12] = t.centerX + r.width()  / 2 + 2;
        a[13] = t.topY             - 2;
        a[14] = a[12];
        a[15] = a[13] + length;

        // bottom-left corner
        a[16] = t.centerX - r.width()  / 2 - 2;
        a[17] = t.topY + r.height()  + 2;
        a[18] = a[16] + length;
        a[19] = a[17];

        a[20] = t.centerX - r.width()  / 2 - 2;
        a[21] = t.topY + r.height()  + 2;
        a[22] = a[20];
        a[23] = a[21] - length;

        // bottom-right corner
        a[24] = t.centerX + r.width()  / 2 + 2;
        a[25] = t.topY + r.height()  + 2;
        a[26] = a[24] - length;
        a[27] = a[25];

        a[28] = t.centerX + r.width()  / 2 + 2;
        a[29] = t.topY + r.height()  + 2;
        a[30] = a[28];
        a[31] = a[29] - length;

        p.setAntiAlias(false);
        p.setStrokeWidth(2);
        if (t.isUnique()) {
            p.setColor(Color.RED);
        }
        canvas.drawLines( a , p);
    }

    /**
     * Moves each tile in proportion to the new size, folds negative values back and clamps x to a
     * 30 px margin; for example, a width change from 480 to 800 moves centerX 240 to 400.
     */
    private static void rescaleElements(int w, int h) {
        // scale element positions to the new view size
        if ( w > 0 && h > 0 && lastWidth > 0 && lastHeight > 0 ) {
            for(ElementTile t : elements) {
                t.centerX = (int)(t.centerX * 1.0 / lastWidth * w);
                t.topY = (int)(t.topY  * 1.0 / lastHeight * h);
                if (t.centerX < 0) t.centerX = -t.centerX;
                if (t.centerX < 30) t.centerX = 30;
                if (t.topY < 0) t.topY = -t.topY;
                if (t.centerX > w-30) t.centerX = w-30;
                if (t.topY > h-30) t.topY = h-30;
            }
        }

    }

    /**
     * Queues the id and stores where it should reappear; the next addQueuedElements uses both and
     * clears them.
     */
    public static void rememberPosition(int id, int x, int y){
        queued.add(id);
        positions.put( id, new Integer[]{x,y});
    }

    private void snapToGrid(int x0, int y0, Object[] a) {
        grid.arrange(x0,y0,a); 
    }

    /**
     * Adds the tile to the board, passes this view to setIconCallback and marks the id discovered;
     * it neither redraws nor records undo.
     */
    private void addElement(ElementTile element){
        elements.add(element);
        element.setIconCallback(this);
        discovered.add(element.getId());
    }

    /**
     * Records the whole batch as the undo action before adding it; tryToCombine replaces that
     * action right afterwards.
     */
    private void addElements(Object[] a){
        lastAction = new EditAction(1, a);
        for (Object i : a) { addElement( (ElementTile)(i) ); }
        invalidate();
    }

    /**
     * The key normalises both the order of the two ids and the order of the results, so any order
     * finds the same entry.
     */
    public static boolean isCombined(int id1, int id2, int[] results) {
        return combinations.contains(combinationKey(id1, id2, results));
    }

    /**
     * Asks ElementTile for the result of e1 + e2: 0 means no result, -1 means several (fetched as
     * an array), and any other value is a single id. With combineOnlyNew, it goes ahead only if
     * some result is undiscovered or this exact combination hasn't been made yet. On success it
     * swaps the two sources for the results and records undo, the key, a toast and a vibration. It
     * returns false when Main isn't ready or nothing results.
     */
    private boolean tryToCombine(ElementTile e1, ElementTile e2) {

        int resultId = -1;
        int[] resultIds = null;

        GoogleAnalyticsTracker tracker;
        boolean ok = false;

        if ( !Main.ready ) {
            ok = false;
        } else {
            ok = false;
            resultId = ElementTile.combineResult( e1.getId(), e2.getId() );
            tracker = GoogleAnalyticsTracker.getInstance();
            if (resultId == 0) {
                tracker.trackPageView("/combine/false");
                ok = false;
            } else {
                if ( resultId == -1 ) {
                    // several possible results
                    resultIds = ElementTile.getCombinationResults(  e1.getId(), e2.getId() );
                    if ( resultIds == null ) { Log.d("tryToCombine","[?] null resultIds"); return false; }
                } else {
                    // just 1 result
                    resultIds = new int[]{ resultId };
                }
                // Counted as a successful combination even if combineOnlyNew blocks it below.
                tracker.trackPageView("/combine/true");

                if ( resultIds == null || resultIds.length == 0 ) {
                    ok = false;
                } else {

                    ok = true;
                    if ( combineOnlyNew ) {
                        // ok ends true only if some result id is undiscovered; the loop stops at
                        // the first such id.
                        for(int id : resultIds) {
                            if ( !discovered.contains(id) ) {
                                ok = true;
                                break;
                            } else {
                                ok = false;
                            }
                        }
                        if ( !ok ) {
                            // all results already discovered: allow only if this combination wasn't made yet
                            ok = !isCombined(e1.getId(), e2.getId(), resultIds);
                        }
                    }
                }
            }
        }


        if (ok) {
            ElementTile[] result = new ElementTile[ resultIds.length ];
            String msg = e1.getLabel() + " + " + e2.getLabel() + " = ";
            // Size before adding; if it grows after addElements, a new discovery was made and the
            // longer vibration pattern plays.
            int oldSize = discovered.size();

            for(int i=0; i<resultIds.length; i++){
                result[i] = new ElementTile( resultIds[i] );
                msg += ( i>0 ? " + " : "") + result[i].getLabel();
            }

            addElements(result);

            // Replaces the batch action set by addElements with one holding both sources, the
            // results and savedX/savedY, the dragged tile's position before the drag.
            lastAction = new EditAction(e1, e2, result, savedX, savedY);

            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            
            // The sources leave the board only after the results are added; their coordinates are
            // still read below to place the results.
            elements.remove(e1);
            elements.remove(e2);

            if ( tapToCombine ) {
                // 2nd tap to combine, use position of just tapped block
                snapToGrid(e1.centerX, e1.topY, result);
            } else {
                // drag/drop to combine, use the midpoint of the two blocks
                snapToGrid((e1.centerX + e2.centerX)/2, (e1.topY + e2.topY)/2, result);
            }

            // Note that combinationKey sorts resultIds in place.
            combinations.add(combinationKey(e1.getId(), e2.getId(), resultIds));

            selected = null;
            invalidate();

            if (vibrationEnabled) {
                if (oldSize < discovered.size()) {
                    // vibrate (0.1, 0.1, 0.15)
                    vibrator.vibrate(new long[] {0, 100, 100, 150}, -1);
                } else {
                    vibrator.vibrate(50);
                }
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * For example, ids 7 and 3 with results {9, 2} give "3+7=[2, 9]", and its MD5 is returned.
     */
    private static String combinationKey(int id1, int id2, int[] resultIds) {
        // order doesn't matter: a+b == b+a
        String s = id1 < id2 ? (id1+"+"+id2) : (id2+"+"+id1);
        // results order doesn't matter, too
        Arrays.sort(resultIds);
        s += "=" + Arrays.toString(resultIds);
        return StringUtils.md5(s);
    }

    /**
     * Finds the topmost tile under (x, y), after clearing the drag state and touchCount. When
     * doAdd is set, a second tap on the selected tile within 300 ms places a copy beside it and
     * returns null. Otherwise the tile becomes both dragged and selected, its start position and
     * finger offset are saved, and it moves to the end of the list. Returns null when no tile is
     * hit.
     */
    private ElementTile selectAt(int x, int y, boolean doAdd){

        ElementTile element;

        touchCount = 0;
        dragged = null;
        dragOffsetX = 0;
        dragOffsetY = 0;

        // scan in reverse order so that we get the topmost element when selecting
        for (int i = elements.size()-1; i >= 0; i--) {

            element = elements.get(i);

            if (element.getBounds().contains(x, y)) {

                long dt = System.currentTimeMillis() - lastTapTime;

                // dt > 0 rejects a tap in the same millisecond; a lastTapTime of -1 makes dt far
                // too large to match.
                if (doAdd && (selected == element) && (dt > 0 && dt < 300)){
                    // added using double tap

                    ElementTile[] result = new ElementTile[2];
                    result[0] = element;
                    result[1] = new ElementTile(element.getId());

                    // arrange both on the grid
                    snapToGrid(x,y,result);

                    // Only the copy is added; the original is already on the board.
                    addElement(result[1]);

                    lastAction = new EditAction( result[1] );
                    // disable drag
                    dragged = null;
                    selected = null;
                    lastTapTime = -1;

                } else {

                    // drag just started
                    dragged = element;

                    selected = element;
                    lastTapTime = System.currentTimeMillis();

                    // save position to restore it later
                    savedX = element.centerX;
                    savedY = element.topY;
                    // save distance from finger to tile's center
                    dragOffsetX = element.getBounds().left - x + element.getBounds().width()/2;
                    dragOffsetY = element.getBounds().top  - y ;

                    // move the dragged element to front
                    if (i < elements.size()-1) {
                        elements.remove(i);
                        elements.add(dragged);
                    }
                }

                return dragged;

            }
        }
        return null;
    }

    /**
     * Like addElement, but it builds the tile itself and redraws; lastAction is left unchanged.
     */
    public final ElementTile spawnElement(int id) {
        ElementTile e = new ElementTile(id);
        elements.add(e);
        e.setIconCallback(this);
        discovered.add(id);
        invalidate();
        return e;
    }

    /**
     * Removing any pending tick before posting keeps at most one tick queued, however often this
     * is called.
     */
    public final void scheduleTimerTick() {
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);
    }

    public final void setGridEnabled(boolean flag) {
        if (grid != null) {
            grid.gridEnabled = flag;
        }
    }

    /**
     * Posted by scheduleTimerTick and removed by stopTimer.
     */
    private Runnable tickRunnable = new TimerTickTask(this);

    private Runnable resetRunnable = new CounterResetTask(this);

    public boolean showTimer = true;
    /**
     * Set by refreshNames; the next onDraw then refreshes every tile label once.
     */
    private boolean needsReload = false;
    public boolean vibrationEnabled = true;

    /**
     * Laid out once, on the first timer draw while right is still 0.
     */
    Rect timerBounds = new Rect();

    /**
     * Cancels the pending tick and returns the elapsed seconds; seconds keeps its value.
     */
    public final int stopTimer() {
        handler.removeCallbacks(tickRunnable);
        return seconds;
    }

    public final void setSeconds(int v) {
        seconds = v;
        scheduleTimerTick();
    }

    /**
     * Removes every tile but keeps discovered and combinations; the removed tiles stay in
     * lastAction for undo().
     */
    public final void clearElements() {
        lastAction = new EditAction(4, elements.toArray());
        elements.clear();
        dragged  = null;
        selected = null;
        invalidate();
    }

    /**
     * Resets the board, the discovered ids, the combinations made, undo and the timer count; the
     * timer tick itself is not cancelled.
     */
    public final void resetWorkspace() {
        lastAction = null;
        elements.clear();
        discovered.clear();
        combinations.clear();
        dragged  = null;
        selected = null;
        seconds = 0;
        invalidate();
    }

    /**
     * (0, 0) marks a tile as unplaced; onDraw moves such tiles to the view center.
     */
    private static void markUnplaced(Object[] a) {
        ElementTile t;
        for(int i=0; i<a.length; i++){
            t = (ElementTile)(a[i]);
            t.centerX = 0;
            t.topY = 0;
        }
    }

    /**
     * True if any two tile anchors are under 20 px apart; for example, (100,100) and (112,110) are
     * about 15.6 px apart.
     */
    private static boolean haveIntersections(Object[] a){
        ElementTile a0;
        ElementTile a1;
        for(int i=0; i<a.length; i++){
            a0 = (ElementTile)(a[i]);
            for(int j=i+1; j<a.length; j++){
                a1 = (ElementTile)(a[j]);
                if (Math.sqrt( (a0.centerX-a1.centerX)*(a0.centerX-a1.centerX) + (a0.topY-a1.topY)*(a0.topY-a1.topY) ) < 20) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on every draw. It turns queued ids into tiles, throws away the saved
     * positions if any overlap, snaps them around the view center and then empties the queue.
     */
    public final void addQueuedElements(){

        if (queued.size() > 0) {
            // The TreeSet yields ids in ascending order.
            Object[] a = queued.toArray();
            ElementTile[] tiles = new ElementTile[a.length];
            for(int i=0; i<tiles.length; i++){ 
                ElementTile t = new ElementTile((Integer)a[i]);
                tiles[i] = t;
                // restore the saved position, if any
                Integer[] coords = positions.get(a[i]);
                if ( coords != null ) {
                    t.centerX = coords[0]; // x
                    t.topY = coords[1]; // y
                }
            }
            // If any two tiles overlap, every saved position is dropped, not just the overlapping
            // ones.
            if( haveIntersections(tiles) ){
                markUnplaced(tiles);
            }

            snapToGrid(getWidth()/2, getHeight()/2, tiles );

            addElements(tiles);
            invalidate();
            // Clears both the queue and the positions, so the same ids aren't added again on the
            // next draw.
            clearPositions();
        }
    }

    /**
     * Queues every discovered id except unique ones; positions are cleared first, so the arranger
     * chooses where they go on the next draw.
     */
    public final void addAllElements() {
        clearPositions();
        Object[] a = discovered.toArray();
        for(int i=0; i<a.length; i++){
            if ( !ElementTile.isUniqueId( (Integer) a[i] ) ){
                queueElement((Integer) a[i]);
            }
        }
        invalidate();
    }

    /**
     * Zeroes the count without touching the tick schedule.
     */
    public static void resetTimer(){
        seconds = 0;
    }

    public static void queueElement(int id) {
        queued.add(id);
    }

    public static void forgetPosition(int id) {
        queued.remove(id);
        positions.remove(id);
    }

    public static void clearPositions() {
        queued.clear();
        positions.clear();
    }

    public static int getDiscoveredCount() {
        return discovered.size();
    }

    /**
     * A TreeSet keeps the order computed when each id was inserted, so after names change the set
     * must be rebuilt for its order and lookups to follow the new names.
     */
    public final void refreshNames() {
        // rebuild the discovered set, sorted by the current names, and reload labels on next draw
        TreeSet<Integer> newSet = new TreeSet<Integer>(new ElementNameComparator());
        newSet.addAll(new ArrayList<Integer>(discovered));
        discovered = newSet;
        needsReload = true;
        invalidate();
    }

    @Override 
    public void invalidateDrawable(Drawable dr) {
        invalidate(dr.getBounds());
    }

    private void findButtons() {
        if (activity!=null) {
            undoButton = (Button) activity.findViewById(R.id.button_undo);
            hintsButton = (Button) activity.findViewById(R.id.button_hints);
            addButton = (Button) activity.findViewById(R.id.button_add);

            addButtonRect = getButtonRect(addButton);
            hintsButtonRect = getButtonRect(hintsButton);
        }
    }

    /**
     * The tile list is static and outlives a view, so each tile is refreshed and handed this view
     * as its callback.
     */
    public final void reattachElements() {
        for (ElementTile element : elements) {
            element.refresh();
            element.setIconCallback(this);
        }
    }

    public final void shuffleElements(){
        // Each coordinate moves by a random amount in [-spread/2, spread/2), where spread is half
        // the shorter side; tiles that end past the right or bottom edge are placed again at random.
        int spread = Math.min( getWidth(), getHeight() ) / 2;
        for (ElementTile element : elements) {
            element.centerX = (int)(element.centerX + (Math.random()*spread - spread/2));
            element.topY = (int)(element.topY + (Math.random()*spread - spread/2));
            if(element.centerX < 0) element.centerX = -element.centerX;
            if(element.centerX < 30) element.centerX = 30;
            if(element.topY < 0) element.topY = -element.topY;
            // A tile past the right edge is placed again at a random x in [30, width - 30).
            if(element.centerX > getWidth()-30) element.centerX = 30 + (int)(Math.random()*(double)(getWidth()-60));
            // A tile past the bottom edge is placed again at a random y in [0, height - 40).
            if(element.topY > getHeight()-30) element.topY = (int)(Math.random()*(double)(getHeight()-40));
        }
        invalidate();
        if ( vibrationEnabled ) {
            vibrator.vibrate(new long[] {0, 50, 50, 50}, -1);
        }
    }

    public final void vibrateShort() {
        if ( vibrationEnabled && vibrator!=null ) {
            vibrator.vibrate(30);
        }
    }

    /**
     * Undo is one step only: lastAction is applied and then cleared, so a second undo shows the
     * nothing-to-undo toast.
     */
    public final void undo(){
        if ( lastAction == null ) {
            Toast.makeText(context, R.string.nothing_to_undo, Toast.LENGTH_SHORT).show();
        } else {
            lastAction.apply();
            lastAction = null;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if ( needsReload ) {
            needsReload = false;
            for (ElementTile element : elements) element.refreshLabel();
        }

        // Runs on the first draw, and again whenever both discovered and the board are empty, as
        // after resetWorkspace.
        if (!initialized || (discovered.size() == 0 && elements.size() == 0)) {
            initialized=true;
            SharedPreferences settings = context.getSharedPreferences("me.example.android.alchemy.jingmen_preferences", Context.MODE_PRIVATE);
            String lang = settings.getString("language", null);
            if ( lang != null ) {
                if (!lang.equals("")) {
                    Locale locale;
                    // A value such as "pt_BR" becomes language pt with country BR; any value that
                    // doesn't split into exactly two parts is used whole as a language.
                    if (lang.contains("_")) {
                        String[] s = lang.split("_");
                        if (s.length==2) {
                            locale = new Locale(s[0], s[1]);
                        } else {
                            locale = new Locale(lang);
                        }
                    } else {
                        locale = new Locale(lang);
                    }
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, null);
                }
            }

            // The four starting tiles are added only to an empty board.
            if (elements.size()==0) {
                spawnElement( 484984156 ) ;
                spawnElement( 1541086402 ) ;
                spawnElement( 1043842739 ) ;
                spawnElement( 1682046878 ) ;
            }

            // Nothing done during setup is left to undo.
            lastAction = null;
        }

        int w = getWidth();
        int h = getHeight();

        // On the first draw lastWidth is 0, so tiles keep their coordinates; the button rects are
        // fetched again because the layout has moved.
        if ( (w != lastWidth) || (h != lastHeight) ) {
            if ( lastWidth > 0 && lastHeight > 0 ) {
                rescaleElements(w,h);
                findButtons();
            }
        }

        lastWidth = w;
        lastHeight = h;
        
        addQueuedElements();
        // If the first tile is still at (0, 0), the whole board is arranged around the center.
        if ( elements.size() > 0 && elements.get(0).centerX == 0 && elements.get(0).topY == 0 ) {
            // place new elements in the center
            snapToGrid(w/2, h/2, elements.toArray());
        }

        String s = context.getString(R.string.elements_open) + ": " + discovered.size() + "/" + ElementTile.getElementCount();

        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setTextSize(16);
        p.setAntiAlias(true);

        p.setTextAlign(Paint.Align.CENTER);
        int x = w/2;

        int y = 25;
        canvas.drawText(s, x, y, p);

        // timer

        if (showTimer) {
            // fixed box size, initialized only once
            if (timerBounds.right == 0) {
                // Measured with the 16 px paint; the box sits one text height below the counter
                // line at y 25, centered on the width of that moment, and isn't recomputed on
                // resize.
                p.getTextBounds("00:00:00", 0, 8, timerBounds);

                int textHeight = timerBounds.height();
                int textWidth = timerBounds.width();

                timerBounds.top = 25 + textHeight;
                timerBounds.bottom = timerBounds.top + textHeight;
                timerBounds.left = w/2 - textWidth/2;
                timerBounds.right= timerBounds.left + textWidth;
            }
            // For example, seconds = 3725 gives hours 1, mins 125 and secs 5, which shows
            // "1:02:05"; only the displayed hours are capped at 99.
            int hours = seconds/3600;
            int mins = (seconds % 3600);
            int secs = mins%60;
            if (hours>99) hours=99;
            s = String.format("%02d:%02d", mins/60, secs);
            if (hours > 0) {
                s = hours + ":" + s;
            }

            canvas.drawText(s, timerBounds.left + timerBounds.width()/2, timerBounds.bottom, p);

        }

        // activity is still null during the constructor's findButtons, so the buttons are looked
        // up here until the add button is found.
        if ( addButton == null ) {
            findButtons();
        }

        if(dragged != null) {
            // while dragging, show the delete and info icons on the buttons
            if ( buttonState == 0 ) {
                if ( addButton != null ) addButton.setBackgroundResource(R.drawable.ic_menu_delete_h);
                if ( hintsButton != null ) hintsButton.setBackgroundResource(R.drawable.ic_menu_help_h);
            }
            buttonState = 1;
        } else {
            // restore the normal button icons
            if ( buttonState == 1 ) {
                if ( addButton != null ) addButton.setBackgroundResource(R.drawable.button_add);
                if ( hintsButton != null ) hintsButton.setBackgroundResource(R.drawable.button_hints);
            }
            buttonState = 0;
        }

        for (ElementTile element : elements) {
            // Unplaced tiles are drawn at the view center.
            if ( element.centerX == 0 && element.topY == 0) {
                element.centerX = w/2;
                element.topY    = h/2;
            }

            element.drawWithHighlight( canvas );
        }

        // Corners mark the dragged tile, or in tap-to-combine mode the selected one.
        if(dragged != null) {
            // draw selection rect
            drawSelectionCorners(dragged, canvas, p);
        } else {
            if (tapToCombine && selected != null) {
                drawSelectionCorners(selected, canvas, p);
            }
        }

    }


    /**
     * 0 while the normal icons show; 1 while the delete and help icons show during a drag.
     */
    private int buttonState = 0;

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        int x, y;

        int action = e.getAction();

        x = (int)e.getX();
        y = (int)e.getY();

        switch(action) {

            case MotionEvent.ACTION_DOWN: // touch down

                // Keeps the selection from before this tap, because selectAt overwrites selected.
                ElementTile prev = selected;

                if ( selectAt(x, y, true) != null) {
                    // In tap-to-combine mode, tapping a different tile combines it with the
                    // previous selection; selectAt has just made the tapped tile the dragged one.
                    if ( tapToCombine && prev != null && prev != dragged ) {
                        if ( tryToCombine(dragged, prev) ) {
                            dragged  = null;
                            selected = null;
                            return true;
                        }
                    }
                } else {
                    // no element under the touch point was found
                    if ( tapToCombine && selected != null ) {
                        selected = null;
                        invalidate();
                    }
                    // maybe, that was a simple double tap that spawns new elements
                    long dt = System.currentTimeMillis() - lastTapTime;
                    int dx = Math.abs(downX - x);
                    int dy = Math.abs(downY - y);
                    // A second tap on empty space within 300 ms and 15 px of the first drops the
                    // four starting tiles at that spot.
                    if (dt > 0 && dt < 300 && dx < 15 && dy < 15) {
                        lastTapTime = -1;

                        ElementTile[] result = new ElementTile[4];
                        result[0] = new ElementTile( 484984156 ) ;
                        result[1] = new ElementTile( 1541086402 ) ;
                        result[2] = new ElementTile( 1043842739 ) ;
                        result[3] = new ElementTile( 1682046878 ) ;

                        snapToGrid(x,y,result);
                        addElements(result);
                        break;
                    }
                    // Remembers this empty-space tap for the double-tap test.
                    lastTapTime = System.currentTimeMillis();
                    downX = x;
                    downY = y;
                }
                break;

            case MotionEvent.ACTION_UP:

                if (dragged != null) {
                    // where did it land?
                    Rect res = new Rect();

                    // stop dragging it
                    ElementTile myDragged = dragged;
                    dragged = null;
                    Rect myDraggedBounds = myDragged.getBounds();

                    ElementTile other;
                    Rect otherBounds;

                    // combine if the common area is at least 40% of the smaller element's area

                    for (int i = elements.size()-1; i >= 0; i--) {
                        other = elements.get(i);
                        if ( myDragged == other ) continue;
                        if ( res.setIntersect(myDraggedBounds, otherBounds = other.getBounds()) ) {

                                int dArea = myDraggedBounds.width() * myDraggedBounds.height();
                                int oArea =        otherBounds.width() *        otherBounds.height();
                                int eArea = res.width() * res.height();

                                if (!(
                                    ( dArea <= oArea && (eArea >= dArea*0.40) ) 
                                   ||
                                    ( dArea >  oArea && (eArea >= oArea*0.40) )
                                )) {
                                    // only a small overlap, check the next element
                                    continue;
                                }

                            if (tryToCombine(myDragged, other)) {
                                return true;
                            } else {
                                // A failed combine with the chosen tile ends the search; tiles
                                // lower down aren't tried.
                                break;
                            }
                        }
                    }

                    // Dropping on the add button deletes the tile, and undo gets the tile with its
                    // start position.
                    if (myDraggedBounds.intersect(addButtonRect)){
                        elements.remove(myDragged);
                        lastAction = new EditAction(myDragged, savedX, savedY);
                        selected = null;
                        invalidate();
                        if ( vibrationEnabled ) {
                            vibrator.vibrate(30);
                        }
                        return true;
                    }

                    // Dropping on the hints button opens the tile's info and puts the tile back
                    // where the drag started.
                    if (myDraggedBounds.intersect(hintsButtonRect)){
                        activity.showElementInfo(myDragged);
                        myDragged.centerX = savedX;
                        myDragged.topY = savedY;
                        return true;
                    }

                }
                break;

            case MotionEvent.ACTION_MOVE: // touch drag with focus

                if (dragged == null) {
                    // nothing was picked up on ACTION_DOWN, try again
                    selectAt( x, y, false );
                }

                // The tile's anchor follows the finger plus the offset saved in selectAt.
                if (dragged != null) {
                    dragged.centerX = x + dragOffsetX;
                    dragged.topY    = y + dragOffsetY;
                }
                break;

        }
        // Every event that reaches here redraws the view and is consumed, including actions with
        // no case above.
        invalidate();
        return true;
    }

}
