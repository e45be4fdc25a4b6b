package com.jalrodex.stubs.server;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Image upload, the video upload host (the form upload of the Qiniu SDK, with the tokens this
 * server hands out) and the files, served at /files/<name>.
 */
public class UploadApi implements Api {

    @Override
    public void register(Server server) {
        server.route("/upload/img", new Server.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                byte[] image = call.file("image");
                if (image == null || image.length == 0) {
                    throw new ApiException(Server.BAD_INPUT, "请选择图片");
                }
                // the app names every image image.png
                String name = call.store.newId() + (image[0] == (byte) 0xFF ? ".jpg" : ".png");
                Files.write(new File(call.store.files, name).toPath(), image);
                return Json.obj("url", call.abs("/files/" + name));
            }
        });
        server.route("/utils_qiniu/gettoken", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                // access key : signature : the put policy, as the SDK parses it
                String policy = Server.GSON.toJson(Json.obj("scope", "xiaopa", "deadline", System.currentTimeMillis() / 1000 + 24 * 3600));
                // A real Qiniu upload token carries an HMAC-SHA1 signature made with the secret
                // key in its middle part, and the service checks that signature and the policy's
                // deadline; here the middle part is a fresh id, and the upload route only looks
                // the token up in the store.
                String token = "xiaopa:" + call.store.newId() + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                call.store.uploadTokens.put(token, user.userId);
                return Json.obj("token", token);
            }
        });
        server.route("/utils_qiniu/upload", new Server.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                byte[] file = call.file("file");
                if (!call.store.uploadTokens.containsKey(call.param("token", ""))) {
                    return call.json(401, Json.obj("error", "invalid upload token"));
                }
                if (file == null || file.length == 0) {
                    return call.json(400, Json.obj("error", "file is empty"));
                }
                // Qiniu returns its own etag as the hash, a URL-safe Base64 value, not this plain
                // hexadecimal SHA-1.
                String hash = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(file)));
                String key = call.param("key", hash);
                Files.write(new File(call.store.files, key).toPath(), file);
                return call.json(200, Json.obj("key", key, "hash", hash));
            }
        });
        server.route("/files/*", new Server.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                String name = call.path.substring("/files/".length());
                File file = new File(call.store.files, name);
                InputStream data = name.contains("/") ? null : file.isFile() ? Files.newInputStream(file.toPath())
                        : UploadApi.class.getResourceAsStream("/stubs-server/files/" + name);
                if (data == null) {
                    return call.raw(404, "text/plain", new byte[0]);
                }
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                        : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                return call.raw(200, type, Call.read(data));
            }
        });
    }
}
