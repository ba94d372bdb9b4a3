/*
 * Represents one alchemy element as a drawable tile and holds the static tables behind every
 * element: id to name and icon resources, id to group colours, a set of ids flagged by isUniqueId,
 * and two switch tables that map a pair of ids to what they produce. A caller must first set the
 * static context and resources, then construct a tile. It then places the tile through centerX and
 * topY and calls draw, drawWithHighlight and getBounds. refresh rebuilds the paint, colours,
 * optional icon and background from the shared displayMode. The pair tables key a pair by the xor
 * of both ids, so argument order never changes the lookup, except in one case that picks its
 * result at random.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A tile keeps its layout in two reusable Rects. Each draw call recomputes them, and getBounds and
 * getWidth mutate and return them, so values read between calls depend on the last call made.
 */
public final class ElementTile {
	private String label; // local language
	/**
	 * The element this tile shows. It is fixed at construction and used as the key into every
	 * static table below.
	 */
	private int elementId;
	/**
	 * These two rectangles are allocated once in the constructor and overwritten in place.
	 * getBounds hands back the same objects, so a caller holding one sees it change on the next
	 * draw.
	 */
	private Rect textBounds, iconBounds;
	/**
	 * These start out as the group colours from getTextColor and getFillColor. refresh replaces
	 * them with getColor and black when an icon is shown.
	 */
	private int textColor, fillColor;
	/**
	 * The paint is shared by measuring and drawing. refresh switches its typeface, size and
	 * colour, so refresh must run once paint exists, which is why the constructor creates it
	 * first.
	 */
	private Paint paint;
	/**
	 * This is rebuilt on every refresh according to displayMode and positioned over the text band
	 * by drawLabel or drawIcon.
	 */
	private GradientDrawable background;
	/**
	 * When non-null, this always holds a TransitionDrawable built in refresh, which is what lets
	 * drawIcon cast it without a check.
	 */
	private Drawable icon;
	/**
	 * These are the icon size after the displayMode scale, for example 2/3 or 1/2 of the intrinsic
	 * size. drawIcon uses them to size iconBounds.
	 */
	private int iconWidth, iconHeight;
	/**
	 * This is static, so one value governs every tile. Existing tiles only pick up a change after
	 * their refresh runs.
	 */
	public static int displayMode = 0; // 0..2 - icons (full, 2/3 and half size), 3..5 - text labels only

	/**
	 * Only getIconDrawable and refresh read this. While it is null, getIconDrawable returns null
	 * and every tile falls back to text rendering.
	 */
	private static Context context;

	/**
	 * This must be called before tiles are built, or no icons are loaded. The reference is kept
	 * statically for the process lifetime of this class.
	 */
	public static void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * getName reads labels through this field rather than through context, so it must be assigned
	 * separately before any tile is constructed or renamed.
	 */
	public static Resources resources;

	/**
	 * drawIcon is the only place that reads this. In text-only rendering the label is always
	 * painted, since the label is the whole tile.
	 */
	public boolean showLabel = true;

	/**
	 * The horizontal centre that both bands are centred on. The caller sets it before drawing, and
	 * a draw call reads it fresh each time.
	 */
	public int centerX = 0;
	/**
	 * The top edge of the tile. The icon, or the text band when there is no icon, starts here and
	 * grows downward.
	 */
	public int topY = 0;

	/**
	 * Looks up the drawable resource for an id and loads it from the current context. It returns
	 * null when no context is set or the id has no icon entry, and callers treat null as "render
	 * as text".
	 */
	public static Drawable getIconDrawable(int id) {
		// The map lookup yields null for an id that is not in elementData. Holding it as an
		// Integer lets that case be tested instead of failing on unboxing.
		Integer resId = iconResIds.get(id);
		if( context != null && resId != null ) {
			return context.getResources().getDrawable( resId );
		}
		return null;
	}

	/**
	 * Guards TransitionDrawable.startTransition so the fade from blank to icon runs once per
	 * highlight cycle. refresh and resetTransition clear it so the next highlighted draw fades
	 * again.
	 */
	private boolean transitionStarted = false;

