package com.syvavia.App;

import static org.junit.Assert.assertEquals;

import com.syvavia.eko.BuildConfig;

import org.junit.Test;

import java.util.Map;
import java.util.Properties;

/** One setting points every server address (stream, HTTP, the code's placeholder hosts) at a server. */
public class CustomNetworkValuesTest {

    @Test
    public void addressesFollowThePropertiesAndDefaultToTheBuild() {
        Properties saved = (Properties) System.getProperties().clone();
        try {
            System.clearProperty("eko.stream.host");
            System.clearProperty("eko.stream.port");
            System.clearProperty("eko.stream.secure");
            System.clearProperty("eko.http.base");
            Map<String, Object> stream = CustomNetworkValues.streamServerConfiguration();
            assertEquals(BuildConfig.EKO_STREAM_BASE_URL, stream.get("host"));
            assertEquals(BuildConfig.EKO_STREAM_PORT, stream.get("port"));
            assertEquals(BuildConfig.EKO_STREAM_SECURE, stream.get("secure"));
            assertEquals(BuildConfig.EKO_HTTP_BASE_URL, CustomNetworkValues.HTTPServerHost());

            System.setProperty("eko.stream.host", "localhost");
            System.setProperty("eko.stream.port", "9000");
            System.setProperty("eko.stream.secure", "false");
            System.setProperty("eko.http.base", "http://localhost:9001/");
            stream = CustomNetworkValues.streamServerConfiguration();
            assertEquals("localhost", stream.get("host"));
            assertEquals(9000, stream.get("port"));
            assertEquals(false, stream.get("secure"));
            assertEquals("http://localhost:9001", CustomNetworkValues.HTTPServerHost());
            assertEquals("http://localhost:9001/file/upload-video?part=1",
                    CustomNetworkValues.HTTPServerUrl("https://upload.example/file/upload-video?part=1"));
            assertEquals("http://localhost:9001", CustomNetworkValues.HTTPServerUrl("https://api.example"));
        } finally {
            System.setProperties(saved);
        }
    }
}
