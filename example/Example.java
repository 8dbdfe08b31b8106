// Example: how a back end uses the library. Run it as the README shows, against the stand-in.
// Arguments: APPID SECRET LOGIN_CODE WEB_CODE (codes from the stand-in's /stub/authorize).

import im.dart.boot.common.util.JsonUtils;
import im.dart.boot.open.wx.mini.program.MiniProgramCache;
import im.dart.boot.open.wx.mini.program.api.MiniProgramAPI;
import im.dart.boot.open.wx.mini.program.constant.Version;
import im.dart.boot.open.wx.offiaccount.OffiaccountCache;
import im.dart.boot.open.wx.offiaccount.api.OffiaccountAPI;

import javax.imageio.ImageIO;
import java.io.File;

public class Example {

    public static void main(String[] args) throws Exception {
        MiniProgramAPI mini = MiniProgramCache.get(args[0], args[1]);
        System.out.println("uid: " + mini.login(args[2]).getUid());
        var qr = mini.getUnlimitedQRCode("uid=1", "pages/index/index", Version.release, 280);
        ImageIO.write(qr.getImage(), "png", new File("qrcode.png"));
        System.out.println("QR code written to qrcode.png");

        OffiaccountAPI offiaccount = OffiaccountCache.get(args[0], args[1]);
        System.out.println("jsapi ticket: " + offiaccount.getTicket().getTicket());
        System.out.println("web user: " + JsonUtils.toJson(offiaccount.webUserInfoLogin(args[3])));
    }
}
