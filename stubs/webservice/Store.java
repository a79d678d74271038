// Part of the web service stand-in (see WebService.java): the test store. Its items are the
// records of seed/series.json (mock test series and e-books, by exam category), with the store's
// ads (seed/ads.json) and the items' reviews (seed/reviews.json). What the app sends is kept in
// the tables favourites {"id", "userid", "seriesid", "date"} and purchases {"id", "userid",
// "testid", "date"}; a purchase is only recorded by download_test.php, which the app calls from
// the payment's paid return screen.
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Store {

    static void register(WebService service) {
        service.route("/storeWebservice/mainPageService_version1.php", params -> mainPage(service, params));
        service.route("/storeWebservice/mainPageServiceMore.php", params -> more(service, params));
        service.route("/storeWebservice/seriesDetail.php", params -> seriesDetail(service, params));
        service.route("/storeWebservice/favouriteSeries.php", params -> favouriteSeries(service, params));
        service.route("/storeWebservice/download_test.php", params -> downloadTest(service, params));
    }

    /**
     * The category key of the "exam" parameter: the store pages send their names ("Banking",
     * "State Level", "AIEEE"), the "more" screens the lower-case keys ("banking", "statelevel").
     */
    static String category(String exam) {
        return exam == null ? "" : exam.toLowerCase().replaceAll("[^a-z]", "");
    }

    /** The store's items of a category, newest first; type and recommended may be null (any). */
    static List<Map<String, Object>> items(WebService service, String category, String type, String recommended) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (service) {
            for (Map<String, Object> record : service.table("series")) {
                if (!category.equals(record.get("category"))) continue;
                if (type != null && !type.equals(record.get("type"))) continue;
                if (recommended != null && !recommended.equals(record.get("recommended"))) continue;
                found.add(record);
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("date"))).reversed());
        return found;
    }

    static boolean bought(WebService service, String userid, String seriesId) {
        synchronized (service) {
            for (Map<String, Object> purchase : service.table("purchases")) {
                if (String.valueOf(purchase.get("userid")).equals(userid)
                        && String.valueOf(purchase.get("testid")).equals(seriesId)) return true;
            }
        }
        return false;
    }

    /** One item as the store lists parse it; Status "1" when the user has bought it. */
    static Map<String, Object> item(WebService service, Map<String, Object> record, String userid) {
        String id = String.valueOf(record.get("id"));
        return WebService.object(
                "ID", id,
                "seriesId", id,
                "testName", record.get("name"),
                "Image", record.get("image"),
                "Price", record.get("price"),
                "Status", bought(service, userid, id) ? "1" : "0",
                "Publisher", record.get("publisher"),
                "EbookLink", record.getOrDefault("ebook_link", ""),
                "TestType", record.get("type"));
    }

    static List<Object> list(WebService service, List<Map<String, Object>> records, String userid) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> record : records) list.add(item(service, record, userid));
        return list;
    }

    static boolean known(WebService service, String category) {
        return !items(service, category, null, null).isEmpty();
    }

    /**
     * A store page (exam, userid): its mock tests, recommended items, all items newest first, and
     * its ads.
     */
    static Object mainPage(WebService service, Map<String, String> params) {
        String category = category(params.get("exam"));
        String userid = params.getOrDefault("userid", "0");
        if (!known(service, category)) {
            return WebService.object("success", "0", "msg", "No such exam");
        }
        List<Object> ads = new ArrayList<>();
        List<Map<String, Object>> adRecords = new ArrayList<>();
        synchronized (service) {
            for (Map<String, Object> ad : service.table("ads")) {
                if (category.equals(ad.get("category"))) adRecords.add(ad);
            }
        }
        adRecords.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("date"))).reversed());
        for (Map<String, Object> ad : adRecords) {
            ads.add(WebService.object("ID", String.valueOf(ad.get("id")), "Image", ad.get("image")));
        }
        return WebService.object(
                "success", "1",
                "MockTestData", list(service, items(service, category, "mock_test", null), userid),
                "SeriesRecommended", list(service, items(service, category, null, "1"), userid),
                "SeriesLatest", list(service, items(service, category, null, null), userid),
                "SeriesSliderImage", ads);
    }

    /**
     * A whole store section (exam, userid, producttype): "ebook", "recommend" and "latest" under
     * "Data", "Mock" under "MockTestData".
     */
    static Object more(WebService service, Map<String, String> params) {
        String category = category(params.get("exam"));
        String userid = params.getOrDefault("userid", "0");
        String producttype = params.getOrDefault("producttype", "");
        if (!known(service, category)) {
            return WebService.object("success", "0", "msg", "No such exam", "Data", new ArrayList<>());
        }
        switch (producttype) {
            case "ebook":
                return WebService.object("success", "1", "Data", list(service, items(service, category, "ebook", null), userid));
            case "Mock":
                return WebService.object("success", "1", "MockTestData", list(service, items(service, category, "mock_test", null), userid));
            case "recommend":
                return WebService.object("success", "1", "Data", list(service, items(service, category, null, "1"), userid));
            case "latest":
                return WebService.object("success", "1", "Data", list(service, items(service, category, null, null), userid));
            default:
                return WebService.object("success", "0", "msg", "No such product type", "Data", new ArrayList<>());
        }
    }

    /** A series' description and its reviews (seriesid), newest first. */
    static Object seriesDetail(WebService service, Map<String, String> params) {
        String seriesId = params.get("seriesid");
        List<Map<String, Object>> reviews = new ArrayList<>();
        Map<String, Object> series;
        synchronized (service) {
            series = service.find("series", "id", seriesId);
            for (Map<String, Object> review : service.table("reviews")) {
                if (String.valueOf(review.get("series_id")).equals(seriesId)) reviews.add(review);
            }
        }
        if (series == null) {
            return WebService.object("success", "0", "msg", "No such series");
        }
        reviews.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("date"))).reversed());
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> review : reviews) {
            data.add(WebService.object(
                    "Username", review.get("username"),
                    "Rating", review.get("rating"),
                    "Comment", review.get("comment"),
                    "Time", review.get("date")));
        }
        return WebService.object("success", "1", "Description", series.getOrDefault("description", ""), "ReviewData", data);
    }

    /**
     * The user's favourite test series (userid), newest first, with their tests (the tests area's
     * seed/tests.json). With seriesid and favourite ("1" or "0") it first marks or unmarks that
     * series; "success" is then "1" when the change was recorded, and otherwise "1" when there is
     * any favourite to list.
     */
    static Object favouriteSeries(WebService service, Map<String, String> params) {
        String userid = params.get("userid");
        String seriesId = params.get("seriesid");
        synchronized (service) {
            if (userid == null || service.find("users", "id", userid) == null) {
                return WebService.object("success", "0", "msg", "No such user", "SeriesData", new ArrayList<>());
            }
            boolean changed = false;
            if (seriesId != null) {
                if (service.find("series", "id", seriesId) == null) {
                    return WebService.object("success", "0", "msg", "No such series", "SeriesData", new ArrayList<>());
                }
                List<Map<String, Object>> favourites = service.table("favourites");
                favourites.removeIf(f -> userid.equals(String.valueOf(f.get("userid")))
                        && seriesId.equals(String.valueOf(f.get("seriesid"))));
                if ("1".equals(params.get("favourite"))) {
                    service.insert("favourites", WebService.object("userid", userid, "seriesid", seriesId, "date", WebService.now()));
                }
                changed = true;
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> favourite : service.table("favourites")) {
                if (userid.equals(String.valueOf(favourite.get("userid")))) mine.add(favourite);
            }
            mine.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("date"))).reversed());
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> favourite : mine) {
                Map<String, Object> series = service.find("series", "id", String.valueOf(favourite.get("seriesid")));
                if (series == null) continue;
                String id = String.valueOf(series.get("id"));
                List<Object> tests = new ArrayList<>();
                for (Map<String, Object> test : service.table("tests")) {
                    if (id.equals(String.valueOf(test.get("series_id")))) {
                        tests.add(WebService.object(
                                "testID", String.valueOf(test.get("id")),
                                "testName", test.get("name"),
                                "TestTimeLimit", String.valueOf(Long.parseLong(String.valueOf(test.get("time_limit"))) * 60)));
                    }
                }
                data.add(WebService.object(
                        "SeriesId", id,
                        "ID", id,
                        "Publisher", series.get("publisher"),
                        "SeriesName", series.get("name"),
                        "Image", series.get("image"),
                        "Price", series.get("price"),
                        "Payment_status", bought(service, userid, id) ? "1" : "0",
                        "TestData", tests));
            }
            String success = changed || !data.isEmpty() ? "1" : "0";
            return WebService.object("success", success, "SeriesData", data);
        }
    }

    /**
     * Records that the user (userid) bought the series (testid). The app calls it only from the
     * payment's paid return screen.
     */
    static Object downloadTest(WebService service, Map<String, String> params) {
        String userid = params.get("userid");
        String testid = params.get("testid");
        synchronized (service) {
            if (userid == null || service.find("users", "id", userid) == null) {
                return WebService.object("success", "0", "msg", "No such user");
            }
            if (testid == null || service.find("series", "id", testid) == null) {
                return WebService.object("success", "0", "msg", "No such series");
            }
            if (!bought(service, userid, testid)) {
                service.insert("purchases", WebService.object("userid", userid, "testid", testid, "date", WebService.now()));
            }
            return WebService.object("success", "1", "msg", "Purchase recorded");
        }
    }
}
