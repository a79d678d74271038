// Part of the web service stand-in (see WebService.java): users and their visits.
import java.util.Map;

final class Accounts {

    static void register(WebService service) {
        service.route("/storeWebservice/usersHit.php", params -> usersHit(service, params));
    }

    /** Counts a visit of a known user (userid): "data" is the user's number of visits. */
    static Object usersHit(WebService service, Map<String, String> params) {
        synchronized (service) {
            Map<String, Object> user = service.find("users", "id", params.get("userid"));
            if (user == null) {
                return WebService.object("success", "0", "data", "No such user");
            }
            long hits = Long.parseLong(String.valueOf(user.getOrDefault("hits", "0"))) + 1;
            user.put("hits", String.valueOf(hits));
            return WebService.object("success", "1", "data", String.valueOf(hits));
        }
    }
}
