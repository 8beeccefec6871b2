/*
 * Stand-in for the Dalsatro API server, which can't be had here: the endpoints DalsatroService calls,
 * at localhost:8088, state in memory.
 */
package club.dalsatro.stubs;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class DalsatroServer extends Dispatcher {

    private static MockWebServer server;

    private final Map<String, Map<String, Object>> dalsatros = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<Map<String, String>> parts =
            List.of(Map.of("id", "1", "updated", "2026-01-01"), Map.of("id", "2", "updated", "2026-06-01"));
    private final List<Map<String, Object>> packs = List.of(Map.of("id", 1, "parts", List.of("1", "2")));
    private int lastId;

    public static synchronized void main(String[] args) throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new DalsatroServer());
            server.start(8088);
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String last = url.pathSegments().get(url.pathSize() - 1);
        try {
            if (path.equals("/version/android")) {
                return ok("1.0");
            } else if (path.startsWith("/dalsatro/id/")) {
                return ok(dalsatros.get(last));
            } else if (path.equals("/dalsatro/upload")) {
                return ok(save(String.valueOf(++lastId), readParts(request), url));
            } else if (path.equals("/dalsatro/update")) {
                Map<String, byte[]> fields = readParts(request);
                String id = new String(fields.remove("id"));
                return ok(dalsatros.containsKey(id) ? save(id, fields, url) : null);
            } else if (path.equals("/dalsatro/delete")) {
                String id = url.newBuilder().query(request.getBody().readUtf8()).build().queryParameter("dalsatro_id");
                files.keySet().removeIf(name -> name.startsWith(id + "-"));
                return ok(dalsatros.remove(id) == null ? null : id);
            } else if (path.equals("/dalsatro/list") || path.equals("/dalsatro/ranking")) {
                String category = url.queryParameter("category");
                List<Map<String, Object>> list = dalsatros.values().stream()
                        .filter(dalsatro -> category == null || category.equals(dalsatro.get("category")))
                        .collect(Collectors.toCollection(ArrayList::new));
                if (last.equals("ranking")) {
                    Collections.reverse(list);
                }
                String items = url.queryParameter("items");
                String page = url.queryParameter("page");
                int size = items == null ? list.size() : Integer.parseInt(items);
                int skip = page == null ? 0 : size * (Integer.parseInt(page) - 1);
                return ok(list.stream().skip(skip).limit(size).collect(Collectors.toList()));
            } else if (path.equals("/parts")) {
                String since = url.queryParameter("updatedfrom");
                return ok(parts.stream().filter(part -> since == null || part.get("updated").compareTo(since) > 0)
                        .collect(Collectors.toList()));
            } else if (path.equals("/redeem")) {
                return new MockResponse().setResponseCode(403).setBody("invalid code");
            } else if (path.equals("/packs")) {
                return ok(packs);
            } else if (path.startsWith("/pack/")) {
                return ok(packs.stream().filter(pack -> pack.get("id").toString().equals(last)).findFirst().orElse(null));
            } else if (path.startsWith("/files/") && files.containsKey(last)) {
                return new MockResponse().setBody(new Buffer().write(files.get(last)));
            }
            return ok(null);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    private static MockResponse ok(Object data) {
        return data == null ? new MockResponse().setResponseCode(404)
                : new MockResponse().setBody(new Gson().toJson(Map.of("data", data)));
    }

    private static Map<String, byte[]> readParts(RecordedRequest request) throws IOException {
        MultipartReader reader = new MultipartReader(request.getBody(),
                MediaType.get(request.getHeader("Content-Type")).parameter("boundary"));
        Map<String, byte[]> fields = new LinkedHashMap<>();
        for (MultipartReader.Part part = reader.nextPart(); part != null; part = reader.nextPart()) {
            String name = part.headers().get("Content-Disposition").replaceAll(".* name=\"([^\"]*)\".*", "$1");
            fields.put(name, part.body().readByteArray());
        }
        return fields;
    }

    private Map<String, Object> save(String id, Map<String, byte[]> fields, HttpUrl url) {
        Map<String, Object> dalsatro = dalsatros.computeIfAbsent(id, key -> new LinkedHashMap<>(Map.of("id", id)));
        Map<String, Object> extras = new LinkedHashMap<>();
        dalsatro.put("extras", extras);
        fields.forEach((key, value) -> {
            if (key.equals("image") || key.equals("thumbnail")) {
                files.put(id + "-" + key, value);
                dalsatro.put(key, url.resolve("/files/" + id + "-" + key).toString());
            } else {
                (List.of("name", "description", "category", "tags").contains(key) ? dalsatro : extras).put(key, new String(value));
            }
        });
        return dalsatro;
    }
}
