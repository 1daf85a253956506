// Stand-in for the app's shop server: accounts, sessions, captcha and SMS codes, password reset, message settings,
// addresses, ID cards, points, coupons, avatar, feedback and app settings (server.md 4.1, 4.2, 4.7, 4.8).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

import stubserver.Json.ApiException;
import stubserver.Store.Address;
import stubserver.Store.Coupon;
import stubserver.Store.IdCard;
import stubserver.Store.Order;
import stubserver.Store.User;

import static stubserver.Call.fail;
import static stubserver.Json.dbl;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

final class AccountApi {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern IDCARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final long SMS_VALIDITY = 10 * 60_000L;

    static void register(Map<String, Function<Call, Object>> api) {
        api.put("sso_account.login", AccountApi::login);
        api.put("app_account.valid_mobile_num", c -> {
            mobile(c.str("mobile"));
            c.message = "手机号可用";
            return new JsonObject();
        });
        api.put("sso_account.capacha", AccountApi::captcha);
        api.put("app_account.reg", AccountApi::reg);
        api.put("sso_account.logout", c -> {
            c.store.sessions.remove(c.sid);
            c.message = "已退出登录";
            return new JsonObject();
        });
        api.put("app_account.getvalidcode", AccountApi::getValidCode);
        api.put("app_account.getvalidtype", AccountApi::getValidType);
        api.put("app_account.sendemail", AccountApi::sendEmail);
        api.put("app_account.validmobile", AccountApi::validMobile);
        api.put("app_account.editpassword", AccountApi::editPassword);
        api.put("app_setting.set_receive_message", AccountApi::setReceiveMessage);
        api.put("app_setting.get_address_list", AccountApi::addressList);
        api.put("app_setting.add_address", AccountApi::addAddress);
        api.put("app_setting.set_default_address", AccountApi::setDefaultAddress);
        api.put("app_setting.delete_address", AccountApi::deleteAddress);
        api.put("app_setting.upload_idcard", AccountApi::uploadIdCard);
        api.put("app_setting.get_idcard_list", c -> idCards(c.user()));
        api.put("app_setting.get_my_data", AccountApi::myData);
        api.put("app_user.get_point_list", c -> Catalog.page(c.user().pointLog, c.num("page", 1), c.num("page_size", 30)));
        api.put("app_user.get_coupon_list", AccountApi::couponList);
        api.put("app_setting.upload_user_head_ico", AccountApi::uploadHead);
        api.put("app_setting.feedback", AccountApi::feedback);
        api.put("app_setting.get_update_info", AccountApi::updateInfo);
        api.put("app_setting.get_sys_config", AccountApi::sysConfig);
        api.put("app_api.gdt_report", c -> {
            // The report is only kept in the store's gdtReports list and nothing is forwarded; the
            // ptag_ value answered is a fresh random token.
            c.store.gdtReports.add(c.p.deepCopy());
            return "ptag_" + c.store.token(6);
        });
    }

    static JsonArray idCards(User u) {
        JsonArray out = new JsonArray();
        for (IdCard card : u.idCards.values()) out.add(Store.idCardJson(card));
        return out;
    }

    private static String mobile(String mobile) {
        if (!MOBILE.matcher(mobile).matches()) throw fail("请输入正确的手机号码");
        return mobile;
    }

    private static void checkPassword(String password, String repeat) {
        if (password.length() < 6 || password.length() > 16) throw fail("密码长度应为6-16位");
        if (!password.equals(repeat)) throw fail("两次输入的密码不一致");
    }

    private static Object login(Call c) {
        User u = c.store.users.get(c.str("user_id"));
        if (u == null || !u.password.equals(Json.str(c.p, "password", ""))) throw fail("用户名或密码错误");
        String sid = c.store.token(16);
        c.store.sessions.put(sid, u);
        c.message = "登录成功";
        return obj("sid", sid, "user_name", u.name, "username", u.name, "head_ico", u.headIco, "is_receive_app_message", u.msgBits);
    }

    private static Object captcha(Call c) {
        String id = c.store.token(8);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(c.store.random.nextInt(10));
        c.store.captchas.put(id, text.toString());
        return obj("verify_session_id", id, "url", c.store.catalog.host + "/captcha/" + id + ".png");
    }

    private static Object reg(Call c) {
        Store s = c.store;
        String account = c.str("account"), password = Json.str(c.p, "password", "");
        boolean phone = c.p.has("valid_code");
        if (phone ? !MOBILE.matcher(account).matches() : !EMAIL.matcher(account).matches()) {
            throw fail(phone ? "请输入正确的手机号码" : "请输入正确的邮箱地址");
        }
        if (s.users.containsKey(account)) throw new ApiException(-11, "该账号已注册，请直接登录");
        checkPassword(password, Json.str(c.p, "repassword", password));
        if (phone) {
            checkSms(s, account, "reg", c.str("valid_code"));
        } else {
            String text = s.captchas.get(c.str("verify_session_id"));
            if (text == null || !text.equalsIgnoreCase(c.str("verify_code"))) throw fail("验证码错误");
            s.captchas.remove(c.str("verify_session_id"));
        }
        User u = s.newUser(account, password, phone ? "用户" + account.substring(7) : account.substring(0, account.indexOf('@')));
        u.headIco = s.catalog.img("avatar" + u.no);
        JsonObject gift = s.catalog.data.getAsJsonObject("signup_coupon");
        Coupon coupon = s.addCoupon(u, s.next("REG"), str(gift, "name", ""), dbl(gift, "value", 0), dbl(gift, "limit", 0), 1,
                System.currentTimeMillis() + num(gift, "days", 30) * Store.DAY);
        c.message = "注册成功";
        return obj("coupon", obj("code", 0, "message", "获得" + coupon.name, "discount_name", coupon.name,
                "get_discount_value", (int) coupon.value));
    }

