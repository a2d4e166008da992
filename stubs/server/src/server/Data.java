// The backend stand-in's data: tables of rows loaded from a JSON file, changed by requests, optionally saved to a store file
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Data {

    final Map<String, Object> root;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Path store;

    @SuppressWarnings("unchecked")
    Data(String dataFile, String storeFile) throws IOException {
        store = storeFile == null ? null : Paths.get(storeFile);
        Path src = store != null && Files.exists(store) ? store : Paths.get(dataFile);
        root = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(src), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    synchronized List<Map<String, Object>> rows(String table) {
        return (List<Map<String, Object>>) root.computeIfAbsent(table, k -> new ArrayList<>());
    }

    synchronized Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> r : rows(table)) {
            if (String.valueOf(r.get(key)).equalsIgnoreCase(String.valueOf(value))) return r;
        }
        return null;
    }

    synchronized List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows(table)) {
            if (String.valueOf(r.get(key)).equalsIgnoreCase(String.valueOf(value))) out.add(r);
        }
        return out;
    }

    // adds a row with the next free id and saves
    synchronized Map<String, Object> add(String table, Map<String, Object> row) {
        long max = 0;
        for (Map<String, Object> r : rows(table)) max = Math.max(max, num(r, "id"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", max + 1);
        r.putAll(row);
        rows(table).add(r);
        save();
        return r;
    }

    synchronized void save() {
        if (store == null) return;
        try {
            Files.write(store, Json.write(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static String str(Map<String, Object> r, String key) {
        Object v = r == null ? null : r.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static long num(Map<String, Object> r, String key) {
        Object v = r == null ? null : r.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // "yyyy-MM-dd HH:mm:ss" -> "yyyyMMddHHmmss"
    static String compact(String date) {
        return date.replaceAll("[^0-9]", "");
    }
}
