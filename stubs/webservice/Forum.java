// Part of the web service stand-in (see WebService.java): the discussion forum. Tables: posts
// {id, userid, title (the topic tags, comma-separated), description, image ("NULL" for none),
// date}, post_comments {id, postid, userid, comment, date}, post_likes and post_reports
// {id, postid, userid, date}; the writers' names come from users. Dates are stored as
// "yyyy-MM-dd HH:mm:ss" UTC and answered as epoch milliseconds, which the app's lists read.
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Maps each forum path to a handler that locks on the service, reads its request parameters and
 * answers nested maps built with WebService.object. The handlers keep posts and their comments,
 * likes and reports in service tables through find, table and insert, and deleting a post also
 * removes its comments, likes and reports. Lists are ordered by the stored date text, then by
 * numeric id, and postList adds each post's like, comment and report counts plus whether the
 * asking user liked or reported it. Dates are taken in as epoch milliseconds and kept as UTC text.
 */
final class Forum {

    static void register(WebService service) {
        service.route("/storeWebservice/user_custom_all_post.php", params -> allPosts(service, params));
        service.route("/storeWebservice/filter_custom_all_post.php", params -> filterPosts(service, params));
        service.route("/storeWebservice/user_custom_post.php", params -> userPosts(service, params));
        service.route("/storeWebservice/add_custom_post.php", params -> addPost(service, params));
        service.route("/storeWebservice/add_custom_post_like.php", params -> likePost(service, params));
        service.route("/storeWebservice/report_custom_post.php", params -> reportPost(service, params));
        service.route("/storeWebservice/listPostComment.php", params -> listComments(service, params));
        service.route("/storeWebservice/add_custom_post_comment.php", params -> addComment(service, params));
        service.route("/storeWebservice/delete_comment.php", params -> deleteComment(service, params));
        service.route("/storeWebservice/delete_custom_post.php", params -> deletePost(service, params));
        service.route("/storeWebservice/deeplinking.php", params -> deepLink(service, params));
    }

    /** All posts, oldest first (the app shows them newest first), as seen by userid. */
    static Object allPosts(WebService service, Map<String, String> params) {
        synchronized (service) {
            return postList(service, sortedPosts(service), params.get("userid"));
        }
    }

