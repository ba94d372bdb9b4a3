/*
 * Drives the element list under Robolectric. Each test starts Main through the Screens helpers,
 * adds six ids to the discovered set and opens Grid1 in name order. The tests check name order and
 * filtering, group order after one press of the mode button, that checked rows reach the workspace
 * after close, that add-all skips the unique Pearl, and ElementAdapter's sort. The discovered set
 * and the mode are static, so openList resets the mode itself.
 */
package me.oblafen.android.alchemy.jingmen;

import static me.oblafen.android.alchemy.jingmen.Screens.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

@RunWith(GameRunner.class)
public class Grid1Test {

    /**
     * Ids of elements the tests refer to by name.
     */
    static final int STEAM = -257381207, LAVA = 2004979354, DUST = 1360351839, PEARL = 253560921;

    /** Main with ten known elements, Pearl (unique) among them, and the list it opens. */
    private Grid1 openList(Main main) {
        // Together with the four basics a fresh start knows, the list holds ten.
        Workspace.discovered.addAll(Arrays.asList(STEAM, LAVA, DUST, PEARL, 124300927, 134442983));
        // mode is static and another test leaves it at 1, so it is reset before the activity
        // sorts.
        Grid1.mode = 0;
        return Robolectric.buildActivity(Grid1.class).setup().get();
    }

    private String names(Grid1 grid) {
        StringBuilder s = new StringBuilder();
        for (Integer id : grid.itemIds) s.append(ElementTile.getName(id)).append(',');
        return s.toString();
    }

    @Test
    public void listsKnownElementsByNameAndFilters() {
        Grid1 grid = openList(startMain());
        assertEquals("Air,Brick,Cart,Dust,Earth,Fire,Lava,Pearl,Steam,Water,", names(grid));
        assertEquals(10, ((android.widget.GridView) grid.findViewById(R.id.grid)).getAdapter().getCount());
        ((EditText) grid.findViewById(R.id.filter)).setText("EA");
        // The text watcher rebuilds the list at once; matching ignores case, so "EA" keeps only
        // names containing "ea".
        assertEquals("Earth,Pearl,Steam,", names(grid));
    }

    @Test
    public void modeSwitchesToColourGroupOrder() {
        Grid1 grid = openList(startMain());
        // One press moves mode from 0 to 1, which switches to the group comparator and relabels
        // the button.
        grid.findViewById(R.id.mode).performClick();
        assertEquals(1, Grid1.mode);
        assertEquals(grid.getString(R.string.order_group), ((android.widget.Button) grid.findViewById(R.id.mode)).getText());
        // colour groups, highest fill colour first, then names within a group
        assertEquals("Fire,Lava,Air,Dust,Steam,Cart,Brick,Earth,Water,Pearl,", names(grid));
    }

    @Test
    public void checkedElementsAppearOnTheWorkspace() {
        Main main = startMain();
        Grid1 grid = openList(main);
        CheckBox lava = (CheckBox) grid.itemViews.get(grid.itemIds.indexOf(LAVA)).findViewById(R.id.checkbox);
        CheckBox dust = (CheckBox) grid.itemViews.get(grid.itemIds.indexOf(DUST)).findViewById(R.id.checkbox);
        lava.performClick();
        dust.performClick();
        dust.performClick();                                  // unchecked again
        // A click on the row itself goes through ElementClickListener, which clicks the checkbox.
        grid.itemViews.get(grid.itemIds.indexOf(STEAM)).findViewById(R.id.row).performClick();
        assertTrue(((CheckBox) grid.itemViews.get(grid.itemIds.indexOf(STEAM)).findViewById(R.id.checkbox)).isChecked());
        grid.findViewById(R.id.close).performClick();
        assertTrue(grid.isFinishing());
        // Queued elements are placed on the workspace at its next draw.
        draw(main);
        // The four starting tiles plus Lava and Steam; Dust was checked and then unchecked.
        assertEquals(6, Workspace.elements.size());
        assertNotNull(tile(LAVA));
        assertNotNull(tile(STEAM));
        assertNull(tile(DUST));
    }

    @Test
    public void addAllQueuesEveryListedElementButUniqueOnes() {
        Main main = startMain();
        Grid1 grid = openList(main);
        ((EditText) grid.findViewById(R.id.filter)).setText("a");
        grid.findViewById(R.id.add_all).performClick();       // Lava, Pearl, Steam, Cart, Water, Earth, Air
        assertTrue(grid.isFinishing());
        draw(main);
        // Four basics plus six of the seven listed ids; the unique Pearl is not queued.
        assertEquals(4 + 6, Workspace.elements.size());
        assertNull(tile(PEARL));
    }

    @Test
    public void elementAdapterSortsByGroupOnlyForOddOrders() {
        startMain();                                          // names resolve
        Object[] items = {WATER, FIRE, EARTH};
        ElementAdapter adapter = new ElementAdapter(null, items);
        // 2 is even, so the array keeps its order.
        adapter.sortItems(2);
        assertArrayEquals(new Object[] {WATER, FIRE, EARTH}, items);
        // 1 is odd, so the array is sorted by group: Fire, Earth, Water.
        adapter.sortItems(1);
        assertArrayEquals(new Object[] {FIRE, EARTH, WATER}, items);
    }
}
