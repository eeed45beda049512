/*
 * Backend stand-in endpoint /imageproxy2/dimgm/scaleImage: the image proxy; answers the kept image
 * that the url parameter names, scaled to fit w x h, as PNG.
 */
package com.syvirio.yuemao.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;

import javax.imageio.ImageIO;

public class ImageScaleEndpoint implements BackendServer.Endpoint {
    private final BackendServer server;

    ImageScaleEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        JSONObject request = BackendServer.request(exchange);
        byte[] data = server.file(URI.create(request.optString("url")).getPath().substring(1));
        BufferedImage image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) {
            BackendServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        double scale = Math.min(request.optDouble("w") / image.getWidth(), request.optDouble("h") / image.getHeight());
        int width = Math.max(1, (int) (image.getWidth() * scale));
        int height = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        scaled.createGraphics().drawImage(image, 0, 0, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", out);
        BackendServer.reply(exchange, 200, "image/png", out.toByteArray());
    }
}