	////////////////////////////////////
	// element id, name string resource, icon drawable resource
	////////////////////////////////////
	private static Integer[][] elementData = {
{124300927,R.string.brick                     ,R.drawable.j0},
{134442983,R.string.cart                      ,R.drawable.j1},
{161702990,R.string.cigarettes                ,R.drawable.j2},
{193180192,R.string.steamer                   ,R.drawable.j3},
{205987649,R.string.cement                    ,R.drawable.j4},
{206538951,R.string.arable                    ,R.drawable.j5},
{253560921,R.string.pearl                     ,R.drawable.j6},
{270899794,R.string.fern                      ,R.drawable.j7},
{289012888,R.string.wheel                     ,R.drawable.j8},
{309414983,R.string.hut                       ,R.drawable.j9},
{334118653,R.string.metal                     ,R.drawable.ja},
{346494005,R.string.algae                     ,R.drawable.jb},
{390887491,R.string.scorpion                  ,R.drawable.jc},
{441351578,R.string.team                      ,R.drawable.jd},
{480956739,R.string.mud                       ,R.drawable.je},
{528693026,R.string.life                      ,R.drawable.jf},
{598054009,R.string.library                   ,R.drawable.jg},
{598703825,R.string.snake                     ,R.drawable.jh},
{714907119,R.string.sex                       ,R.drawable.ji},
{874868048,R.string.wooden_ship               ,R.drawable.jj},
{889330958,R.string.sailing_ship              ,R.drawable.jk},
{907298825,R.string.wool                      ,R.drawable.jl},
{978541648,R.string.gunpowder                 ,R.drawable.jm},
{982176238,R.string.flour                     ,R.drawable.jn},
{982367150,R.string.turtle                    ,R.drawable.jo},
{1000839340,R.string.cloth                    ,R.drawable.jp},
{1018323881,R.string.butterfly                ,R.drawable.jq},
{1043842739,R.string.air                      ,R.drawable.jr},
{1060638682,R.string.ent                      ,R.drawable.js},
{1146456452,R.string.boiler                   ,R.drawable.jt},
{1178660411,R.string.dragon                   ,R.drawable.ju},
{1181507795,R.string.seed                     ,R.drawable.jv},
{1201138134,R.string.coal                     ,R.drawable.jw},
{1308312650,R.string.sulfur                   ,R.drawable.jx},
{1319315401,R.string.clay                     ,R.drawable.jy},
{1360351839,R.string.dust                     ,R.drawable.jz},
{1363044215,R.string.beer                     ,R.drawable.j10},
{1404161529,R.string.limestone                ,R.drawable.j11},
{1427862612,R.string.lava_golem               ,R.drawable.j12},
{1523811463,R.string.storm                    ,R.drawable.j13},
{1541086402,R.string.fire                     ,R.drawable.j14},
{1552446348,R.string.tree                     ,R.drawable.j15},
{1571449482,R.string.sugar                    ,R.drawable.j16},
{1607718024,R.string.phoenix                  ,R.drawable.j17},
{1736577065,R.string.arms                     ,R.drawable.j18},
{1789330867,R.string.yogurt                   ,R.drawable.j19},
{1793567231,R.string.lime                     ,R.drawable.j1a},
{1815471218,R.string.grass                    ,R.drawable.j1b},
{1856585948,R.string.hunter                   ,R.drawable.j1c},
{1857012008,R.string.meat                     ,R.drawable.j1d},
{1977545079,R.string.vodka                    ,R.drawable.j1e},
{2004979354,R.string.lava                     ,R.drawable.j1f},
{2059968434,R.string.metal_golem              ,R.drawable.j1g},
{2078064215,R.string.dinosaur                 ,R.drawable.j1h},
{2134830389,R.string.man                      ,R.drawable.j1i},
{-2040936899,R.string.wood                     ,R.drawable.j1j},
{-2010032594,R.string.ghost                    ,R.drawable.j1k},
{-1930954590,R.string.blood                    ,R.drawable.j1l},
{-1921127562,R.string.sailboat                 ,R.drawable.j1m},
{-1849766570,R.string.tool                     ,R.drawable.j1n},
{-1841846584,R.string.fish                     ,R.drawable.j1o},
{-1782144166,R.string.golem                    ,R.drawable.j1p},
{-1754894359,R.string.clothing                 ,R.drawable.j1q},
{-1733692422,R.string.warrior                  ,R.drawable.j1r},
{-1717129470,R.string.poison                   ,R.drawable.j1s},
{-1706095173,R.string.reed                     ,R.drawable.j1t},
{-1688740830,R.string.concrete                 ,R.drawable.j1u},
{-1679914090,R.string.boat                     ,R.drawable.j1v},
{-1660262937,R.string.scarab                   ,R.drawable.j1w},
{-1620941670,R.string.milk                     ,R.drawable.j1x},
{-1508311192,R.string.skyscraper               ,R.drawable.j1y},
{-1462506186,R.string.omelette                 ,R.drawable.j1z},
{-1337392271,R.string.dough                    ,R.drawable.j20},
{-1302597398,R.string.pterodactyl              ,R.drawable.j21},
{-1292165857,R.string.saltpeter                ,R.drawable.j22},
{-1139223513,R.string.livestock                ,R.drawable.j23},
{-1110709580,R.string.thunderbird              ,R.drawable.j24},
{-1084874602,R.string.shells                   ,R.drawable.j25},
{-1065061273,R.string.moss                     ,R.drawable.j26},
{-997080549,R.string.brick_house              ,R.drawable.j27},
{-986054633,R.string.alcohol                  ,R.drawable.j28},
{-856368153,R.string.tobacco                  ,R.drawable.j29},
{-771598242,R.string.whale                    ,R.drawable.j2a},
{-755812327,R.string.energy                   ,R.drawable.j2b},
{-656317695,R.string.undead                   ,R.drawable.j2c},
{-655568275,R.string.alcoholic                ,R.drawable.j2d},
{-572649923,R.string.wheat                    ,R.drawable.j2e},
{-544822287,R.string.ash                      ,R.drawable.j2f},
{-483512451,R.string.beast                    ,R.drawable.j2g},
{-423222666,R.string.fat                      ,R.drawable.j2h},
{-377411609,R.string.plankton                 ,R.drawable.j2i},
{-257381207,R.string.steam                    ,R.drawable.j2j},
{-162118366,R.string.sand                     ,R.drawable.j2k},
{-122990195,R.string.locomotive               ,R.drawable.j2l},
{-105000219,R.string.swamp                    ,R.drawable.j2m},
{-62170635,R.string.assassin                 ,R.drawable.j2n},
{96806280,R.string.lizard                    ,R.drawable.j2o},
{484984156,R.string.water                     ,R.drawable.j2p},
{675366406,R.string.pig                       ,R.drawable.j2q},
{865211371,R.string.beetle                    ,R.drawable.j2r},
{884215258,R.string.barbecue                  ,R.drawable.j2s},
{891172849,R.string.bacteria                  ,R.drawable.j2t},
{1157098399,R.string.corpse                   ,R.drawable.j2u},
{1336401804,R.string.zombie                   ,R.drawable.j2v},
{1370440309,R.string.bread                    ,R.drawable.j2w},
{1497051254,R.string.stone                    ,R.drawable.j2x},
{1587603945,R.string.ceramics                 ,R.drawable.j2y},
{1682046878,R.string.earth                    ,R.drawable.j2z},
{1723218833,R.string.mushroom                 ,R.drawable.j30},
{1784391671,R.string.glass                    ,R.drawable.j31},
{1801071216,R.string.steam_engine             ,R.drawable.j32},
{2010209331,R.string.soap                     ,R.drawable.j33},
{2029690015,R.string.poisoned_weapons         ,R.drawable.j34},
{-2137290797,R.string.fire_elemental           ,R.drawable.j35},
{-1909743997,R.string.vampire                  ,R.drawable.j36},
{-1781950697,R.string.bicycle                  ,R.drawable.j37},
{-1597469025,R.string.manure                   ,R.drawable.j38},
{-1480516037,R.string.egg                      ,R.drawable.j39},
{-1070344080,R.string.feather                  ,R.drawable.j3a},
{-1038533754,R.string.worm                     ,R.drawable.j3b},
{-969202581,R.string.hero                     ,R.drawable.j3c},
{-904945386,R.string.electricity              ,R.drawable.j3d},
{-735663872,R.string.bird                     ,R.drawable.j3e},
{-669029057,R.string.firearms                 ,R.drawable.j3f},
{-529183310,R.string.paper                    ,R.drawable.j3g},
{-227845137,R.string.werewolf                 ,R.drawable.j3h},
{-12046818,R.string.book                     ,R.drawable.j3i},
{680100863,R.string.salamander               ,R.drawable.j3j},
{-190215940,R.string.ashtray                  ,R.drawable.j3k},
{521519461,R.string.vulture                  ,R.drawable.j3l},
{677076820,R.string.sailor                   ,R.drawable.j3m},
{1751139988,R.string.tequila                  ,R.drawable.j3n},
{1462894090,R.string.caviar                   ,R.drawable.j3o},
{-1509834543,R.string.panda                    ,R.drawable.j3p},
{-1997575869,R.string.iodine                   ,R.drawable.j3q},
{1114214040,R.string.peat                     ,R.drawable.j3r},
{1458508889,R.string.city                     ,R.drawable.j3s},
{-208735390,R.string.sniper                   ,R.drawable.j3t},
{1494667032,R.string.flu                      ,R.drawable.j3u},
{1174789098,R.string.typhoon                  ,R.drawable.j3v},
{2037938584,R.string.scientist                ,R.drawable.j3w},
{-454529387,R.string.combustion_engine        ,R.drawable.j3x},
{-1249109182,R.string.pressure                 ,R.drawable.j3y},
{-407994551,R.string.fossil                   ,R.drawable.j3z},
{898411947,R.string.kerogen                  ,R.drawable.j40},
{-181619466,R.string.bitumen                  ,R.drawable.j41},
{1421269675,R.string.petroleum                ,R.drawable.j42},
{859003058,R.string.gasoline                  ,R.drawable.j43},
{469767611,R.string.motorcycle                ,R.drawable.j44},
{1073065795,R.string.light_bulb               ,R.drawable.j45},
{316475431,R.string.car                      ,R.drawable.j46},
{-1309665421,R.string.vw_beetle               ,R.drawable.j47},
{706675751,R.string.uncut_diamond            ,R.drawable.j48},
{-726165922,R.string.diamond                  ,R.drawable.j49},
{1180599618,R.string.soured_milk              ,R.drawable.j4a},
{-474444260,R.string.quark_cheese             ,R.drawable.j4b},
{377340358,R.string.whey                     ,R.drawable.j4c},
{-424900499,R.string.cheese                   ,R.drawable.j4d},
{-495628822,R.string.frog                     ,R.drawable.j4e},
{-1638329533,R.string.mite                     ,R.drawable.j4f},
{-658537671,R.string.plesiosauria            ,R.drawable.j4g},
{129129064,R.string.spinning_wheel           ,R.drawable.j4h},
{-109042000,R.string.snail                    ,R.drawable.j4i},
{584454214,R.string.mold                     ,R.drawable.j4j},
{-1222658413,R.string.ectoplasm               ,R.drawable.j4k},
{-1244557391,R.string.grove                    ,R.drawable.j4l},
{-702173799,R.string.forest                   ,R.drawable.j4m},
{-2111143406,R.string.bear                     ,R.drawable.j4n},
{280376717,R.string.electric_eel              ,R.drawable.j4o},
{711309978,R.string.electric_ray              ,R.drawable.j4p},
{186321285,R.string.sushi                     ,R.drawable.j4q},
{95650187,R.string.dam                       ,R.drawable.j4r},
{-1670497305,R.string.beaver                   ,R.drawable.j4s},
{-385481266,R.string.chicken                  ,R.drawable.j4t},
{1300619823,R.string.frankenstein             ,R.drawable.j4u},
{198688861,R.string.hen_coop                 ,R.drawable.j4v},
{-529995229,R.string.weevil                   ,R.drawable.j4w},
{-174434584,R.string.x_1up                    ,R.drawable.j4x},
{-2031377184,R.string.beach                    ,R.drawable.j4y},
{1970235354,R.string.grave                    ,R.drawable.j4z},
{-1504523787,R.string.cemetery                 ,R.drawable.j50},
{-308823835,R.string.lamp                     ,R.drawable.j51},
{-509235877,R.string.light                    ,R.drawable.j52},
{338100856,R.string.christmas_tree           ,R.drawable.j53},
{799674484,R.string.twilight_saga             ,R.drawable.j54},
{1884767176,R.string.petri_dish               ,R.drawable.j55},
{-565037054,R.string.geyser                   ,R.drawable.j56},
{1051584966,R.string.rust                     ,R.drawable.j57},
{-1205754326,R.string.bat                      ,R.drawable.j58},
{-1325243117,R.string.pillow                   ,R.drawable.j59},
{2031778483,R.string.sick                     ,R.drawable.j5a},
{1888140552,R.string.hospital                 ,R.drawable.j5b},
{-2070531245,R.string.sandwich                 ,R.drawable.j5c},
{-994143230,R.string.explosion                ,R.drawable.j5d},
{-311914260,R.string.coffin                    ,R.drawable.j5e},
{-1082726500,R.string.fisherman               ,R.drawable.j5f},
{1831660876,R.string.firefly                  ,R.drawable.j5g},
{1169793139,R.string.hydrogen                 ,R.drawable.j5h},
{-132821282,R.string.oxygen                   ,R.drawable.j5i},
{-1767080171,R.string.lichen                   ,R.drawable.j5j},
{1619622805,R.string.kama_sutra              ,R.drawable.j5k},
{514846038,R.string.smoke                    ,R.drawable.j5l},
{-447065522,R.string.oxyhydrogen              ,R.drawable.j5m},
{1092595765,R.string.idea                     ,R.drawable.j5n},
{-222893652,R.string.farmer                   ,R.drawable.j5o},
{-460194023,R.string.penicillin               ,R.drawable.j5p},
{581169373,R.string.motorboat                ,R.drawable.j5q},
{1826786956,R.string.thunderstorm             ,R.drawable.j5r},
{1911005598,R.string.volcano                  ,R.drawable.j5s},
{-954306540,R.string.knife                   ,R.drawable.j5t},
{-575784525,R.string.stake                    ,R.drawable.j5u},
{-1292023629,R.string.molotov_cocktail        ,R.drawable.j5v},
{-1485893390,R.string.pinocchio              ,R.drawable.j5w},
{-1840142824,R.string.leech                    ,R.drawable.j5x},
{1970768324,R.string.fondue                  ,R.drawable.j5y},
{-368993388,R.string.chariot                 ,R.drawable.j5z},
{525646599,R.string.caramel                  ,R.drawable.j60},
{-1158474495,R.string.yarn                     ,R.drawable.j61},
{705154992,R.string.sweater                  ,R.drawable.j62},
{-1018808056,R.string.museum                  ,R.drawable.j63},
{-190112185,R.string.lighthouse              ,R.drawable.j64},
{1724537516,R.string.swine_flu                ,R.drawable.j65},
{-2142098413,R.string.hourglass              ,R.drawable.j66},
{1010974717,R.string.batman                  ,R.drawable.j67},
{1020395837,R.string.bacon                   ,R.drawable.j68},
{-342256429,R.string.soldier                 ,R.drawable.j69},
{519554026,R.string.lava_lamp               ,R.drawable.j6a},
{-169089437,R.string.toast                   ,R.drawable.j6b},
{-521377716,R.string.totoro                  ,R.drawable.j6c},
{279263881,R.string.wind                    ,R.drawable.j6d},
{-554684140,R.string.mario                   ,R.drawable.j6e},
{-1205459490,R.string.genie                   ,R.drawable.j6f},
{-1298455134,R.string.firefighter            ,R.drawable.j6g},
{-77333435,R.string.carbon_dioxide            ,R.drawable.j6h},
{-403817447,R.string.soda_water              ,R.drawable.j6i},
{703514820,R.string.desert                  ,R.drawable.j6j},
{-1012186485,R.string.cactus                  ,R.drawable.j6k},
{1766396062,R.string.cochineal              ,R.drawable.j6l},
{-1724553869,R.string.carmine               ,R.drawable.j6m},
{695632929,R.string.coca_cola                ,R.drawable.j6n},
{-1392496773,R.string.mcdonald_s              ,R.drawable.j6o},
{-1268510938,R.string.obesity                ,R.drawable.j6p},
{2101244317,R.string.diet                   ,R.drawable.j6q},
{-574645131,R.string.pizza                   ,R.drawable.j6r},
{1543974781,R.string.yoshi                  ,R.drawable.j6s},
{-1671331813,R.string.zoo                     ,R.drawable.j6t},
{245089452,R.string.avian_flu                ,R.drawable.j6u},
{-1599536784,R.string.scotch_whisky           ,R.drawable.j6v},
{975398393,R.string.sand_storm               ,R.drawable.j6w},
{-365762924,R.string.ozone                   ,R.drawable.j6x},
{185924214,R.string.lightning_rod            ,R.drawable.j6y},
{-1292096834,R.string.grape                   ,R.drawable.j6z},
{-1694383354,R.string.cloud                   ,R.drawable.j70},
{2123054900,R.string.sky                   ,R.drawable.j71},
{-1625900481,R.string.sun                    ,R.drawable.j72},
{-1595791278,R.string.silicon                ,R.drawable.j73},
{-1596760157,R.string.wine                   ,R.drawable.j74},
{175648383,R.string.champagne                ,R.drawable.j75},
{920171077,R.string.flower                  ,R.drawable.j76},
{1048113690,R.string.fruit                   ,R.drawable.j77},
{-475104081,R.string.berry                   ,R.drawable.j78},
{-86605574,R.string.bar                     ,R.drawable.j79},
{-1933537013,R.string.scissors               ,R.drawable.j7a},
{-1142894337,R.string.lightsaber            ,R.drawable.j7b},
{1346161633,R.string.airplane               ,R.drawable.j7c},
{-567315023,R.string.time                    ,R.drawable.j7d},
{-1295000404,R.string.prisoner              ,R.drawable.j7e},
{1602755094,R.string.vinegar                 ,R.drawable.j7f},
{-1843483650,R.string.quetzalcoatl           ,R.drawable.j7g},
{581207006,R.string.star                     ,R.drawable.j7h},
{443461014,R.string.lawn_mower              ,R.drawable.j7i},
{-956704088,R.string.tractor                 ,R.drawable.j7j},
{-1718010671,R.string.fugu                    ,R.drawable.j7k},
{1990262039,R.string.sunflower              ,R.drawable.j7l},
{-1788285629,R.string.mouse                  ,R.drawable.j7m},
{-532150489,R.string.cat                    ,R.drawable.j7n},
{-125201132,R.string.sith                    ,R.drawable.j7o},
{-481176266,R.string.jedi                    ,R.drawable.j7p},
{1934803715,R.string.star_wars               ,R.drawable.j7q},
{544686402,R.string.santa_claus             ,R.drawable.j7r},
{354418307,R.string.old_man                 ,R.drawable.j7s},
{161301901,R.string.aluminium               ,R.drawable.j7t},
{1287571523,R.string.mirror                  ,R.drawable.j7u},
{1212097111,R.string.moon                    ,R.drawable.j7v},
{-1102323887,R.string.mummy                   ,R.drawable.j7w},
{-318946002,R.string.fabergee_egg            ,R.drawable.j7x},
{-1755036075,R.string.perfume                ,R.drawable.j7y},
{46964232,R.string.silver                   ,R.drawable.j7z},
{-1548485549,R.string.ice                     ,R.drawable.j80},
{-71840989,R.string.juice                   ,R.drawable.j81},
{25181481,R.string.ghostbusters              ,R.drawable.j82},
{-368922949,R.string.mentos                  ,R.drawable.j83},
{1175076960,R.string.robin_hood             ,R.drawable.j84},
{1294231938,R.string.bow                     ,R.drawable.j85},
{1974854043,R.string.the_beatles            ,R.drawable.j86},
{1092093968,R.string.sex_and_the_city       ,R.drawable.j87},
{1991177144,R.string.country                 ,R.drawable.j88},
{1538053298,R.string.continent              ,R.drawable.j89},
{-874712941,R.string.planet                 ,R.drawable.j8a},
{1845368294,R.string.cancer                 ,R.drawable.j8b},
{765470010,R.string.lance_armstrong        ,R.drawable.j8c},
{-1481514560,R.string.scotland              ,R.drawable.j8d},
{939058918,R.string.russia                  ,R.drawable.j8e},
{-592241108,R.string.iceland                ,R.drawable.j8f},
{-1538423905,R.string.france                ,R.drawable.j8g},
{628376207,R.string.mexico                 ,R.drawable.j8h},
{623824077,R.string.usa                    ,R.drawable.j8i},
{932141644,R.string.japan                  ,R.drawable.j8j},
{189006555,R.string.germany                ,R.drawable.j8k},
{839672245,R.string.united_kingdom         ,R.drawable.j8l},
{1238151879,R.string.china                  ,R.drawable.j8m},
{997566589,R.string.saudi_arabia           ,R.drawable.j8n},
{-33850085,R.string.italy                  ,R.drawable.j8o},
{1322242522,R.string.switzerland            ,R.drawable.j8p},
{-631911700,R.string.india                  ,R.drawable.j8q},
{2061359429,R.string.egypt                  ,R.drawable.j8r},
{-432001918,R.string.venice                 ,R.drawable.j8s},
{-1761123350,R.string.kangaroo             ,R.drawable.j8t},
{-473932952,R.string.australia             ,R.drawable.j8u},
{-1899245553,R.string.transylvania          ,R.drawable.j8v},
{881614605,R.string.romania                ,R.drawable.j8w},
{391430037,R.string.salo                   ,R.drawable.j8x},
{801149135,R.string.ukraine                ,R.drawable.j8y},
{-738542822,R.string.sauna                  ,R.drawable.j8z},
{-653970484,R.string.finland                ,R.drawable.j90},
{1305619586,R.string.kilt                  ,R.drawable.j91},
{-1267711946,R.string.clock                 ,R.drawable.j92},
{-1138643639,R.string.swiss_army_knife      ,R.drawable.j93},
{603995705,R.string.wolf                   ,R.drawable.j94},
{-171081766,R.string.dog                   ,R.drawable.j95},
{-1342143190,R.string.statue               ,R.drawable.j96},
{-474638608,R.string.belarus               ,R.drawable.j97},
{2013937596,R.string.elephant               ,R.drawable.j98},
{716683454,R.string.fried_chicken          ,R.drawable.j99},
{-1950464763,R.string.statue_of_liberty     ,R.drawable.j9a},
{-372628340,R.string.albert_einstein        ,R.drawable.j9b},
{1790960605,R.string.ambulance             ,R.drawable.j9c},
{1780695223,R.string.catdog                ,R.drawable.j9d},
{-370125458,R.string.rainbow                ,R.drawable.j9e},
{6688215,R.string.doctor                  ,R.drawable.j9f},
{-420965196,R.string.vicodin                ,R.drawable.j9g},
{-776645551,R.string.house_m_d             ,R.drawable.j9h},
{1151134057,R.string.transistor             ,R.drawable.j9i},
{-752213422,R.string.microchip              ,R.drawable.j9j},
{-519638125,R.string.yoda                   ,R.drawable.j9k},
{66634777,R.string.alien                  ,R.drawable.j9l},
{-238375703,R.string.ufo                    ,R.drawable.j9m},
{-1273290039,R.string.bee                    ,R.drawable.j9n},
{-2100201948,R.string.honey                  ,R.drawable.j9o},
{-1502608250,R.string.sound                  ,R.drawable.j9p},
{335729776,R.string.music                  ,R.drawable.j9q},
{1751286661,R.string.penguin                ,R.drawable.j9r},
{-375722082,R.string.ruby                   ,R.drawable.j9s},
{2024643564,R.string.dilemma                ,R.drawable.j9t},
{856067689,R.string.philosophy             ,R.drawable.j9u},
{-574870085,R.string.philosopher_s_stone    ,R.drawable.j9v},
{-385425522,R.string.gold                   ,R.drawable.j9w},
{-448893972,R.string.coin                   ,R.drawable.j9x},
{276547795,R.string.money                  ,R.drawable.j9y},
{1011406027,R.string.robot                  ,R.drawable.j9z},
{-1200502408,R.string.camel                  ,R.drawable.ja0},
{2095049959,R.string.lobster                ,R.drawable.ja1},
{193760636,R.string.dr_zoidberg           ,R.drawable.ja2},
{-2050223638,R.string.piggy_bank            ,R.drawable.ja3},
{-257768044,R.string.silk                   ,R.drawable.ja4},
{-834804121,R.string.r2_d2                 ,R.drawable.ja5},
{-302564341,R.string.sea                    ,R.drawable.ja6},
{-798227138,R.string.salt                   ,R.drawable.ja7},
{409258194,R.string.island                 ,R.drawable.ja8},
{-358167384,R.string.cocoa                  ,R.drawable.ja9},
{-651400743,R.string.chocolate              ,R.drawable.jaa},
{913516367,R.string.hot_chocolate          ,R.drawable.jab},
{-1315436239,R.string.e_book                 ,R.drawable.jac},
{341160083,R.string.beetroot                ,R.drawable.jad},
{254603659,R.string.borscht                ,R.drawable.jae},
{1881254649,R.string.crop_circles           ,R.drawable.jaf},
{642180737,R.string.woman                  ,R.drawable.jag},
{-253310233,R.string.mermaid               ,R.drawable.jah},
{-700193587,R.string.baby                   ,R.drawable.jai},
{-330578051,R.string.transformers          ,R.drawable.jaj},

	};

