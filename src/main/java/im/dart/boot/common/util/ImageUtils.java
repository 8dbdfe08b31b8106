package im.dart.boot.common.util;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public final class ImageUtils {

    /**
     * 读取图片
     *
     * @param bytes 图片字节
     * @return 不是图片时返回 null
     */
    public static BufferedImage read(byte[] bytes) {
        if (Checker.isEmpty(bytes)) {
            return null;
        }
        try {
            // ImageIO gives null itself when no reader recognizes the bytes.
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }
}
