package com.selriren.rrvinodsacademy;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the stand-in server (stubs/server) as its own process for the tests and the start command.
 */
public final class StandIn {

    public static final File OUT = new File("target/standin-out");
    private static Process process;
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    private StandIn() {
    }

    /** Starts a fresh server with the seed data, and waits until it listens. */
    public static synchronized void start() throws Exception {
        stop();
        REQUESTS.clear();
        Files.deleteIfExists(new File(OUT, "sms.txt").toPath());
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "standin.StandInServer", "stubs/server/seed.json", OUT.getPath())
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.contains("stand-in server ready")) {
            System.out.println("stand-in: " + line);
        }
        if (line == null) {
            throw new IllegalStateException("the stand-in server did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                String request;
                while ((request = out.readLine()) != null) {
                    REQUESTS.add(request);
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    public static synchronized void stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    /** The requests the server answered so far, one "<method> <path> -> <code>" a line (with its other output). */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** The texts the server would have sent by SMS, one "<mobile> <text>" a line. */
    public static List<String> sms() throws Exception {
        File file = new File(OUT, "sms.txt");
        return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
    }
}