	// key = elementId, value = name string resource / icon drawable resource
	private static final Map<Integer, Integer> labelResIds = buildResIdsMap(0);
	/**
	 * Static fields initialise in textual order, so these two maps must stay below elementData.
	 * Moving them above it would make buildResIdsMap iterate a null array.
	 */
	private static final Map<Integer, Integer> iconResIds  = buildResIdsMap(1);

	/**
	 * Counts distinct ids that have a label entry. A duplicated id in elementData counts once,
	 * because the later row overwrites the earlier one in the map.
	 */
	public static int getElementCount() {
		return labelResIds.size();
	}

	/**
	 * Modes 3, 4 and 5 mean text only. Any other value, including 0 to 2 or an out-of-range
	 * number, counts as icon mode here.
	 */
	public static boolean isTextMode() {
		return displayMode == 3 || displayMode == 4 || displayMode == 5;
	}

    /**
     * An instance shortcut that loads a fresh drawable for this tile's id. It is separate from the
     * TransitionDrawable wrapper refresh keeps in icon.
     */
    public final Drawable getIconDrawable() {
		return getIconDrawable(elementId);
    }

	// lists the discovered combinations that involve elementId, with its name highlighted
	public final String describeCombinations(String entrySeparator,String resultSeparator){
		// The result is built by plain concatenation. An element that takes part in no listed pair
		// yields the empty string.
		String str="";
		// The discovered ids are copied to an array so that pairs can be walked by index. Each
		// element of the set is assumed to be an Integer because of the cast below.
		Object [] ids=Workspace.discovered.toArray();
		for(int i=0;i<ids.length;i++){
			int f=(Integer)ids[i];
			// j starts at i, not i+1, so each unordered pair is checked once and each id is also
			// paired with itself. Self-pairs matter because combineResult keys those by the id
			// alone.
			for(int j=i;j<ids.length;j++){
				int s=(Integer)ids[j];
				// combineResult is order-independent apart from its one random case. Because of
				// that case, the listing for the same pair can differ between calls.
				int r=combineResult(f,s);
				if(r!=0)
				{
					int [] res;
					// -1 marks a pair with several products, so the full list comes from the
					// second table. Any other non-zero value is a single product id and is wrapped
					// as a one-element array.
					if(r==-1) res=getCombinationResults(f,s); // see combineResult() for why
					else res=new int[]{r};
					// res is null only when the second table has no case for a key that the first
					// table marked -1. The entry is then skipped and a debug line logged.
					if(res==null) Log.d("getCombinations","[?] null resultIds");
					else {
						boolean found = false;
						// A pair is relevant if this element is one of its inputs or appears
						// anywhere among its outputs. For example, a pair with results {x,
						// elementId} is listed even when neither input matches.
						if( f==elementId || s==elementId ) {
							found = true;
						} else {
							for(int ri=0;ri<res.length;ri++) if(res[ri]==elementId) { found = true; break; }
						}
						// Only pairs that Workspace.isCombined accepts for these results are
						// written out, so relevant pairs can still be left out of the text.
						if(found && Workspace.isCombined(f,s,res))
						{
							// The separator goes between entries only, never before the first or
							// after the last.
							if(str.length()>0) str=str+entrySeparator;
							// If this element is the first input it is written first. Otherwise
							// the order is s then f, so when s is this element it also comes
							// first. When neither input matches, the later-indexed id leads.
							if(f==elementId) str=str+formatName(f)+" + "+formatName(s)+resultSeparator;
							else str=str+formatName(s)+" + "+formatName(f)+resultSeparator;
							// Multiple results are joined with " + ". A product listed twice in
							// the table, for example two equal ids, is printed twice.
							for(int ri=0;ri<res.length;ri++)
							{
								if(ri>0)str=str+" + ";
								str=str+formatName(res[ri]);
							}
						}
					}
				}
			}
		}
		return(str);
	}

