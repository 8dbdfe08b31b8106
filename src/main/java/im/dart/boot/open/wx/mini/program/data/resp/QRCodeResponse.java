/*
 * Holds a generated QR code both as a decoded image and as its raw bytes, and neither of them is
 * read from or written to JSON.
 */
package im.dart.boot.open.wx.mini.program.data.resp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import im.dart.boot.open.wx.data.BaseInfo;

import java.awt.image.BufferedImage;

/**
 * 二维码返回数据
 */
public class QRCodeResponse extends BaseInfo {

    @JsonIgnore
    private BufferedImage image;

    /**
     * Raw bytes are kept alongside the image; the setters only assign, so nothing keeps the two in
     * step with each other.
     */
    @JsonIgnore
    private byte[] source;

    public BufferedImage getImage() {
        return image;
    }

    public byte[] getSource() {
        return source;
    }

    @JsonIgnore
    public void setImage(BufferedImage image) {
        this.image = image;
    }

    @JsonIgnore
    public void setSource(byte[] source) {
        this.source = source;
    }
}
