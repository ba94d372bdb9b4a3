// Stand-in for the ad SDK's downloader: only the cache and the queue DataStore reads.
package org.sz.hhbc.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapDownloader {

    /** tile -> {tile, url, id, name} */
    public static Map<String, String[]> cache = new HashMap<String, String[]>();

    /** tiles handed on for download */
    public static List<String> queue = new ArrayList<String>();
}
