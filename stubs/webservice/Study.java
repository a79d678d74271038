// Part of the web service stand-in (see WebService.java): interview tricks (categories and their
// posts), old papers (all, by word, by the advanced fields; paged) and the formula images.
//
// Tables: interview_categories {"id", "categoryName"}, interview_posts {"id", "category_id",
// "post_title", "Html_content", "date"}, papers {"id", "test_name", "course", "trade", "subject",
// "year", "pdf_url"}, formula_images {"name", "color"} (one placeholder PNG per name, served at
// /webservice/FormulaImage/<name>.png).
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Study {

    /** Papers per page of all_paper.php, search.php and advance_search.php. */
    static final int PER_PAGE = 10;

    /** The host the app names for the papers' paths; its weldalin.server setting replaces it. */
    static final String PAPERS_BASE = "http://exams.example/webservice/";

    static void register(WebService service) {
        System.setProperty("java.awt.headless", "true"); // the images are drawn off screen
        service.route("/webservice/interview_category.php", params -> categories(service));
        service.route("/webservice/interview_category_post.php", params -> posts(service, params));
        service.route("/webservice/all_paper.php", params -> allPapers(service, params));
        service.route("/webservice/search.php", params -> search(service, params));
        service.route("/webservice/advance_search.php", params -> advanceSearch(service, params));
        synchronized (service) {
            for (Map<String, Object> image : service.table("formula_images")) {
                final String color = String.valueOf(image.get("color"));
                service.route("/webservice/FormulaImage/" + image.get("name") + ".png", params -> png(color));
            }
        }
    }

    /** Every interview category: "data" [{"ID", "categoryName"}]. */
    static Object categories(WebService service) {
        List<Object> data = new ArrayList<>();
        synchronized (service) {
            for (Map<String, Object> category : service.table("interview_categories")) {
                data.add(WebService.object("ID", category.get("id"), "categoryName", category.get("categoryName")));
            }
        }
        if (data.isEmpty()) {
            return WebService.object("success", "0", "data", data, "msg", "No categories");
        }
        return WebService.object("success", "1", "data", data);
    }

    /** The posts of category "id", newest first: "data" [{"ID", "post_title", "Html_content"}]. */
    static Object posts(WebService service, Map<String, String> params) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (service) {
            for (Map<String, Object> post : service.table("interview_posts")) {
                if (String.valueOf(post.get("category_id")).equals(params.get("id"))) {
                    found.add(post);
                }
            }
        }
        found.sort((a, b) -> String.valueOf(b.get("date")).compareTo(String.valueOf(a.get("date"))));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> post : found) {
            data.add(WebService.object("ID", post.get("id"), "post_title", post.get("post_title"),
                    "Html_content", post.get("Html_content")));
        }
        if (data.isEmpty()) {
            return WebService.object("success", "0", "data", data, "msg", "No posts in this category");
        }
        return WebService.object("success", "1", "data", data);
    }

    /** Page "page" (from 1) of every paper, with the totals that the app makes its page list from. */
    static Object allPapers(WebService service, Map<String, String> params) {
        List<Map<String, Object>> found;
        synchronized (service) {
            found = new ArrayList<>(service.table("papers"));
        }
        return page(found, params, null);
    }

    /**
     * Papers whose field named by "search_selection" (a pick_search_type entry: Test Name, Course,
     * Trade, Subject, Year; empty: any of them) contains "text_search", ignoring case; paged.
     */
    static Object search(WebService service, Map<String, String> params) {
        String text = params.getOrDefault("text_search", "").trim().toLowerCase(Locale.ROOT);
        String field = field(params.getOrDefault("search_selection", ""));
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (service) {
            for (Map<String, Object> paper : service.table("papers")) {
                String[] fields = field == null ? new String[]{"test_name", "course", "trade", "subject", "year"} : new String[]{field};
                for (String f : fields) {
                    if (String.valueOf(paper.get(f)).toLowerCase(Locale.ROOT).contains(text)) {
                        found.add(paper);
                        break;
                    }
                }
            }
        }
        return page(found, params, PAPERS_BASE + "search.php?page=");
    }

    /**
     * Papers matching every advanced field that is given (course_name, trade_name, subject_name,
     * test_year), each equal ignoring case; an empty field matches all. Paged.
     */
    static Object advanceSearch(WebService service, Map<String, String> params) {
        String[][] given = {{"course", params.get("course_name")}, {"trade", params.get("trade_name")},
                {"subject", params.get("subject_name")}, {"year", params.get("test_year")}};
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (service) {
            for (Map<String, Object> paper : service.table("papers")) {
                boolean match = true;
                for (String[] pair : given) {
                    if (pair[1] != null && !pair[1].trim().isEmpty()
                            && !String.valueOf(paper.get(pair[0])).equalsIgnoreCase(pair[1].trim())) {
                        match = false;
                    }
                }
                if (match) {
                    found.add(paper);
                }
            }
        }
        return page(found, params, PAPERS_BASE + "advance_search.php?page=");
    }

    /** The paper table's field for a pick_search_type entry, or null for none (any field). */
    private static String field(String selection) {
        switch (selection.trim()) {
            case "Test Name":
                return "test_name";
            case "Course":
                return "course";
            case "Trade":
                return "trade";
            case "Subject":
                return "subject";
            case "Year":
                return "year";
            default:
                return null;
        }
    }

    /**
     * One page of papers in the shape OldPaperActivity parses: "data" [{"Test Name", "Course",
     * "Subject", "Trade", "Year", "Pdf Url"}], "Totalrecord", "PerPageRecord" and, when next is
     * given, "next" (the URL that a page number is appended to). An empty page is "success" "0".
     */
    private static Object page(List<Map<String, Object>> found, Map<String, String> params, String next) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException ignored) {
        }
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * PER_PAGE; i < found.size() && i < page * PER_PAGE; i++) {
            Map<String, Object> paper = found.get(i);
            data.add(WebService.object("Test Name", paper.get("test_name"), "Course", paper.get("course"),
                    "Subject", paper.get("subject"), "Trade", paper.get("trade"), "Year", paper.get("year"),
                    "Pdf Url", paper.get("pdf_url")));
        }
        Map<String, Object> answer = WebService.object("success", data.isEmpty() ? "0" : "1", "data", data,
                "Totalrecord", String.valueOf(found.size()), "PerPageRecord", String.valueOf(PER_PAGE));
        if (next != null) {
            answer.put("next", next);
        }
        if (data.isEmpty()) {
            answer.put("msg", "No Result Found");
        }
        return answer;
    }

    /** A plain placeholder image: one solid colour. */
    static byte[] png(String color) throws IOException {
        BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