    /** The posts that carry at least one of the comma-separated tags in "tag". */
    static Object filterPosts(WebService service, Map<String, String> params) {
        synchronized (service) {
            List<String> wanted = tags(params.get("tag"));
            if (wanted.isEmpty()) {
                return WebService.object("success", "0", "msg", "Select Tags to Filter", "postData", new ArrayList<>());
            }
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> post : sortedPosts(service)) {
                for (String tag : tags(str(post.get("title")))) {
                    if (wanted.contains(tag)) {
                        posts.add(post);
                        break;
                    }
                }
            }
            return postList(service, posts, params.get("userid"));
        }
    }

    /** The posts written by userid. */
    static Object userPosts(WebService service, Map<String, String> params) {
        synchronized (service) {
            String userid = params.get("userid");
            if (user(service, userid) == null) {
                return WebService.object("success", "0", "msg", "Please Login First", "postData", new ArrayList<>());
            }
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> post : sortedPosts(service)) {
                if (userid.equals(str(post.get("userid")))) posts.add(post);
            }
            return postList(service, posts, userid);
        }
    }

    /** A new post of USERID: TITLE (its topic tags) and DESCRIPTION, dated postdate (ms). */
    static Object addPost(WebService service, Map<String, String> params) {
        synchronized (service) {
            String userid = params.get("USERID");
            String title = str(params.get("TITLE")).trim();
            String description = str(params.get("DESCRIPTION")).trim();
            if (user(service, userid) == null) {
                return WebService.object("success", "0", "msg", "Please Login First");
            }
            if (title.isEmpty()) {
                return WebService.object("success", "0", "msg", "Enter Title");
            }
            if (description.isEmpty()) {
                return WebService.object("success", "0", "msg", "Enter Description");
            }
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("userid", userid);
            post.put("title", String.join(",", tagsAsWritten(title)));
            post.put("description", description);
            post.put("image", "NULL");
            post.put("date", date(params.get("postdate")));
            service.insert("posts", post);
            return WebService.object("success", "1", "msg", "Post Added", "id", post.get("id"));
        }
    }

    /** STATUS "1" likes POSTID for USERID, "0" takes the like back; "like" is the new count. */
    static Object likePost(WebService service, Map<String, String> params) {
        synchronized (service) {
            String userid = params.get("USERID");
            String postid = params.get("POSTID");
            String status = str(params.get("STATUS"));
            if (user(service, userid) == null) {
                return WebService.object("success", "0", "msg", "Please Login First");
            }
            if (service.find("posts", "id", postid) == null) {
                return WebService.object("success", "0", "msg", "No such post");
            }
            Map<String, Object> like = mark(service, "post_likes", postid, userid);
            if (status.equals("1")) {
                if (like != null) {
                    return WebService.object("success", "0", "msg", "Already Liked");
                }
                service.insert("post_likes", record(postid, userid));
            } else if (status.equals("0")) {
                if (like == null) {
                    return WebService.object("success", "0", "msg", "Not Liked");
                }
                service.table("post_likes").remove(like);
            } else {
                return WebService.object("success", "0", "msg", "STATUS must be 1 or 0");
            }
            return WebService.object("success", "1", "like_status", status,
                    "like", String.valueOf(count(service, "post_likes", postid)));
        }
    }

    /** USERID reports POSTID once; nobody reports his own post. */
    static Object reportPost(WebService service, Map<String, String> params) {
        synchronized (service) {
            String userid = params.get("USERID");
            String postid = params.get("POSTID");
            Map<String, Object> post = service.find("posts", "id", postid);
            if (user(service, userid) == null) {
                return WebService.object("success", "0", "msg", "Please Login First");
            }
            if (post == null) {
                return WebService.object("success", "0", "msg", "No such post");
            }
            if (userid.equals(str(post.get("userid")))) {
                return WebService.object("success", "0", "msg", "Can't Report own post");
            }
            if (mark(service, "post_reports", postid, userid) != null) {
                return WebService.object("success", "0", "msg", "Already Reported");
            }
            service.insert("post_reports", record(postid, userid));
            return WebService.object("success", "1", "msg", "Reported",
                    "report_count", String.valueOf(count(service, "post_reports", postid)));
        }
    }

    /** The comments of postid, oldest first. */
    static Object listComments(WebService service, Map<String, String> params) {
        synchronized (service) {
            String postid = params.get("postid");
            if (service.find("posts", "id", postid) == null) {
                return WebService.object("success", "0", "msg", "No such post", "postData", new ArrayList<>());
            }
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> comment : service.table("post_comments")) {
                if (postid.equals(str(comment.get("postid")))) comments.add(comment);
            }
            comments.sort((a, b) -> compareByDate(a, b));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> comment : comments) {
                data.add(WebService.object(
                        "id", str(comment.get("id")),
                        "userid", str(comment.get("userid")),
                        "name", name(service, str(comment.get("userid"))),
                        "comment", str(comment.get("comment")),
                        "date", millis(str(comment.get("date")))));
            }
            if (data.isEmpty()) {
                return WebService.object("success", "0", "msg", "No Comments", "postData", data);
            }
            return WebService.object("success", "1", "postData", data);
        }
    }

    /** USERID's COMMENT on POSTID, dated postdate (ms); "id" is the new comment's. */
    static Object addComment(WebService service, Map<String, String> params) {
        synchronized (service) {
            String userid = params.get("USERID");
            String postid = params.get("POSTID");
            String text = str(params.get("COMMENT")).trim();
            if (user(service, userid) == null) {
                return WebService.object("success", "0", "msg", "Please Login First");
            }
            if (service.find("posts", "id", postid) == null) {
                return WebService.object("success", "0", "msg", "No such post");
            }
            if (text.isEmpty()) {
                return WebService.object("success", "0", "msg", "Enter Comment");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("postid", postid);
            comment.put("userid", userid);
            comment.put("comment", text);
            comment.put("date", date(params.get("postdate")));
            service.insert("post_comments", comment);
            return WebService.object("success", "1", "msg", "Comment Added", "id", comment.get("id"));
        }
    }

    /**
     * Deletes commentid. The app offers this only on the user's own post and names no user; a
     * request that names one (userid) may delete only that user's comments or those on his posts.
     */
    static Object deleteComment(WebService service, Map<String, String> params) {
        synchronized (service) {
            Map<String, Object> comment = service.find("post_comments", "id", params.get("commentid"));
            if (comment == null) {
                return WebService.object("success", "0", "msg", "No such comment");
            }
            String userid = requester(params);
            if (userid != null) {
                Map<String, Object> post = service.find("posts", "id", str(comment.get("postid")));
                boolean own = userid.equals(str(comment.get("userid")))
                        || (post != null && userid.equals(str(post.get("userid"))));
                if (!own) {
                    return WebService.object("success", "0", "msg", "Can't delete other's comment");
                }
            }
            service.table("post_comments").remove(comment);
            return WebService.object("success", "1", "msg", "Comment Deleted");
        }
    }

    /**
     * Deletes postid with its comments, likes and reports. The app offers this only on the user's
     * own post and names no user; a request that names one (userid) may delete only his posts.
     */
    static Object deletePost(WebService service, Map<String, String> params) {
        synchronized (service) {
            String postid = params.get("postid");
            Map<String, Object> post = service.find("posts", "id", postid);
            if (post == null) {
                return WebService.object("success", "0", "msg", "No such post");
            }
            String userid = requester(params);
            if (userid != null && !userid.equals(str(post.get("userid")))) {
                return WebService.object("success", "0", "msg", "Can't delete other's post");
            }
            service.table("posts").remove(post);
            for (String table : new String[]{"post_comments", "post_likes", "post_reports"}) {
                service.table(table).removeIf(r -> postid.equals(str(r.get("postid"))));
            }
            return WebService.object("success", "1", "msg", "Post Deleted");
        }
    }

    /** A shared post's link: the post as the lists show it to a reader who has not liked it. */
    static Object deepLink(WebService service, Map<String, String> params) {
        synchronized (service) {
            Map<String, Object> post = service.find("posts", "id", params.get("postid"));
            if (post == null) {
                return WebService.object("success", "0", "msg", "Post not found", "postData", new ArrayList<>());
            }
            List<Map<String, Object>> posts = new ArrayList<>();
            posts.add(post);
            return postList(service, posts, null);
        }
    }

    // ---- helpers ----

    private static Object postList(WebService service, List<Map<String, Object>> posts, String userid) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            String id = str(post.get("id"));
            data.add(WebService.object(
                    "id", id,
                    "userid", str(post.get("userid")),
                    "name", name(service, str(post.get("userid"))),
                    "title", str(post.get("title")),
                    "description", str(post.get("description")),
                    "image", post.get("image") == null || str(post.get("image")).isEmpty() ? "NULL" : str(post.get("image")),
                    "post_date", millis(str(post.get("date"))),
                    "like", String.valueOf(count(service, "post_likes", id)),
                    "like_status", mark(service, "post_likes", id, userid) != null ? "1" : "0",
                    "comment", String.valueOf(count(service, "post_comments", id)),
                    "report_count", String.valueOf(count(service, "post_reports", id)),
                    "report_status", mark(service, "post_reports", id, userid) != null ? "1" : "0"));
        }
        if (data.isEmpty()) {
            return WebService.object("success", "0", "msg", "No Post Found", "postData", data);
        }
        return WebService.object("success", "1", "postData", data);
    }

    private static List<Map<String, Object>> sortedPosts(WebService service) {
        List<Map<String, Object>> posts = new ArrayList<>(service.table("posts"));
        posts.sort((a, b) -> compareByDate(a, b));
        return posts;
    }

    private static int compareByDate(Map<String, Object> a, Map<String, Object> b) {
        int c = str(a.get("date")).compareTo(str(b.get("date")));
        if (c != 0) return c;
        return Long.compare(number(a.get("id")), number(b.get("id")));
    }

    /** userid's like or report (table) of postid, or null. */
    private static Map<String, Object> mark(WebService service, String table, String postid, String userid) {
        if (userid == null || userid.isEmpty()) return null;
        for (Map<String, Object> r : service.table(table)) {
            if (postid.equals(str(r.get("postid"))) && userid.equals(str(r.get("userid")))) return r;
        }
        return null;
    }

    private static int count(WebService service, String table, String postid) {
        int n = 0;
        for (Map<String, Object> r : service.table(table)) {
            if (postid.equals(str(r.get("postid")))) n++;
        }
        return n;
    }

    private static Map<String, Object> record(String postid, String userid) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("postid", postid);
        r.put("userid", userid);
        r.put("date", WebService.now());
        return r;
    }

    private static Map<String, Object> user(WebService service, String userid) {
        if (userid == null || userid.isEmpty()) return null;
        return service.find("users", "id", userid);
    }

    /** The user's name as the app shows it: "name", else first and last name. */
    private static String name(WebService service, String userid) {
        Map<String, Object> user = user(service, userid);
        if (user == null) return "";
        if (user.get("name") != null && !str(user.get("name")).isEmpty()) return str(user.get("name"));
        return (str(user.get("first_name")) + " " + str(user.get("last_name"))).trim();
    }

    private static String requester(Map<String, String> params) {
        String userid = params.containsKey("userid") ? params.get("userid") : params.get("USERID");
        return userid == null || userid.isEmpty() ? null : userid;
    }

    /** Tags of a comma-separated list, trimmed and lower-cased for comparing. */
    private static List<String> tags(String list) {
        List<String> tags = new ArrayList<>();
        for (String tag : tagsAsWritten(list)) tags.add(tag.toLowerCase(Locale.US));
        return tags;
    }

    private static List<String> tagsAsWritten(String list) {
        List<String> tags = new ArrayList<>();
        if (list == null) return tags;
        for (String tag : list.split(",")) {
            if (!tag.trim().isEmpty()) tags.add(tag.trim());
        }
        return tags;
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** A stored date from the app's epoch milliseconds, or now. */
    private static String date(String millis) {
        try {
            return format().format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return WebService.now();
        }
    }

    /** A stored date as epoch milliseconds. */
    private static String millis(String date) {
        try {
            return String.valueOf(format().parse(date).getTime());
        } catch (ParseException e) {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    private static long number(Object value) {
        try {
            return Long.parseLong(str(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
