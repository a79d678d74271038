// Part of the web service stand-in (see WebService.java): the job feeds of Home's job tabs and the
// state-wise jobs. Tables: job_posts {"id", "category" (govt, engg, bank, railway, defence, ssc,
// teach, state), "state_id" (state posts), "post_title", "content", "qualification", "last_date",
// "vacancies", "date"} and states {"id", "name"}.
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Jobs {

    /** Each job tab's path and the category of job_posts that it lists. */
    private static final String[][] FEEDS = {
            {"/webservice/govt_job.php", "govt"},
            {"/webservice/engg_job.php", "engg"},
            {"/webservice/bank_job.php", "bank"},
            {"/webservice/railway_job.php", "railway"},
            {"/webservice/defence_job.php", "defence"},
            {"/webservice/ssc_job.php", "ssc"},
            {"/webservice/teach_job.php", "teach"},
    };

    static void register(WebService service) {
        for (String[] feed : FEEDS) {
            final String category = feed[1];
            service.route(feed[0], params -> feed(service, category, params));
        }
        service.route("/webservice/state_category.php", params -> states(service));
        service.route("/webservice/state_category_post.php", params -> statePosts(service, params));
    }

    /** A category's posts newer than start_date (all when it is missing), newest first. */
    static Object feed(WebService service, String category, Map<String, String> params) {
        String startDate = params.getOrDefault("start_date", "");
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> post : sorted(service)) {
            if (category.equals(post.get("category"))
                    && String.valueOf(post.get("date")).compareTo(startDate) > 0) {
                data.add(row(post));
            }
        }
        return WebService.object("success", "1", "data", data);
    }

    /** The states as StateJobsFragment reads them: "ID", "categoryName". */
    static Object states(WebService service) {
        List<Object> data = new ArrayList<>();
        synchronized (service) {
            for (Map<String, Object> state : service.table("states")) {
                data.add(WebService.object("ID", str(state.get("id")), "categoryName", str(state.get("name"))));
            }
        }
        return WebService.object("success", "1", "data", data);
    }

    /** The posts of the state whose id is "id", newest first. */
    static Object statePosts(WebService service, Map<String, String> params) {
        String stateId = params.get("id");
        if (stateId == null || service.find("states", "id", stateId) == null) {
            return WebService.object("success", "0", "data", "No such state");
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> post : sorted(service)) {
            if ("state".equals(post.get("category")) && stateId.equals(str(post.get("state_id")))) {
                data.add(row(post));
            }
        }
        return WebService.object("success", "1", "data", data);
    }

    /** job_posts, newest first (by date, then by id). */
    private static List<Map<String, Object>> sorted(WebService service) {
        List<Map<String, Object>> posts;
        synchronized (service) {
            posts = new ArrayList<>(service.table("job_posts"));
        }
        posts.sort((a, b) -> {
            int byDate = str(b.get("date")).compareTo(str(a.get("date")));
            return byDate != 0 ? byDate : Long.compare(number(b.get("id")), number(a.get("id")));
        });
        return posts;
    }

    /** A post in the keys the job lists parse. */
    private static Map<String, Object> row(Map<String, Object> post) {
        return WebService.object(
                "ID", str(post.get("id")),
                "post_title", str(post.get("post_title")),
                "createdDate", str(post.get("date")),
                "Content", str(post.get("content")),
                "qualification", str(post.get("qualification")),
                "LastDate", str(post.get("last_date")),
                "Vacancies", str(post.get("vacancies")));
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static long number(Object value) {
        try {
            return Long.parseLong(str(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
