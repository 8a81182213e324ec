package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the shop's file host: makes, at server start, the files the catalogue names into a
 * temp folder and keeps each file's MD5 (the ETag the resumable downloader checks). Layout is
 * described in ProductServer.
 */
final class ServedFiles {

    final File dir;
    private final Map<String, File> files = new HashMap<>();
    private final Map<String, String> md5s = new HashMap<>();

    ServedFiles(JSONObject catalogue) throws IOException {
        dir = Files.createTempDirectory("standin-files").toFile();
        for (Object o : catalogue.getJSONArray("scenes")) {
            JSONObject scene = (JSONObject) o;
            String id = scene.getString("id");
            byte[] preview = png(id);
            write("scene_" + id + ".png", preview);
            Map<String, byte[]> zip = new LinkedHashMap<>();
            zip.put("manifest.json", manifest("scene", scene).getBytes(StandardCharsets.UTF_8));
            zip.put("background.png", preview);
            zip.put("scene.obj", obj(5000, 5000, 3000));
            write("scene_" + id + ".zip", zip(zip));
        }
        for (int group = 1; group <= 2; group++) {
            for (int status = 1; status <= 2; status++) {
                Map<String, byte[]> zip = new LinkedHashMap<>();
                JSONObject box = new JSONObject().fluentPut("group", group).fluentPut("status", status);
                zip.put("manifest.json", manifest("giftbox", box).getBytes(StandardCharsets.UTF_8));
                zip.put("model.obj", obj(300, 300, 300 * status));
                write("coupon_v744_" + group + status + ".zip", zip(zip));
            }
        }
        Map<String, byte[]> arBase = new LinkedHashMap<>();
        for (String part : new String[]{"AR_plane01_V1", "AR_position01_V1", "AR_arrow01_V2", "AR_top01_V1", "AR_down01_V2"}) {
            Map<String, byte[]> zip = new LinkedHashMap<>();
            zip.put("model.obj", obj(1000, 1000, 10));
            arBase.put(part + ".zip", zip(zip));
        }
        write("ar_base.zip", zip(arBase));
        for (Object o : catalogue.getJSONArray("products")) {
            JSONObject product = (JSONObject) o;
            String sku = product.getString("sku");
            byte[] image = png(sku);
            write(sku + ".png", image);
            JSONArray size = product.getJSONArray("size");
            byte[] mesh = obj(size.getIntValue(0), size.getIntValue(1), size.getIntValue(2));
            int type = product.getIntValue("type");
            if (type == 0) {
                Map<String, byte[]> zip = new LinkedHashMap<>();
                zip.put("manifest.json", manifest("model", product).getBytes(StandardCharsets.UTF_8));
                zip.put("model.obj", mesh);
                zip.put("texture.png", image);
                JSONArray hotspots = product.getJSONArray("hotspots");
                if (hotspots != null) {
                    zip.put("hotspots.txt", String.join("\n", hotspots.toJavaList(String.class)).getBytes(StandardCharsets.UTF_8));
                }
                write(sku + "_model.zip", zip(zip));
            } else if (type == 1) {
                write(sku + "_web.html", webPage(product).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, byte[]> zip = new LinkedHashMap<>();
                zip.put("model.obj", mesh);
                write(sku + ".holo", zip(zip));
            }
            JSONArray collocation = product.getJSONArray("collocation");
            if (collocation != null) {
                StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
                for (Object s : collocation) {
                    page.append("<p><img src=\"").append(s).append(".png\"> ").append(s).append("</p>");
                }
                write(sku + "_collocation.html", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    File get(String name) {
        return files.get(name);
    }

    String md5(String name) {
        return md5s.get(name);
    }

    void delete() {
        for (File f : files.values()) {
            f.delete();
        }
        dir.delete();
    }

    private void write(String name, byte[] data) throws IOException {
        File f = new File(dir, name);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        files.put(name, f);
        md5s.put(name, md5(data));
    }

    private static String manifest(String kind, JSONObject fields) {
        JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
        m.put("kind", kind);
        for (String key : new String[]{"sku", "modelId", "name", "size", "id", "group", "status"}) {
            if (fields.containsKey(key)) {
                m.put(key, fields.get(key));
            }
        }
        return m.toJSONString();
    }

    /**
     * Page of a web (type 1) model: reports load progress 0..1 to the page's host through the
     * XView JS interface, in the message form the app's XViewCallback parses.
     */
    private static String webPage(JSONObject product) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + product.getString("name") + "</title></head>"
                + "<body><img src=\"" + product.getString("sku") + ".png\"><div id=\"p\">0%</div><script>\n"
                + "var p = 0;\n"
                + "function step() {\n"
                + "  if (window.XView) { window.XView.request(JSON.stringify({des: JSON.stringify({progress: p})})); }\n"
                + "  document.getElementById('p').textContent = Math.round(p * 100) + '%';\n"
                + "  if (p < 1) { p = Math.min(1, p + 0.25); setTimeout(step, 100); }\n"
                + "}\n"
                + "step();\n"
                + "</script></body></html>\n";
    }

    /**
     * Box mesh of the given size in millimetres, as Wavefront OBJ text.
     */
    private static byte[] obj(int l, int w, int h) {
        StringBuilder sb = new StringBuilder("o box\n");
        for (int i = 0; i < 8; i++) {
            sb.append("v ").append((i & 1) * l).append(' ').append((i >> 1 & 1) * w).append(' ').append((i >> 2 & 1) * h).append('\n');
        }
        sb.append("f 1 3 4 2\nf 5 6 8 7\nf 1 2 6 5\nf 3 7 8 4\nf 1 5 7 3\nf 2 4 8 6\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 8x8 PNG of one colour taken from the MD5 of the seed.
     */
    private static byte[] png(String seed) throws IOException {
        byte[] rgb = md5Bytes(seed.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            rows.write(0);
            for (int x = 0; x < 8; x++) {
                rows.write(rgb, 0, 3);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater())) {
            rows.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5Bytes(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5Bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
