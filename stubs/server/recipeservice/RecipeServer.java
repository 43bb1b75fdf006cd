/*
 * Reads the recipe file only once, at start, so edits to it show only after stop and start; a
 * request without last_id counts as 0, and one without type matches no recipe. The listener binds
 * the host and port taken from the base url.
 */
package recipeservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the recipe service, a server that can't be had here. Serves stubs/recipes.json on
 * this machine: GET /recipes?type=T&amp;last_id=N answers {"status":"1","data":[...]} with the
 * recipes of type T whose id is above N.
 */
public final class RecipeServer {

  private static HttpServer sServer;

  /**
   * Starts the server where the app's base url points, unless it runs already.
   */
  public static synchronized void start(String baseUrl) throws IOException {
    if (sServer != null) {
      return;
    }
    final JsonArray recipes = new JsonParser().parse(new String(
        Files.readAllBytes(Paths.get("stubs/recipes.json")), StandardCharsets.UTF_8)).getAsJsonArray();
    URI uri = URI.create(baseUrl);
    sServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
    sServer.createContext("/recipes", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
          String[] keyValue = pair.split("=", 2);
          query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
              keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String lastId = query.get("last_id");
        int after = lastId == null ? 0 : Integer.parseInt(lastId);
        JsonArray data = new JsonArray();
        for (JsonElement element : recipes) {
          JsonObject recipe = element.getAsJsonObject();
          if (recipe.get("type").getAsString().equals(query.get("type"))
              && recipe.get("id").getAsInt() > after) {
            data.add(recipe);
          }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "1");
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(bytes);
        }
      }
    });
    sServer.start();
  }

  public static synchronized void stop() {
    if (sServer != null) {
      sServer.stop(0);
      sServer = null;
    }
  }
}
