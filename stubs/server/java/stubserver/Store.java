package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in server's one in-memory store: named tables of rows (maps of field to value), so that
 * what one job writes another reads. Starts empty, or from a JSON data file {"table": [rows], ...}.
 */
public final class Store {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    synchronized void load(String json) {
        Map<String, List<Map<String, Object>>> data = StubServer.GSON.fromJson(json,
                new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        data.forEach((name, rows) -> rows.forEach(r -> insert(name, r)));
    }

    public static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
        return r;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public synchronized List<Map<String, Object>> all(String table) {
        return new ArrayList<>(tables.computeIfAbsent(table, k -> new ArrayList<>()));
    }

    /** Adds a row; it gets an "id" when it has none. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        Map<String, Object> r = new LinkedHashMap<>(row);
        r.putIfAbsent("id", newId());
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(r);
        return r;
    }

    public synchronized List<Map<String, Object>> find(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : tables.computeIfAbsent(table, k -> new ArrayList<>())) if (where.test(r)) out.add(r);
        return out;
    }

    /** Rows whose field equals the value (compared as text). */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        return find(table, r -> same(r.get(field), value));
    }

    public Map<String, Object> first(String table, String field, Object value) {
        List<Map<String, Object>> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Changes the fields of each matching row in place; returns how many matched. */
    public synchronized int update(String table, Predicate<Map<String, Object>> where, Map<String, Object> fields) {
        List<Map<String, Object>> rows = find(table, where);
        rows.forEach(r -> r.putAll(fields));
        return rows.size();
    }

    public synchronized int delete(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> rows = tables.computeIfAbsent(table, k -> new ArrayList<>());
        int before = rows.size();
        rows.removeIf(where);
        return before - rows.size();
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }
}
