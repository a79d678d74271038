// Part of the web service stand-in (see WebService.java): the current affairs categories and their
// posts (the Current Affairs tab of the home screen).
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Affairs {

    static void register(WebService service) {
        service.route("/webservice/affair_category.php", params -> categories(service));
        service.route("/webservice/affair_category_post.php", params -> categoryPosts(service, params));
    }

    /** All categories (table affair_categories), in id order: "data" is [{"ID", "categoryName"}]. */
    static Object categories(WebService service) {
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (service) {
            List<Map<String, Object>> records = new ArrayList<>(service.table("affair_categories"));
            // Ids are compared as numbers, so "10" sorts after "9", whereas a text comparison
            // would put it first; an id that is missing or not a whole number counts as 0. The
            // sort runs on a copy, which leaves the stored table's order unchanged.
            records.sort((a, b) -> Long.compare(number(a.get("id")), number(b.get("id"))));
            for (Map<String, Object> record : records) {
                data.add(WebService.object("ID", text(record.get("id")), "categoryName", text(record.get("categoryName"))));
            }
        }
        // This check runs after the lock is released, on the list already built; an empty
        // categories table gives "success" "0" rather than an empty "data".
        if (data.isEmpty()) {
            return WebService.object("success", "0", "msg", "No data");
        }
        return WebService.object("success", "1", "data", data);
    }

    /**
     * The posts (table affair_posts) of the category "id" whose date is after "start_date", newest
     * first: "data" is [{"ID", "post_title", "createdDate", "Content", "qualification", "LastDate",
     * "Vacancies"}], empty when nothing is newer.
     */
    static Object categoryPosts(WebService service, Map<String, String> params) {
        String id = params.getOrDefault("id", "");
        String startDate = params.getOrDefault("start_date", "");
        List<Map<String, Object>> posts = new ArrayList<>();
        synchronized (service) {
            // An unknown category id fails the whole call, while a known category with no newer
            // posts still answers "success" "1" with an empty list.
            if (service.find("affair_categories", "id", id) == null) {
                return WebService.object("success", "0", "msg", "No such category");
            }
            for (Map<String, Object> record : service.table("affair_posts")) {
                // Dates are compared as text, so the order is only right when start_date and the
                // stored dates share one sortable layout. A missing start_date is "", which lets
                // every post with a non-empty date through; a post without a date is never listed.
                if (id.equals(text(record.get("category_id"))) && text(record.get("date")).compareTo(startDate) > 0) {
                    posts.add(record);
                }
            }
        }
        // Ties on date go to the higher id first: two posts on the same day with ids 3 and 7 come
        // out as 7, then 3.
        posts.sort((a, b) -> {
            int byDate = text(b.get("date")).compareTo(text(a.get("date")));
            return byDate != 0 ? byDate : Long.compare(number(b.get("id")), number(a.get("id")));
        });
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            data.add(WebService.object(
                    "ID", text(post.get("id")),
                    "post_title", text(post.get("post_title")),
                    "createdDate", text(post.get("date")),
                    "Content", text(post.get("content")),
                    "qualification", text(post.get("qualification")),
                    "LastDate", text(post.get("last_date")),
                    "Vacancies", text(post.get("vacancies"))));
        }
        return WebService.object("success", "1", "data", data);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * A missing or non-numeric value counts as 0, so such a row sorts as if its id were 0 instead
     * of throwing.
     */
    private static long number(Object value) {
        try {
            return Long.parseLong(text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
