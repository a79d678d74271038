// Part of the web service stand-in (see WebService.java): the News tab's feeds and a news item's
// details. Table "news" (seed/news.json): {"id", "category" (india, sports, business,
// entertainment, technology), "post_title", "content" (HTML; its last link is the item's web
// page), "image" (the featured image's URL), "date" ("yyyy-MM-dd HH:mm:ss")}.
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class News {

    /** The categories that have a <category>_todaypost.php feed; "latest" is every category. */
    static final String[] CATEGORIES = {"latest", "india", "sports", "business", "entertainment", "technology"};

    static void register(WebService service) {
        for (String category : CATEGORIES) {
            service.route("/webservice/" + category + "_todaypost.php", params -> todayPost(service, category, params));
        }
        service.route("/webservice/latest_todaypost_details.php", params -> details(service, params));
    }

    /**
     * A category's news, newest first (for "latest", all categories'); with start_date, only the
     * items dated after it. "success" is "0" when there is none.
     */
    static Object todayPost(WebService service, String category, Map<String, String> params) {
        String startDate = params.get("start_date");
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (service) {
            List<Map<String, Object>> records = new ArrayList<>(service.table("news"));
            records.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("date"))).reversed());
            for (Map<String, Object> record : records) {
                if (!category.equals("latest") && !category.equals(record.get("category"))) continue;
                if (startDate != null && !startDate.isEmpty() && String.valueOf(record.get("date")).compareTo(startDate) <= 0) continue;
                data.add(item(record));
            }
        }
        if (data.isEmpty()) {
            return WebService.object("success", "0", "data", data, "msg", "No news");
        }
        return WebService.object("success", "1", "data", data);
    }

    /** One news item by its id ("postid"), as a one-element "data" array. */
    static Object details(WebService service, Map<String, String> params) {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> record = service.find("news", "id", params.get("postid"));
        if (record == null) {
            return WebService.object("success", "0", "data", data, "msg", "No such news");
        }
        data.add(item(record));
        return WebService.object("success", "1", "data", data);
    }

    /** A record in the keys the app reads. */
    static Map<String, Object> item(Map<String, Object> record) {
        // the list loads every item's image and refuses an empty URL
        String image = String.valueOf(record.getOrDefault("image", ""));
        if (image.isEmpty()) image = "http://news.example/images/news.png";
        return WebService.object(
                "ID", String.valueOf(record.get("id")),
                "category", String.valueOf(record.get("category")),
                "post_title", String.valueOf(record.get("post_title")),
                "Content", String.valueOf(record.getOrDefault("content", "")),
                "FeturedImage", image,
                "createdDate", String.valueOf(record.get("date")));
    }
}
