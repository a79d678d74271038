// Part of the web service stand-in (see WebService.java): the notifications screen's four feeds
// and the detail of a notified item.
//
// Table notification_posts {id, category (latest_job, upcoming_exam, admit_card, exam_interview),
// post_title, post_content, date}. A feed answers its category's posts, oldest first (the screen
// shows the last one). post_details.php finds a notified job, current affairs or store item by its
// id in the table of the push's type (DETAIL_TABLES), since each of the three numbers its own.
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Notifications {

    /** Where a notified item is looked up by its id, by the push's type. */
    static final Map<String, String> DETAIL_TABLES = Map.of("job", "job_posts", "current", "affair_posts", "store", "series");

    static void register(WebService service) {
        service.route("/webservice/latest_job_update.php", params -> feed(service, "latest_job", "post_content"));
        service.route("/webservice/upcoming_job_update.php", params -> feed(service, "upcoming_exam", "post_content"));
        service.route("/webservice/admit_card_update.php", params -> feed(service, "admit_card", "post_content"));
        service.route("/webservice/exam_interview_result.php", params -> feed(service, "exam_interview", "Content"));
        service.route("/webservice/post_details.php", params -> details(service, params.get("type"), params.get("postid")));
    }

    /** A category's posts as {id, post_title, <contentKey>, date}, oldest first. */
    static Object feed(WebService service, String category, String contentKey) {
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (service) {
            for (Map<String, Object> post : service.table("notification_posts")) {
                if (category.equals(post.get("category"))) {
                    data.add(WebService.object("id", post.get("id"), "post_title", post.get("post_title"),
                            contentKey, post.get("post_content"), "date", post.get("date")));
                }
            }
        }
        if (data.isEmpty()) {
            return WebService.object("success", "0", "data", "No Data");
        }
        data.sort((a, b) -> String.valueOf(a.get("date")).compareTo(String.valueOf(b.get("date"))));
        return WebService.object("success", "1", "data", data);
    }

    /** The item of this type with this id as [{id, post_title, Content, createdDate}]. */
    static Object details(WebService service, String type, String id) {
        String table = DETAIL_TABLES.get(String.valueOf(type));
        synchronized (service) {
            Map<String, Object> item = table == null ? null : service.find(table, "id", id);
            if (item != null) {
                List<Object> data = new ArrayList<>();
                data.add(WebService.object("id", item.get("id"),
                        "post_title", first(item, "post_title", "name"),
                        "Content", first(item, "content", "description"),
                        "createdDate", first(item, "date")));
                return WebService.object("success", "1", "data", data);
            }
        }
        return WebService.object("success", "0", "data", "No Data");
    }

    /** The first of these fields that the record has, or "". */
    private static Object first(Map<String, Object> record, String... fields) {
        for (String field : fields) {
            if (record.get(field) != null) return record.get(field);
        }
        return "";
    }
}
