/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): the HTTP side (notes/protocol.md section 4).
 * {@code POST /file/upload-image|upload-audio|upload-video} take a multipart part "file" (or a raw
 * body) and answer the ImageUploadResult JSON {@code {"success":true,"imageId":"<key>"}} (on error
 * HTTP 400 with {@code {"success":false,"error":"..."}}); {@code GET /file/<kind>/<key>[/...]}
 * returns the stored bytes (so /file/file/{id} and any image URL form with the key third);
 * {@code GET /form/export/<formId>} renders a stored form that the session's user may see as a
 * PDF (PDFBox). {@code GET /sticker/<pack>/<file>} draws a seeded sticker as a placeholder PNG.
 */
final class HttpFiles {
    private final Store store;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    HttpFiles(Store store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/file/", this::file);
        server.createContext("/form/export/", this::exportForm);
        server.createContext("/commendation/", ex -> CommendMethods.redeemPage(store, ex));
        server.createContext("/sticker/", this::sticker);
        server.createContext("/login", ex -> ConsolePage.serve(store, ex));
        server.createContext("/register", ex -> RegisterPage.handle(store, ex));
        server.setExecutor(pool);
        server.start();
    }

    private boolean held;

    synchronized void holdUploads(boolean hold) {
        held = hold;
        notifyAll();
    }

    private synchronized void awaitRelease() throws InterruptedException {
        while (held) {
            wait();
        }
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void file(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        try {
            if ("POST".equals(ex.getRequestMethod()) && parts.length == 3 && parts[2].startsWith("upload-")) {
                upload(ex);
            } else if ("GET".equals(ex.getRequestMethod()) && parts.length >= 4) {
                Store.Blob b;
                synchronized (store) {
                    b = store.files.get(parts[3]);
                }
                if (b == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    ex.getResponseHeaders().add("Content-Disposition", "inline; filename=\"" + b.filename + "\"");
                    send(ex, 200, b.mimetype, b.data);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            StubServer.log("http %s failed: %s", ex.getRequestURI(), e);
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void upload(HttpExchange ex) throws IOException, JSONException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String mimetype = type == null ? "application/octet-stream" : type;
        String filename = "upload";
        byte[] data = body;
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            String[] part = bm.find() ? part(body, bm.group(1)) : null;
            if (part == null) {
                JSONObject err = new JSONObject().put("success", false).put("error", "No file part in the upload");
                send(ex, 400, "application/json", err.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part[0]);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(part[0]);
            filename = fn.find() ? fn.group(1) : filename;
            mimetype = ct.find() ? ct.group(1).trim() : "application/octet-stream";
            data = part[1].getBytes(StandardCharsets.ISO_8859_1);
        }
        String sid = Session.unwrapSessionId(Session.parseCookies(ex.getRequestHeaders().getFirst("Cookie"))
                .get("sessionId"));
        try {
            awaitRelease();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        String id = Store.newId();
        synchronized (store) {
            store.files.put(id, new Store.Blob(data, mimetype, filename, store.userOf(sid)));
        }
        StubServer.log("upload %s: %s %s, %d bytes", id, filename, mimetype, data.length);
        JSONObject ok = new JSONObject().put("success", true).put("imageId", id);
        send(ex, 200, "application/json", ok.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The part named "file" as {headers, body (ISO-8859-1 string)}, or null. */
    private static String[] part(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0 && !all.startsWith("--", pos + delim.length())) {
            int headerEnd = all.indexOf("\r\n\r\n", pos);
            int next = headerEnd < 0 ? -1 : all.indexOf("\r\n" + delim, headerEnd + 4);
            if (next < 0) return null;
            String headers = all.substring(pos + delim.length(), headerEnd);
            if (headers.matches("(?is).*(^|[;\\s])name=\"file\".*")) return new String[] {headers, all.substring(headerEnd + 4, next)};
            pos = next + 2;
        }
        return null;
    }

    /** A seeded pack's sticker as a small placeholder PNG: a disc in a colour of its own name. */
    private void sticker(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        boolean known = false;
        synchronized (store) {
            for (int i = 0; parts.length == 4 && i < store.stickerPacks.length(); i++) {
                JSONObject pack = store.stickerPacks.optJSONObject(i);
                known |= pack.optString("name").equals(parts[2]) && pack.optJSONArray("stickers").toString().contains("\"" + parts[3] + "\"");
            }
        }
        if (!known) {
            send(ex, 404, "text/plain", "no such sticker".getBytes(StandardCharsets.UTF_8));
            return;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(parts[3].hashCode() | 0x404040));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private void exportForm(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/form/export/".length());
        String sid = Session.unwrapSessionId(Session.parseCookies(ex.getRequestHeaders().getFirst("Cookie"))
                .get("sessionId"));
        List<String> lines;
        synchronized (store) {
            JSONObject form = store.forms.get(id);
            String uid = store.userOf(sid);
            try {
                lines = form == null || uid == null ? null : FormMethods.lines(store, form, uid);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        if (lines == null) send(ex, 404, "text/plain", "no such form".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/pdf", pdf(lines));
    }

    /** A PDF (PDFBox) with one text line per entry, Helvetica 12, 46 lines a page. */
    static byte[] pdf(List<String> lines) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            for (int first = 0; first == 0 || first < lines.size(); first += 46) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                    text.beginText();
                    text.setFont(font, 12);
                    text.setLeading(16);
                    text.newLineAtOffset(50, 790);
                    for (String l : lines.subList(first, Math.min(lines.size(), first + 46))) {
                        text.showText(l.replaceAll("[^\\x20-\\x7e]", "?"));
                        text.newLine();
                    }
                    text.endText();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
