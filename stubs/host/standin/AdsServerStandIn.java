/*
 * Plain stand-in for the app's ads server, run on this machine by the start and the tests (not
 * part of the app). It answers the app's own ads-server URLs, to which the JVM's proxy setting
 * points: an address ending in ".json" gets the ad list file, any other gets the file of the same
 * name from the image folder, or 404.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class AdsServerStandIn {
    private final MockWebServer server = new MockWebServer();

    public AdsServerStandIn(final File adsJson, final File imageFolder) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // As a proxy it gets the whole address: "GET http://server.example/... HTTP/1.1".
                String path = URI.create(request.getRequestLine().split(" ")[1]).getPath();
                File file = path.endsWith(".json") ? adsJson : new File(imageFolder, new File(path).getName());
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
    }

    /** Starts serving and points the JVM's HTTP proxy at this server. */
    public void start() throws IOException {
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
