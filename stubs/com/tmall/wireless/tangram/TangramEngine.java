// Stand-in for Tangram's TangramEngine (com.tmall.wireless.tangram), which links only against the
// old support library: parses cards from JSON ("container-*" types, or a bare cell, which becomes
// a one-column card with the cell's id), shows their registered cells in a RecyclerView on one
// grid (each card's cells share a row by its columns, with the card style's margins and gaps),
// and drives the click, exposure and card-load supports registered with it. Cells of
// unregistered types are left out.
package com.tmall.wireless.tangram;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tmall.wireless.tangram.core.GroupAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TangramEngine {
    private final Context context;
    private final Map<String, TangramBuilder.Registration> types;
    private final Map<Class<?>, Object> services = new LinkedHashMap<>();
    private final GroupAdapter adapter;
    private final VirtualLayoutManager layoutManager;
    private final Set<Card> exposed = new HashSet<>();
    private RecyclerView recyclerView;
    private boolean autoLoadMore;
    private int preLoadNumber;

    TangramEngine(Context context, Map<String, TangramBuilder.Registration> types) {
        this.context = context;
        this.types = types;
        this.adapter = new GroupAdapter(this::createView);
        this.layoutManager = new VirtualLayoutManager(context);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                BaseCell cell = adapter.cellAt(position);
                if (cell == null || cell.parent == null) {
                    return VirtualLayoutManager.SPANS;
                }
                int columns = cell.parent.columns();
                int span = VirtualLayoutManager.SPANS / columns;
                // the last cell of a card fills its row, so the next card starts a new one
                if (cell.pos == cell.parent.cells.size() - 1) {
                    return VirtualLayoutManager.SPANS - (cell.pos % columns) * span;
                }
                return span;
            }
        });
    }

    // ---- services ----

    /** A service (click, exposure or card-load support) under its type. */
    public <S> void register(Class<S> type, S service) {
        services.put(type, service);
    }

    private <S> S service(Class<S> type) {
        for (Object service : services.values()) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }

    /** The click support cells hand their clicks to, or null. */
    public SimpleClickSupport clickSupport() {
        return service(SimpleClickSupport.class);
    }

    public void addExposureSupport(ExposureSupport support) {
        register(ExposureSupport.class, support);
    }

    public void addSimpleClickSupport(SimpleClickSupport support) {
        register(SimpleClickSupport.class, support);
    }

    public void addCardLoadSupport(CardLoadSupport support) {
        register(CardLoadSupport.class, support);
    }

    public void enableAutoLoadMore(boolean enable) {
        autoLoadMore = enable;
    }

    /** How many rows before a paged card's end its next page is asked for. */
    public void setPreLoadNumber(int number) {
        preLoadNumber = number;
    }

    // ---- the list ----

    public void bindView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CardSpacing());
        recyclerView.setAdapter(adapter);
    }

    public GroupAdapter getGroupBasicAdapter() {
        return adapter;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The cards parsed from the array replace those shown. */
    public void setData(JSONArray data) {
        adapter.getGroups().clear();
        adapter.getGroups().addAll(parseCards(data));
        exposed.clear();
        refresh();
        CardLoadSupport loads = service(CardLoadSupport.class);
        for (Card card : adapter.getGroups()) {
            if (!card.load.isEmpty() && card.loadType != 1 && loads != null) {
                loads.loadOnce(card);
            }
        }
    }

    /** Shows the cards and their cells as they now are. */
    public void refresh() {
        for (Card card : adapter.getGroups()) {
            card.engine = this;
        }
        adapter.rebuild();
    }

    /** Tells the exposure support of the cards in view and loads paged cards. */
    public void onScrolled() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first < 0 || last < first) {
            return;
        }
        ExposureSupport exposure = service(ExposureSupport.class);
        CardLoadSupport loads = service(CardLoadSupport.class);
        List<Card> seen = new ArrayList<>();
        for (int position = first; position <= last; position++) {
            BaseCell cell = adapter.cellAt(position);
            if (cell != null && cell.parent != null && !seen.contains(cell.parent)) {
                seen.add(cell.parent);
            }
        }
        for (Card card : seen) {
            int offset = adapter.positionOf(card.cells.get(0));
            if (exposure != null && (!exposure.isOptimizedMode() || exposed.add(card))) {
                exposure.onExposure(card, offset, adapter.getGroups().indexOf(card));
            }
            if (autoLoadMore && loads != null && card.loadType == 1 && !card.load.isEmpty()
                    && last + preLoadNumber >= offset + card.cells.size() - 1) {
                loads.loadPage(card);
            }
        }
    }

    public void destroy() {
        SimpleClickSupport click = clickSupport();
        if (click != null) {
            click.destroy();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        services.clear();
        adapter.getGroups().clear();
        adapter.rebuild();
    }

    // ---- cards ----

    public Card findCardById(String id) {
        for (Card card : adapter.getGroups()) {
            if (id != null && id.equals(card.id)) {
                return card;
            }
        }
        return null;
    }

    /** The index of the card that holds the cell, or -1. */
    public int findCardIdxFor(BaseCell cell) {
        return cell == null ? -1 : adapter.getGroups().indexOf(cell.parent);
    }

    /** The card of one JSON object, or null. */
    public Card parseSingleData(JSONObject json) {
        List<Card> cards = new ArrayList<>();
        addCard(json, cards);
        return cards.isEmpty() ? null : cards.get(0);
    }

    /** The valid cells of the array. */
    public List<BaseCell> parseComponent(JSONArray array) {
        List<BaseCell> cells = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            BaseCell cell = parseCell(array.optJSONObject(i));
            if (cell != null) {
                cells.add(cell);
            }
        }
        return cells;
    }

    public void replaceCard(Card old, Card replacement) {
        int index = adapter.getGroups().indexOf(old);
        if (index >= 0 && replacement != null) {
            adapter.getGroups().set(index, replacement);
            exposed.remove(old);
        }
    }

    /** Takes the cell at that list position out; an emptied card goes too. */
    public void removeBy(int position) {
        BaseCell cell = adapter.cellAt(position);
        if (cell == null || cell.parent == null) {
            return;
        }
        Card card = cell.parent;
        card.cells.remove(cell);
        if (card.cells.isEmpty()) {
            adapter.getGroups().remove(card);
        }
        refresh();
    }

    /** The cards go before the card of the cell at that list position. */
    public void insertData(int position, JSONArray data) {
        List<Card> cards = parseCards(data);
        BaseCell cell = adapter.cellAt(position);
        int index = cell == null ? adapter.getGroups().size() : adapter.getGroups().indexOf(cell.parent);
        adapter.getGroups().addAll(index, cards);
        refresh();
    }

    private List<Card> parseCards(JSONArray data) {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            addCard(data.optJSONObject(i), cards);
        }
        return cards;
    }

    private void addCard(JSONObject json, List<Card> cards) {
        if (json == null) {
            return;
        }
        String type = json.optString("type");
        Card card = new Card();
        card.id = json.optString("id");
        if (type.startsWith("container-")) {
            card.type = type;
            card.style = Style.parse(json.optJSONObject("style"));
            card.load = json.optString("load");
            card.loadType = json.optInt("loadType");
            card.addCells(parseComponent(json.optJSONArray("items")));
            if (card.cells.isEmpty() && card.load.isEmpty()) {
                return;
            }
        } else {
            BaseCell cell = parseCell(json);
            if (cell == null) {
                return;
            }
            card.type = "container-oneColumn";
            card.cells.add(cell);
        }
        card.engine = this;
        cards.add(card);
    }

    private BaseCell parseCell(JSONObject json) {
        if (json == null) {
            return null;
        }
        String type = json.optString("type");
        TangramBuilder.Registration registration = types.get(type);
        if (registration == null) {
            return null;
        }
        BaseCell cell;
        if (registration.cellClass == null) {
            cell = new BaseCell();
        } else {
            try {
                Constructor<? extends BaseCell> constructor = registration.cellClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                cell = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make cell " + registration.cellClass.getName(), e);
            }
        }
        cell.extras = json;
        cell.stringType = type;
        cell.engine = this;
        return cell;
    }

    private View createView(ViewGroup parent, String type) {
        TangramBuilder.Registration registration = types.get(type);
        if (registration.creator != null) {
            return registration.creator.create(context, parent);
        }
        try {
            Constructor<? extends View> constructor = registration.viewClass.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            return constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make view " + registration.viewClass.getName(), e);
        }
    }

    /** A card style's margins around the card and its gaps between cells. */
    private final class CardSpacing extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            BaseCell cell = adapter.cellAt(parent.getChildAdapterPosition(view));
            if (cell == null || cell.parent == null) {
                return;
            }
            Style style = cell.parent.style;
            int columns = cell.parent.columns();
            int column = cell.pos % columns;
            int row = cell.pos / columns;
            int rows = (cell.parent.cells.size() + columns - 1) / columns;
            outRect.left = column == 0 ? style.margin[3] : style.hGap / 2;
            outRect.right = column == columns - 1 || cell.pos == cell.parent.cells.size() - 1 ? style.margin[1] : style.hGap / 2;
            outRect.top = row == 0 ? style.margin[0] : style.vGap;
            outRect.bottom = row == rows - 1 ? style.margin[2] : 0;
        }
    }
}