    private static void checkSms(Store s, String mobile, String type, String code) {
        String stored = s.smsCodes.get(mobile + "|" + type);
        if (stored == null || code.isEmpty() || !stored.startsWith(code + "|")) throw fail("短信验证码错误");
        if (System.currentTimeMillis() - Long.parseLong(stored.substring(stored.indexOf('|') + 1)) > SMS_VALIDITY) {
            throw fail("短信验证码已过期，请重新获取");
        }
        s.smsCodes.remove(mobile + "|" + type);
    }

    private static Object getValidCode(Call c) {
        String mobile = mobile(c.str("mobile")), type = c.str("type");
        if ("find_pwd".equals(type) && !c.store.users.containsKey(mobile)) throw fail("该手机号未注册");
        // The code is printed to the server's console instead of being sent as a text message, and
        // it is also returned to the app in valid_code, so a client can read it straight from the
        // reply.
        String code = String.valueOf(100000 + c.store.random.nextInt(900000));
        c.store.smsCodes.put(mobile + "|" + type, code + "|" + System.currentTimeMillis());
        System.out.println("[stub server] SMS to " + mobile + " (" + type + "): 验证码 " + code);
        c.message = "验证码已发送";
        return obj("valid_code", code);
    }

    private static Object getValidType(Call c) {
        String account = c.str("user_id");
        if (!c.store.users.containsKey(account)) throw fail("该账号不存在");
        c.message = "请选择找回方式";
        JsonArray types = new JsonArray();
        types.add(account.contains("@") ? "email" : "mobile");
        return obj("type", types);
    }

    private static Object sendEmail(Call c) {
        String email = c.str("email");
        if (!c.store.users.containsKey(email)) throw fail("该邮箱未注册");
        // No mail is sent: the reset token is only printed to the console and is never stored, so
        // no later call checks it and editPassword still needs a find_pwd mobile check.
        System.out.println("[stub server] mail to " + email + " (type " + c.str("type") + "): reset token " + c.store.token(8));
        c.message = "邮件已发送，请查收";
        return new JsonObject();
    }

    private static Object validMobile(Call c) {
        String mobile = mobile(c.str("mobile")), type = c.str("type");
        checkSms(c.store, mobile, type, c.str("valid_code"));
        if ("find_pwd".equals(type)) c.store.resetAllowed.add(mobile);
        c.message = "验证成功";
        return new JsonObject();
    }

    private static Object editPassword(Call c) {
        String account = c.str("user_id");
        User u = c.store.users.get(account);
        if (u == null || !c.store.resetAllowed.contains(account)) throw fail("请先验证手机号");
        String password = Json.str(c.p, "new_password", "");
        checkPassword(password, Json.str(c.p, "new_repeat_password", ""));
        u.password = password;
        c.store.resetAllowed.remove(account);
        c.message = "密码修改成功";
        return new JsonObject();
    }

    private static Object setReceiveMessage(Call c) {
        User u = c.user();
        int bit = "logistics".equals(c.str("message_type")) ? 0x04 : 0x02;
        u.msgBits = "1".equals(c.str("is_receive_message")) ? u.msgBits | bit : u.msgBits & ~bit;
        c.message = "设置成功";
        return new JsonObject();
    }

    private static Object addressList(Call c) {
        User u = c.user();
        List<Address> list = new ArrayList<>(u.addresses);
        if ("true".equals(c.str("is_default"))) {
            list.sort((a, b) -> Boolean.compare(b.isDefault, a.isDefault));
        }
        JsonArray out = new JsonArray();
        for (Address a : Catalog.page(list, c.num("page", 1), c.num("page_size", 30))) out.add(c.store.addressJson(u, a));
        return out;
    }

