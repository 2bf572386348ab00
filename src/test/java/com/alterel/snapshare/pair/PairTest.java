package com.alterel.snapshare.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.server.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * Two phones on this machine: two instances of the app, each a Robolectric run in its own JVM on
 * its own loopback address (snapshare.ip), sharing the radio's air under target/radio. The host
 * takes the network's .1, its hotspot gateway. Their logs are target/pair-*.log. The engine's pair
 * drives BgCommunicationHub as the screens do; the screens' pair goes through the screens; the
 * offline pair goes through the screens with one stand-in server for both, started here.
 */
public class PairTest {

    @Test
    public void joinerSendsTwoFilesToHost() throws Exception {
        pair("PairHost", "PairJoiner", "127.0.0");
    }

    @Test
    public void joinerSendsThroughTheScreens() throws Exception {
        // the host's engine handed the joiner's arrival and departure to the reports (share_peer)
        String rows = servedPair("ScreensHost", "ScreensJoiner", "127.0.1").reports().toString();
        assertTrue(rows, rows.contains("share_peer token=&regid=joiner-id&active=1"));
        assertTrue(rows, rows.contains("share_peer token=&regid=joiner-id&active=0"));
    }

    @Test
    public void offlineOfferFetchedFromTheSenderFound() throws Exception {
        servedPair("OfflineSender", "OfflineReceiver", "127.0.2");
    }

    /** The pair with one stand-in server for both (snapshare.server), started here; answers it after the run. */
    private static StandInServer servedPair(String hostRun, String joinerRun, String network) throws Exception {
        StandInServer server = new StandInServer(0, null);
        server.start();
        try {
            pair(hostRun, joinerRun, network, "-Dsnapshare.server=" + server.baseUrl());
        } finally {
            server.stop();
        }
        return server;
    }

    private static void pair(String hostRun, String joinerRun, String network, String... settings) throws Exception {
        // the air and the steps of an earlier run are gone
        for (String shared : new String[] {"radio", "pair-steps"}) {
            File[] files = new File("target", shared).listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
        Process host = start(hostRun, network + ".1", settings);
        Process joiner = start(joinerRun, network + ".2", settings);
        boolean joinerDone = joiner.waitFor(480, TimeUnit.SECONDS);
        boolean hostDone = host.waitFor(60, TimeUnit.SECONDS);
        host.destroyForcibly();
        joiner.destroyForcibly();
        assertEquals("joiner (target/pair-" + joinerRun + ".log)", 0, joinerDone ? joiner.exitValue() : -1);
        assertEquals("host (target/pair-" + hostRun + ".log)", 0, hostDone ? host.exitValue() : -1);
    }

    private static Process start(String run, String address, String... settings) throws Exception {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xmx1g", "-cp", classPath, "-Dsnapshare.ip=" + address,
                "-Drobolectric.usePreinstrumentedJars=false"));
        command.addAll(Arrays.asList(settings));
        command.addAll(Arrays.asList("org.junit.runner.JUnitCore", PairTest.class.getPackage().getName() + "." + run));
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectErrorStream(true);
        builder.redirectOutput(new File("target", "pair-" + run + ".log"));
        return builder.start();
    }
}
