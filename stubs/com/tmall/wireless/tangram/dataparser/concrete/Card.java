// Stand-in for Tangram's Card (com.tmall.wireless.tangram), which links only against the old
// support library: a group of cells laid out in columns. The app reads its extras map and
// style under their ProGuard names N and C. The engine makes e_2 cards, which extend this.
package com.tmall.wireless.tangram.dataparser.concrete;

import java.util.HashMap;
import java.util.Map;

public class Card {
    /** Values the app hangs on the card (e.g. a listener for its cells). */
    public final Map<String, Object> N = new HashMap<>();
    public Style C = new Style();
    public String type = "";
    public String id = "";
}