    private static Object addAddress(Call c) {
        User u = c.user();
        Store s = c.store;
        String no = c.str("address_no");
        Address a = null;
        for (Address x : u.addresses) if (x.no.equals(no)) a = x;
        if (!no.isEmpty() && a == null) throw fail("地址不存在");
        String name = c.str("accept_name"), mobile = c.str("contact"), detail = c.str("address");
        int province = c.num("province", 0), city = c.num("city", 0), area = c.num("area", 0);
        if (name.isEmpty()) throw fail("请填写收货人姓名");
        if (!MOBILE.matcher(mobile).matches()) throw fail("请输入正确的手机号码");
        if (s.catalog.regionParents.getOrDefault(province, -1) != 0 || s.catalog.regionParents.getOrDefault(city, -1) != province
                || (area != 0 && s.catalog.regionParents.getOrDefault(area, -1) != city)) {
            throw fail("请选择正确的省市区");
        }
        if (detail.isEmpty()) throw fail("请填写详细地址");
        if (a == null) {
            a = new Address();
            a.no = s.next("");
            u.addresses.add(a);
        }
        a.name = name;
        a.mobile = mobile;
        a.zip = c.str("zip");
        a.province = province;
        a.city = city;
        a.area = area;
        a.address = detail;
        if ("1".equals(c.str("default")) || u.addresses.size() == 1) makeDefault(u, a);
        else if (a.isDefault) a.isDefault = false;
        c.message = "地址保存成功";
        return c.store.addressJson(u, a);
    }

    private static void makeDefault(User u, Address a) {
        for (Address x : u.addresses) x.isDefault = x == a;
    }

    private static Address address(Call c) {
        for (Address a : c.user().addresses) if (a.no.equals(c.str("address_no"))) return a;
        throw fail("地址不存在");
    }

    private static Object setDefaultAddress(Call c) {
        makeDefault(c.user(), address(c));
        c.message = "已设为默认地址";
        return new JsonObject();
    }

    private static Object deleteAddress(Call c) {
        User u = c.user();
        Address a = address(c);
        u.addresses.remove(a);
        if (a.isDefault && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = true;
        c.message = "地址已删除";
        return new JsonObject();
    }

    private static Object uploadIdCard(Call c) {
        User u = c.user();
        String name = c.str("accept_name"), number = c.str("idcard_number").toUpperCase();
        if (name.isEmpty()) throw fail("请填写身份证姓名");
        if (!IDCARD.matcher(number).matches()) throw fail("身份证号码格式不正确");
        IdCard card = u.idCards.get(name);
        if (card == null) {
            card = new IdCard();
            card.name = name;
            card.status = 4;
            u.idCards.put(name, card);
        }
        boolean changed = !number.equals(card.number);
        card.number = number;
        if (c.files.containsKey("front_pic")) card.front = c.store.upload(c.files.get("front_pic"));
        if (c.files.containsKey("back_pic")) card.back = c.store.upload(c.files.get("back_pic"));
        if (c.files.containsKey("front_pic") || c.files.containsKey("back_pic") || changed) {
            card.status = card.front.isEmpty() || card.back.isEmpty() ? 4 : 0;
            card.reason = "";
        }
        c.message = card.status == 0 ? "身份证已提交审核" : "身份证信息已保存";
        return Store.idCardJson(card);
    }

    private static Object myData(Call c) {
        User u = c.user();
        int unpaid = 0, undelivered = 0;
        for (Order o : u.orders) {
            if (o.status == 3 || o.status == 4 || o.status == 5) continue;
            if (o.payStatus == 0) unpaid++;
            else undelivered++;
        }
        return obj("unpay_count", unpaid, "deliver_count", undelivered, "point", u.points);
    }

    private static Object couponList(Call c) {
        User u = c.user();
        String type = c.str("type").isEmpty() ? "unused" : c.str("type");
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (Coupon coupon : u.coupons) {
            JsonObject j = Store.couponJson(coupon, now);
            if (type.equals(str(j, "status", ""))) {
                j.addProperty("useable", "unused".equals(type) ? 1 : 0);
                list.add(j);
            }
        }
        return Catalog.page(list, c.num("page", 1), c.num("page_size", 30));
    }

    private static Object uploadHead(Call c) {
        User u = c.user();
        byte[] image = c.files.get("head_ico");
        if (image == null || image.length == 0) throw fail("请选择头像图片");
        u.headIco = c.store.upload(image);
        c.message = "头像上传成功";
        return u.headIco;
    }

    private static Object feedback(Call c) {
        String content = c.str("content");
        if (content.isEmpty()) throw fail("请填写反馈内容");
        String email = c.str("email");
        c.store.feedback.add(email.isEmpty() ? content : content + " <" + email + ">");
        c.message = "感谢您的反馈";
        return new JsonObject();
    }

    private static Object updateInfo(Call c) {
        JsonObject app = c.store.catalog.data.getAsJsonObject("app");
        return obj("version", str(app, "version", ""), "content", str(app, "content", ""), "url", c.store.catalog.host + "/download/app.apk",
                "apk_url", c.store.catalog.host + "/download/app.apk", "is_force_update", num(app, "force", 0));
    }

    private static Object sysConfig(Call c) {
        JsonObject app = c.store.catalog.data.getAsJsonObject("app");
        String apk = c.store.catalog.host + "/download/app.apk";
        return obj("xipin", obj("is_show_upgrade", str(app, "show_upgrade", "0"), "show_after_seconds", str(app, "show_after_seconds", "0"),
                "upgrade_btn_label", str(app, "button", ""), "modal_title", str(app, "title", ""), "modal_sub_title", str(app, "sub_title", ""),
                "content", str(app, "content", ""), "url", apk, "apk_url", apk));
    }
}
