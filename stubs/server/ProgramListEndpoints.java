package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The all-programs list ({@code loader.ProgramRepository}, {@code ui.activity.AllProgramActivity})
 * on the replacement backend ({@link StubServer}), which stands in for the app's own server. The
 * data file {@code all-programs.json} lists the programs (AllProgramInfo: programId, name, img,
 * plus their {@code type} and {@code category}).
 * <ul>
 * <li>{@code GET /api/programs/v1/categorys}: AllProgramCateResponse, the types in the order they
 * first appear, each with its categories.</li>
 * <li>{@code GET /api/programs/v1/list?type=&category=&feedId=}: AllProgramResponse, the programs
 * of that type and category (an empty parameter matches all), {@value #PAGE} at a time, after the
 * one whose feedId (its programId) is given.</li>
 * </ul>
 */
public class ProgramListEndpoints implements StubServer.Endpoints {

    static final int PAGE = 20;

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/programs/v1/categorys", call -> {
            Map<String, Set<String>> tree = new LinkedHashMap<>();
            for (JsonElement program : call.server.dataArray("all-programs.json")) {
                JsonObject p = program.getAsJsonObject();
                tree.computeIfAbsent(text(p, "type"), t -> new LinkedHashSet<>()).add(text(p, "category"));
            }
            JsonArray types = new JsonArray();
            for (Map.Entry<String, Set<String>> entry : tree.entrySet()) {
                JsonArray categories = new JsonArray();
                for (String category : entry.getValue()) {
                    categories.add(node(entry.getKey() + "/" + category, category));
                }
                JsonObject type = node(entry.getKey(), entry.getKey());
                type.add("category", categories);
                types.add(type);
            }
            JsonObject data = new JsonObject();
            data.add("type", types);
            return call.server.ok(data);
        });
        server.on("GET", "/api/programs/v1/list", call -> {
            String type = call.param("type", "");
            String category = call.param("category", "");
            String after = call.param("feedId", "");
            JsonArray page = new JsonArray();
            boolean started = after.isEmpty();
            for (JsonElement program : call.server.dataArray("all-programs.json")) {
                JsonObject p = program.getAsJsonObject();
                if ((type.isEmpty() || type.equals(text(p, "type")))
                        && (category.isEmpty() || category.equals(text(p, "category")))) {
                    if (started && page.size() < PAGE) {
                        JsonObject item = p.deepCopy();
                        item.addProperty("feedId", text(p, "programId"));
                        page.add(item);
                    }
                    started |= after.equals(text(p, "programId"));
                }
            }
            return call.server.ok(page);
        });
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static JsonObject node(String id, String name) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("name", name);
        return node;
    }
}