	/**
	 * With highlight false this only recomputes textBounds, iconBounds and the background bounds,
	 * and paints nothing. Actual painting happens through drawWithHighlight.
	 */
	public final void draw(Canvas canvas) {
		if( icon == null ) {
			drawLabel(canvas, false);
		} else {
			drawIcon (canvas, false);
		}
	}

	/**
	 * A null icon, as in text modes or with no context, leaves nothing to attach the callback to,
	 * so the call does nothing. It has to be repeated after each refresh, since refresh replaces
	 * the icon object.
	 */
	public final void setIconCallback(Drawable.Callback cb) {
		if( icon != null ) {
			icon.setCallback(cb);
		}
	}

	/**
	 * Rebuilds everything that depends on displayMode, colours and resources. It must run after
	 * displayMode or the context changes for an existing tile to look different.
	 */
	public final void refresh() {
		textColor = getTextColor(elementId);
		fillColor = getFillColor(elementId);

		// The icon is cleared first so that the text modes, or a failed lookup, reliably leave the
		// tile in text rendering.
		icon = null;

		// Only modes 0 to 2 try to load an icon. Every other value keeps icon null and uses the
		// label styling below.
		if( displayMode == 0 || displayMode == 1 || displayMode == 2 ) {
			icon = getIconDrawable(elementId);
			if( icon != null ) {
				// The blank drawable is the first layer, so before startTransition the tile shows
				// blank. The first highlighted draw then fades in the real icon.
				Drawable drawable1 = context.getResources().getDrawable(R.drawable.blank);
				icon = new TransitionDrawable(new Drawable[] { drawable1, icon });
				// A new TransitionDrawable has not faded yet, so the flag is reset to let drawIcon
				// start it.
				transitionStarted = false;
			}
		}

		// Text tiles use bold 18 and keep the group text and fill colours. Icon tiles use normal
		// 16, since the label is secondary under the picture.
		if( icon == null ) {
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			paint.setTextSize(18);
		} else {
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
			paint.setTextSize(16);
			// Under an icon the label sits on a black band, so it takes getColor. That is the
			// group text colour, or the fill colour when the text colour resolves to black, which
			// keeps the label readable.
			textColor = getColor(elementId);
			fillColor = Color.BLACK;
			// Intrinsic sizes are read from the wrapper, which reports the larger of its two
			// layers.
			iconWidth  = icon.getIntrinsicWidth();
			iconHeight = icon.getIntrinsicHeight();
			switch(displayMode) {
				// Integer maths truncates. A 50 px icon becomes 33 px in mode 1 (100/3) and 25 px
				// in mode 2.
				case 1: iconWidth  = iconWidth * 2 / 3; iconHeight = iconHeight * 2 / 3; break;
				case 2: iconWidth  = iconWidth / 2;     iconHeight = iconHeight / 2    ; break;
			}
		}
		// Set after the branch above, so the icon-mode getColor value wins over the initial group
		// text colour.
		paint.setColor(textColor);

		switch(displayMode) {
			// Mode 3 builds a rounded vertical gradient from the fill colour. The HSV value is
			// divided by 1.8 for the bottom stop and multiplied by 1.8 for the top stop. For
			// example, a value of 0.9 gives 0.5 at the bottom.
			case 3:
				float[] hsv1 = {0, 0, 0};
				Color.colorToHSV(fillColor, hsv1);
				hsv1[2] /= 1.8f;
				int c1 = Color.HSVToColor(hsv1);
				// colorToHSV is run again because hsv1 was altered for the darker stop. Without
				// this the brighter stop would be scaled from the already darkened value.
				Color.colorToHSV(fillColor, hsv1);
				hsv1[2] *= 1.8f;
				int c2 = Color.HSVToColor(hsv1);
				background = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { c2, c1 });
				background.setCornerRadius(8f);
				break;
			// Mode 4 uses a flat fill colour with the same 8 px rounded corners as mode 3. Both
			// stops are equal, so the gradient is a solid colour.
			case 4:
				background = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { fillColor,fillColor });
				background.setCornerRadius(8f);
				break;
			// Mode 5 has no break and continues into default. Its background ends up as the
			// default one, a flat fill with square corners.
			case 5:
				background = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { fillColor,fillColor });
			// Icon modes and unknown values also get a flat, square background, which sits behind
			// the label band under an icon.
			default:
				background = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { fillColor,fillColor });
				break;
		}

	}

	/**
	 * Element ids that isUniqueId and isUnique report as members. The set is filled once by the
	 * static block below and never changed afterwards in this class.
	 */
	private static TreeSet<Integer> uniqueIds = new TreeSet<Integer>();
	static {
		// These ids are added one by one during class initialisation. Each one has a row in
		// elementData.
		uniqueIds.add(-372628340);
		uniqueIds.add(1790960605);
		uniqueIds.add(-190215940);
		uniqueIds.add(245089452);
		uniqueIds.add(1020395837);
		uniqueIds.add(-86605574);
		uniqueIds.add(1010974717);
		uniqueIds.add(-474638608);
		uniqueIds.add(1294231938);
		uniqueIds.add(-1200502408);
		uniqueIds.add(525646599);
		uniqueIds.add(1780695223);
		uniqueIds.add(-1504523787);
		uniqueIds.add(1881254649);
		uniqueIds.add(193760636);
		uniqueIds.add(2061359429);
		uniqueIds.add(280376717);
		uniqueIds.add(711309978);
		uniqueIds.add(-994143230);
		uniqueIds.add(-1315436239);
		uniqueIds.add(-653970484);
		uniqueIds.add(-1298455134);
		uniqueIds.add(1831660876);
		uniqueIds.add(-1082726500);
		uniqueIds.add(1300619823);
		uniqueIds.add(-1718010671);
		uniqueIds.add(-1205459490);
		uniqueIds.add(189006555);
		uniqueIds.add(25181481);
		uniqueIds.add(913516367);
		uniqueIds.add(-776645551);
		uniqueIds.add(-592241108);
		uniqueIds.add(409258194);
		uniqueIds.add(-33850085);
		uniqueIds.add(932141644);
		uniqueIds.add(-71840989);
		uniqueIds.add(765470010);
		uniqueIds.add(519554026);
		uniqueIds.add(-1840142824);
		uniqueIds.add(-1767080171);
		uniqueIds.add(-190112185);
		uniqueIds.add(-122990195);
		uniqueIds.add(-253310233);
		uniqueIds.add(-1638329533);
		uniqueIds.add(-1292023629);
		uniqueIds.add(581169373);
		uniqueIds.add(469767611);
		uniqueIds.add(335729776);
		uniqueIds.add(-1462506186);
		uniqueIds.add(253560921);
		uniqueIds.add(1751286661);
		uniqueIds.add(1884767176);
		uniqueIds.add(1607718024);
		uniqueIds.add(-2050223638);
		uniqueIds.add(-1325243117);
		uniqueIds.add(-1485893390);
		uniqueIds.add(-874712941);
		uniqueIds.add(-1295000404);
		uniqueIds.add(-834804121);
		uniqueIds.add(-370125458);
		uniqueIds.add(881614605);
		uniqueIds.add(-375722082);
		uniqueIds.add(939058918);
		uniqueIds.add(1051584966);
		uniqueIds.add(677076820);
		uniqueIds.add(680100863);
		uniqueIds.add(-798227138);
		uniqueIds.add(975398393);
		uniqueIds.add(544686402);
		uniqueIds.add(997566589);
		uniqueIds.add(1092093968);
		uniqueIds.add(-109042000);
		uniqueIds.add(-208735390);
		uniqueIds.add(2010209331);
		uniqueIds.add(193180192);
		uniqueIds.add(1990262039);
		uniqueIds.add(705154992);
		uniqueIds.add(441351578);
		uniqueIds.add(-1110709580);
		uniqueIds.add(-169089437);
		uniqueIds.add(-330578051);
		uniqueIds.add(799674484);
		uniqueIds.add(1174789098);
		uniqueIds.add(801149135);
		uniqueIds.add(-656317695);
		uniqueIds.add(839672245);
		uniqueIds.add(1602755094);
		uniqueIds.add(521519461);
		uniqueIds.add(-529995229);
		uniqueIds.add(377340358);
		uniqueIds.add(-1671331813);
	}

	// returns 0 if the two elements don't combine,
	// -1 if they give several elements (see getCombinationResults()),
	// otherwise the id of the resulting element
	public static int combineResult(int f,int s){
		// a pair is keyed by the xor of both ids, or by the id itself when both are the same
		if(f!=s) f ^= s;

		// The key is the xor of two different ids, or the id itself for a self-pair. For example,
		// combineResult(-1694383354, -1694383354) keys on -1694383354 and returns 2123054900.
		// Since a^b equals b^a, swapping the arguments gives the same case.
		switch(f){
		case -2147436823: return(-181619466);
		case -2140571262: return(-834804121);
		case -2124198062: return(-1950464763);
		case -2108361813: return(-1);
		case -2101112692: return(-2100201948);
		case -2097711845: return(913516367);
		case -2089438016: return(-1);
		case -2065351093: return(982176238);
		case -2052555110: return(1300619823);
		case -2046020052: return(1238151879);
		case -2044215950: return(-1142894337);
		case -2037337347: return(186321285);
		case -2030914283: return(-1717129470);
		case -2027183125: return(-1);
		case -2024567153: return(-1599536784);
		case -2015224497: return(-1596760157);
		case -1993773198: return(1970235354);
		case -1982750258: return(-1138643639);
		case -1975151496: return(2134830389);
		case -1968915491: return(-554684140);
		case -1946883752: return(-71840989);
		case -1926207976: return(245089452);
		case -1920503903: return(-1);
		case -1916741511: return(-1038533754);
		case -1907955521: return(1543974781);
		case -1896534649: return(-1110709580);
		case -1896330615: return(1300619823);
		case -1885978212: return(-738542822);
		case -1879198270: return(1607718024);
		case -1867867107: return(-368993388);
		case -1865334113: return(521519461);
		case -1864620655: return(1826786956);
		case -1863393478: return(-33850085);
		case -1841846584: return(1462894090);
		case -1822777996: return(-1660262937);
		case -1802853216: return(-1625900481);
		case -1802157470: return(1363044215);
		case -1796648137: return(-565037054);
		case -1792128537: return(-1950464763);
		case -1786235241: return(-1706095173);
		case -1783650964: return(-86605574);
		case -1778580553: return(-771598242);
		case -1778068602: return(1336401804);
		case -1774019596: return(932141644);
		case -1763248993: return(2061359429);
		case -1758476507: return(-1);
		case -1755301211: return(134442983);
		case -1742227623: return(1212097111);
		case -1715329212: return(-544822287);
		case -1713997439: return(-776645551);
		case -1713704673: return(-1485893390);
		case -1713259465: return(-1724553869);
		case -1711875960: return(-735663872);
		case -1709820289: return(519554026);
		case -1705789802: return(939058918);
		case -1699642527: return(-1679914090);
		case -1694383354: return(2123054900);
		case -1688246107: return(-544822287);
		case -1676811563: return(-2142098413);
		case -1676632683: return(409258194);
		case -1676623288: return(-1);
		case -1673563555: return(-997080549);
		case -1670135153: return(-1);
		case -1651800662: return(2134830389);
		case -1646249815: return(-1298455134);
		case -1629414187: return(-1292023629);
		case -1622433657: return(-12046818);
		case -1613685967: return(-567315023);
		case -1605105951: return(1073065795);
		case -1602677958: return(-1921127562);
		case -1598945948: return(675366406);
		case -1592682364: return(354418307);
		case -1581452272: return(642180737);
		case -1534941651: return(-1102323887);
		case -1533857060: return(-544822287);
		case -1530557447: return(1815471218);
		case -1523806397: return(1543974781);
		case -1523211927: return(1114214040);
		case -1523186251: return(2123054900);
		case -1521203038: return(-653970484);
		case -1508311192: return(1458508889);
		case -1504132072: return(865211371);
		case -1493631867: return(-375722082);
		case -1490976758: return(-342256429);
		case -1481996961: return(-1);
		case -1477734455: return(-1);
		case -1475926677: return(1911005598);
		case -1446115206: return(1990262039);
		case -1445742952: return(1911005598);
		case -1434692757: return(1789330867);
		case -1424945878: return(603995705);
		case -1424920627: return(-33850085);
		case -1416937087: return(-372628340);
		case -1415754715: return(-2050223638);
		case -1400520283: return(975398393);
		case -1393458033: return(-86605574);
		case -1383245344: return(1784391671);
		case -1377781902: return(-1392496773);
		case -1371629024: return(1048113690);
		case -1366545169: return(-495628822);
		case -1362467348: return(-1508311192);
		case -1345154498: return(-1102323887);
		case -1341076778: return(245089452);
		case -1336465136: return(-474638608);
		case -1329981551: return(-1084874602);
		case -1329119580: return(1011406027);
		case -1320209556: return(-86605574);
		case -1318208137: return(2134830389);
		case -1307462777: return(-1717129470);
		case -1302597398: return(-1);
		case -1294132980: return(716683454);
		case -1291315537: return(1151134057);
		case -1289068204: return(-375722082);
		case -1278593326: return(1845368294);
		case -1278123945: return(1157098399);
		case -1267646391: return(-253310233);
		case -1258478291: return(-1249109182);
		case -1244557391: return(-702173799);
		case -1243804666: return(-190215940);
		case -1238622007: return(-1);
		case -1237080128: return(2013937596);
		case -1223907806: return(-651400743);
		case -1220508342: return(-448893972);
		case -1203623655: return(-385481266);
		case -1201433890: return(-424900499);
		case -1174082270: return(-655568275);
		case -1168868936: return(603995705);
		case -1164973604: return(-1);
		case -1158474495: return(705154992);
		case -1149883940: return(-370125458);
		case -1147239931: return(-2050223638);
		case -1147025039: return(-726165922);
		case -1146203792: return(-544822287);
		case -1116236625: return(1970768324);
		case -1114916696: return(1888140552);
		case -1112740179: return(-447065522);
		case -1112247076: return(-424900499);
		case -1108255054: return(-1997575869);
		case -1098822004: return(-994143230);
		case -1084818869: return(-519638125);
		case -1079616271: return(-1509834543);
		case -1073373997: return(-2010032594);
		case -1058650005: return(95650187);
		case -1055324444: return(-904945386);
		case -1047876445: return(66634777);
		case -1039297064: return(1911005598);
		case -1028772446: return(-311914260);
		case -1025592434: return(1322242522);
		case -1020905198: return(-1);
		case -1015877832: return(-1298455134);
		case -1015797094: return(-1);
		case -1014963803: return(2078064215);
		case -999572772: return(-1);
		case -976988471: return(390887491);
		case -954306540: return(-1933537013);
		case -954250465: return(1010974717);
		case -950082357: return(189006555);
		case -942893059: return(1346161633);
		case -930743008: return(-1342143190);
		case -924518702: return(-365762924);
		case -924504855: return(2061359429);
		case -916816197: return(2134830389);
		case -911828293: return(-483512451);
		case -902702518: return(-1);
		case -896573711: return(1322242522);
		case -893327431: return(-1200502408);
		case -861674220: return(-1);
		case -852050214: return(-1);
		case -847303190: return(-2050223638);
		case -833219770: return(-385425522);
		case -832057589: return(25181481);
		case -828413414: return(-1694383354);
		case -802344875: return(-1);
		case -793824407: return(1238151879);
		case -783305181: return(1845368294);
		case -768098640: return(1831660876);
		case -767638962: return(-1268510938);
		case -743935364: return(1212097111);
		case -740694387: return(161301901);
		case -736008138: return(-385425522);
		case -735663872: return(-1);
		case -719515669: return(-592241108);
		case -707480591: return(1619622805);
		case -704122168: return(-1481514560);
		case -702935180: return(-407994551);
		case -689445814: return(-1);
		case -650321448: return(1180599618);
		case -644309141: return(-448893972);
		case -644197942: return(1151134057);
		case -640531125: return(1977545079);
		case -610931391: return(-1599536784);
		case -609297213: return(623824077);
		case -593555434: return(-1841846584);
		case -578626817: return(-1);
		case -570053874: return(1831660876);
		case -555147839: return(-1);
		case -550710939: return(-365762924);
		case -546262093: return(-385425522);
		case -544822287: return(-1);
		case -530806353: return(642180737);
		case -516242967: return(859003058);
		case -508981166: return(-473932952);
		case -508148393: return(96806280);
		case -506808851: return(-1538423905);
		case -501728861: return(-1292096834);
		case -496032741: return(642180737);
		case -489037586: return(-738542822);
		case -482905053: return(341160083);
		case -482176428: return(1146456452);
		case -478851667: return(-1);
		case -476272991: return(-1843483650);
		case -461455045: return(-752213422);
		case -458205114: return(628376207);
		case -455055709: return(677076820);
		case -432085561: return(891172849);
		case -429059872: return(1404161529);
		case -428948569: return(581207006);
		case -426862237: return(-776645551);
		case -426240270: return(25181481);
		case -426229193: return(1157098399);
		case -425873674: return(-1670497305);
		case -412109645: return(335729776);
		case -410273511: return(-403817447);
		case -409526577: return(-1);
		case -392998587: return(-2100201948);
		case -377426904: return(1178660411);
		case -375332921: return(280376717);
		case -374257597: return(-2100201948);
		case -373798521: return(932141644);
		case -371887616: return(1181507795);
		case -356646786: return(-2031377184);
		case -349355878: return(441351578);
		case -342745165: return(1370440309);
		case -341535137: return(2061359429);
		case -335581149: return(1051584966);
		case -322634070: return(1523811463);
		case -320142990: return(316475431);
		case -317012272: return(-1065061273);
		case -266061850: return(-986054633);
		case -264679072: return(1766396062);
		case -257383356: return(1571449482);
		case -250252362: return(-1);
		case -242742445: return(-375722082);
		case -238345146: return(-532150489);
		case -233049452: return(706675751);
		case -230488509: return(677076820);
		case -210156698: return(-1292165857);
		case -203876969: return(-1909743997);
		case -203247022: return(-1755036075);
		case -197630043: return(-365762924);
		case -171613911: return(1180599618);
		case -168161707: return(-509235877);
		case -167824696: return(206538951);
		case -162118366: return(703514820);
		case -150407481: return(-1717129470);
		case -148587485: return(-368922949);
		case -141961263: return(-1843483650);
		case -134974619: return(939058918);
		case -131250069: return(1336401804);
		case -130579727: return(765470010);
		case -127589449: return(881614605);
		case -127344495: return(484984156);
		case -125473477: return(-1899245553);
		case -114666101: return(-567315023);
		case -111072783: return(-1480516037);
		case -104946902: return(-257768044);
		case -97563768: return(-171081766);
		case -93065056: return(-834804121);
		case -79498739: return(-1596760157);
		case -76068471: return(198688861);
		case -74170148: return(-1325243117);
		case -71193185: return(-532150489);
		case -65404167: return(-1462506186);
		case -64029387: return(1018323881);
		case -62170635: return(-1);
		case -59181203: return(-495628822);
		case -56695276: return(-1082726500);
		case -55764897: return(2134830389);
		case -49236291: return(-1);
		case -45225977: return(-370125458);
		case -41606098: return(1881254649);
		case -41211612: return(443461014);
		case -31146197: return(2029690015);
		case -16754347: return(978541648);
		case -15659906: return(-954306540);
		case -12046818: return(598054009);
		case -3773919: return(-771598242);
		case 6423339: return(6688215);
		case 15627285: return(-1761123350);
		case 19175644: return(-519638125);
		case 20511995: return(544686402);
		case 22766231: return(-1761123350);
		case 28473613: return(1766396062);
		case 30794356: return(856067689);
		case 46949921: return(-1909743997);
		case 48245940: return(334118653);
		case 50401030: return(254603659);
		case 52105763: return(839672245);
		case 53077601: return(891172849);
		case 55510132: return(-1502608250);
		case 57373310: return(346494005);
		case 57672399: return(939058918);
		case 59897390: return(-448893972);
		case 60737998: return(193760636);
		case 63070290: return(1801071216);
		case 64584316: return(1322242522);
		case 81941346: return(-1);
		case 88777134: return(-1273290039);
		case 88811102: return(276547795);
		case 92448528: return(-1788285629);
		case 96806280: return(-1);
		case 103061382: return(-1);
		case 108099144: return(525646599);
		case 110183068: return(1751139988);
		case 119749521: return(1751139988);
		case 122245670: return(-592241108);
		case 122908494: return(-1);
		case 124793340: return(-71840989);
		case 130314666: return(-62170635);
		case 139956914: return(2013937596);
		case 141218107: return(1793567231);
		// This is the only case whose result is chosen at run time. Each call returns one of two
		// ids with equal chance, so repeated calls for the same pair can disagree.
		case 141332860:
			if(Math.random()<.5) return(2134830389);
			return(642180737);
		case 146760623: return(-1);
		case 152617477: return(-529995229);
		case 153833717: return(-1733692422);
		case 158569020: return(276547795);
		case 166904976: return(6688215);
		case 175398583: return(-169089437);
		case 181292701: return(978541648);
		case 182459458: return(-655568275);
		case 187298114: return(1494667032);
		case 189805587: return(-656317695);
		case 194054602: return(-1718010671);
		case 195035889: return(1607718024);
		case 195312927: return(2095049959);
		case 197580504: return(975398393);
		case 200392941: return(-529183310);
		case 208210399: return(2059968434);
		case 215645038: return(-1);
		case 224280325: return(-330578051);
		case 251820961: return(1051584966);
		case 260240892: return(889330958);
		case 267098055: return(1319315401);
		case 270436850: return(1175076960);
		case 279927325: return(-1688740830);
		case 286065138: return(-370125458);
		case 289012888: return(-1781950697);
		case 289219772: return(-1);
		case 304239592: return(-454529387);
		case 337119626: return(1845368294);
		case 360054411: return(-1);
		case 360200971: return(124300927);
		case 361068797: return(1780695223);
		case 362408070: return(2101244317);
		case 371270993: return(-956704088);
		case 371689517: return(-631911700);
		case 392080289: return(-655568275);
		case 397621871: return(6688215);
		case 401017707: return(289012888);
		case 401545986: return(-1761123350);
		case 415038748: return(1856585948);
		case 417599018: return(1363044215);
		case 428828295: return(1934803715);
		case 431133274: return(-1);
		case 435468185: return(2031778483);
		case 451676115: return(-519638125);
		case 456876451: return(-1);
		case 461433635: return(95650187);
		case 465963609: return(341160083);
		case 467157026: return(1934803715);
		case 472793378: return(-1018808056);
		case 473321015: return(1018323881);
		case 474805524: return(-755812327);
		case 484984156: return(-302564341);
		case 487778864: return(205987649);
		case 495294848: return(-1);
		case 495406507: return(874868048);
		case 516863276: return(628376207);
		case 521833667: return(-125201132);
		case 523040605: return(-544822287);
		case 530399689: return(-407994551);
		case 532125344: return(714907119);
		case 537371285: return(1178660411);
		case 541496770: return(-12046818);
		case 543692405: return(-1671331813);
		case 548803585: return(1970235354);
		case 556448475: return(982367150);
		case 558832588: return(-1309665421);
		case 562581577: return(1294231938);
		case 572008723: return(997566589);
		case 573415245: return(1552446348);
		case 576990276: return(-1295000404);
		case 585073647: return(-257381207);
		case 585600545: return(-407994551);
		case 591379794: return(-1018808056);
		case 591995653: return(-481176266);
		case 598703825: return(-1);
		case 609498314: return(-208735390);
		case 619049463: return(1157098399);
		case 637918531: return(309414983);
		case 640164397: return(2031778483);
		case 643994802: return(-1337392271);
		case 656207285: return(1541086402);
		case 657306769: return(129129064);
		case 686403303: return(-1);
		case 704017069: return(-377411609);
		case 726521943: return(705154992);
		case 726592252: return(528693026);
		case 728393724: return(-1);
		case 739549908: return(1881254649);
		case 744623180: return(-1315436239);
		case 746690133: return(161702990);
		case 747103431: return(-1138643639);
		case 753585812: return(1346161633);
		case 755115786: return(-473932952);
		case 759583196: return(-1);
		case 771787330: return(-655568275);
		case 815346361: return(-1);
		case 816100312: return(839672245);
		case 819433001: return(1305619586);
		case 820911491: return(1238151879);
		case 830520117: return(-308823835);
		case 832424700: return(1587603945);
		case 832967265: return(-1158474495);
		case 840626120: return(-365762924);
		case 848432220: return(-1724553869);
		case 865211371: return(1974854043);
		case 869653887: return(-529183310);
		case 877624996: return(598703825);
		case 889946852: return(-2111143406);
		case 890387205: return(-370125458);
		case 891267789: return(-700193587);
		case 896851434: return(884215258);
		case 905361651: return(1462894090);
		case 938408112: return(-856368153);
		case 960079490: return(270899794);
		case 960530823: return(2010209331);
		case 961711590: return(-222893652);
		case 964421009: return(2013937596);
		case 964559630: return(-1);
		case 969265571: return(-1);
		case 982367150: return(-1);
		case 998039354: return(-1481514560);
		case 1000663395: return(598703825);
		case 1005773627: return(-735663872);
		case 1026012412: return(66634777);
		case 1026510537: return(-1);
		case 1043842739: return(279263881);
		case 1056998237: return(-2070531245);
		case 1061632909: return(-1841846584);
		case 1067115356: return(2004979354);
		case 1084272564: return(1421269675);
		case 1085710021: return(-342256429);
		case 1087062646: return(1092595765);
		case 1095218729: return(-575784525);
		case 1124811950: return(1060638682);
		case 1137954827: return(642180737);
		case 1138160924: return(161301901);
		case 1138384480: return(-1595791278);
		case 1146629088: return(-2137290797);
		case 1150907801: return(-1754894359);
		case 1151134057: return(-752213422);
		case 1171485994: return(-162118366);
		case 1173059812: return(-1302597398);
		case 1178321371: return(1174789098);
		case 1186465620: return(-1480516037);
		case 1194547614: return(-986054633);
		case 1195205562: return(175648383);
		case 1202424074: return(-125201132);
		case 1203589683: return(-190112185);
		case 1224762804: return(253560921);
		case 1235094271: return(-162118366);
		case 1235898501: return(-544822287);
		case 1236682793: return(1497051254);
		case 1240674568: return(-1);
		case 1241993477: return(-432001918);
		case 1243867156: return(-572649923);
		case 1245507643: return(677076820);
		case 1247644933: return(-1267711946);
		case 1267681165: return(-190112185);
		case 1278331303: return(1114214040);
		case 1281409899: return(982176238);
		case 1291694056: return(1238151879);
		case 1300427565: return(-375722082);
		case 1304396572: return(480956739);
		case 1308432131: return(480956739);
		case 1318479229: return(-1638329533);
		case 1320317940: return(-1);
		case 1321671669: return(2024643564);
		case 1325318948: return(-1840142824);
		case 1327110088: return(-834804121);
		case 1333528823: return(-1997575869);
		case 1334750289: return(254603659);
		case 1334950119: return(-1267711946);
		case 1340281321: return(1300619823);
		case 1357161918: return(881614605);
		case 1360351839: return(-1);
		case 1361055979: return(-1782144166);
		case 1368873753: return(982367150);
		case 1377985547: return(898411947);
		case 1380783720: return(-475104081);
		case 1381714131: return(1543974781);
		case 1383626892: return(-1);
		case 1389709375: return(-365762924);
		case 1401268016: return(1157098399);
		case 1403522144: return(-1767080171);
		case 1405358072: return(-238375703);
		case 1412539004: return(-1);
		case 1436709082: return(-1);
		case 1445095405: return(-71840989);
		case 1453374786: return(-1138643639);
		case 1457883932: return(-574645131);
		case 1458508889: return(1991177144);
		case 1467984691: return(-1);
		case 1480067038: return(711309978);
		case 1481666300: return(-375722082);
		case 1483305666: return(-454529387);
		case 1483862681: return(-1273290039);
		case 1489064354: return(521519461);
		case 1492360247: return(-407994551);
		case 1497051254: return(-1);
		case 1501039540: return(714907119);
		case 1507670652: return(-532150489);
		case 1510815619: return(-1205754326);
		case 1517697325: return(1360351839);
		case 1518609807: return(920171077);
		case 1522691639: return(-1222658413);
		case 1522971024: return(920171077);
		case 1530843916: return(-171081766);
		case 1534385341: return(1336401804);
		case 1538053298: return(-874712941);
		case 1538157022: return(-460194023);
		case 1538302950: return(175648383);
		case 1540693162: return(46964232);
		case 1548742654: return(-904945386);
		case 1552446348: return(-1244557391);
		case 1552598220: return(-448893972);
		case 1553693004: return(2037938584);
		case 1573997689: return(-669029057);
		case 1578433463: return(-521377716);
		case 1579039050: return(680100863);
		case 1585237214: return(96806280);
		case 1598394374: return(1884767176);
		case 1602176800: return(193180192);
		case 1608021913: return(623824077);
		case 1618635957: return(-572649923);
		case 1636096534: return(-483512451);
		case 1636319378: return(-1);
		case 1643793453: return(801149135);
		case 1644124505: return(-2111143406);
		case 1649915183: return(1790960605);
		case 1662526044: return(-358167384);
		case 1666794903: return(-122990195);
		case 1669192911: return(338100856);
		case 1673978490: return(1287571523);
		case 1682046878: return(-1249109182);
		case 1692603160: return(-1);
		case 1696288687: return(-2070531245);
		case 1705438923: return(-1205459490);
		case 1710021233: return(-755812327);
		case 1728902853: return(-162118366);
		case 1731525387: return(-658537671);
		case 1745009080: return(1427862612);
		case 1747517342: return(443461014);
		case 1754741247: return(1287571523);
		case 1760052336: return(-994143230);
		case 1765867293: return(-2031377184);
		case 1771930141: return(-1);
		case 1782431263: return(-574870085);
		case 1783677385: return(1048113690);
		case 1793952068: return(1151134057);
		case 1802095558: return(-1);
		case 1803759066: return(1619622805);
		case 1808233108: return(1790960605);
		case 1815471218: return(1181507795);
		case 1825887176: return(-1);
		case 1829089790: return(-1);
		case 1871590360: return(-544822287);
		case 1874728598: return(-370125458);
		case 1894181803: return(1723218833);
		case 1898051970: return(469767611);
		case 1901562142: return(1724537516);
		case 1909162212: return(-1933537013);
		case 1913728932: return(-1767080171);
		case 1917102866: return(680100863);
		case 1919625835: return(-257768044);
		case 1936811506: return(-222893652);
		case 1937148005: return(-318946002);
		case 1939495620: return(1020395837);
		case 1944759258: return(1175076960);
		case 1946175264: return(-1102323887);
		case 1952736716: return(-407994551);
		case 1969666888: return(-1012186485);
		case 1970235354: return(-1504523787);
		case 1990035835: return(1845368294);
		case 1991177144: return(1538053298);
		case 1991500459: return(-1548485549);
		case 2006275411: return(1751286661);
		case 2009475753: return(-1596760157);
		case 2020893203: return(-544822287);
		case 2024389314: return(-105000219);
		case 2028613255: return(-257768044);
		case 2033519795: return(-174434584);
		case 2038200164: return(-420965196);
		case 2038563379: return(801149135);
		case 2045668234: return(-385481266);
		case 2048715474: return(584454214);
		case 2063233467: return(254603659);
		case 2065234635: return(-2070531245);
		case 2072501383: return(-1);
		case 2072929984: return(-447065522);
		case 2075558191: return(-771598242);
		case 2078064215: return(-1);
		case 2084619628: return(799674484);
		case 2087946678: return(1092093968);
		case 2092484240: return(-1292096834);
		case 2092556592: return(193760636);
		case 2094456263: return(-1538423905);
		case 2102336272: return(-109042000);
		case 2109078077: return(932141644);
		case 2111566996: return(-481176266);
		case 2115666497: return(1010974717);
		case 2128304490: return(695632929);
		case 2130455058: return(1602755094);
		case 2131275889: return(185924214);
		case 2134304003: return(581169373);
		case 2135978803: return(-1102323887);
		}
		// Any key with no case, including every pair that was never listed, falls through to 0.
		// Callers treat 0 as "no reaction".
		return(0); // can't combine
	}

