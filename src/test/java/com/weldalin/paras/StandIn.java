package com.weldalin.paras;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.Utilites;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The web service stand-in (stubs/webservice) for tests and the launcher: started once for the
 * JVM, with the app's requests pointed at it through the weldalin.server setting.
 */
public final class StandIn {

    private StandIn() {
    }

    public static String start() throws Exception {
        String server = System.getProperty(JSONParser.SERVER_PROPERTY);
        if (server != null) {
            return server;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                "target/webservice", "WebService", String.valueOf(port), "stubs/webservice/seed")
                .redirectErrorStream(true).redirectOutput(new File("target/webservice.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (i == 200) throw e;
                Thread.sleep(50);
            }
        }
        server = "http://127.0.0.1:" + port;
        System.setProperty(JSONParser.SERVER_PROPERTY, server);
        return server;
    }

    /**
     * A server on this machine that reads each request and writes response (status line, headers
     * and body) back, then closes; returns its address for the weldalin.server setting.
     */
    public static String answering(String response) throws IOException {
        ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    int length = 0;
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                        if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                    }
                    while (length-- > 0) in.read();
                    socket.getOutputStream().write(response.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /**
     * Runs the main looper until condition holds, e.g. until a background request has answered
     * and its result reached the screen; fails after 15 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Stores the seed user as the app stores a user who logged in (U_LoginActivity).
     */
    public static void logIn(String userId, String email, String name) {
        Utilites.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", userId).putString("email_address", email)
                .putString("user_full_name", name).putString("login_type", "Email").commit();
    }

    /**
     * The screen that activity started last (waiting for it up to 15 s while running the main
     * looper), created and resumed as the system would.
     */
    public static Activity next(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** A stand-in table's records, as a person sees them at /stand-in/<table>. */
    public static JSONArray table(String name) throws Exception {
        return new JSONObject(new JSONParser().makeHttpRequest(start() + "/stand-in/" + name, "GET", null)).getJSONArray("data");
    }

    /** Adds a record to a stand-in table (fields and values alternate) and returns it. */
    public static JSONObject add(String table, String... fieldsAndValues) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            params.add(new BasicNameValuePair(fieldsAndValues[i], fieldsAndValues[i + 1]));
        }
        return new JSONObject(new JSONParser().makeHttpRequest(start() + "/stand-in/" + table, "POST", params));
    }
}
