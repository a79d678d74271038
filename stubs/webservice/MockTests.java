// Part of the web service stand-in (see WebService.java): taking mock tests and the All India test
// series. What a user bought comes from table purchases (filled by download_test.php from the
// payment's return) joined with the store's table series; a test's questions from tests and
// questions; submitted results are kept in results, registrations in allindia_registrations.
//
// Tables read: series {"id", "type" ("ebook"/"mock_test"), "name", "publisher", "image",
// "ebook_link", ...}, purchases {"id", "userid", "testid" (a series id), "date"},
// tests {"id", "series_id", "name", "time_limit" (minutes)}, questions {"id", "test_id",
// "question", "option1".."option5" (empty or missing when the question has fewer),
// "correct" (the right option's number, 1-based)}, allindia_series {"id", "name", "publisher",
// "exam_date" (dd-MM-yyyy), "from_time", "from_times", "to_times" (comma separated)}.
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MockTests {

    static void register(WebService service) {
        service.route("/storeWebservice/userPurchasedSeriesNew.php", params -> purchasedSeries(service, params));
        service.route("/storeWebservice/userPurchasedEbookSeries.php", params -> purchasedEbooks(service, params));
        service.route("/storeWebservice/test_start_data.php", params -> testStartData(service, params));
        service.route("/storeWebservice/testresult_save2.php", params -> saveResult(service, params));
        service.route("/storeWebservice/allindiaTest.php", params -> allIndiaTests(service, params));
        service.route("/storeWebservice/allindiaTestRegister.php", params -> allIndiaRegister(service, params));
    }

    /** The series of one type that the user (userid) bought, each once, in the order bought. */
    static List<Map<String, Object>> bought(WebService service, String userid, String type) {
        Set<String> seen = new LinkedHashSet<>();
        List<Map<String, Object>> series = new ArrayList<>();
        for (Map<String, Object> purchase : service.table("purchases")) {
            if (userid == null || !userid.equals(String.valueOf(purchase.get("userid")))) continue;
            Map<String, Object> item = service.find("series", "id", String.valueOf(purchase.get("testid")));
            if (item != null && type.equals(item.get("type")) && seen.add(String.valueOf(item.get("id")))) {
                series.add(item);
            }
        }
        return series;
    }

    /** The user's bought mock test series with their tests; TestTimeLimit is in seconds. */
    static Object purchasedSeries(WebService service, Map<String, String> params) {
        synchronized (service) {
            List<Object> seriesData = new ArrayList<>();
            for (Map<String, Object> item : bought(service, params.get("userid"), "mock_test")) {
                List<Object> testData = new ArrayList<>();
                for (Map<String, Object> test : service.table("tests")) {
                    if (!String.valueOf(item.get("id")).equals(String.valueOf(test.get("series_id")))) continue;
                    testData.add(WebService.object("testID", str(test.get("id")), "testName", str(test.get("name")),
                            "TestTimeLimit", String.valueOf(Long.parseLong(str(test.get("time_limit"))) * 60)));
                }
                seriesData.add(WebService.object("SeriesId", str(item.get("id")), "Publisher", str(item.get("publisher")),
                        "SeriesName", str(item.get("name")), "Image", str(item.get("image")), "TestData", testData));
            }
            if (seriesData.isEmpty()) {
                return WebService.object("success", "0", "msg", "No mock test bought");
            }
            return WebService.object("success", "1", "SeriesData", seriesData);
        }
    }

    /** The user's bought e-books with their links. */
    static Object purchasedEbooks(WebService service, Map<String, String> params) {
        synchronized (service) {
            List<Object> seriesData = new ArrayList<>();
            for (Map<String, Object> item : bought(service, params.get("userid"), "ebook")) {
                seriesData.add(WebService.object("SeriesId", str(item.get("id")), "Publisher", str(item.get("publisher")),
                        "SeriesName", str(item.get("name")), "Image", str(item.get("image")),
                        "EbookLink", str(item.get("ebook_link"))));
            }
            if (seriesData.isEmpty()) {
                return WebService.object("success", "0", "msg", "No e-book bought");
            }
            return WebService.object("success", "1", "SeriesData", seriesData);
        }
    }

    /** A question's options as QuesModal reads them: [{"answer": text, "isCorrect": bool}, ...]. */
    static List<Object> options(Map<String, Object> question) {
        List<Object> options = new ArrayList<>();
        String correct = str(question.get("correct"));
        for (int i = 1; i <= 5; i++) {
            String text = str(question.get("option" + i));
            if (text.isEmpty()) continue;
            options.add(WebService.object("answer", text, "isCorrect", correct.equals(String.valueOf(i))));
        }
        return options;
    }

    /** The questions of one test (quiz_id), in the order of the questions table. */
    static Object testStartData(WebService service, Map<String, String> params) {
        synchronized (service) {
            String quizId = params.get("quiz_id");
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> question : service.table("questions")) {
                if (quizId == null || !quizId.equals(str(question.get("test_id")))) continue;
                data.add(WebService.object("question_id", str(question.get("id")), "question", str(question.get("question")),
                        "answer", options(question)));
            }
            if (data.isEmpty()) {
                return WebService.object("success", "0", "data", "There is no question in this test.");
            }
            return WebService.object("success", "1", "data", data);
        }
    }

    /**
     * Keeps a submitted result (userid, quizid, resultdata: [{"question_id", "user_question_option"
     * (1-based, "0" unanswered), "correct_count", "question_time"}]) and answers the score, the best
     * score of all results held for the test, the number of users who took it and the rank.
     */
    @SuppressWarnings("unchecked")
    static Object saveResult(WebService service, Map<String, String> params) {
        synchronized (service) {
            String quizId = params.get("quizid");
            Map<String, Object> test = service.find("tests", "id", quizId);
            if (test == null) {
                return WebService.object("success", "0", "msg", "No such test");
            }
            List<Object> answers;
            try {
                answers = (List<Object>) Json.parse(params.getOrDefault("resultdata", "[]"));
            } catch (RuntimeException e) {
                return WebService.object("success", "0", "msg", "Unreadable result data");
            }
            int score = 0;
            for (Object entry : answers) {
                Map<String, Object> answer = (Map<String, Object>) entry;
                Map<String, Object> question = service.find("questions", "id", str(answer.get("question_id")));
                if (question != null) {
                    if (str(question.get("correct")).equals(str(answer.get("user_question_option")))) score++;
                } else if ("1".equals(str(answer.get("correct_count")))) {
                    score++;
                }
            }
            String userid = str(params.get("userid"));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("userid", userid);
            record.put("quizid", quizId);
            record.put("score", String.valueOf(score));
            record.put("total", String.valueOf(answers.size()));
            record.put("resultdata", params.getOrDefault("resultdata", "[]"));
            record.put("date", WebService.now());
            service.insert("results", record);

            // Each user's best score for this test
            Map<String, Integer> best = new LinkedHashMap<>();
            for (Map<String, Object> result : service.table("results")) {
                if (!quizId.equals(str(result.get("quizid")))) continue;
                int value = Integer.parseInt(str(result.get("score")));
                best.merge(str(result.get("userid")), value, Math::max);
            }
            int bestScore = 0;
            int rank = 1;
            for (Map.Entry<String, Integer> entry : best.entrySet()) {
                bestScore = Math.max(bestScore, entry.getValue());
                if (!entry.getKey().equals(userid) && entry.getValue() > score) rank++;
            }
            return WebService.object("success", "1",
                    "SeriesData", WebService.object("SeriesId", str(test.get("series_id")), "testID", str(test.get("id")),
                            "testName", str(test.get("name"))),
                    "BestScore", String.valueOf(bestScore), "Rank", String.valueOf(rank),
                    "TotalUser", String.valueOf(best.size()), "MyScore", String.valueOf(score));
        }
    }

    /** The All India test series; Status is "1" where the user (userid) has registered. */
    static Object allIndiaTests(WebService service, Map<String, String> params) {
        synchronized (service) {
            String userid = params.get("userid");
            List<Object> seriesData = new ArrayList<>();
            for (Map<String, Object> item : service.table("allindia_series")) {
                boolean registered = registration(service, userid, str(item.get("id"))) != null;
                seriesData.add(WebService.object("Id", str(item.get("id")), "SeriestName", str(item.get("name")),
                        "Publisher", str(item.get("publisher")), "examDate", str(item.get("exam_date")),
                        "Status", registered ? "1" : "0", "FromTime", str(item.get("from_time")),
                        "seriesFromTimeFormat", str(item.get("from_times")),
                        "seriesToTimeFormat", str(item.get("to_times"))));
            }
            return WebService.object("success", "1", "SeriesData", seriesData);
        }
    }

    static Map<String, Object> registration(WebService service, String userid, String seriesId) {
        for (Map<String, Object> record : service.table("allindia_registrations")) {
            if (str(record.get("userid")).equals(userid) && str(record.get("seriesid")).equals(seriesId)) return record;
        }
        return null;
    }

    /** Registers a user (userid) for a series (liveseriesid) with the chosen time slot. */
    static Object allIndiaRegister(WebService service, Map<String, String> params) {
        synchronized (service) {
            String userid = str(params.get("userid"));
            Map<String, Object> item = service.find("allindia_series", "id", params.get("liveseriesid"));
            if (userid.isEmpty() || userid.equals("0")) {
                return WebService.object("success", "0", "data", "Please login first.");
            }
            if (item == null) {
                return WebService.object("success", "0", "data", "No such test series.");
            }
            Map<String, Object> record = registration(service, userid, str(item.get("id")));
            if (record == null) {
                record = new LinkedHashMap<>();
                record.put("userid", userid);
                record.put("seriesid", str(item.get("id")));
                service.insert("allindia_registrations", record);
            }
            for (String field : new String[] {"fromtime", "totime", "fname", "lname", "phone", "email", "rollnumber"}) {
                record.put(field, str(params.get(field)));
            }
            record.put("date", WebService.now());
            return WebService.object("success", "1", "data", "You are registered for " + item.get("name") + ".");
        }
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