/**
 * Reports membership in the static uniqueIds set. An id that is not in it, including an unknown
 * one, gives false.
 */
public static boolean isUniqueId(int id) {
	return uniqueIds.contains(id);
}


	// results of the pairs for which combineResult() returns -1, null for any other pair
	public static int[] getCombinationResults(int f,int s){
		// Uses the same xor keying as combineResult, so each -1 case there should have a case here
		// with the same key. For example, the self-pair key -544822287 returns two copies of
		// 1360351839.
		if(f!=s) f ^= s;
		// Result arrays can repeat an id or include an input. For example, a self-pair on
		// -1302597398 yields that id twice plus -1480516037.
		switch(f){
		case -2108361813: return(new int[]{1736577065, -1849766570});
		case -2089438016: return(new int[]{-62170635, 1157098399});
		case -2027183125: return(new int[]{-77333435, 2134830389});
		case -1920503903: return(new int[]{1856585948, 1857012008, 907298825, -1930954590});
		case -1758476507: return(new int[]{-544822287, 514846038});
		case -1676623288: return(new int[]{2134830389, -1139223513});
		case -1670135153: return(new int[]{-544822287, -257381207, -544822287, -755812327});
		case -1481996961: return(new int[]{1000839340, -1849766570});
		case -1477734455: return(new int[]{-132821282, 1552446348});
		case -1302597398: return(new int[]{-1302597398, -1302597398, -1480516037});
		case -1238622007: return(new int[]{-798227138, -257381207});
		case -1164973604: return(new int[]{1856585948, 1857012008, -1070344080, -1930954590});
		case -1020905198: return(new int[]{2134830389, 1857012008, 907298825, -1620941670});
		case -1015797094: return(new int[]{-565037054, -77333435});
		case -999572772: return(new int[]{1911005598, 2004979354, -544822287});
		case -902702518: return(new int[]{334118653, 1157098399, -1930954590});
		case -861674220: return(new int[]{-1038533754, 1308312650});
		case -852050214: return(new int[]{-2040936899, -1849766570});
		case -802344875: return(new int[]{-1139223513, -1597469025, -1620941670});
		case -735663872: return(new int[]{-1480516037, -735663872, -735663872});
		case -689445814: return(new int[]{-132821282, 1169793139});
		case -578626817: return(new int[]{-544822287, 1201138134});
		case -555147839: return(new int[]{-969202581, -1930954590});
		case -544822287: return(new int[]{1360351839, 1360351839});
		case -478851667: return(new int[]{-1733692422, -1930954590});
		case -409526577: return(new int[]{1157098399, -1733692422, -1930954590});
		case -250252362: return(new int[]{-1909743997, -1909743997});
		case -62170635: return(new int[]{1157098399, 1157098399});
		case -49236291: return(new int[]{623824077, -1538423905});
		case 81941346: return(new int[]{2078064215, -1930954590});
		case 96806280: return(new int[]{-1480516037, 96806280, 96806280});
		case 103061382: return(new int[]{2031778483, 2031778483});
		case 122908494: return(new int[]{-544822287, -544822287, 1201138134});
		case 146760623: return(new int[]{-544822287, 2004979354});
		case 215645038: return(new int[]{-700193587, 642180737});
		case 289219772: return(new int[]{-1625900481, -544822287});
		case 360054411: return(new int[]{2078064215, -1930954590});
		case 431133274: return(new int[]{-755812327, 514846038});
		case 456876451: return(new int[]{-77333435, -483512451});
		case 495294848: return(new int[]{-474444260, 377340358});
		case 598703825: return(new int[]{-1480516037, 598703825, 598703825});
		case 686403303: return(new int[]{1178660411, -544822287});
		case 728393724: return(new int[]{-554684140, -554684140});
		case 759583196: return(new int[]{-132821282, -132821282, -132821282, -702173799});
		case 815346361: return(new int[]{1336401804, 1336401804});
		case 964559630: return(new int[]{1178660411, -544822287});
		case 969265571: return(new int[]{-700193587, 642180737});
		case 982367150: return(new int[]{-1480516037, 982367150, 982367150});
		case 1026510537: return(new int[]{1602755094, 484984156});
		case 1240674568: return(new int[]{-257381207, -755812327, 1497051254});
		case 1320317940: return(new int[]{-132821282, -132821282, -1244557391});
		case 1360351839: return(new int[]{-544822287, -544822287});
		case 1383626892: return(new int[]{514846038, -544822287});
		case 1412539004: return(new int[]{1178660411, -544822287});
		case 1436709082: return(new int[]{-700193587, 2134830389});
		case 1467984691: return(new int[]{2134830389, 1857012008, -423222666, 391430037});
		case 1497051254: return(new int[]{1541086402, 1497051254});
		case 1636319378: return(new int[]{-994143230, 514846038});
		case 1692603160: return(new int[]{-544822287, -2010032594});
		case 1771930141: return(new int[]{716683454, -2137290797});
		case 1802095558: return(new int[]{-257381207, 1497051254});
		case 1825887176: return(new int[]{-1849766570, 2134830389});
		case 1829089790: return(new int[]{-1909743997, -227845137});
		case 2072501383: return(new int[]{-1733692422, -1930954590});
		case 2078064215: return(new int[]{-1480516037, 2078064215, 2078064215});
		}

        // null means the key has no multi-result entry. describeCombinations logs this and skips
        // the pair.
        return(null);
  }

  /**
   * Turns the group's 24-bit fill colour into an ARGB value with alpha 0xE0. Subtracting
   * 0x20000000 from a value below 0x01000000 wraps to x + 0xE0000000, so 3914239 (0x3BB9FF)
   * becomes 0xE03BB9FF.
   */
  public static int getFillColor(int id) {
	  try {
		Integer[] colors = groupColors.get(id);
		// An id with no group makes get return null, and indexing it throws. That case is caught
		// to give a default colour.
		return colors[0] - 0x20000000;
	  } catch(NullPointerException e) {
		// -1 is 0xFFFFFFFF, an opaque white, used as the fill for ids that are not in colorGroups.
		return -1;
	  }
	}

	/**
	 * Subtracting 0x01000000 from a 24-bit value wraps to x + 0xFF000000, giving full opacity. A
	 * stored 16777215 becomes -1 (opaque white), and a stored 0 becomes Color.BLACK.
	 */
	public static int getTextColor(int id) {
		try {
			Integer[] colors = groupColors.get(id);
			return colors[1] - 0x01000000;
		} catch(NullPointerException e) {
			// Missing ids get opaque black, which is the same value a group with text colour 0
			// produces. getColor cannot tell these two apart.
			return Color.BLACK; // default
		}
	}

	/**
	 * Falls back to the fill colour whenever the text colour is black. For a group stored as
	 * {10040012, 0} the text resolves to Color.BLACK, so the fill 0xE0 + 10040012 is returned. An
	 * unknown id ends up as -1.
	 */
	public static int getColor(int id) {
		int color = getTextColor(id);
		if( color == Color.BLACK ) {
			color = getFillColor(id);
		}
		return color;
	}


	/**
	 * Needs the static resources to be set. An id without a label entry gives a null Integer that
	 * fails on unboxing, so callers must pass ids from elementData.
	 */
	public static String getName(int id) {
		return resources.getString( labelResIds.get(id) );
	}

	private String formatName(int id) {
		// Wraps only this tile's own name in an orange HTML span, so describeCombinations output
		// is meant for an HTML-capable text view.
		return elementId == id ? "<span style=\"color:orange\">" + getName(id) + "</span>" : getName(id);
	}

	/**
	 * Lays out a text-only tile: it measures the label, pads it, puts the band at topY and centres
	 * it on centerX. Painting happens only when highlight is true and a canvas is given.
	 */
	private void drawLabel(Canvas canvas, boolean highlight) {
		// getTextBounds gives the tight glyph box relative to the baseline, so top is usually
		// negative and left may be non-zero.
		paint.getTextBounds(label, 0, label.length(), textBounds);

		// 9 px of padding per side, 18 in total. getWidth adds the same 18, so the measured width
		// and the drawn band agree.
		textBounds.left  -= 9;
		textBounds.right += 9;
		// Shifts the box so its top is 0 while keeping its height. That height is then discarded,
		// because the lines below reset top and bottom.
		if( textBounds.top < 0 ) {
			textBounds.bottom -= textBounds.top;
			textBounds.top  = 0;
		}
		// This normalisation matters: it brings left to 0 so that the later centring shifts a box
		// that starts at 0. Otherwise a negative left would be carried into the final position.
		if( textBounds.left < 0 ) {
			textBounds.right -= textBounds.left;
			textBounds.left  = 0;
		}
		textBounds.top    = topY;
		// The band height is the font's ascent-to-descent span plus 12 px, or 6 px above and
		// below. That is the same value getHeight reports.
		textBounds.bottom = textBounds.top + 12 + (int)(paint.descent() - paint.ascent());

		// Centres the band on centerX. With a 60 px wide box and centerX 100, left becomes 70 and
		// right becomes 130.
		int xOffset = textBounds.width()/2;
		textBounds.left  += centerX - xOffset;
		textBounds.right += centerX - xOffset;

		// The background bounds are set even when nothing is drawn, so a later highlighted draw or
		// a getBounds reader sees the current position.
		background.setBounds(textBounds);
		if( highlight && canvas != null) {
			background.draw(canvas);
			// The paint is centre-aligned, so the x value is the band's middle. The baseline sits
			// 6 px plus the descent above the band bottom, which balances the 12 px padding.
			canvas.drawText(label, textBounds.left+textBounds.width()/2, textBounds.bottom - paint.descent() - 6, paint);
		}
	}

	/**
	 * Lays out an icon tile: the icon sits at topY, centred on centerX, with the label band
	 * directly beneath it. The label measuring repeats drawLabel's padding and normalisation.
	 */
	private void drawIcon(Canvas canvas, boolean highlight) {
		paint.getTextBounds(label, 0, label.length(), textBounds);

		textBounds.left  -= 9;
		textBounds.right += 9;
		if( textBounds.top < 0 ) {
			textBounds.bottom -= textBounds.top;
			textBounds.top  = 0;
		}
		if( textBounds.left < 0 ) {
			textBounds.right -= textBounds.left;
			textBounds.left  = 0;
		}

		// The icon box uses the scaled iconWidth and iconHeight from refresh. A 24 px icon at
		// centerX 100 spans 88 to 112.
		iconBounds.top    = topY;
		iconBounds.left   = centerX - iconWidth/2;
		iconBounds.right  = iconBounds.left + iconWidth;
		iconBounds.bottom = iconBounds.top  + iconHeight;

		// The text band starts where the icon ends, so the tile's total height is iconHeight plus
		// the band height.
		textBounds.top    = iconBounds.bottom;
		textBounds.bottom = textBounds.top + 12 + (int)(paint.descent() - paint.ascent());

		int xOffset = textBounds.width()/2;
		textBounds.left  += centerX - xOffset;
		textBounds.right += centerX - xOffset;

		background.setBounds( textBounds );

		// This positions the TransitionDrawable wrapper, which sizes both its blank and icon
		// layers to these bounds.
		icon.setBounds(iconBounds);
		if( highlight && canvas != null) {
			// The fade is started only on the first highlighted draw. Restarting it on every frame
			// would keep resetting the 400 ms animation to its blank start.
			if( !transitionStarted ) {
				((TransitionDrawable)icon).startTransition(400);
				transitionStarted = true;
			}
			icon.draw(canvas);
			// showLabel hides the text only under icons. The extra 6 px lifts the baseline further
			// than in drawLabel, closer to the icon.
			if( showLabel ) {
				canvas.drawText(
						label,
						textBounds.left+textBounds.width()/2,
						textBounds.bottom - paint.descent() - 6 - 6, paint);
				}
		}
	}

	/**
	 * Requires the static resources to be set, because getName runs first. The context is
	 * optional: without it refresh finds no icon and the tile renders as text.
	 */
	public ElementTile(int id) {
		elementId = id;
		label     = getName(elementId);
		textColor = getTextColor(elementId);
		fillColor = getFillColor(elementId);

		// The Rects and the Paint must exist before refresh, which writes to paint and is later
		// used by the draw methods to fill these Rects.
		textBounds = new Rect();
		iconBounds = new Rect();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		refresh();
	}

	/**
	 * Gives the touch or hit area. Text tiles return the text band. Icon tiles return the icon box
	 * enlarged to about 40 px in each direction, and the label band is not included.
	 */
	public final Rect getBounds() {
		if( icon == null ) {
			return textBounds;
		} else {
			// The box is grown symmetrically in place. A 24 px wide icon gets dx = 8 and becomes
			// 40 wide. An odd shortfall loses a pixel to integer division: 31 wide gives dx = 4
			// and ends at 39.
			if( iconBounds.width() < 40 ) {
				int dx = (40 - iconBounds.width())/2;
				iconBounds.left  -= dx;
				iconBounds.right += dx;
			}
			if( iconBounds.height() < 40 ) {
				int dy = (40 - iconBounds.height())/2;
				iconBounds.top   -= dy;
				iconBounds.bottom+= dy;
			}
			// The enlarged rectangle stays in iconBounds until the next drawIcon rebuilds it.
			// Calling this twice without drawing grows a box that is still under 40 px again.
			return iconBounds;
		}
	}

	public final int getId() { return elementId; }
	public final String getLabel() { return(label); }

	/**
	 * The height of the text band alone: the font's ascent-to-descent span plus 12 px padding. It
	 * leaves out the icon height and follows whatever font size refresh last set.
	 */
	public final int getHeight() {
		return (int)(paint.descent() - paint.ascent()) + 12;
	}

	/**
	 * Measures into the shared textBounds, overwriting the last laid-out band. A getBounds call on
	 * a text tile afterwards returns this unplaced box until the next draw.
	 */
	public final int getWidth() {
		paint.getTextBounds(label, 0, label.length(), textBounds);
		// The 18 matches the 9 px added on each side in drawLabel and drawIcon.
		return textBounds.width() + 18;
	}

	/**
	 * Lets the next highlighted draw start the blank-to-icon fade again. This has an effect only
	 * for icon tiles.
	 */
	public final void resetTransition() { transitionStarted = false; }

	/**
	 * The painting entry point. It picks the text or icon layout by whether refresh produced an
	 * icon, and passes highlight true so the canvas is drawn on.
	 */
	public final void drawWithHighlight(Canvas canvas){
		if( icon == null ) {
			drawLabel(canvas, true);
		} else {
			drawIcon(canvas, true);
		}
	}

	/**
	 * Re-reads the name through the current static resources. Unlike refresh, this leaves colours,
	 * paint, icon and background untouched.
	 */
	public final void refreshLabel() {
		label= getName(elementId);
	}

	/**
	 * Checks this tile's id against the same set that the static isUniqueId uses.
	 */
	public final boolean isUnique() {
		return uniqueIds.contains(elementId);
	}

	// color groups: {fill color, text color, element ids...}
	private static final Integer[][] colorGroups = {
		{0,13421772, -473932952,-474638608,1238151879,2061359429,-653970484,-1538423905,189006555,-592241108,-631911700,-33850085,932141644,628376207,881614605,939058918,997566589,-1481514560,1322242522,-1899245553,801149135,839672245,623824077},
		{0,16777215, -181619466, 1201138134, 1421269675, 514846038},
		{3914239,16777215, -726165922,-318946002,253560921,-2050223638,706675751},
		{10040012,0, 341160083, 254603659, 175648383, -1292096834, -1596760157},
		{10053171,16755302, -2142098413, 409258194, -1597469025, 584454214, 480956739, 1051584966, 975398393, -105000219},
		{11726839,38550,-986054633,-565037054,1169793139,-1548485549,-71840989,1751286661,-1755036075,-738542822,-1599536784,-302564341,-403817447,1751139988,1602755094,1977545079,484984156},
		{11726839,8421504, -1679914090, -1921127562, 889330958, 193180192, 874868048},
		{12377276,2198305, 346494005, 66634777, -475104081, -1012186485, 1060638682, 270899794, 920171077, -702173799, 1048113690, 1815471218, -1244557391, -1767080171, 276547795, -1065061273, 1723218833, -1485893390, -1717129470, -1706095173, 1181507795, 1990262039, -856368153, 1552446348, -572649923, -2040936899, -519638125, 1543974781},
		{13421772,10040012, -1222658413, 1300619823, -1205459490, -2010032594, -1782144166, 2059968434, -1102323887, -1843483650, -125201132, -1110709580, -521377716, -656317695, -1909743997, -227845137, 1336401804},
		{13979136,16777215,525646599,-651400743,-358167384,913516367},
		{14863040,10638641,206538951, 124300927, -1724553869, 205987649, 1319315401, -1688740830, 1682046878, 898411947, 1793567231, 1404161529, 1114214040, -1292165857, -162118366, -1595791278, -575784525, 1497051254},
		{15066597,8421504,1346161633,161301901,1736577065,-1781950697,1146456452,-12046818,1294231938,-997080549,1845368294,134442983,-1504523787,1587603945,-368993388,338100856,-1267711946,1000839340,-1754894359,-311914260,-448893972,95650187,2024643564,-1337392271,-1315436239,-669029057,1784391671,1970235354,978541648,198688861,1888140552,309414983,1305619586,-954306540,443461014,598054009,-122990195,334118653,-752213422,1287571523,581169373,-1018808056,335729776,-529183310,856067689,2029690015,-834804121,1011406027,46964232,-1508311192,-1502608250,129129064,-1342143190,-1950464763,186321285,705154992,-1138643639,441351578,-1849766570,-956704088,1151134057,-238375703,-432001918,289012888,-1158474495},
		{15066597, 14422844, 1363044215, 1370440309, 161702990, -1070344080, 907298825, 1789330867},
		{15071231,11184810,1043842739,-544822287,-77333435,-1694383354,1360351839,-904945386,-755812327,-132821282,-447065522,-365762924,2123054900,2010209331,-257381207,1523811463,1826786956,279263881},
		{16051173,15443084,-372628340,-655568275,-62170635,-700193587,1010974717,6688215,193760636,-222893652,-1298455134,-1082726500,25181481,-969202581,-776645551,1856585948,-481176266,765470010,2134830389,-554684140,-253310233,354418307,1175076960,677076820,544686402,2037938584,2031778483,-208735390,-342256429,-1733692422,642180737},
		{16310230,14422844,1020395837,884215258,-1930954590,-423222666,716683454,-1840142824,1857012008,-1638329533,-574870085,-375722082,391430037},
		{16310230,15308410,891172849,-1205754326,-2111143406,-483512451,-1670497305,865211371,-735663872,1018323881,-1200502408,-532150489,1780695223,-385481266,1766396062,1157098399,2078064215,-171081766,280376717,711309978,2013937596,-1841846584,-495628822,-1718010671,-1761123350,-1139223513,96806280,2095049959,-1788285629,-1509834543,675366406,-377411609,-658537671,-1302597398,-1660262937,390887491,-1084874602,-109042000,598703825,982367150,521519461,-529995229,-771598242,603995705,-1038533754},
		{16711680,0,1619622805,714907119},
		{16711680,16777215,1790960605,695632929,-1392496773,-368922949},
		{16775065,8421504,-2031377184,-424900499,703514820,1970768324,-574645131,-2070531245,-169089437},
		{16775065,16725035,-1273290039, 1178660411, -994143230, 1541086402, 1831660876, -2137290797, 859003058,-385425522, -2100201948, -1997575869, -308823835, 2004979354, 1427862612, 519554026, -190112185, -1292023629, 1607718024, -370125458, 680100863, 581207006, 1308312650, -1625900481, 1911005598},
		{16777215,10066431,-1620941670,-474444260,-798227138,1180599618,-420965196,377340358},
	};

	// key = elementId, value = {fill color, text color} of its group
	private static final Map<Integer,Integer[]> groupColors = buildGroupColors(colorGroups);

	/**
	 * Flattens each row {fill, text, ids...} into one map entry per id, starting at index 2. If an
	 * id appears in two rows, the later row overwrites the earlier one, so its colours come from
	 * the last group that lists it.
	 */
	private static Map<Integer,Integer[]> buildGroupColors(Integer[][] data) {
		Map<Integer,Integer[]> map = new HashMap<Integer,Integer[]>();
		for(int i=0;i<data.length;i++) {
			Integer[] tmp = data[i];
			for(int j=2;j<tmp.length;j++) {
				// Each id gets its own small array. Changing one entry's array does not affect the
				// other ids in the same group.
				map.put( tmp[j], new Integer[] { tmp[0], tmp[1] } );
			}
		}
		return map;
	}

	/**
	 * Builds an id-to-resource map from one column of elementData: column 0 reads index 1 (the
	 * name string) and column 1 reads index 2 (the drawable). Rows too short for the column are
	 * skipped rather than throwing.
	 */
	private static Map<Integer, Integer> buildResIdsMap(int column){
		Map<Integer,Integer> map = new HashMap<Integer,Integer>();
		for(int i=0;i<elementData.length;i++) {
			Integer[] tmp = elementData[i];
			if( tmp.length > column+1 ) {
				// A repeated id keeps the resource from its last row, and getElementCount counts
				// it once.
				map.put( tmp[0], tmp[column+1] );
			}
		}
		// The wrapper rejects changes, so labelResIds and iconResIds stay as built during class
		// initialisation.
		return Collections.unmodifiableMap(map);
	}

}
