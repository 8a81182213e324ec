package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's product server (API gateway and file host), run on the JVM on
 * 127.0.0.1 with a free port. {@link #start()} reads stubs/standin/catalogue.json (relative to the
 * project root) and sets the system property "jd.api.host" to "127.0.0.1:port", which the host
 * SDK stand-in's Configuration.getCommonNewHost() returns.
 *
 * <p>Requests: GET or POST /client.action?functionId=FID&body=URL-encoded JSON (a POST may send
 * body=JSON as a form field instead). Replies are JSON; "envelope" means {"rc":200,"rv":BODY},
 * and {"rc":404,"msg":..} for an unknown sku. An unknown function id gets HTTP 404.
 * <ul>
 * <li>miniSkuDetail {skuId, needAttr} - {"code":0,"wareInfo":{wareId,name,image,price,stockStatus,
 * cartFlag[,colorSizeInfo:{colorSize:[{title,buttons:[{no,text,skuList}]}]} when needAttr "true"]}};
 * unknown sku {"code":1}.</li>
 * <li>3dGetModel {sku, modelId} - envelope, BODY {sku, model:{pwd,url,ar_support,model_size_threshold,
 * model_size,type,length,width,height,size_support}, backgrounds:[{name,url,preview_url,bg_id,type}]
 * (the scenes, type 0 models only), coupon_type}; the url is the product's "url" in the catalogue
 * when it has one. A modelId other than the sku's is an error.</li>
 * <li>3dCoupon {type, sku, cid, venderId, isCanUseDong, isCanUseJing, isGlobal[, ruleId, key]} -
 * envelope; type 3: {success,resultCode,canUseList:[{skuInfo,couponVoList}]} listing the coupons
 * taken so far; type 4: {success,resultCode,joinActiveList:[{skuInfo,batchActiveVos}]} listing the
 * coupons not yet taken (encryptedKey is the key to take one with); type 5 takes one:
 * {resultCode,resultMsg}, resultCode 0 taken, 1 no such coupon, 2 already taken.</li>
 * <li>3dGetPromotionInfo {sku} - envelope, BODY {promotion_goods:[{sid,num,nm,des,mp}]}.</li>
 * <li>3dGetSloganList {type} - envelope, BODY {sloganList:[text...]}.</li>
 * <li>3dGetArConfig {sku} - envelope, BODY {modelCount, huaweiCoreResourceUrl "" (no Huawei AR Engine
 * library is served), huaweiCoreDownloadUrl (ar_base.zip)}.</li>
 * <li>3dGetArModelList {sku} - envelope, BODY [ARModel{sku,pwd,url,ar_support,model_id,type,pname,
 * price,preview_url,length,width,height,size_support}] (the other AR zip models).</li>
 * <li>cartAdd {skuId, num} - {"resultCode":0,"resultMsg","cartNum":total of this server};
 * 1 unknown sku, 2 out of stock. cartNum {} - the same shape with the current total.</li>
 * <li>3dGetCollocation {sku} - no envelope: {"totalCount":n,"url":"127.0.0.1:port/files/SKU_collocation.html"}.</li>
 * </ul>
 *
 * <p>Files: GET /files/NAME with "Accept-Ranges: bytes", Range requests (206 + Content-Range) and
 * ETag = MD5 hex of the whole file. Made at start into a temp folder:
 * <ul>
 * <li>SKU.png - product image (8x8 PNG); scene_ID.png - scene preview.</li>
 * <li>SKU_model.zip (type 0 model url; not encrypted, the pwd is only passed along):
 * manifest.json {kind:"model",sku,modelId,name,size:[l,w,h]}, model.obj (box of the size in mm),
 * texture.png, and hotspots.txt for a product with "hotspots" (lines "Name left top right bottom").</li>
 * <li>scene_ID.zip (scene url): manifest.json {kind:"scene",id,name}, background.png, scene.obj.</li>
 * <li>coupon_v744_11.zip, _12, _21, _22 (gift boxes, group and status digits): manifest.json
 * {kind:"giftbox",group,status}, model.obj.</li>
 * <li>SKU_web.html (type 1 model url): posts progress 0, 0.25 .. 1 by calling
 * window.XView.request(JSON.stringify({des: JSON.stringify({progress: p})})).</li>
 * <li>SKU.holo (type 2 streamed model url): a zip holding model.obj, the box mesh.</li>
 * <li>SKU_collocation.html - the collocation page.</li>
 * <li>ar_base.zip - the AR base resources: AR_plane01_V1.zip, AR_position01_V1.zip, AR_arrow01_V2.zip,
 * AR_top01_V1.zip, AR_down01_V2.zip, each holding model.obj.</li>
 * </ul>
 * All zips are flat (no folders). The app hands the downloaded zip files themselves (not unpacked)
 * to the 3D engine: the model zip to TdLoadModel, the scene zip to TdLoadBackground, the gift boxes
 * to the coupon box calls.
 */
public final class ProductServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final ServedFiles files;
    private final Gateway gateway;

    private ProductServer(File catalogueFile) throws IOException {
        JSONObject catalogue = JSON.parseObject(new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8));
        files = new ServedFiles(catalogue);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ProductServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        gateway = new Gateway(catalogue, files, "127.0.0.1:" + getPort());
        http.createContext("/client.action", this::handleApi);
        http.createContext("/files/", this::handleFile);
    }

    public static ProductServer start() throws IOException {
        return start(new File("stubs/standin/catalogue.json"));
    }

    public static ProductServer start(File catalogueFile) throws IOException {
        ProductServer server = new ProductServer(catalogueFile);
        server.http.start();
        System.setProperty("jd.api.host", "127.0.0.1:" + server.getPort());
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        files.delete();
    }

    /**
     * Runs the server until the process ends; prints the host it listens on.
     */
    public static void main(String[] args) throws IOException {
        ProductServer server = args.length > 0 ? start(new File(args[0])) : start();
        System.out.println("jd.api.host=127.0.0.1:" + server.getPort());
    }

    private void handleApi(HttpExchange ex) throws IOException {
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) {
                    buf.write(b, 0, n);
                }
            }
            params.putAll(form(buf.toString("UTF-8")));
        }
        String fid = params.get("functionId");
        String body = params.get("body");
        String reply = fid == null ? null : gateway.answer(fid, body == null || body.isEmpty() ? new JSONObject() : JSON.parseObject(body));
        if (reply == null) {
            send(ex, 404, "text/plain", ("unknown functionId " + fid).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File file = files.get(name);
        if (file == null) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean ranged = range != null && range.startsWith("bytes=");
        if (ranged) {
            String[] fromTo = range.substring("bytes=".length()).split("-", 2);
            from = Long.parseLong(fromTo[0].trim());
            if (!fromTo[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(fromTo[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] data = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(data);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + files.md5(name) + "\"");
        send(ex, ranged ? 206 : 200, contentType(name), data);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".html")) {
            return "text/html;charset=utf-8";
        }
        return name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
