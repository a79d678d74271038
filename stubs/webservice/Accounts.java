// Part of the web service stand-in (see WebService.java): users and their visits, registration,
// login, forgotten and changed passwords, feedback and the users' locations.
//
// Tables: users {id, first_name, last_name, email, password, hits}, reset_codes {id, email, code,
// confirmed, used, date}, feedback {id, type, email, message, rating, date}, user_locations {id,
// email, city, state, latitude, longitude, date}. A reset code (and a new password from
// forgotPassword.php) is made at random and written to this server's log, where the "sent" mail
// would be read.
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(WebService service) {
        service.route("/storeWebservice/usersHit.php", params -> usersHit(service, params));
        service.route("/storeWebservice/login.php", params -> login(service, params));
        service.route("/storeWebservice/register.php", params -> registerUser(service, params));
        service.route("/storeWebservice/forgotPassword.php", params -> forgotPassword(service, params));
        service.route("/storeWebservice/forgotPasswordStep1.php", params -> forgotPasswordStep1(service, params));
        service.route("/storeWebservice/forgotPasswordStep2.php", params -> forgotPasswordStep2(service, params));
        service.route("/storeWebservice/forgotPasswordStep3.php", params -> forgotPasswordStep3(service, params));
        service.route("/storeWebservice/changePassword.php", params -> changePassword(service, params));
        service.route("/webservice/feedback.php", params -> feedback(service, params));
        service.route("/storeWebservice/app_register_user.php", params -> appRegisterUser(service, params));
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

    /** Login by email (uname) and password: "data" is the user's id, with "email" and "name". */
    static Object login(WebService service, Map<String, String> params) {
        synchronized (service) {
            Map<String, Object> user = userByEmail(service, params.get("uname"));
            if (user == null || !String.valueOf(user.get("password")).equals(params.get("password"))) {
                return WebService.object("success", "0", "msg", "Invalid Username or Password");
            }
            return WebService.object("success", "1", "data", user.get("id"), "email", user.get("email"),
                    "name", user.get("first_name") + " " + user.get("last_name"), "msg", "Login successful");
        }
    }

    /** Adds a user (first_name, last_name, email, password) unless the email is taken. */
    static Object registerUser(WebService service, Map<String, String> params) {
        String first = value(params, "first_name"), last = value(params, "last_name");
        String email = value(params, "email"), password = params.getOrDefault("password", "");
        if (first.isEmpty() || last.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return WebService.object("success", "0", "msg", "Please fill in all the fields");
        }
        synchronized (service) {
            if (userByEmail(service, email) != null) {
                return WebService.object("success", "0", "msg", "This email is already registered");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("first_name", first);
            user.put("last_name", last);
            user.put("email", email);
            user.put("password", password);
            user.put("hits", "0");
            user.put("date", WebService.now());
            service.insert("users", user);
            return WebService.object("success", "1", "data", user.get("id"), "msg", "Registered successfully, please sign in");
        }
    }

    /** Gives a known email a new random password, "sent" by mail (written to the log). */
    static Object forgotPassword(WebService service, Map<String, String> params) {
        synchronized (service) {
            Map<String, Object> user = userByEmail(service, params.get("email"));
            if (user == null) {
                return WebService.object("success", "0", "data", "This email is not registered");
            }
            StringBuilder password = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
            }
            user.put("password", password.toString());
            WebService.log("mail to " + user.get("email") + ": your new password is " + password);
            return WebService.object("success", "1", "data", "A new password was sent to your email");
        }
    }

    /** Step 1: makes a random 6-digit confirmation code for a known email and "sends" it (log). */
    static Object forgotPasswordStep1(WebService service, Map<String, String> params) {
        synchronized (service) {
            Map<String, Object> user = userByEmail(service, params.get("email"));
            if (user == null) {
                return WebService.object("success", "0", "data", "This email is not registered");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("email", user.get("email"));
            record.put("code", code);
            record.put("confirmed", "0");
            record.put("used", "0");
            record.put("date", WebService.now());
            service.insert("reset_codes", record);
            WebService.log("mail to " + user.get("email") + ": your confirmation code is " + code);
            return WebService.object("success", "1", "data", "Confirmation code was sent to your email");
        }
    }

    /** Step 2: the code must be the email's latest unused one. */
    static Object forgotPasswordStep2(WebService service, Map<String, String> params) {
        synchronized (service) {
            Map<String, Object> record = latestCode(service, params.get("email"));
            if (record == null || !String.valueOf(record.get("code")).equals(value(params, "code"))) {
                return WebService.object("success", "0", "data", "Invalid confirmation code");
            }
            record.put("confirmed", "1");
            return WebService.object("success", "1", "data", "Code confirmed");
        }
    }

    /** Step 3: sets the new password of an email whose latest code was confirmed (once). */
    static Object forgotPasswordStep3(WebService service, Map<String, String> params) {
        String password = params.getOrDefault("password", "");
        synchronized (service) {
            Map<String, Object> record = latestCode(service, params.get("email"));
            Map<String, Object> user = userByEmail(service, params.get("email"));
            if (record == null || user == null || !"1".equals(record.get("confirmed"))) {
                return WebService.object("success", "0", "data", "Please confirm the code first");
            }
            if (password.isEmpty()) {
                return WebService.object("success", "0", "data", "Enter New Password");
            }
            record.put("used", "1");
            user.put("password", password);
            return WebService.object("success", "1", "data", "Password changed");
        }
    }

    /** Changes a user's (userid) password to password if oldpassword is the current one. */
    static Object changePassword(WebService service, Map<String, String> params) {
        String password = params.getOrDefault("password", "");
        synchronized (service) {
            Map<String, Object> user = service.find("users", "id", params.get("userid"));
            if (user == null) {
                return WebService.object("success", "0", "data", "No such user");
            }
            if (!String.valueOf(user.get("password")).equals(params.get("oldpassword"))) {
                return WebService.object("success", "0", "data", "Old password is not correct");
            }
            if (password.isEmpty()) {
                return WebService.object("success", "0", "data", "Please enter the new password.");
            }
            user.put("password", password);
            return WebService.object("success", "1", "data", "Password changed");
        }
    }

    /** Keeps a feedback (type, email, message, rating). */
    static Object feedback(WebService service, Map<String, String> params) {
        if (value(params, "type").isEmpty() || value(params, "message").isEmpty()) {
            return WebService.object("success", "0", "msg", "Type and message are needed");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("type", value(params, "type"));
        record.put("email", value(params, "email"));
        record.put("message", params.get("message"));
        record.put("rating", value(params, "rating"));
        record.put("date", WebService.now());
        service.insert("feedback", record);
        return WebService.object("success", "1", "msg", "Feedback submitted");
    }

    /** Keeps where a user (emailid) is: Ucity, Ustate, Ulatitude, Ulongitude. */
    static Object appRegisterUser(WebService service, Map<String, String> params) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("email", value(params, "emailid"));
        record.put("city", value(params, "Ucity"));
        record.put("state", value(params, "Ustate"));
        record.put("latitude", value(params, "Ulatitude"));
        record.put("longitude", value(params, "Ulongitude"));
        record.put("date", WebService.now());
        service.insert("user_locations", record);
        return WebService.object("success", "1", "data", "Saved");
    }

    /** The user with this email (any case), or null. Call with the service locked. */
    private static Map<String, Object> userByEmail(WebService service, String email) {
        if (email == null) return null;
        for (Map<String, Object> user : service.table("users")) {
            if (email.trim().equalsIgnoreCase(String.valueOf(user.get("email")))) return user;
        }
        return null;
    }

    /** The email's most recent reset code if it is not used yet, or null. */
    private static Map<String, Object> latestCode(WebService service, String email) {
        if (email == null) return null;
        List<Map<String, Object>> codes = service.table("reset_codes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            Map<String, Object> record = codes.get(i);
            if (email.trim().equalsIgnoreCase(String.valueOf(record.get("email")))) {
                return "1".equals(record.get("used")) ? null : record;
            }
        }
        return null;
    }

    private static String value(Map<String, String> params, String key) {
        return params.getOrDefault(key, "").trim();
    }
}
